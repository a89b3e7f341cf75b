package axs.ws.utils;

import axs.client.ClientManager;
import axs.util.Base64;
import axs.wsm.beans.AddressBook;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.StructureAttribute;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.ExternalUserFilter;
import axs.wsm.data.query.Filter;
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

public class ExternalUserUtils{
	private static Logger _logger = Logger.getLogger("axs.ws.utils.ExternalUserUtils");
	

	private static Filter getUserFilterBySurname(String userSurname)
	{
		ExternalUserFilter filter = new ExternalUserFilter();
		filter.setLastname(userSurname);
		return filter;
	}

	public static Filter getUserFilterByIdentifier(String identifier)
	{
		ExternalUserFilter filter = new ExternalUserFilter();
		filter.setParameterType((byte) 1);
		filter.setParameter(identifier);
		return filter;
	}
	
	public static Filter getUserFilterByIdentifierAndCompany(String identifier, int extCompanyId)
	{
		ExternalUserFilter filter = new ExternalUserFilter();
		filter.setParameterType((byte) 1);
		filter.setParameter(identifier);
		filter.setExternalCompany(extCompanyId);
		return filter;
	}
	
	/**
	 * Reads by id when userId is positive, otherwise takes the first bean the filter matches; with
	 * neither, returns an empty user with no error set.
	 */
	public static ExternalUser readExternalUser(int userId, Filter filter){
		_logger.info("UserDataManager: readExternalUser() , id = "+userId+", filter = "+filter);
		ExternalUser resultUser  = new ExternalUser();
		if ((userId>0) || (filter != null)) {
			ExternalUserBean bean = null;
			
			try {
				if (userId>0){
					bean = (ExternalUserBean)(WsSession.getCM().readBean(userId, (short) 29));
				}
				else if (filter != null){
					// When several users match, only the first in the store's order is returned.
					Collection<ExternalUserBean> userColl = WsSession.getCM().readBean((short) 29, filter);
					if (userColl.size() > 0)
						bean = userColl.iterator().next();
				}
				
				if (bean != null){
					resultUser = fromExtBeanToUser(bean);
					//se sul file di properties non è impostata la corretta abilitazione,
					//la risposta verrà fatta SENZA il BLOB!!
					if (!WsSession.getSettings().isUDMExtReadPhotoEnabled())
						resultUser.setPhoto("");
				}
				else{
					resultUser.setError(2002);
					_logger.info(resultUser.getError());
				}
		    } catch(DataException e) {
		    	resultUser.setError(2004, e.getMessage());
                _logger.error(resultUser.getError());
		    } 
		    catch (Exception e) 
		    {
		    	resultUser.setError(2000, e.getMessage());
		    	_logger.error(resultUser.getError());
		    	// Only the generic failure sets id -1; not-found (2002) and data errors (2004)
		    	// keep the default id of the empty ExternalUser.
		    	resultUser.setId(-1);
		    }
		}
		return resultUser;
	}
	
	public static ExternalUser readExternalUserByIdentifier(String identifier)
    {
		Filter filter = getUserFilterByIdentifier(identifier);
	    return readExternalUser(0, filter);
	}	

	public static ExternalUser readExternalUserBySurname(String surname)
    {
		Filter filter = getUserFilterBySurname(surname);
	    return readExternalUser(0, filter);
	}
	
	/**
	 * Returns whatever id the read produced, so callers must tell a missing user from a failed
	 * read by the id value alone.
	 */
	public static int getUserIdBySurname(String surname){
		ExternalUser eu = readExternalUserBySurname(surname);
		return eu.getId();
	}

	public static int getUserIdByIdentifier(String identifier){
		ExternalUser eu = readExternalUserByIdentifier(identifier);
		return eu.getId();
	}

	public static boolean delExternalUserById(int userId)
	{
		boolean retValue = false;
		try {
			// Any exception is logged and reported as false, the same as a delete the store
			// refused.
			retValue = WsSession.getCM().deleteBean(userId, (short) 29);
        }
	    catch (Exception e)
	    {
	    	_logger.error("Unable to delete bean (" + e + ").");
	    }
	    return retValue;
	}
	
	public static ExternalUser addExternalUser(ExternalUser externalUser){
		ExternalUserBean eub = new ExternalUserBean();
		ExternalUser extUser = null;
			
		try{
			fillNewExternalUserBean(externalUser, eub, WsSession.getCM());
			BaseDescriptor bd = WsSession.getCM().writeBean(eub);
			//new bean from db
	   		eub = (ExternalUserBean)WsSession.getCM().readBean(bd.getId(), (short) 29);
			extUser = fromExtBeanToUser(eub);
		}
		catch (Exception e)
		{
	        extUser = new ExternalUser(2001, e.getMessage());
	        _logger.error(extUser.getError());
	    }
		return extUser;
	}
	
