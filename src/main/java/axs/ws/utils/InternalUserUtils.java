/*
 * Converts internal users between the web-service InternalUser object and the stored
 * InternalUserBean, and runs reads, inserts, updates and deletes through the ClientManager from
 * WsSession.getCM(), with users read and deleted under bean type code 28. A read goes
 * readInternalUser → fromBeanToUser → fillInternalUser, which turns dates into strings with
 * ConverterUtils' default format and the stored image into Base64. A write goes the other way:
 * addInternalUser calls fillNewInternalUserBean, which seeds a blank bean from the WsSession
 * settings and then hands it to fillExistingInternalUserBean, where request values overwrite bean
 * fields; updateInternalUser calls that second method directly on the stored bean. The read, add
 * and update methods report failures as an InternalUser carrying an error code instead of
 * throwing.
 */
package axs.ws.utils;

import axs.client.ClientManager;
import axs.util.Base64;
import axs.wsm.beans.AddressBook;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.StructureAttribute;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.InternalUserFilter;
import axs.wsm.data.query.SiteFilter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.xatlas.types.UserAttributeValue;
import axs.xatlas.types.UserAttributeValueDate;
import axs.xatlas.types.UserAttributeValueDateOnly;
import axs.xatlas.types.UserAttributeValueDouble;
import axs.xatlas.types.UserAttributeValueString;
import axs.xatlas.types.UserAttributeValueStringEnum;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class InternalUserUtils {
    /**
     * Also passed to ConverterUtils.getDateFromStringDate, so date parsing messages end up in this
     * class's log.
     */
    private static Logger _logger = Logger.getLogger("axs.ws.utils.InternalUserUtils");

    /**
     * Restituisce il filtro da applicare per gli utenti interni in base al cognome
     *
     * @param userSurname - il cognome dell'utente
     *
     * @return il filtro
     */
    public static Filter getUserFilterBySurname(String userSurname) {
        // Only the last-name criterion is set; readInternalUser keeps just the first bean the
        // query returns, so a surname shared by several users yields whichever comes first in the
        // returned collection.
        InternalUserFilter filter = new InternalUserFilter();
        filter.setLastname(userSurname);

        return filter;
    }

    /**
     * Restituisce il filtro da applicare per gli utenti interni in base all'identificativo.
     *
     * @param identifier - l'identificativo
     *
     * @return il filtro
     */
    public static Filter getUserFilterByIdentifier(String identifier) {
        InternalUserFilter filter = new InternalUserFilter();
        // Same parameter type and value as getUserFilterByIdentifierAndCompany, which only adds
        // the company criterion; keep the two in step if the identifier lookup changes.
        filter.setParameterType((byte) 1);
        filter.setParameter(identifier);

        return filter;
    }

    /**
     * restituisce il filtro da applicare per gli utenti interni
     * in base all'identificativo e alla compagnia
     *
     * @param identifier - l'identificativo
     * @param companyId - l'id della compagnia
     *
     * @return il filtro
     */
    public static Filter getUserFilterByIdentifierAndCompany(String identifier, int companyId) {
        InternalUserFilter filter = new InternalUserFilter();
        filter.setParameterType((byte) 1);
        filter.setParameter(identifier);
        // Adds the company criterion on top of the identifier pair set above.
        filter.setCompany(companyId);

        return filter;
    }

    /**
     * Legge l'utente interno per id oppure, se l'id non è valido, tramite il filtro.
     *
     * @param userId - l'id dell'utente
     * @param filter - il filtro usato se l'id non è valido
     *
     * @return l'utente interno, con il codice di errore valorizzato in caso di fallimento
     */
    public static InternalUser readInternalUser(int userId, Filter filter) {
        _logger.info("UserDataManager: readInternalUser() , id = " + userId + ", filter = " + filter);
        // Starts as a blank user with no error set; if userId is not positive and filter is null,
        // nothing is read and this blank object is returned as is.
        InternalUser resultUser = new InternalUser();

        // A positive id takes precedence and the filter is then ignored. Example:
        // readInternalUser(5, f) reads id 5 and never runs f; readInternalUser(0, f) runs f.
        if ((userId > 0) || (filter != null)) {
            InternalUserBean bean = null;

            try {
                if (userId > 0) {
                    bean = (InternalUserBean) WsSession.getCM().readBean(userId, (short) 28);
                } else if (filter != null) {
                    Collection<InternalUserBean> userColl;
                    // The filter query returns a collection; only its first element is kept, and
                    // an empty collection leaves bean null so error 2002 is set below.
                    userColl = (Collection<InternalUserBean>) WsSession.getCM().readBean((short) 28,
                            filter);

                    if (userColl.size() > 0) {
                        bean = userColl.iterator().next();
                    }
                }

                if (bean != null) {
                    resultUser = InternalUserUtils.fromBeanToUser(bean);

                    // With photo reading off, fillInternalUser has already skipped the image; the
                    // photo is then set to the empty string here rather than left as it came out
                    // of the conversion.
                    if (!WsSession.getSettings().isUDMReadPhotoEnabled()) {
                        resultUser.setPhoto("");
                    }
                } else {
                    // No match by id or filter gives code 2002, logged at info level, and the id
                    // stays whatever the blank InternalUser holds.
                    resultUser.setError(2002);
                    _logger.info(resultUser.getError());
                }
            } catch (DataException e) {
                // Data-layer failures get 2004 with the exception message; unlike the generic
                // branch below, the id is not forced to -1.
                resultUser.setError(2004, e.getMessage());
                _logger.error(resultUser.getError());
            } catch (Exception e) {
                resultUser.setError(2000, e.getMessage());
                _logger.error(resultUser.getError());
                // Only the generic failure marks the id as -1, which getUserIdBySurname maps back
                // to 0.
                resultUser.setId(-1);
            }
        }

        return resultUser;
    }

    /**
     * Restituisce l'id identificativo dell'utente
     *
     * @param userSurname - il cognome dell'utente
     *
     * @return l'id dell'utente
     */
    public static int getUserIdBySurname(String userSurname) {
        int userId = 0;
        Filter filter = getUserFilterBySurname(userSurname);
        InternalUser user = readInternalUser(0, filter);

        // A negative id, such as the -1 set on a generic failure, collapses to 0, so callers treat
        // 0 as not found; a 2002 or 2004 result returns whatever id the blank InternalUser
        // carries.
        if (user.getId() < 0) {
            userId = 0;
        } else {
            userId = user.getId();
        }

        return userId;
    }

    /**
     * Deletes the bean under type code 28 and returns the ClientManager's result; any exception is
     * logged and reported as false, so a caller sees the same value for a thrown error and a
     * refused delete.
     */
    public static boolean delInternalUserById(int userId) {
        boolean retValue = false;

        try {
            retValue = WsSession.getCM().deleteBean(userId, (short) 28);
        } catch (Exception e) {
            _logger.error("Unable to delete bean (" + e + ").");
        }

        return retValue;
    }

    /**
     * Aggiunge l'utente interno
     *
     * @param internalUser - l'utente interno da aggiungere
     *
     * @return l'utente interno salvato, oppure un utente con l'errore valorizzato
     */
    public static InternalUser addInternalUser(InternalUser internalUser) {
        InternalUserBean iub = new InternalUserBean();
        InternalUser intUser = null;

        try {
            // Seeds defaults and then applies the request; a bad date, a non-numeric structure
            // value or a failed site lookup inside the fill aborts here and becomes error 2001.
            fillNewInternalUserBean(internalUser, iub, WsSession.getCM());

            BaseDescriptor bd = null;
            bd = WsSession.getCM().writeBean(iub);
            // The written bean is read back by the id in the returned descriptor, so the response
            // shows what the store holds, including the assigned id, rather than the request.
            iub = (InternalUserBean) WsSession.getCM().readBean(bd.getId(), (short) 28);
            intUser = InternalUserUtils.fromBeanToUser(iub);
        } catch (Exception e) {
            // Every failure in this method, whether in the fill, the write or the read-back, ends
            // as a new InternalUser with code 2001 and the exception message.
            intUser = new InternalUser(2001, e.getMessage());
            _logger.error(intUser.getError());
        }

        return intUser;
    }

    /**
     * Merges the request into the stored user: null fields keep their stored values and most
     * numeric ids are taken only when positive. The bean is read fresh by the request's id, so
     * internalUser.getId() must name an existing user; any failure along the way ends in error
     * 2001.
     */
    public static InternalUser updateInternalUser(InternalUser internalUser) {
        InternalUser newUser = null;

        try {
            InternalUserBean bean = (InternalUserBean) WsSession.getCM().readBean(internalUser.getId(),
                    (short) 28);
            // Snapshot taken before fillExistingInternalUserBean mutates the same bean; built
            // afterwards it would always equal newUser and no change would ever be written.
            InternalUser oldUser = InternalUserUtils.fromBeanToUser(bean);
            // Kept because the fill can change the image id, by uploading a first photo or
            // resetting it to 0 on an empty photo, and the user comparison alone is not relied on
            // to catch that.
            int oldImageId = bean.getImageId();
            // Holds the previous image id only when the request sent an empty photo, otherwise 0.
            int imageIdToDel = fillExistingInternalUserBean(internalUser, bean, WsSession.getCM());
            // Converted from the mutated but not yet written bean, so it shows the would-be stored
            // state for the comparison below.
            newUser = InternalUserUtils.fromBeanToUser(bean);

            if (internalUser.getDatePattern() != null) {
                // questa proprietà è presente solo nell'InternalUser del WS, non nel bean
                newUser.setDatePattern(internalUser.getDatePattern());
            }

            // The write is skipped when the converted bean equals the stored user and its image
            // is the same (the photo is not read when reading is off), so an update that changes
            // nothing never touches the store or deletes an image.
            if (!oldUser.equals(newUser) || bean.getImageId() != oldImageId) {
                //internalUser user  is changed
                _logger.info("updating bean...");
                _logger.debug("OLD USER: " + oldUser.toString());
                _logger.debug("NEW USER: " + newUser.toString());

                BaseDescriptor bd = null;
                // Written before the old image is removed; if the write throws, the catch skips
                // the delete and the old image stays in place.
                bd = WsSession.getCM().writeBean(bean);

                //eventually delete removed image
                if (imageIdToDel > 0) {
                    wsmUtils.delImage(imageIdToDel, WsSession.getCM());
                }

                //refresh internalUser user
                bean = (InternalUserBean) WsSession.getCM().readBean(bd.getId(), (short) 28);
                // Refreshed from a re-read so the returned user carries stored values; its date
                // pattern is the default one set by fillInternalUser, not the request's.
                newUser = InternalUserUtils.fromBeanToUser(bean);
            } else {
                // Nothing is written; newUser is the converted bean, still carrying the request's
                // date pattern if one was sent.
                _logger.info("bean not changed");
            }
        } catch (Exception e) {
            newUser = new InternalUser(2001, e.getMessage());
            _logger.error(newUser.getError());
        }

        return newUser;
    }

    /**
     * Converte una collezione di bean in un array di utenti interni
     *
     * @param userColl - i bean da convertire
     *
     * @return gli utenti interni
     *
     * @throws RemoteException -  se c'è stata un'eccezione remota
     */
    public static InternalUser[] fromCollectionToInternalUsers(Collection<InternalUserBean> userColl)
                                                        throws RemoteException {
        // The array is sized from the collection before the loop and filled in its iteration
        // order; an empty collection gives an empty array.
        InternalUser[] users = new InternalUser[userColl.size()];
        int index = 0;

        for (InternalUserBean bean : userColl) {
            users[index++] = fromBeanToUser(bean);
        }

        return users;
    }

    /**
     * Crea l'utente interno da un bean passato
     *
     * @param bean -  il bean da dove ricavare l'utente
     *
     * @return l'utente interno
     *
     * @throws RemoteException -  se c'è stata un'eccezione remota
     */
    private static InternalUser fromBeanToUser(InternalUserBean bean)
                                        throws RemoteException {
        InternalUser wsUser = new InternalUser();
        fillInternalUser(wsUser, bean);

        return wsUser;
    }

    /**
     * Copies each scalar bean field straight across, then converts dates, the two structure arrays
     * and the photo into strings. Every date is written with
     * ConverterUtils.getDefaultDateFormat(), and datePattern records that format's pattern so a
     * caller can parse the strings back.
     */
    private static void fillInternalUser(InternalUser wsUser, InternalUserBean bean)
                                  throws RemoteException {
        wsUser.setId(bean.getId());
        wsUser.setIdentifier(bean.getIdentifier());
        wsUser.setFirstname(bean.getFirstname());
        wsUser.setLastname(bean.getLastname());
        wsUser.setSex(bean.getSex());
        wsUser.setBirthCountry(bean.getBirthCountry());
        wsUser.setOptionalKey(bean.getOptionalKey());
        wsUser.setBirthPlace(bean.getBirthPlace());
        wsUser.setBirthProvince(bean.getBirthProvince());
        wsUser.setEnabled(bean.isEnabled());
        wsUser.setExportTransaction(bean.isExportTransaction());
        wsUser.setEmail(bean.getEmail());
        wsUser.setResidenceCountry(bean.getResidenceCountry());
        wsUser.setResidencePlace(bean.getResidencePlace());
        wsUser.setResidenceProvince(bean.getResidenceProvince());
        wsUser.setResidenceStreet(bean.getResidenceStreet());
        wsUser.setResidenceZipCode(bean.getResidenceZipCode());
        wsUser.setCompanyId(bean.getCompany());
        wsUser.setSiteId(bean.getSite());
        wsUser.setLayerId(bean.getLayer());
        wsUser.setUserTypeId(bean.getUserTypeId());
        wsUser.setDepartmentId(bean.getDepartmentId());
        wsUser.setLocationId(bean.getLocationId());
        wsUser.setAreaId(bean.getArea());
        wsUser.setOperativeLocationId(bean.getOperativeLocationId());

        // setta il pattern di default con cui si inviano le date
        wsUser.setDatePattern(((SimpleDateFormat) ConverterUtils.getDefaultDateFormat()).toPattern());

        if (bean.getBirthDate() != null) {
            wsUser.setBirthDate(ConverterUtils.getDefaultDateFormat().format(bean.getBirthDate()));
        }

        // Validity bounds are epoch milliseconds, and 0 is treated as unset, so such a bound is
        // left out instead of being sent as the epoch instant.
        if (bean.getValidityStart() != 0) {
            wsUser.setValidityStart(ConverterUtils.getDefaultDateFormat().format(new Date(bean.getValidityStart())));
        }

        if (bean.getValidityEnd() != 0) {
            wsUser.setValidityEnd(ConverterUtils.getDefaultDateFormat().format(new Date(bean.getValidityEnd())));
        }

        // setta strutture organizzative e funzionali dal bean
        for (int i = 0; i < SystemUserInfo.ORGANIZATIONAL_COUNT; i++) {
            if (bean.getOrganizationalStructure().getAttributes(i) != null) {
                UserAttributeValue uav = bean.getOrganizationalStructure().getAttributes(i);
                if (uav.getValue() != null) {
                    if (UserAttributeValueDate.class.isAssignableFrom(uav.getClass())) {
                        wsUser.setOrganizational(i, ConverterUtils.getDefaultDateFormat().format((Date) uav.getValue()));
                    } else {
                        wsUser.setOrganizational(i, uav.getValue().toString());
                    }
                }
            }
        }

        // Same rules as the organizational loop, over FUNCTIONAL_COUNT slots of the functional
        // structure.
        for (int i = 0; i < SystemUserInfo.FUNCTIONAL_COUNT; i++) {
            if (bean.getFunctionalStructure().getAttributes(i) != null) {
                UserAttributeValue uav = bean.getFunctionalStructure().getAttributes(i);
                if (uav.getValue() != null) {
                    if (UserAttributeValueDate.class.isAssignableFrom(uav.getClass())) {
                        wsUser.setFunctional(i, ConverterUtils.getDefaultDateFormat().format((Date) uav.getValue()));
                    } else {
                        wsUser.setFunctional(i, uav.getValue().toString());
                    }
                }
            }
        }

        // setting photo data - transform in base64 string from byte[]
        if (WsSession.getSettings().isUDMReadPhotoEnabled() && bean.hasImage()) {
            try {
                ImageBean imb = wsmUtils.getImageBean(bean.getImageId());
                wsUser.setPhoto(Base64.byteArrayToBase64(imb.getBlob()));
            } catch (RemoteException re) {
                // foto non disponibile: l'utente viene restituito senza foto
            }
        }

        wsUser.setUserSubject(bean.getUserSubject());
        wsUser.setSafety(bean.isSafety());
    }

    /*
     * Metodi per riempire un bean utente interno
     */
    public static void fillNewInternalUserBean(InternalUser internalUser, InternalUserBean iub, ClientManager cm)
                                        throws ParseException, RemoteException {
        // Prepares a blank bean for insertion: id 0, user type 1, and company, site, layer, user
        // type id, department, location, area and operative location from the WsSession settings.
        // Request values applied later by fillExistingInternalUserBean override these wherever the
        // request supplies them.
        iub.setId(0);
        iub.setUserType((byte) 1);
        iub.setCompany(WsSession.getSettings().getUDMDefaultCompanyId());
        iub.setSite(WsSession.getSettings().getUDMDefaultSiteId());
        iub.setLayer(WsSession.getSettings().getUDMDefaultLayerId());
        iub.setUserTypeId(WsSession.getSettings().getUDMDefaultUserTypeId());

        // Layout ids are copied only when their setting is positive; a zero setting leaves the
        // bean's own value.
        if (WsSession.getSettings().getUDMDefaultFrontLayoutId() > 0) {
            iub.setFrontLayoutId(WsSession.getSettings().getUDMDefaultFrontLayoutId());
        }

        if (WsSession.getSettings().getUDMDefaultBackLayoutId() > 0) {
            iub.setBackLayoutId(WsSession.getSettings().getUDMDefaultBackLayoutId());
        }

        iub.setDepartmentId(WsSession.getSettings().getUDMDefaultDepartmentId());
        iub.setLocationId(WsSession.getSettings().getUDMDefaultLocationId());
        iub.setArea(WsSession.getSettings().getUDMDefaultAreaId());
        iub.setOperativeLocationId(WsSession.getSettings().getUDMDefaultOperativeLocationId());

        // The calendar is cleared so no field of the current time leaks in, and milliseconds are
        // pinned to 0; Calendar months are zero-based, so 0 here and 11 below are the first and
        // last month. Together with the end below this gives a wide default validity window in UTC
        // that request dates can narrow.
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCalendar.clear();
        utcCalendar.set(1900, 0, 1, 0, 0, 0);
        utcCalendar.set(Calendar.MILLISECOND, 0);
        long validityStartMillis = utcCalendar.getTimeInMillis();
        iub.setValidityStart(validityStartMillis);

        utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCalendar.clear();
        // Last second of the last day plus 999 ms, so the window ends at the final millisecond of
        // that day.
        utcCalendar.set(2100, 11, 31, 23, 59, 59);
        utcCalendar.set(Calendar.MILLISECOND, 999);
        long validityEndMillis = utcCalendar.getTimeInMillis();
        iub.setValidityEnd(validityEndMillis);

        // Text fields start as empty strings rather than null; fillExistingInternalUserBean
        // overwrites only those the request sends non-null.
        iub.setBirthPlace("");
        iub.setBirthCountry("");
        iub.setBirthProvince("");
        iub.setResidenceCountry("");
        iub.setResidencePlace("");
        iub.setResidenceStreet("");
        iub.setResidenceProvince("");
        iub.setResidenceZipCode("");
        iub.setEmail("");
        iub.setOptionalKey("");

        //gestione addresbook: in base al settaggio, se attivo, vengono aggiunti
        //al campo addressbook dell'utente i permessi di visite alle scrivanie di tutti i siti disponibili
        //oppure solo al sito di default (identificato dal rispettivo settaggio del Workstation)
        if (WsSession.getSettings().isUDMDefaultVisitableOnWorkplace()) {
            // Workplace mode: one visitable contact for the default site. When both settings are
            // on, the all-sites book below replaces this one because setAddressBook is called
            // again.
            AddressBook ab = new AddressBook();
            AddressBookEntry contact = new AddressBookEntry();
            contact.setVisitable(true);
            ab.addContact(WsSession.getSettings().getUDMDefaultSiteId(), contact);
            iub.setAddressBook(ab);
        }

        if (WsSession.getSettings().isUDMDefaultVisitableOnAllSites()) {
            AddressBook ab = new AddressBook();
            AddressBookEntry contact = new AddressBookEntry();
            contact.setVisitable(true);

            // An empty SiteFilter, so every site the query returns gets a contact; the same
            // AddressBookEntry instance is shared by all of them.
            SiteFilter sf = new SiteFilter();
            try {
                // Sites are read under type code 13 through the ClientManager passed in, not
                // through WsSession.getCM().
                Collection<SiteBean> collSites = cm.readBean((short) 13, sf);

                if (collSites.size() > 0) {
                    Iterator<SiteBean> it = collSites.iterator();

                    while (it.hasNext()) {
                        SiteBean sb = it.next();
                        ab.addContact(sb.getId(), contact);
                    }
                }
            } catch (Exception e) {
                // Any lookup failure is printed and rethrown as RemoteException, aborting the fill
                // before the structures are built.
                e.printStackTrace();
                throw new RemoteException(e.getMessage(), e);
            }

            iub.setAddressBook(ab);
        }

        UserAttributeCfgBean structureBean;

        // setting organizational structure
        structureBean = wsmUtils.getOrgStructureBean((short) 28);

        if (structureBean != null) {
            StructureAttribute attribute = new StructureAttribute();
            attribute.setStructureId(structureBean.getId());
            attribute.setStructureType((short) 42);

            // One entry per slot; slots the request leaves null, or whose number no configured
            // attribute carries, stay null.
            UserAttributeValue[] uav = new UserAttributeValue[SystemUserInfo.ORGANIZATIONAL_COUNT];

            for (int i = 0; i < SystemUserInfo.ORGANIZATIONAL_COUNT; i++) {
                _logger.debug("internalUser organizational  " + i + " " + internalUser.getOrganizational(i));

                if (internalUser.getOrganizational(i) != null) {
                    // Searches the configuration for the attribute whose attributeNumber equals i,
                    // since its position j may differ from i; the first match wins and the loop
                    // breaks.
                    for (int j = 0; j < SystemUserInfo.ORGANIZATIONAL_COUNT; j++) {
                        if ((structureBean.getAttributes(j) != null) &&
                                (structureBean.getAttributes(j).getAttributeNumber() == i)) {
                            _logger.debug(structureBean.getAttributes(j));

                            // The parameter type picks the value class: 's' string, 'e' string
                            // enum, 't' and 'd' parsed with the default date format, 'n' parsed as
                            // Double. Any other type leaves uav[i] null, which is still stored at
                            // slot i. Example: type 'n' with "3.5" stores 3.5, while "abc" throws
                            // NumberFormatException out of the fill.
                            if (structureBean.getAttributes(j).getParameterType() == 's') {
                                uav[i] = new UserAttributeValueString();
                                uav[i].setValue(internalUser.getOrganizational(i));
                            } else if (structureBean.getAttributes(j).getParameterType() == 'e') {
                                uav[i] = new UserAttributeValueStringEnum();
                                uav[i].setValue(internalUser.getOrganizational(i));
                            } else if (structureBean.getAttributes(j).getParameterType() == 't') {
                                uav[i] = new UserAttributeValueDateOnly();
                                Date uavDate;
                                // A ParseException propagates to the caller, so one bad date fails
                                // the whole insert.
                                uavDate = ConverterUtils.getDefaultDateFormat().parse(internalUser.getOrganizational(i));
                                uav[i].setValue(uavDate);
                            } else if (structureBean.getAttributes(j).getParameterType() == 'd') {
                                uav[i] = new UserAttributeValueDate();
                                Date uavDate;
                                uavDate = ConverterUtils.getDefaultDateFormat().parse(internalUser.getOrganizational(i));
                                uav[i].setValue(uavDate);
                            } else if (structureBean.getAttributes(j).getParameterType() == 'n') {
                                uav[i] = new UserAttributeValueDouble();
                                Double uavDouble = Double.parseDouble(internalUser.getOrganizational(i));
                                uav[i].setValue(uavDouble);
                            }

                            attribute.setAttributes(i, uav[i]);

                            break;
                        }
                    }
                }
            }

            // The full array, nulls included, becomes the structure's values before the structure
            // is attached to the bean.
            attribute.setAttributes(uav);
            iub.setOrganizationalStructure(attribute);
        }

        // Setting functional structure
        structureBean = wsmUtils.getFunctStructureBean((short) 28, iub.getCompany());

        if (structureBean != null) {
            StructureAttribute attribute = new StructureAttribute();
            attribute.setStructureId(structureBean.getId());
            attribute.setStructureType((short) 41);

            UserAttributeValue[] uav = new UserAttributeValue[SystemUserInfo.FUNCTIONAL_COUNT];

            // Same slot matching, type rules and parse failures as the organizational block, over
            // FUNCTIONAL_COUNT slots.
            for (int i = 0; i < SystemUserInfo.FUNCTIONAL_COUNT; i++) {
                _logger.debug("internalUser functional  " + i + " " + internalUser.getFunctional(i));

                if (internalUser.getFunctional(i) != null) {
                    for (int j = 0; j < SystemUserInfo.FUNCTIONAL_COUNT; j++) {
                        if ((structureBean.getAttributes(j) != null) &&
                                (structureBean.getAttributes(j).getAttributeNumber() == i)) {
                            _logger.debug(structureBean.getAttributes(j));

                            if (structureBean.getAttributes(j).getParameterType() == 's') {
                                uav[i] = new UserAttributeValueString();
                                uav[i].setValue(internalUser.getFunctional(i));
                            } else if (structureBean.getAttributes(j).getParameterType() == 'e') {
                                uav[i] = new UserAttributeValueStringEnum();
                                uav[i].setValue(internalUser.getFunctional(i));
                            } else if (structureBean.getAttributes(j).getParameterType() == 't') {
                                uav[i] = new UserAttributeValueDateOnly();
                                Date uavDate;
                                uavDate = ConverterUtils.getDefaultDateFormat().parse(internalUser.getFunctional(i));
                                uav[i].setValue(uavDate);
                            } else if (structureBean.getAttributes(j).getParameterType() == 'd') {
                                uav[i] = new UserAttributeValueDate();
                                Date uavDate;
                                uavDate = ConverterUtils.getDefaultDateFormat().parse(internalUser.getFunctional(i));
                                uav[i].setValue(uavDate);
                            } else if (structureBean.getAttributes(j).getParameterType() == 'n') {
                                uav[i] = new UserAttributeValueDouble();
                                Double uavDouble = Double.parseDouble(internalUser.getFunctional(i));
                                uav[i].setValue(uavDouble);
                            }

                            attribute.setAttributes(i, uav[i]);

                            break;
                        }
                    }
                }
            }

            attribute.setAttributes(uav);
            iub.setFunctionalStructure(attribute);
        }

        // Subject starts empty and safety on; the request can change both in the call below.
        iub.setUserSubject("");
        iub.setSafety(true);

        _logger.debug("Internal user bean " + iub);


        // Applied last so request values override every default above; this call also sets company
        // and site, rebuilds the address book from the chosen site when a setting asks for it, and
        // handles the photo. Its returned image id is not used here.
        fillExistingInternalUserBean(internalUser, iub, cm);
    }

    /**
     * Applies the request onto a bean field by field: null strings and booleans keep the bean's
     * value, and so do ids that are zero or negative, except the user type id, which is taken
     * whenever it is zero or more. Returns the image id to delete once the bean has been written,
     * or 0 when there is none.
     */
    public static int fillExistingInternalUserBean(InternalUser internalUserUpd, InternalUserBean iub, ClientManager cm)
                                            throws ParseException, RemoteException {
        int imageIdToDel = 0;
        // Company and site always fall back to the default settings when the request has no
        // positive id, so an update without them sets the default company and site instead of
        // keeping the stored ones.
        int companyId = (internalUserUpd.getCompanyId() > 0) ? internalUserUpd.getCompanyId()
                                                             : WsSession.getSettings().getUDMDefaultCompanyId();
        int siteId = (internalUserUpd.getSiteId() > 0) ? internalUserUpd.getSiteId()
                                                       : WsSession.getSettings().getUDMDefaultSiteId();
        iub.setSite(siteId);
        iub.setCompany(companyId);

        //gestione addresbook: in base al settaggio, se attivo, vengono aggiunti
        //al campo addressbook dell'utente i permessi di visite alle scrivanie di tutti i siti disponibili
        //oppure solo al sito dell'utente
        if (WsSession.getSettings().isUDMDefaultVisitableOnWorkplace()) {
            // Workplace mode grants a visitable contact only for the site chosen above; with both
            // settings on, the all-sites book that follows is the one kept.
            AddressBook ab = new AddressBook();
            AddressBookEntry contact = new AddressBookEntry();
            contact.setVisitable(true);
            ab.addContact(siteId, contact);
            iub.setAddressBook(ab);
        }

        // Rebuilt from the current site list on every call, so any contact the stored address book
        // held is replaced by the new book.
        if (WsSession.getSettings().isUDMDefaultVisitableOnAllSites()) {
            AddressBook ab = new AddressBook();
            AddressBookEntry contact = new AddressBookEntry();
            contact.setVisitable(true);

            SiteFilter sf = new SiteFilter();
            try {
                Collection<SiteBean> collSites = cm.readBean((short) 13, sf);

                if (collSites.size() > 0) {
                    Iterator<SiteBean> it = collSites.iterator();

                    while (it.hasNext()) {
                        SiteBean sb = it.next();
                        ab.addContact(sb.getId(), contact);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures abort as RemoteException before any later field is applied to the bean.
                throw new RemoteException(e.getMessage(), e);
            }

            iub.setAddressBook(ab);
        }

        if (internalUserUpd.getLayerId() > 0) {
            iub.setLayer(internalUserUpd.getLayerId());
        }

        // Unlike the other ids, 0 is accepted here; only a negative user type id keeps the stored
        // one.
        if (internalUserUpd.getUserTypeId() >= 0) {
            iub.setUserTypeId(internalUserUpd.getUserTypeId());
        }

        if (internalUserUpd.getDepartmentId() > 0) {
            iub.setDepartmentId(internalUserUpd.getDepartmentId());
        }

        if (internalUserUpd.getLocationId() > 0) {
            iub.setLocationId(internalUserUpd.getLocationId());
        }

        if (internalUserUpd.getAreaId() > 0) {
            iub.setArea(internalUserUpd.getAreaId());
        }

        if (internalUserUpd.getOperativeLocationId() > 0) {
            iub.setOperativeLocationId(internalUserUpd.getOperativeLocationId());
        }

        if (internalUserUpd.getIdentifier() != null) {
            iub.setIdentifier(internalUserUpd.getIdentifier());
        }

        if (internalUserUpd.getFirstname() != null) {
            iub.setFirstname(internalUserUpd.getFirstname());
        }

        if (internalUserUpd.getLastname() != null) {
            iub.setLastname(internalUserUpd.getLastname());
        }

        // The short name is rebuilt as last name, space, first name only when both come in the
        // request; lastname X with firstname Y gives "X Y", and sending just one of them leaves
        // the old short name.
        if ((internalUserUpd.getLastname() != null) && (internalUserUpd.getFirstname() != null)) {
            iub.setShortName(internalUserUpd.getLastname() + " " + internalUserUpd.getFirstname());
        }

        if (internalUserUpd.getValidityStart() != null) {
            // Parsed with the request's own date pattern; a null result leaves the stored start
            // unchanged instead of clearing it.
            Date startDate = ConverterUtils.getDateFromStringDate(internalUserUpd.getValidityStart(),
                    internalUserUpd.getDatePattern(), _logger);

            if (startDate != null) {
                iub.setValidityStart(startDate.getTime());
            }
        }

        if (internalUserUpd.getValidityEnd() != null) {
            Date endDate = ConverterUtils.getDateFromStringDate(internalUserUpd.getValidityEnd(),
                    internalUserUpd.getDatePattern(), _logger);

            if (endDate != null) {
                // data senza orario (mezzanotte): la fine validità viene portata a fine giornata
                if ((endDate.getHours() == 0) && (endDate.getMinutes() == 0) && (endDate.getSeconds() == 0)) {
                    // The midnight test reads hours, minutes and seconds through Date's getters,
                    // which use the JVM default time zone; a value at 00:00:00 local time is moved
                    // to that day's end by toDayEnd, so the whole day stays valid.
                    endDate = ConverterUtils.toDayEnd(endDate);
                }

                iub.setValidityEnd(endDate.getTime());
            }
        }

        if (internalUserUpd.getSex() != null) {
            iub.setSex(internalUserUpd.getSex());
        }

        if (internalUserUpd.getExportTransaction() != null) {
            iub.setExportTransaction(internalUserUpd.getExportTransaction());
        }

        if (internalUserUpd.getBirthDate() != null) {
            // Whatever getDateFromStringDate returns is stored, null included, with no null check
            // as for the validity dates.
            iub.setBirthDate(ConverterUtils.getDateFromStringDate(internalUserUpd.getBirthDate(),
                    internalUserUpd.getDatePattern(), _logger));
        }

        if (internalUserUpd.getBirthPlace() != null) {
            iub.setBirthPlace(internalUserUpd.getBirthPlace());
        }

        if (internalUserUpd.getBirthCountry() != null) {
            iub.setBirthCountry(internalUserUpd.getBirthCountry());
        }

        if (internalUserUpd.getBirthProvince() != null) {
            iub.setBirthProvince(internalUserUpd.getBirthProvince());
        }

        if (internalUserUpd.getResidenceCountry() != null) {
            iub.setResidenceCountry(internalUserUpd.getResidenceCountry());
        }

        if (internalUserUpd.getResidencePlace() != null) {
            iub.setResidencePlace(internalUserUpd.getResidencePlace());
        }

        if (internalUserUpd.getResidenceStreet() != null) {
            iub.setResidenceStreet(internalUserUpd.getResidenceStreet());
        }

        if (internalUserUpd.getResidenceProvince() != null) {
            iub.setResidenceProvince(internalUserUpd.getResidenceProvince());
        }

        if (internalUserUpd.getResidenceZipCode() != null) {
            iub.setResidenceZipCode(internalUserUpd.getResidenceZipCode());
        }

        if (internalUserUpd.getEmail() != null) {
            iub.setEmail(internalUserUpd.getEmail());
        }

        if (internalUserUpd.getOptionalKey() != null) {
            iub.setOptionalKey(internalUserUpd.getOptionalKey());
        }

        if (internalUserUpd.getEnabled() != null) {
            iub.setEnabled(internalUserUpd.getEnabled());
        }

        // Setting organizational structure
        // aggiorna i valori dei campi presenti nella struttura organizzativa
        StructureAttribute attribute = iub.getOrganizationalStructure();

        // The organizational structure is only edited, never created here; a bean without one
        // ignores every organizational value in the request.
        if (attribute != null) {
            _logger.debug("OrganizationalStructure of bean is not null");
            UserAttributeValue[] uav = new UserAttributeValue[SystemUserInfo.ORGANIZATIONAL_COUNT];

            // A slot changes only when the request sends a value, the bean already holds a
            // non-null value there, and the two differ ignoring case by the stored value's
            // toString. Example: stored "North" with request "north" is no change, while request
            // "South" becomes a new value of the stored value's own type.
            for (int i = 0; i < SystemUserInfo.ORGANIZATIONAL_COUNT; i++) {
                //se ho ricevuto la proprietà org-structure ed il valore dell'i-esima proprietà non corrisponde... modificala!
                if (internalUserUpd.getOrganizational(i) != null) {
                    _logger.debug("Organizational[" + i + "] of WS is not null");

                    if ((iub.getOrganizationalStructure().getAttributes(i) != null) &&
                            (iub.getOrganizationalStructure().getAttributes(i).getValue() != null)) {
                        //se il valore non è uguale allora modifica il valore
                        if (!iub.getOrganizationalStructure().getAttributes(i).getValue().toString().equalsIgnoreCase(
                                    internalUserUpd.getOrganizational(i))) {
                            _logger.debug("Organizational[" + i +
                                "] value of bean is different of value of WS");

                            if (iub.getOrganizationalStructure().getAttributes(i).getType() == 's') {
                                _logger.debug("Organizational[" + i + "] type is STRING");
                                uav[i] = new UserAttributeValueString();
                                uav[i].setValue(internalUserUpd.getOrganizational(i));
                            } else if (iub.getOrganizationalStructure().getAttributes(i).getType() == 'e') {
                                _logger.debug("Organizational[" + i + "] type is STRING_ENUM");
                                uav[i] = new UserAttributeValueStringEnum();
                                uav[i].setValue(internalUserUpd.getOrganizational(i));
                            } else if (iub.getOrganizationalStructure().getAttributes(i).getType() == 't') {
                                _logger.debug("Organizational[" + i + "] type is DATEONLY");
                                uav[i] = new UserAttributeValueDateOnly();

                                Date uavDate;
                                uavDate = ConverterUtils.getDefaultDateFormat()
                                                        .parse(internalUserUpd.getOrganizational(i));
                                uav[i].setValue(uavDate);
                            } else if (iub.getOrganizationalStructure().getAttributes(i).getType() == 'd') {
                                _logger.debug("Organizational[" + i + "] type is DATETIME");
                                uav[i] = new UserAttributeValueDate();

                                Date uavDate;
                                uavDate = ConverterUtils.getDefaultDateFormat()
                                                        .parse(internalUserUpd.getOrganizational(i));
                                uav[i].setValue(uavDate);
                            } else { // qualsiasi altro tipo viene trattato come numerico
                                _logger.debug("Organizational[" + i + "] type is unknown");

                                uav[i] = new UserAttributeValueDouble();

                                // Non-numeric text throws NumberFormatException, which propagates
                                // and fails the whole update or insert.
                                Double uavDouble = Double.parseDouble(internalUserUpd.getOrganizational(i));
                                uav[i].setValue(uavDouble);
                            }

                            //setta l'attributo dall'indice i-esimo con l'attributo valorizzato corrispondente sopra
                            attribute.setAttributes(i, uav[i]);
                        } else {
                            _logger.debug("Organizational[" + i +
                                "] value of bean is equal of value of WS");
                        }
                    } else {
                        _logger.debug("eub.getOrganizationalStructure().getAttributes(i) [index=" + i +
                            "] is null or its value");
                    }
                } else {
                    _logger.debug("Organizational[" + i + "] value of WS is null");
                }
            }

            iub.setOrganizationalStructure(attribute);
        }

        // Setting functional structure
        // aggiorna i valori dei campi presenti nella struttura funzionale
        attribute = iub.getFunctionalStructure();

        // The functional slots follow the same rules as the organizational ones in one combined
        // condition, without the debug logging, and likewise need a non-null stored value before a
        // request value is applied.
        if (attribute != null) {
            UserAttributeValue[] uav = new UserAttributeValue[SystemUserInfo.FUNCTIONAL_COUNT];

            for (int i = 0; i < SystemUserInfo.FUNCTIONAL_COUNT; i++) {
                if ((internalUserUpd.getFunctional(i) != null) && (iub.getFunctionalStructure().getAttributes(i) != null) &&
                        (iub.getFunctionalStructure().getAttributes(i).getValue() != null)) {
                    if (!iub.getFunctionalStructure().getAttributes(i).getValue().toString().equalsIgnoreCase(
                                internalUserUpd.getFunctional(i))) {
                        if (iub.getFunctionalStructure().getAttributes(i).getType() == 's') {
                            uav[i] = new UserAttributeValueString();
                            uav[i].setValue(internalUserUpd.getFunctional(i));
                        } else if (iub.getFunctionalStructure().getAttributes(i)
                                          .getType() == 'e') {
                            uav[i] = new UserAttributeValueStringEnum();
                            uav[i].setValue(internalUserUpd.getFunctional(i));
                        } else if (iub.getFunctionalStructure().getAttributes(i)
                                          .getType() == 't') {
                            uav[i] = new UserAttributeValueDateOnly();

                            Date uavDate;
                            uavDate = ConverterUtils.getDefaultDateFormat().parse(internalUserUpd.getFunctional(i));
                            uav[i].setValue(uavDate);
                        } else if (iub.getFunctionalStructure().getAttributes(i)
                                          .getType() == 'd') {
                            uav[i] = new UserAttributeValueDate();

                            Date uavDate;
                            uavDate = ConverterUtils.getDefaultDateFormat().parse(internalUserUpd.getFunctional(i));
                            uav[i].setValue(uavDate);
                        } else { // qualsiasi altro tipo viene trattato come numerico
                            uav[i] = new UserAttributeValueDouble();

                            Double uavDouble = Double.parseDouble(internalUserUpd.getFunctional(i));
                            uav[i].setValue(uavDouble);
                        }

                        attribute.setAttributes(i, uav[i]);
                    }
                }
            }

            iub.setFunctionalStructure(attribute);
        }

        // Photo rules: null keeps the current image; an empty string detaches it and returns its
        // id so the caller deletes it after the write; other text is uploaded as a new image only
        // when the bean has none, so for a user who already has one it is ignored.
        if (internalUserUpd.getPhoto() != null) {
            if (internalUserUpd.getPhoto().equals("")) {
                // An empty photo for a user with no image yields 0 here, so the caller deletes
                // nothing.
                imageIdToDel = iub.getImageId();
                iub.setImageId(0);
                _logger.info("image[id=" + imageIdToDel + "] will be deleted");
            } else if (iub.getImageId() == 0) {
                // l'immagine viene inserita solo se all'utente non ne è già associata una
                int imageId = wsmUtils.addImage(internalUserUpd.getPhoto());

                // A non-positive id from addImage leaves the bean without an image and raises no
                // error.
                if (imageId > 0) {
                    iub.setImageId(imageId);
                    _logger.info("image[id=" + imageId + "] will be set to the bean");
                }
            }
        }

        if (internalUserUpd.getUserSubject() != null) {
            iub.setUserSubject(internalUserUpd.getUserSubject());
        }

        if (internalUserUpd.getSafety() != null) {
            iub.setSafety(internalUserUpd.getSafety());
        }

        return imageIdToDel;
    }

    /**
     * Checks identifier, last name and first name in that order, each null or empty one calling
     * setError with its own code, 1015, 1016 or 1017; the same object is returned either way, so
     * callers must read its error to know whether a check failed.
     */
    public static InternalUser checkMandatoryFields(InternalUser user) {
        if ((user.getIdentifier() == null) || user.getIdentifier().equals("")) {
            user.setError(1015);
        }

        if ((user.getLastname() == null) || user.getLastname().equals("")) {
            user.setError(1016);
        }

        if ((user.getFirstname() == null) || user.getFirstname().equals("")) {
            user.setError(1017);
        }

        return user;
    }
}