	public static ExternalUser updateExternalUser(ExternalUser externalUser)
	{
		ExternalUser extUser = null;
		try
		{
			ExternalUserBean bean = (ExternalUserBean)(WsSession.getCM().readBean(externalUser.getId(), (short) 29));
			//creo un oggetto di tipo ExternalUser dal bean per poter fare il confronto con l'oggetto externalUser
			ExternalUser oldUser = fromExtBeanToUser(bean);
			int oldImageId = bean.getImageId();
			//inizializzando la variabile a 0, in caso la photo non dovesse esserci
			//si passa un int uguale a 0 (che sta a significare "nessuna immagine")
			int imageIdToDel = 0;
			
			//il metodo fillExistingExternalUserBean può ritornare l'id dell'immagine da eliminare
			//nel caso in cui già esistesse nel proprio bean. Se non c'è da cancellare nulla
			//torna zero!
			imageIdToDel = fillExistingExternalUserBean(externalUser, bean, WsSession.getCM());
	
			//creo un oggetto di tipo ExternalUser dal bean per poter fare il confronto con l'oggetto fatto in precedenza
			//in caso siano valorizzati eleminino le modidfiche da fillExistingExternalUserBean
			extUser = fromExtBeanToUser(bean);
			
			//se il pattern della data di scrittura viene inviato, lo aggiorno anche all'interno dell'oggetto
			if (externalUser.getDatePattern() != null)
			{
				// fillExternalUser always stamps the default pattern, so the caller's pattern is
				// put back here before the comparison with oldUser, which still carries the
				// default.
				extUser.setDatePattern(externalUser.getDatePattern());
			}
		    
		    //se l'utente ha bisogno di essere aggiornato negli attributi, aggiorno il suo bean, altrimenti
		    //lo lascio immutato; a changed image counts too, as the photo is not read when reading is off
		    if (!oldUser.equals(extUser) || bean.getImageId() != oldImageId)
		    {
		    	_logger.info("updating bean...");
		    	_logger.debug("OLD USER: " + oldUser.toString());
		    	_logger.debug("NEW USER: " + extUser.toString());
		    	// The bean is written before the old image is deleted, so a failed write throws
		    	// into the catch below and leaves the image still referenced by the stored user.
		    	BaseDescriptor bd = WsSession.getCM().writeBean(bean);
		    	if (imageIdToDel > 0)
		    	{
		    		//elimino l'immagine del bean se necessario
			   	 	wsmUtils.delImage(imageIdToDel, WsSession.getCM());
		    	}
		    	// The bean is read back by the returned id so the reply reflects what the store
		    	// holds after the write, not the local copy.
		    	bean = (ExternalUserBean)WsSession.getCM().readBean(bd.getId(), (short) 29);
		    	extUser = fromExtBeanToUser(bean);

		    }
		    else
		    {
		    	_logger.info("bean not changed");
		    }
		}
		catch (Exception e)
		{
	        extUser = new ExternalUser(2000, e.getMessage());
	        _logger.error(extUser.getError());
	    }
		return extUser;
	} 
	
	private static void fillExternalUser(ExternalUser wsUser, ExternalUserBean b) throws RemoteException
	{
		wsUser.setId(b.getId());
		wsUser.setIdentifier(b.getIdentifier());
		wsUser.setFirstname(b.getFirstname());
		wsUser.setLastname(b.getLastname());
		wsUser.setSex(b.getSex());
		wsUser.setBirthCountry(b.getBirthCountry());
		wsUser.setOptionalKey(b.getOptionalKey());
		wsUser.setBirthPlace(b.getBirthPlace());
		wsUser.setBirthProvince(b.getBirthProvince());
		wsUser.setEnabled(b.isEnabled());
		wsUser.setExportTransaction(b.isExportTransaction());
		wsUser.setEmail(b.getEmail());
		wsUser.setResidenceCountry(b.getResidenceCountry());
		wsUser.setResidencePlace(b.getResidencePlace());
		wsUser.setResidenceProvince(b.getResidenceProvince());
		wsUser.setResidenceStreet(b.getResidenceStreet());
		wsUser.setResidenceZipCode(b.getResidenceZipCode());
		wsUser.setCompanyId(b.getCompany());
		wsUser.setExternalCompanyId(b.getExternalCompanyId());
		wsUser.setSiteId(b.getSite());
		wsUser.setLayerId(b.getLayer());
		wsUser.setUserTypeId(b.getUserTypeId());
		wsUser.setDepartmentId(b.getDepartmentId());
		wsUser.setLocationId(b.getLocationId());
		wsUser.setAreaId(b.getArea());
		wsUser.setOperativeLocationId(b.getOperativeLocationId());
		wsUser.setUserSubject(b.getUserSubject());
		wsUser.setSafety(b.isSafety());
		wsUser.setDatePattern(((SimpleDateFormat)ConverterUtils.getDefaultDateFormat()).toPattern());
			
		if (b.getBirthDate() != null)
			wsUser.setBirthDate(ConverterUtils.getDefaultDateFormat().format(b.getBirthDate()));
		// Zero validity millis means not set and leaves the field null; note that 0 is also the
		// epoch instant itself.
		if (b.getValidityStart() != 0)
			wsUser.setValidityStart(ConverterUtils.getDefaultDateFormat().format(new Date(b.getValidityStart())));
		if (b.getValidityEnd() != 0)
			wsUser.setValidityEnd(ConverterUtils.getDefaultDateFormat().format(new Date(b.getValidityEnd())));
			
        //get attributes for organizational structure
		for ( int i = 0 ; i < SystemUserInfo.ORGANIZATIONAL_COUNT ; i++ )
	    {
			if (b.getOrganizationalStructure().getAttributes(i) != null)
			{
				UserAttributeValue uav = b.getOrganizationalStructure().getAttributes(i);
				if (uav.getValue() != null)
				{
					// Date attributes, which include subclasses, are formatted with the default
					// format; anything else goes out through toString.
					if (UserAttributeValueDate.class.isAssignableFrom(uav.getClass()))
						wsUser.setOrganizational(i, ConverterUtils.getDefaultDateFormat().format((Date)uav.getValue()));
					else
						wsUser.setOrganizational(i, uav.getValue().toString());
				}
			}
	    }
		
		for ( int i = 0 ; i < SystemUserInfo.FUNCTIONAL_COUNT ; i++ )
	    {
			if (b.getFunctionalStructure().getAttributes(i) != null)
			{
				UserAttributeValue uav = b.getFunctionalStructure().getAttributes(i);
				if (uav.getValue() != null)
				{
					if (UserAttributeValueDate.class.isAssignableFrom(uav.getClass()))
						wsUser.setFunctional(i, ConverterUtils.getDefaultDateFormat().format((Date)uav.getValue()));
					else
						wsUser.setFunctional(i, uav.getValue().toString());
				}
			}
	    }
		
		//se la configurazione del web service è abilitata
		//a recuperare il BLOB dell'immagine, se il bean ce l'ha
		//lo recupero !
		if ((WsSession.getSettings().isUDMExtReadPhotoEnabled()) && (b.hasImage()))
		{
			try{
				ImageBean imb = wsmUtils.getImageBean(b.getImageId());
				wsUser.setPhoto(Base64.byteArrayToBase64(imb.getBlob()));
			}
			catch (java.rmi.RemoteException e){/*do nothing !l'immagine non c'è!*/};
		}
	}
	
	/**
	 * Fills a new bean with defaults from settings and open validity bounds, then applies the
	 * request through fillExistingExternalUserBean, so request values override these defaults.
	 */
	public static void fillNewExternalUserBean(ExternalUser externalUser, ExternalUserBean eub, ClientManager cm) throws ParseException, RemoteException
	{
		//set id = 0 cause it is a new bean !!
		eub.setId(0);
		
		//set sempre esterno (external)
		eub.setUserType((byte) 4);
			
		//get Company id varaible from settings
		eub.setCompany(WsSession.getSettings().getUDMExtUserDefaultCompanyId());
		eub.setExternalCompanyId(WsSession.getSettings().getUDMExtUserDefaultExternalCompanyId());
			
		//get Site id varaible from settings
		eub.setSite(WsSession.getSettings().getUDMExtUserDefaultSiteId());
		
		//get Layer id varaible from settings
		eub.setLayer(WsSession.getSettings().getUDMExtUserDefaultLayerId());
			
		//get UserType id varaible from settings
		eub.setUserTypeId(WsSession.getSettings().getUDMExtUserDefaultUserTypeId());
		
		//get FrontLayout Id from settings
		if (WsSession.getSettings().getUDMExtUserDefaultFrontLayoutId() > 0)
		{
			eub.setFrontLayoutId(WsSession.getSettings().getUDMExtUserDefaultFrontLayoutId());
		}
		
		//get BackLayout Id from settings
		if (WsSession.getSettings().getUDMExtUserDefaultBackLayoutId() > 0)
		{
			eub.setBackLayoutId(WsSession.getSettings().getUDMExtUserDefaultBackLayoutId());
		}
			
		//get Department id varaible from settings
		eub.setDepartmentId(WsSession.getSettings().getUDMExtUserDefaultDepartmentId());
		
		//get Location id varaible from settings
		eub.setLocationId(WsSession.getSettings().getUDMExtUserDefaultLocationId());
		
		//get Area id varaible from settings
		eub.setArea(WsSession.getSettings().getUDMExtUserDefaultAreaId());
			
		//get OperativeLocation id varaible from settings
		eub.setOperativeLocationId(WsSession.getSettings().getUDMExtUserDefaultOperativeLocationId());
		
		// Validity starts at 1900-01-01 00:00:00.000 UTC; computed in UTC so the stored millis
		// don't depend on the server time zone.
		Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utcCalendar.clear();
		utcCalendar.set(1900, 0, 1, 0, 0, 0);  // set yyyy-mm-dd hh:mm:ss
		utcCalendar.set(Calendar.MILLISECOND, 0); // and milliseconds ...
		long validityStartMillis = utcCalendar.getTimeInMillis();
		eub.setValidityStart(validityStartMillis);
		
		utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utcCalendar.clear();
		// The month is zero-based, so 11 is December: the end is 2100-12-31 23:59:59.999 UTC.
		utcCalendar.set(2100, 11, 31, 23, 59, 59);  // set yyyy-mm-dd hh:mm:ss
		utcCalendar.set(Calendar.MILLISECOND, 999); // and milliseconds ...
		long validityEndMillis = utcCalendar.getTimeInMillis();
		eub.setValidityEnd(validityEndMillis);
		
		// Empty strings rather than nulls, so fields the request leaves null are still stored as
		// empty.
		eub.setBirthPlace("");
		eub.setBirthCountry("");
		eub.setBirthProvince("");

		eub.setResidenceCountry("");
		eub.setResidencePlace("");
		eub.setResidenceStreet("");
		eub.setResidenceProvince("");
		eub.setResidenceZipCode("");
		eub.setEmail("");
		eub.setOptionalKey("");
		if (WsSession.getSettings().isUDMExtUserDefaultVisitableOnWorkplace()){
			//viene impostato un addressBook con site_id relativo all'external user default!
			AddressBook ab = new AddressBook();
			AddressBookEntry contact = new AddressBookEntry();
			//il flag visitable rappresenta un contact di tipo visitato
			contact.setVisitable(true);
			ab.addContact(WsSession.getSettings().getUDMExtUserDefaultSiteId(), contact);
			eub.setAddressBook(ab);
		}
		
		if (WsSession.getSettings().isUDMExtUserDefaultVisitableOnAllSites()){
			//viene impostato un addressBook con site_id preso da tutti i siti del db!
			AddressBook ab = new AddressBook();
			AddressBookEntry contact = new AddressBookEntry();
			//il flag visitable rappresenta un contact di tipo visitato
			contact.setVisitable(true);
			SiteFilter sf = new SiteFilter();
			try {
				Collection<SiteBean> collSites = WsSession.getCM().readBean((short) 13, sf);
				if (collSites.size() > 0){
					Iterator<SiteBean> it = collSites.iterator();
					while (it.hasNext()){
						SiteBean sb = it.next();
						//si imposta contact relativo ad ogni siteBean
						ab.addContact(sb.getId(), contact);
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
				throw new RemoteException(e.getMessage(), e);
				//ok, ma con addressBook ancora vuoti!
			}
			eub.setAddressBook(ab);
		}
		
		//set Organizational Stucture bean
		UserAttributeCfgBean structureBean = wsmUtils.getOrgStructureBean((short) 29);
				
		if (structureBean != null)
		{
			StructureAttribute attribute = new StructureAttribute();
			attribute.setStructureId(structureBean.getId());
			attribute.setStructureType((short) 42);
			UserAttributeValue uav[] = null;
			uav = new UserAttributeValue[SystemUserInfo.ORGANIZATIONAL_COUNT];
			// For each requested slot i, the configured attribute with attribute number i decides
			// the value type; slots with no matching configuration or a null request stay null.
			for ( int i = 0 ; i < SystemUserInfo.ORGANIZATIONAL_COUNT ; i++ )
				{
					_logger.debug("externalUser organizational  "+ i + " "+ externalUser.getOrganizational(i));
					if (externalUser.getOrganizational(i) != null)
					{
						for (int j = 0; j < SystemUserInfo.ORGANIZATIONAL_COUNT; j++)
						{
							if (structureBean.getAttributes(j) != null)
							{
								if (structureBean.getAttributes(j).getAttributeNumber() == i)
								{
									_logger.debug(structureBean.getAttributes(j));
									// Type letters: 's' string, 'e' string enum, 't' date only,
									// 'd' date and time, 'n' number; an unknown letter leaves
									// uav[i] null, yet it is still set for the slot.
									if (structureBean.getAttributes(j).getParameterType() == 's')
									{
										uav[i] = new UserAttributeValueString();
										uav[i].setValue(externalUser.getOrganizational(i));
									}
									else if (structureBean.getAttributes(j).getParameterType() == 'e')
									{
										uav[i] = new UserAttributeValueStringEnum();
										uav[i].setValue(externalUser.getOrganizational(i));
									}
									else if (structureBean.getAttributes(j).getParameterType() == 't')
									{
										uav[i] = new UserAttributeValueDateOnly();
										// Dates are parsed with the default format, not the
										// request's date pattern; a mismatch throws ParseException
										// out of addExternalUser.
										Date uavDate = (ConverterUtils.getDefaultDateFormat()).parse(externalUser.getOrganizational(i)); 
										uav[i].setValue(uavDate);
									}
									else if (structureBean.getAttributes(j).getParameterType() == 'd')
									{
										uav[i] = new UserAttributeValueDate();
										Date uavDate = (ConverterUtils.getDefaultDateFormat()).parse(externalUser.getOrganizational(i)); 
										uav[i].setValue(uavDate);
									}
									else if (structureBean.getAttributes(j).getParameterType() == 'n')
									{
										uav[i] = new UserAttributeValueDouble();
										Double uavDouble = Double.parseDouble(externalUser.getOrganizational(i)); 
										uav[i].setValue(uavDouble);
									}
									attribute.setAttributes(i,uav[i]);
									break;
								}
							}
						}
					}
				}
			// The whole array is set after the per-slot calls, so unmatched slots end up null in
			// the structure.
			attribute.setAttributes(uav);
				
			eub.setOrganizationalStructure(attribute);
		}
			
		//set Functional Stucture bean
		structureBean = wsmUtils.getFunctStructureBean((short) 29, eub.getCompany());
			
		if (structureBean != null)
		{
			StructureAttribute attribute = new StructureAttribute();
			attribute.setStructureId(structureBean.getId());
			attribute.setStructureType((short) 41);
			UserAttributeValue uav[] = null;
			uav = new UserAttributeValue[SystemUserInfo.FUNCTIONAL_COUNT];
			for ( int i = 0 ; i < SystemUserInfo.FUNCTIONAL_COUNT ; i++ )
				{
					_logger.debug("externalUser functional  "+ i + " " + externalUser.getFunctional(i));
					if (externalUser.getFunctional(i) != null)
					{
						for (int j = 0; j < SystemUserInfo.FUNCTIONAL_COUNT; j++)
						{
							if (structureBean.getAttributes(j) != null) 
							{
								if (structureBean.getAttributes(j).getAttributeNumber() == i)
								{
									_logger.debug(structureBean.getAttributes(j));
									if (structureBean.getAttributes(j).getParameterType() == 's')
									{
										uav[i] = new UserAttributeValueString();
										uav[i].setValue(externalUser.getFunctional(i));
									}
									else if (structureBean.getAttributes(j).getParameterType() == 'e')
									{
										uav[i] = new UserAttributeValueStringEnum();
										uav[i].setValue(externalUser.getFunctional(i));
									}
									else if (structureBean.getAttributes(j).getParameterType() == 't')
									{
										uav[i] = new UserAttributeValueDateOnly();
										Date uavDate = (ConverterUtils.getDefaultDateFormat()).parse(externalUser.getFunctional(i)); 
										uav[i].setValue(uavDate);
									}
									else if (structureBean.getAttributes(j).getParameterType() == 'd')
									{
										uav[i] = new UserAttributeValueDate();
										Date uavDate = (ConverterUtils.getDefaultDateFormat()).parse(externalUser.getFunctional(i)); 
										uav[i].setValue(uavDate);
									}
									else if (structureBean.getAttributes(j).getParameterType() == 'n')
									{
										uav[i] = new UserAttributeValueDouble();
										Double uavDouble = Double.parseDouble(externalUser.getFunctional(i)); 
										uav[i].setValue(uavDouble);
									}
									attribute.setAttributes(i,uav[i]);
									break;
								}
							}
						}
					}
				}
			attribute.setAttributes(uav);
					
			eub.setFunctionalStructure(attribute);
		}
		
		//ulilizzo il metodo generico che funziona sia in creazione sia in aggiornamento
		//passo come parametro in input l'eub con dei valori "di sistema"
		//e l'oggetto externalUser con gli attributi ricevuti
		
		eub.setUserSubject("");
		eub.setSafety(true);
		
		// Runs after the defaults so request values win; it also rebuilds the address book,
		// replacing the one set above with one for the resolved site.
		fillExistingExternalUserBean(externalUser, eub, WsSession.getCM());

	}
	
	/**
	 * Copies only non-null, or positive for ids, fields from the request onto eub, so absent
	 * fields keep what the bean already has; shared by creation and update.
	 */
	public static int fillExistingExternalUserBean(ExternalUser externalUserUpd, ExternalUserBean eub, ClientManager cm) throws ParseException, RemoteException
	{
		// Returns the id of an image to delete after the bean is written, or 0 when there is none;
		// the caller must delete only after a successful write.
		int imageIdToDel = 0;
		
		if (externalUserUpd.getExternalCompanyId() > 0)
			eub.setExternalCompanyId(externalUserUpd.getExternalCompanyId());
	
		//get Company id varaible from BEAN;
		//if wrong id, get id varaible from settings
		int companyId = ((externalUserUpd.getCompanyId() > 0) ? externalUserUpd.getCompanyId() : WsSession.getSettings().getUDMExtUserDefaultCompanyId());
		
		//get Site id varaible from BEAN;
		//if wrong id, get id varaible from settings
		int siteId = ((externalUserUpd.getSiteId() > 0) ? externalUserUpd.getSiteId() : WsSession.getSettings().getUDMExtUserDefaultSiteId());
		
		eub.setSite(siteId);
		
		eub.setCompany(companyId);
		
		// Both address-book flags rebuild the book from scratch; if both are set, the all-sites
		// book replaces the workplace one.
		if (WsSession.getSettings().isUDMExtUserDefaultVisitableOnWorkplace()){
			//viene impostato un addressBook con site_id relativo all'external user!
			AddressBook ab = new AddressBook();
			AddressBookEntry contact = new AddressBookEntry();
			//il flag visitable rappresenta un contact di tipo visitato
			contact.setVisitable(true);
			ab.addContact(siteId, contact);
			eub.setAddressBook(ab);
		}
		
		if (WsSession.getSettings().isUDMExtUserDefaultVisitableOnAllSites()){
			//viene impostato un addressBook con site_id preso da tutti i siti del db!
			AddressBook ab = new AddressBook();
			AddressBookEntry contact = new AddressBookEntry();
			//il flag visitable rappresenta un contact di tipo visitato
			contact.setVisitable(true);
			SiteFilter sf = new SiteFilter();
			try {
				Collection<SiteBean> collSites = cm.readBean((short) 13, sf);
				if (collSites.size() > 0){
					Iterator<SiteBean> it = collSites.iterator();
					while (it.hasNext()){
						SiteBean sb = it.next();
						//si imposta contact relativo ad ogni siteBean
						ab.addContact(sb.getId(), contact);
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
				throw new RemoteException(e.getMessage(), e);
				//ok, ma con addressBook ancora vuoti!
			}
			eub.setAddressBook(ab);
		}
		
		//get Layer id varaible from BEAN;
		if (externalUserUpd.getLayerId() > 0)
			eub.setLayer(externalUserUpd.getLayerId());

		//get UserType id varaible from BEAN;
		if (externalUserUpd.getUserTypeId() >= 0)
			eub.setUserTypeId(externalUserUpd.getUserTypeId());
		
		//get Department id varaible from BEAN;
		if (externalUserUpd.getDepartmentId() > 0)
			eub.setDepartmentId(externalUserUpd.getDepartmentId());
	
		//get Location id varaible from BEAN;
		if (externalUserUpd.getLocationId() > 0)
			eub.setLocationId(externalUserUpd.getLocationId());
			
		//get Area id varaible from BEAN;
		if (externalUserUpd.getAreaId() > 0)
			eub.setArea(externalUserUpd.getAreaId());

		//get OperativeLocation id varaible from BEAN;
		if (externalUserUpd.getOperativeLocationId() > 0)
			eub.setOperativeLocationId(externalUserUpd.getOperativeLocationId());
		
		if (externalUserUpd.getIdentifier() != null)
			eub.setIdentifier(externalUserUpd.getIdentifier());
		
		if (externalUserUpd.getFirstname() != null)
			eub.setFirstname(externalUserUpd.getFirstname());
		
		if (externalUserUpd.getLastname() != null)
			eub.setLastname(externalUserUpd.getLastname());
		
		// The short name is rebuilt only when both names are sent, as "Lastname Firstname";
		// sending one of them leaves the old short name.
		if (externalUserUpd.getLastname() != null && externalUserUpd.getFirstname() != null)
			eub.setShortName(externalUserUpd.getLastname() + " " + externalUserUpd.getFirstname());
		
		if (externalUserUpd.getValidityStart() != null){
			Date startDate = ConverterUtils.getDateFromStringDate(externalUserUpd.getValidityStart(), externalUserUpd.getDatePattern(), _logger);
			if (startDate != null){
				eub.setValidityStart(startDate.getTime());
			}
		}
		
		if (externalUserUpd.getValidityEnd() != null){
			Date endDate = ConverterUtils.getDateFromStringDate(externalUserUpd.getValidityEnd(), externalUserUpd.getDatePattern(), _logger);
			if (endDate != null){
				// A date with no time part (00:00:00) is taken as a whole day and moved to its end
				// by toDayEnd, so a validity end of "2024-05-10" covers that whole day; any other
				// time is kept as sent.
				if ((endDate.getHours() == 0) && (endDate.getMinutes() == 0) && (endDate.getSeconds() == 0))
					endDate = ConverterUtils.toDayEnd(endDate);
				eub.setValidityEnd(endDate.getTime());
			}
		}

		if (externalUserUpd.getSex() != null)
			eub.setSex(externalUserUpd.getSex());
		
		if (externalUserUpd.getExportTransaction() != null)
			eub.setExportTransaction(externalUserUpd.getExportTransaction());

		// The converter's result is stored as is, so a birth date it can't parse may set the
		// bean's birth date to null.
		if (externalUserUpd.getBirthDate() != null)
			eub.setBirthDate(ConverterUtils.getDateFromStringDate(externalUserUpd.getBirthDate(), externalUserUpd.getDatePattern(), _logger));
		
		if (externalUserUpd.getBirthPlace() != null)
			eub.setBirthPlace(externalUserUpd.getBirthPlace());
		
		if (externalUserUpd.getBirthCountry() != null)
			eub.setBirthCountry(externalUserUpd.getBirthCountry());
		
		if (externalUserUpd.getBirthProvince() != null)
			eub.setBirthProvince(externalUserUpd.getBirthProvince());
		
		if (externalUserUpd.getResidenceCountry() != null)
			eub.setResidenceCountry(externalUserUpd.getResidenceCountry());		
		
		if (externalUserUpd.getResidencePlace() != null)
			eub.setResidencePlace(externalUserUpd.getResidencePlace());
		
		if (externalUserUpd.getResidenceStreet() != null)
			eub.setResidenceStreet(externalUserUpd.getResidenceStreet());
		
		if (externalUserUpd.getResidenceProvince() != null)
			eub.setResidenceProvince(externalUserUpd.getResidenceProvince());
		
		if (externalUserUpd.getResidenceZipCode() != null)
			eub.setResidenceZipCode(externalUserUpd.getResidenceZipCode());		
		
		if (externalUserUpd.getEmail() != null)
			eub.setEmail(externalUserUpd.getEmail());
		
		if (externalUserUpd.getOptionalKey() != null)
			eub.setOptionalKey(externalUserUpd.getOptionalKey());
		
		if (externalUserUpd.getEnabled() != null)
			eub.setEnabled(externalUserUpd.getEnabled());

		// update and set organizational attributes USER BEAN
		StructureAttribute attribute = eub.getOrganizationalStructure();
		
		if (attribute != null)
		{
			_logger.debug("OrganizationalStructure of bean is not null");
			UserAttributeValue uav[] = null;
			// Only slots that change are put into uav; the rest stay null and are not passed to
			// setAttributes, so unchanged slots keep their stored values.
			uav = new UserAttributeValue[SystemUserInfo.ORGANIZATIONAL_COUNT];
			for ( int i = 0 ; i < SystemUserInfo.ORGANIZATIONAL_COUNT ; i++ )
				{	
					if (externalUserUpd.getOrganizational(i) != null)
					{
						_logger.debug ("Organizational[" + i + "] of WS is not null");
						// Unlike the functional loop, a slot with no stored attribute or no stored
						// value is skipped, so a new organizational value can't fill an empty slot
						// here.
						if (eub.getOrganizationalStructure().getAttributes(i) != null)
						{
							if (eub.getOrganizationalStructure().getAttributes(i).getValue() != null)
							{
								// Values are compared as text ignoring case, so a change in letter
								// case alone is not stored; dates and numbers are compared through
								// their toString form.
								if (!(eub.getOrganizationalStructure().getAttributes(i).getValue().toString().equalsIgnoreCase(externalUserUpd.getOrganizational(i))))
								{
									_logger.debug("Organizational[" + i + "] value of bean is different of value of WS");
									if (eub.getOrganizationalStructure().getAttributes(i).getType() == 's')
									{
										_logger.debug ("Organizational[" + i + "] type is STRING");
										uav[i] = new UserAttributeValueString();
										uav[i].setValue(externalUserUpd.getOrganizational(i));
									}
									else if (eub.getOrganizationalStructure().getAttributes(i).getType() == 'e')
									{
										_logger.debug ("Organizational[" + i + "] type is STRING_ENUM");
										uav[i] = new UserAttributeValueStringEnum();
										uav[i].setValue(externalUserUpd.getOrganizational(i));
									}
									else if (eub.getOrganizationalStructure().getAttributes(i).getType() == 't')
									{
										_logger.debug ("Organizational[" + i + "] type is DATEONLY");
										uav[i] = new UserAttributeValueDateOnly();
										Date uavDate = (ConverterUtils.getDefaultDateFormat()).parse(externalUserUpd.getOrganizational(i)); 
										uav[i].setValue(uavDate);
									}
									else if (eub.getOrganizationalStructure().getAttributes(i).getType() == 'd')
									{
										_logger.debug ("Organizational[" + i + "] type is DATETIME");
										uav[i] = new UserAttributeValueDate();
										Date uavDate = (ConverterUtils.getDefaultDateFormat()).parse(externalUserUpd.getOrganizational(i)); 
										uav[i].setValue(uavDate);
									}
									else 
									{
										_logger.debug ("Organizational[" + i + "] type is unknown");
										uav[i] = new UserAttributeValueDouble();
										Double uavDouble = Double.parseDouble(externalUserUpd.getOrganizational(i)); 
										uav[i].setValue(uavDouble);
									}
									attribute.setAttributes(i,uav[i]);
								}
								else
									_logger.debug("Organizational[" + i + "] value of bean is equal of value of WS");
							}
							else
							{
								_logger.debug ("eub.getOrganizationalStructure().getAttributes(i) [index=" + i + "] is null or its value");
							}
						}
						else
						{
							_logger.debug ("eub.getOrganizationalStructure().getAttributes(i) [index=" + i + "] is null or its value");
						}
					}
					else
					{
						_logger.debug ("Organizational[" + i + "] value of WS is null");
					}
				}
			eub.setOrganizationalStructure(attribute);
		}
		
		// update and set functional attributes USER BEAN
		attribute = eub.getFunctionalStructure();
		
		if (attribute != null) 
		{
			UserAttributeValue uav[] = null;
			uav = new UserAttributeValue[SystemUserInfo.FUNCTIONAL_COUNT];
			for ( int i = 0 ; i < SystemUserInfo.FUNCTIONAL_COUNT ; i++ )
			{
				if (externalUserUpd.getFunctional(i) != null)
				{
					_logger.error("Functional " + i + " " + externalUserUpd.getFunctional(i) + " " + eub.getFunctionalStructure().getAttributes(i));
					boolean attributeIsNull = (eub.getFunctionalStructure().getAttributes(i) == null);
					_logger.error("Functional " + attributeIsNull);
					boolean valueIsNull = false;
					if (!attributeIsNull)
						valueIsNull = (eub.getFunctionalStructure().getAttributes(i).getValue() == null);
					_logger.error("Functional " + valueIsNull);
					boolean valueEqualsIgnoreCase = false;
					if (!attributeIsNull && !valueIsNull)
						valueEqualsIgnoreCase = eub.getFunctionalStructure().getAttributes(i).getValue().toString().equalsIgnoreCase(externalUserUpd.getFunctional(i));
					_logger.error("Functional " + attributeIsNull + " "  + valueIsNull + " " + valueEqualsIgnoreCase);
					// A slot is rewritten when the stored value is null or differs ignoring case.
					// A slot with no stored attribute has no type to convert to, so it is skipped,
					// as in the organizational loop.
					if (!attributeIsNull && ((valueIsNull) || (!valueEqualsIgnoreCase)))
					{
						//aggiorno solo se il valore è nullo o diverso da quello ricevuto
						if (eub.getFunctionalStructure().getAttributes(i).getType() == 's')
						{
							uav[i] = new UserAttributeValueString();
							uav[i].setValue(externalUserUpd.getFunctional(i));
						}
						else if (eub.getFunctionalStructure().getAttributes(i).getType() == 'e')
						{
							uav[i] = new UserAttributeValueStringEnum();
							uav[i].setValue(externalUserUpd.getFunctional(i));
						}
						else if (eub.getFunctionalStructure().getAttributes(i).getType() == 't')
						{
							uav[i] = new UserAttributeValueDateOnly();
							Date uavDate = (ConverterUtils.getDefaultDateFormat()).parse(externalUserUpd.getFunctional(i)); 
							uav[i].setValue(uavDate);
						}
						else if (eub.getFunctionalStructure().getAttributes(i).getType() == 'd')
						{
							uav[i] = new UserAttributeValueDate();
							Date uavDate = (ConverterUtils.getDefaultDateFormat()).parse(externalUserUpd.getFunctional(i)); 
							uav[i].setValue(uavDate);
						}
						else
						{
							uav[i] = new UserAttributeValueDouble();
							Double uavDouble = Double.parseDouble(externalUserUpd.getFunctional(i)); 
							uav[i].setValue(uavDouble);
						}
						attribute.setAttributes(i,uav[i]);
					}
				}
			}
			eub.setFunctionalStructure(attribute);
        }
		
		// Photo rules: null leaves the image alone, an empty string clears the id and returns the
		// old id for deletion after the write, and a non-empty value is stored only when the bean
		// has no image yet; a new photo never replaces an existing one.
		if (externalUserUpd.getPhoto() != null){
			if (externalUserUpd.getPhoto().equals("")){
				//se la tag photo è vuota e ha una photo c'è da eliminare la vecchia photo
				//una volta scritto il bean
				imageIdToDel = eub.getImageId();
				//setto comunque l'id del bean a zero !! <non si sa mai ;) >
				eub.setImageId(0);
				_logger.info("image[id=" + imageIdToDel + "] will be deleted");
			}
			//se il bean non ha l'immagine, prima di creare la ImageBean
			//faccio il controllo !
			else if (eub.getImageId() == 0){
				//creo un immage bean inserendo l'immagine 
				//e modificando l'id dell'immagni nell'utente
				int imageId = wsmUtils.addImage(externalUserUpd.getPhoto());
				// A non-positive id from addImage leaves the bean without an image and raises no
				// error.
				if (imageId > 0)
				{
					eub.setImageId(imageId);
					_logger.info("image[id=" + imageId + "] will be set to the bean");
				}
			}
		}
		
		if (externalUserUpd.getUserSubject() != null)
			eub.setUserSubject(externalUserUpd.getUserSubject());
		
		if (externalUserUpd.getSafety() != null){
			eub.setSafety(externalUserUpd.getSafety());
		}
		
		return imageIdToDel;
	}
	
	public static ExternalUser[] fromCollectionToExtUsers (Collection<ExternalUserBean> userColl) throws RemoteException
	{
        // The array is sized from the collection, so the collection must not change while it is
        // converted.
        ExternalUser[] users = new ExternalUser[userColl.size()];
        int index = 0;

        for (ExternalUserBean bean: userColl)
        	users[index++] = fromExtBeanToUser(bean);
        
        return users;
	}
	
	/**
	 * Wraps fillExternalUser on a fresh ExternalUser, so every read path, list conversion and
	 * update comparison builds its result the same way.
	 */
	private static ExternalUser fromExtBeanToUser(ExternalUserBean bean) throws RemoteException 
	{
		ExternalUser wsUser = new ExternalUser();
        fillExternalUser(wsUser, bean);

        return wsUser;
    }
	
	/**
	 * Each failing check overwrites the previous code, so only the last missing field, 1017 before
	 * 1016 before 1015, is reported.
	 */
	public static ExternalUser checkMandatoryFields(ExternalUser user){
		/*
		operazione:
		- identifier(matricola)
		  .obbligatorio: errore code = 1015
		- cognome
		  .obbligatorio: errore code = 1016
		- nome
		  .obbligatorio: errore code = 1017
		*/
		if ((user.getIdentifier() == null) || (user.getIdentifier().equals(""))){
			user.setError(1015);
		}
		if ((user.getLastname() == null) || (user.getLastname().equals(""))){
			user.setError(1016);
		}
		if ((user.getFirstname() == null) || (user.getFirstname().equals(""))){
			user.setError(1017);
		}
		return user;
	}

}
