package axs.ws.utils;

import axs.client.ClientManager;
import axs.wsm.beans.AddressBook;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.AuthorizationBean;
import axs.wsm.beans.AuthorizationsList;
import axs.wsm.beans.AuthorizedObjectBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.data.query.AuthFilter;
import axs.wsm.data.query.IdFilter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.SystemUserDescriptor;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class LDAUtils {

	/**
	 * Logger used
	 */
	private static Logger _logger = Logger.getLogger("axs.ws.utils.LDAUtils");

	/**
	 * This holder is shared by all callers. Only readAlternativeLDAsById writes it, and
	 * setSystemUserAlternativeLDAsImpl reads it straight afterwards; both hold the class lock, so
	 * no other call can swap it in between.
	 */
	private static LDASiteBean LDASiteBeanForAlternativeLDA = new LDASiteBean();

	/**
	 * return a LDASiteBean - coded by UserId - containing all userId Authorizations
	 * or an error object
	 **/
	public static LDASiteBean readLDAById(int userId) throws RemoteException {
		LDASiteBean LDARet = new LDASiteBean();
		try {
			AuthorizationsList authList = null;

			// read the SystemUser by UserId
			short[] beanTypes = { 28, 29, 30, 33, 133 };
			IdFilter idFilter = new IdFilter(userId);
			IdFilter[] idFilterList = new IdFilter[beanTypes.length];
			for (int i = 0; i < idFilterList.length; i++) {
				idFilterList[i] = idFilter;
			}
			// When the collection comes back empty, the user is not found and this produces error
			// 2002.
			Collection descColl = WsSession.getCM().readDescriptor(beanTypes, idFilterList);
			Iterator descIte = descColl.iterator();
			if (descIte.hasNext()) {
				SystemUserDescriptor descriptor = (SystemUserDescriptor) descIte.next();
				_logger.debug(descriptor.toString());

				AuthorizedObjectBean bean = (AuthorizedObjectBean) WsSession.getCM().readBean(descriptor.getId(),
						descriptor.getType());

				authList = bean.getAuthorizations();
				LDARet.bean = bean;

				// When the user has no authorization list, LDASites stays at the LDASiteBean
				// default, with no error entry added.
				if (authList != null) {
					LDARet.LDASites = fromAuthorizationsListToLDASite(WsSession.getCM(), authList);
				}

			} else {
				// user not found
				LDASite error = new LDASite(2002);
				LDARet.LDASites = new LDASite[] { error };
				_logger.error(error.getError().getError());
			}

		} catch (Exception e) {

			// Exception
			LDASite error = new LDASite(2000, e.getMessage());
			LDARet.LDASites = new LDASite[] { error };
			_logger.error(error.getError().getError());
		}

		return LDARet;

	}

	/**
	 * return a AlternativeLDA - coded by UserId - containing all userId
	 * Authorizations or an error object
	 **/
	public static synchronized AlternativeLDA readAlternativeLDAsById(int userId) throws RemoteException {
		AlternativeLDA alternativeLDARet = new AlternativeLDA();
		// The static holder is replaced on every call, so a failed lookup leaves its bean null.
		// setSystemUserAlternativeLDAsImpl uses that null bean as its error signal.
		LDASiteBeanForAlternativeLDA = new LDASiteBean();
		try {
			AuthorizationsList authList = null;

			// read the SystemUser by UserId
			short[] beanTypes = { 28, 29, 30, 33, 133 };
			IdFilter idFilter = new IdFilter(userId);
			IdFilter[] idFilterList = new IdFilter[beanTypes.length];
			for (int i = 0; i < idFilterList.length; i++) {
				idFilterList[i] = idFilter;
			}
			Collection descColl = WsSession.getCM().readDescriptor(beanTypes, idFilterList);
			Iterator descIte = descColl.iterator();
			if (descIte.hasNext()) {
				SystemUserDescriptor descriptor = (SystemUserDescriptor) descIte.next();
				_logger.debug(descriptor.toString());

				AuthorizedObjectBean bean = (AuthorizedObjectBean) WsSession.getCM().readBean(descriptor.getId(),
						descriptor.getType());

				authList = bean.getAlternatives();
				LDASiteBeanForAlternativeLDA.bean = bean;

				if (authList != null) {
					LDASiteBeanForAlternativeLDA.LDASites = fromAuthorizationsListToLDASite(WsSession.getCM(),
							authList);
				}

				alternativeLDARet.setLDASites(LDASiteBeanForAlternativeLDA.LDASites);
				alternativeLDARet.setAlternativesEnabled(bean.isAlternativesEnabled());
				alternativeLDARet.setAlternativesPolicyUnion(bean.isAlternativesPolicyUnion());
				alternativeLDARet
						.setDatePattern(((SimpleDateFormat) axs.ws.utils.ConverterUtils.getDefaultDateFormat())
								.toPattern());
				// Zero means no start is set, so ValidityStart is left unset instead of formatting
				// the epoch.
				if (bean.getAlternativesStart() != 0) {
					alternativeLDARet
							.setValidityStart(axs.ws.utils.ConverterUtils.getDefaultDateFormat()
									.format(new Date(bean.getAlternativesStart())));
				}
				// Zero means no end is set, so ValidityEnd is left unset.
				if (bean.getAlternativesEnd() != 0) {
					alternativeLDARet.setValidityEnd(axs.ws.utils.ConverterUtils.getDefaultDateFormat()
							.format(new Date(bean.getAlternativesEnd())));
				}

			} else {
				// user not found
				LDASite error = new LDASite(2002);

				alternativeLDARet = new AlternativeLDA(2002,
						error.getError().getError());
				alternativeLDARet.setLDASites(null);
				alternativeLDARet.setAlternativesEnabled(false);
				alternativeLDARet.setAlternativesPolicyUnion(false);
				alternativeLDARet.setValidityStart(null);
				alternativeLDARet.setValidityEnd(null);

				_logger.error(error.getError().getError());
			}

		} catch (Exception e) {

			// Exception

			alternativeLDARet = new AlternativeLDA(2000, e.getMessage());
			alternativeLDARet.setLDASites(null);
			alternativeLDARet.setAlternativesEnabled(false);
			alternativeLDARet.setAlternativesPolicyUnion(false);
			alternativeLDARet.setValidityStart(null);
			alternativeLDARet.setValidityEnd(null);

			_logger.error(e.getMessage());
		}

		return alternativeLDARet;

	}

	/**
	 * return an Addressbook[] - coded by UserId - containing all the userId
	 * AddressBooks or an error
	 **/
	public static Addressbook[] readAddressbookByUserId(int userId) throws RemoteException {
		Addressbook[] ABRet = null;
		try {
			// read the user by UserId
			short[] beanTypes = { 28, 29 };
			IdFilter idFilter = new IdFilter(userId);
			IdFilter[] idFilterList = new IdFilter[beanTypes.length];
			for (int i = 0; i < idFilterList.length; i++) {
				idFilterList[i] = idFilter;
			}
			Collection descColl = WsSession.getCM().readDescriptor(beanTypes, idFilterList);
			Iterator descIte = descColl.iterator();
			if (descIte.hasNext()) {
				SystemUserDescriptor descriptor = (SystemUserDescriptor) descIte.next();
				_logger.debug(descriptor.toString());

				VisitableUserBean bean = (VisitableUserBean) WsSession.getCM().readBean(descriptor.getId(),
						descriptor.getType());

				// get the AddressBooks
				AddressBook ab = bean.getAddressBook();
				Set<Integer> sites = ab.getSites();

				/* check if there is at least one addressbook */
				if (sites.size() <= 0) {
					// no AddressBooks found
					ABRet = new Addressbook[] { new Addressbook(1000) };
					ABRet[0].setSiteId(-1);
					_logger.error(ABRet[0].getError());

				} else {
					// The array is sized from the set, and the index follows the set's iteration
					// order.
					ABRet = new Addressbook[sites.size()];

					int i = 0;
					Iterator<Integer> it = sites.iterator();
					while (it.hasNext()) {
						Integer siteId = it.next();
						ABRet[i] = new Addressbook();
						ABRet[i].setSiteId(siteId);
						AddressBookEntry entry = ab.getContact(siteId);
						ABRet[i].setEntry(entry);
						i++;
					}
				}

			} else {
				// user not found
				ABRet = new Addressbook[] { new Addressbook(2002) };
				ABRet[0].setSiteId(-1);
				_logger.error(ABRet[0].getError());
			}
		} catch (Exception e) {

			// Exception
			ABRet = new Addressbook[] { new Addressbook(2000, e.getMessage()) };
			ABRet[0].setSiteId(-1);
			_logger.error(ABRet[0].getError());
		}
		return ABRet;
	}

	/**
	 * Set the Authorization's LDAs by the userId, adding or overwriting the
	 * existing one. Return the resulting LDA
	 * 
	 * @param userId
	 *            - the user id to be set LDA
	 * @param ldaToSet
	 * 
	 * @param toAdd
	 *            - if true we need to add at the list of LDA the new ones
	 */

	public static LDASite[] setSystemUserLDAsImpl(int userId, LDASite[] ldaToSet, boolean toAdd) {
		LDASite[] result = null;
		try {

			if (userId > 0) {

				// retrieve AuthorizedObjectBean
				LDASiteBean ldaSiteBean = null;

				ldaSiteBean = readLDAById(userId);
				// readLDAById signals failure with a single LDASite whose error code is non-zero.
				// A user with no authorizations can leave LDASites null, so this length check
				// would throw and fall into the 2000 catch.
				if (ldaSiteBean.LDASites.length > 0) {
					if (ldaSiteBean.LDASites[0].getError().getErrorCode() != 0) {
						// if I encounter any errors returns it
						return ldaSiteBean.LDASites;
					}
				}

				AuthorizedObjectBean bean = ldaSiteBean.bean;
				AuthorizationsList authList = fromLDASiteToAuthorizationsList(ldaToSet);

				// check if there is the need to add new LDA to SystemUser
				if (toAdd) {
					// With toAdd set, the user's current authorizations are merged into the new
					// list. Without it, the new list replaces them entirely.
					AuthorizationsList userAuth = bean.getAuthorizations();
					Iterator siteIte = userAuth.iterator();
					while (siteIte.hasNext()) {
						Integer siteId = (Integer) siteIte.next();
						Set<Integer> authSet = userAuth.getAuthorization(siteId);

						// A site with no authorizations is still carried over as an enabled site,
						// so it is not lost in the merge.
						if (authSet.isEmpty()) {
							authList.enableSite(siteId);

						} else {
							Iterator authIte = authSet.iterator();
							while (authIte.hasNext()) {
								Integer auth = (Integer) authIte.next();
								authList.addAuthorization(siteId, auth);
							}
						}
					}
				}

				bean.setAuthorizations(authList);

				ldaSiteBean = setLDAByUserBean(bean);
				result = ldaSiteBean.LDASites;

				_logger.debug("UserDataManager: readSystemUserLDAs() , user read = " + Arrays.toString(result));

			} else {
				// User doesn't exist
				result = new LDASite[] { new LDASite(1000, "userId == 0") };
				_logger.debug("UserDataManager: readSystemUserLDAs() , userId == 0, user read = "
						+ result[0].toString());

			}

		} catch (Exception e) {
			result = new LDASite[] { new LDASite(2000, e.toString()) };
			result[0].setSiteId(-1);
			_logger.debug("UserDataManager: readSystemUserLDAs() , user read = " + result[0].toString());
		}
		return result;

	}

	/**
	 * Remove the Authorization's LDAs specified by the userId. Return the resulting
	 * LDAs
	 * 
	 * @param userId
	 *            - the user id to be set LDA
	 * @param ldaToDel
	 *            - the LDAs to be removed
	 */

	public static LDASite[] delSystemUserLDAsImpl(int userId, LDASite[] ldaToDel) {
		LDASite[] result = null;
		try {

			if (userId > 0) {
				// retrieve AuthorizedObjectBean
				LDASiteBean ldaSiteBean = null;

				ldaSiteBean = readLDAById(userId);
				if (ldaSiteBean.LDASites.length > 0) {
					if (ldaSiteBean.LDASites[0].getError().getErrorCode() != 0) {
						// if I encounter any errors returns it
						return ldaSiteBean.LDASites;
					}
				}

				AuthorizedObjectBean bean = ldaSiteBean.bean;
				AuthorizationsList userAuth = bean.getAuthorizations();
				Iterator siteIte = userAuth.iterator();

				// Matches are collected first and removed only after the iteration ends. Deleting
				// from userAuth while iterating its own sets could break the iterators.
				AuthorizationsList ldaDeleted = new AuthorizationsList();

				// for every user's Site
				while (siteIte.hasNext()) {

					Integer siteId = (Integer) siteIte.next();

					// take every authorization for that site
					Set<Integer> authSet = userAuth.getAuthorization(siteId);

					// if there is at least one authorization
					if (!authSet.isEmpty()) {
						Iterator authIte = authSet.iterator();

						// for every authorization for that site
						while (authIte.hasNext()) {
							Integer auth = (Integer) authIte.next();

							// compare every User authorization to LDA to be deleted and check if they must be
							// deleted
							for (int i = 0; i < ldaToDel.length; i++) {
								int siteIdOfAuthToDel = ldaToDel[i].getSiteId();

								// if the site corresponds than refine the check on Authorization
								if (siteId == siteIdOfAuthToDel) {

									LDA[] userAuthToDel = ldaToDel[i].getAuthorizations();

									// for each authorization to be deleted for that Site
									for (int j = 0; j < userAuthToDel.length; j++) {
										int idAuthToDel = userAuthToDel[j].getId();

										// if match the id add to the AuthorizationList to be deleted
										if (auth == idAuthToDel) {
											ldaDeleted.addAuthorization(siteId, auth);
										}
									}
								}
							}
						}
					}
				}

				Iterator deletedIte = ldaDeleted.iterator();
				while (deletedIte.hasNext()) {
					Integer siteId = (Integer) deletedIte.next();
					Set<Integer> authSet = ldaDeleted.getAuthorization(siteId);
					_logger.debug("delete from site " + siteId + " " + authSet);
					Iterator authIte = authSet.iterator();
					while (authIte.hasNext()) {
						userAuth.delAuthorization(siteId, (Integer) authIte.next());
					}
				}

				bean.setAuthorizations(userAuth);

				ldaSiteBean = setLDAByUserBean(bean);
				result = ldaSiteBean.LDASites;

				_logger.debug("UserDataManager: delSystemUserLDAs() , user read = " + Arrays.toString(result));

			} else {
				// User doesn't exist
				result = new LDASite[] { new LDASite(1000, "userId == 0") };
				_logger.debug(
						"UserDataManager: delSystemUserLDAs() , userId == 0, user read = " + result[0].toString());

			}

		} catch (Exception e) {
			result = new LDASite[] { new LDASite(2000, e.toString()) };
			result[0].setSiteId(-1);
			_logger.debug("UserDataManager: delSystemUserLDAs() , user read = " + result[0].toString());
		}
		return result;

	}

	/**
	 * Set the AlternativeLDA AlternativesEnabled, AlternativesPolicyUnion,
	 * validityStart and validityEnd for the desired user and the given
	 * AlternativeLDA LDAs
	 * 
	 * @param userId
	 * @param alternativeLdaToSet
	 * 
	 * @return AlternativeLDA
	 * 
	 */

	public static synchronized AlternativeLDA setSystemUserAlternativeLDAsImpl(int userId, AlternativeLDA alternativeLdaToSet) {

		AlternativeLDA alternativeLDARet = new AlternativeLDA();
		if (alternativeLdaToSet == null) {

			alternativeLDARet.setLDASites(null);
			alternativeLDARet.setAlternativesEnabled(false);
			alternativeLDARet.setAlternativesPolicyUnion(false);
			alternativeLDARet.setValidityStart(null);
			alternativeLDARet.setValidityEnd(null);

		} else {
			alternativeLDARet.setLDASites(alternativeLdaToSet.getLDASites());
			alternativeLDARet.setAlternativesEnabled(alternativeLdaToSet.isAlternativesEnabled());
			alternativeLDARet.setAlternativesPolicyUnion(alternativeLdaToSet.isAlternativesPolicyUnion());
			alternativeLDARet.setValidityStart(alternativeLdaToSet.getValidityStart());
			alternativeLDARet.setValidityEnd(alternativeLdaToSet.getValidityEnd());
			if (alternativeLdaToSet.getDatePattern() != null)
				alternativeLDARet.setDatePattern(alternativeLdaToSet.getDatePattern());

		}

		try {

			if (userId > 0) {
				// retrieve AuthorizedObjectBean
				readAlternativeLDAsById(userId);
				// readAlternativeLDAsById stores what it reads in the shared static
				// LDASiteBeanForAlternativeLDA, and the return value is ignored here, so this
				// method depends on that side effect. The check reads the static field right after
				// the call, and the class lock keeps other calls from swapping it meanwhile.
				if (LDASiteBeanForAlternativeLDA.bean == null) {
					// if I encounter any errors returns it
					LDASite error = new LDASite(2000);

					alternativeLDARet = new AlternativeLDA(2000,
							error.getError().getError());
					alternativeLDARet.setLDASites(null);
					alternativeLDARet.setAlternativesEnabled(false);
					alternativeLDARet.setAlternativesPolicyUnion(false);
					alternativeLDARet.setValidityStart(null);
					alternativeLDARet.setValidityEnd(null);

					_logger.debug("UserDataManager: setSystemUserAlternativeLDAsImpl() , alternativeLDA read = "
							+ alternativeLDARet.toString());
					return alternativeLDARet;
				}

				// This uses the caller's argument, not alternativeLDARet. A null
				// alternativeLdaToSet reaches this line and throws, and the catch below turns that
				// into error 2000.
				AuthorizationsList authList = fromLDASiteToAuthorizationsList(alternativeLdaToSet.getLDASites());
				LDASiteBeanForAlternativeLDA.bean.setAlternatives(authList);

				// The dates are parsed from the copy built above. Its pattern is the
				// AlternativeLDA default unless the caller gave a non-null one.
				Date startDate = axs.ws.utils.ConverterUtils.getDateFromStringDate(alternativeLDARet.getValidityStart(),
						alternativeLDARet.getDatePattern(), _logger);
				// A null date means the string could not be parsed. The method returns 1057 before
				// anything is written, but setAlternatives has already changed the in-memory bean.
				if (startDate == null) {
					// date convertion error
					alternativeLDARet = new AlternativeLDA(1057);

					alternativeLDARet.setLDASites(null);
					alternativeLDARet.setAlternativesEnabled(false);
					alternativeLDARet.setAlternativesPolicyUnion(false);
					alternativeLDARet.setValidityStart(null);
					alternativeLDARet.setValidityEnd(null);

					_logger.debug(
							"UserDataManager: setSystemUserAlternativeLDAsImpl() , ValidityStart date conversion error");
					return alternativeLDARet;

				}
				LDASiteBeanForAlternativeLDA.bean.setAlternativesStart(startDate.getTime());

				Date endDate = axs.ws.utils.ConverterUtils.getDateFromStringDate(alternativeLDARet.getValidityEnd(),
						alternativeLDARet.getDatePattern(), _logger);
				if (endDate == null) {
					// date convertion error
					alternativeLDARet = new AlternativeLDA(1057);

					alternativeLDARet.setLDASites(null);
					alternativeLDARet.setAlternativesEnabled(false);
					alternativeLDARet.setAlternativesPolicyUnion(false);
					alternativeLDARet.setValidityStart(null);
					alternativeLDARet.setValidityEnd(null);

					_logger.debug(
							"UserDataManager: setSystemUserAlternativeLDAsImpl() , ValidityEnd date conversion error");
					return alternativeLDARet;
				}
				LDASiteBeanForAlternativeLDA.bean.setAlternativesEnd(endDate.getTime());

				// The bean fields change only after both dates have parsed, so a failed conversion
				// never reaches the write below.
				LDASiteBeanForAlternativeLDA.bean.setAlternativesEnabled(alternativeLDARet.isAlternativesEnabled());
				LDASiteBeanForAlternativeLDA.bean.setAlternativesPolicyUnion(alternativeLDARet.isAlternativesPolicyUnion());

				alternativeLDARet = writeAlternativeLDAByUserBean(LDASiteBeanForAlternativeLDA.bean, alternativeLDARet);

				_logger.debug("UserDataManager: setSystemUserAlternativeLDAsImpl() , alternativeLDA read = "
						+ alternativeLDARet.toString());

			} else {
				// User doesn't exist
				alternativeLDARet = new AlternativeLDA(1000, "userId == 0");
				alternativeLDARet.setLDASites(null);
				alternativeLDARet.setAlternativesEnabled(false);
				alternativeLDARet.setAlternativesPolicyUnion(false);
				alternativeLDARet.setValidityStart(null);
				alternativeLDARet.setValidityEnd(null);

				_logger.debug(
						"UserDataManager: setSystemUserAlternativeLDAsImpl() , userId == 0, alternativeLDA read = "
								+ alternativeLDARet.toString());

			}

		} catch (Exception e) {

			alternativeLDARet = new AlternativeLDA(2000, e.toString());
			alternativeLDARet.setLDASites(null);
			alternativeLDARet.setAlternativesEnabled(false);
			alternativeLDARet.setAlternativesPolicyUnion(false);
			alternativeLDARet.setValidityStart(null);
			alternativeLDARet.setValidityEnd(null);

		}
		return alternativeLDARet;
	}

	/**
	 * Replace the AddressBooks of the given user with the given ones
	 * 
	 * @param userId
	 * @param addressbooks
	 * @return the written AddressBooks or an error
	 * @throws RemoteException
	 */
	public static Addressbook[] setAddressBooksImpl(int userId, Addressbook[] addressbooks) throws RemoteException {
		// Ids of zero or below are rejected before any remote call.
		if (userId <= 0) {
			// User doesn't exist
			addressbooks = new Addressbook[] { new Addressbook(1000, "userId == 0") };
			addressbooks[0].setSiteId(-1);
			_logger.debug("UserDataManager: setAddressBooksImpl() , userId <= 0, " + addressbooks[0].getError());
			return addressbooks;
		}

		try {
			// read the user by UserId
			short[] beanTypes = { 28, 29 };
			IdFilter idFilter = new IdFilter(userId);
			IdFilter[] idFilterList = new IdFilter[beanTypes.length];
			for (int i = 0; i < idFilterList.length; i++) {
				idFilterList[i] = idFilter;
			}
			Collection descColl = WsSession.getCM().readDescriptor(beanTypes, idFilterList);
			Iterator descIte = descColl.iterator();
			if (descIte.hasNext()) {
				SystemUserDescriptor descriptor = (SystemUserDescriptor) descIte.next();
				_logger.debug(descriptor.toString());

				VisitableUserBean bean = (VisitableUserBean) WsSession.getCM().readBean(descriptor.getId(),
						descriptor.getType());

				// create the AddressBooks
				AddressBook ab = new AddressBook();

				// if is not a remove addressbook case
				if (addressbooks != null) {
					for (int i = 0; i < addressbooks.length; i++) {
						ab.addContact(addressbooks[i].getSiteId(), addressbooks[i].getEntry());
					}
				}

				bean.setAddressBook(ab);

				addressbooks = writeAddressBooksByUserBean(bean);

				_logger.debug(
						"UserDataManager: setAddressBooksImpl() , addressbooks written = " + addressbooks.toString());

			} else {
				addressbooks = new Addressbook[] { new Addressbook(1000, "userId == 0") };
				addressbooks[0].setSiteId(-1);
				_logger.debug("UserDataManager: setAddressBooksImpl() , userId <= 0, " + addressbooks[0].getError());
				return addressbooks;

			}

		} catch (Exception e) {
			// Exception
			addressbooks = new Addressbook[] { new Addressbook(2000, e.getMessage()) };
			addressbooks[0].setSiteId(-1);
			_logger.debug("UserDataManager: setAddressBooksImpl() , userId <= 0, " + addressbooks[0].getError());
			return addressbooks;

		}
		return addressbooks;

	}

	/**
	 * write the user bean and return its resulting LDAs
	 * 
	 * @param bean
	 * @throws RemoteException
	 */
	public static LDASiteBean setLDAByUserBean(AuthorizedObjectBean bean) throws RemoteException {
		LDASiteBean LDARet = new LDASiteBean();
		try {
			BaseDescriptor bd = WsSession.getCM().writeBean(bean);
			// The bean is re-read after the write so the result shows the stored state, not the
			// one that was sent.
			bean = (AuthorizedObjectBean) WsSession.getCM().readBean(bd.getId(), bd.getType());
			AuthorizationsList authList = bean.getAuthorizations();

			LDARet.bean = bean;

			if (authList != null) {
				LDARet.LDASites = fromAuthorizationsListToLDASite(WsSession.getCM(), authList);
			}

		} catch (Exception e) {

			// Exception
			LDASite error = new LDASite(2001, e.getMessage());
			LDARet.LDASites = new LDASite[] { error };
			_logger.error(error.getError().getError());
		}

		return LDARet;

	}

	/**
	 * write the user bean and return its resulting alternative LDAs
	 * 
	 * @param bean
	 * @throws RemoteException
	 */
	public static AlternativeLDA writeAlternativeLDAByUserBean(AuthorizedObjectBean bean,
			AlternativeLDA alternativeLDAToWrite) throws RemoteException {
		try {
			BaseDescriptor bd = WsSession.getCM().writeBean(bean);
			bean = (AuthorizedObjectBean) WsSession.getCM().readBean(bd.getId(), bd.getType());
			AuthorizationsList authList = bean.getAlternatives();

			if (authList != null) {
				alternativeLDAToWrite
						.setLDASites(fromAuthorizationsListToLDASite(WsSession.getCM(), authList));
			}

		} catch (Exception e) {

			// Exception
			alternativeLDAToWrite = new AlternativeLDA(2001, e.getMessage());

			alternativeLDAToWrite.setLDASites(null);
			alternativeLDAToWrite.setAlternativesEnabled(false);
			alternativeLDAToWrite.setAlternativesPolicyUnion(false);
			alternativeLDAToWrite.setValidityStart(null);
			alternativeLDAToWrite.setValidityEnd(null);

			_logger.error(e.getMessage());
		}

		return alternativeLDAToWrite;

	}

	/**
	 * Writes a VisitableUserBean and converts its AddressBook into Addressbook[]
	 * 
	 * @param bean
	 */
	private static Addressbook[] writeAddressBooksByUserBean(VisitableUserBean bean) throws RemoteException {
		Addressbook[] addressbooksToRet = null;
		try {
			BaseDescriptor bd = WsSession.getCM().writeBean(bean);
			bean = (VisitableUserBean) WsSession.getCM().readBean(bd.getId(), bd.getType());
			AddressBook ab = bean.getAddressBook();
			Set<Integer> sites = ab.getSites();

			// A Set size is never negative, so only the two branches below are ever taken. An
			// empty book returns one entry with siteId 0 and no error.
			if (sites.size() < 0) {
				addressbooksToRet = new Addressbook[] { new Addressbook(1000) };
				addressbooksToRet[0].setSiteId(-1);
				_logger.error(addressbooksToRet[0].getError());

			} else if (sites.size() == 0) {
				addressbooksToRet = new Addressbook[] { new Addressbook() };
				addressbooksToRet[0].setSiteId(0);
				_logger.debug(addressbooksToRet.toString());

			} else {
				addressbooksToRet = new Addressbook[sites.size()];

				int i = 0;
				Iterator<Integer> it = sites.iterator();
				while (it.hasNext()) {
					Integer siteId = it.next();
					addressbooksToRet[i] = new Addressbook();
					addressbooksToRet[i].setSiteId(siteId);
					AddressBookEntry entry = ab.getContact(siteId);
					addressbooksToRet[i].setEntry(entry);
					i++;
				}
			}

		} catch (Exception e) {
			// Exception
			addressbooksToRet = new Addressbook[] { new Addressbook(1000, e.getMessage()) };
			addressbooksToRet[0].setSiteId(-1);
			_logger.error(e.getMessage());
		}
		return addressbooksToRet;
	}

	/**
	 * Joins two LDASite[] coherently considering the siteId
	 * 
	 * @param ldaSite
	 * @param ldaToAdd
	 * 
	 * @return LDASite[], joined array of two sites
	 */

	public static LDASite[] combineLDAs(LDASite[] ldaSite, LDASite[] ldaToAdd) {

		// Sites are matched by equals on the boxed ids, and null ids never match. The arrays of
		// ldaSite are changed in place and the same array is returned. A site found only in
		// ldaToAdd is not appended.
		for (int iSite = 0; iSite < ldaSite.length; iSite++) {
			for (int iToAdd = 0; iToAdd < ldaToAdd.length; iToAdd++) {

				Integer site1 = ldaSite[iSite].getSiteId();
				Integer site2 = ldaToAdd[iToAdd].getSiteId();
				if (site1 != null && site2 != null && site1.equals(site2)) {
					LDA[] lda1 = ldaSite[iSite].getAuthorizations();
					LDA[] lda2 = ldaToAdd[iToAdd].getAuthorizations();

					// For example, two and three authorizations on the same site give one array of
					// five, with duplicates kept. A null authorizations array throws here.
					int ldaNum = lda1.length + lda2.length;
					LDA[] finalLDA = new LDA[ldaNum];
					System.arraycopy(lda1, 0, finalLDA, 0, lda1.length);
					System.arraycopy(lda2, 0, finalLDA, lda1.length, lda2.length);

					ldaSite[iSite].setAuthorizations(finalLDA);

				}
			}

		}
		return ldaSite;
	}

	/**
	 * Transform a LDASite[] into an AuthorizationsList, it checks if authorizations
	 * belong to their site
	 * 
	 * @param ldaSites
	 * 
	 * @return AuthorizationsList relative to the LDASite[]
	 * @throws Exception
	 */
	public static AuthorizationsList fromLDASiteToAuthorizationsList(
			LDASite[] ldaSites) throws Exception {
		AuthorizationsList authList = new AuthorizationsList();

		if (ldaSites == null) {
			return authList;
		} else {

			// for every site
			for (int iSite = 0; iSite < ldaSites.length; iSite++) {

				// take array of Authorizations
				LDA[] ldas = ldaSites[iSite].getAuthorizations();

				// A null authorizations array means the site is enabled with no authorizations,
				// but only when it has a site id.
				if (ldas == null) {
					if (ldaSites[iSite].getSiteId() != null) {
						authList.enableSite(ldaSites[iSite].getSiteId());
					}

				} else {

					// check if I have site specific Authorizations in AuthorizationBeans
					AuthFilter af = new AuthFilter();
					// All AuthorizationBeans of type 39 are read again for each site that has
					// authorizations.
					Collection<AuthorizationBean> authsPerSiteColl = WsSession.getCM()
							.readBean((short) 39, af);
					AuthorizationBean[] authsPerSite = new AuthorizationBean[authsPerSiteColl.size()];
					authsPerSite = authsPerSiteColl.toArray(authsPerSite);

					// for every Authorization for that site
					for (int iAuth = 0; iAuth < ldas.length; iAuth++) {

						// for every site that has specific authorization
						for (int iAuthPerSite = 0; iAuthPerSite < authsPerSite.length; iAuthPerSite++) {

							if (ldas[iAuth].getId() == authsPerSite[iAuthPerSite].getId()) {

								// check if that site is the correct one
								if (ldaSites[iSite].getSiteId() != authsPerSite[iAuthPerSite].getSite()) {
									throw new Exception("Authorization " + ldas[iAuth].getName() + " with id="
											+ ldas[iAuth].getId() + " doesn't belong to site with siteId="
											+ ldaSites[iSite].getSiteId());

								}
							}
						}
						// An authorization with no site-specific bean is accepted for any site.
						authList.addAuthorization(ldaSites[iSite].getSiteId(), ldas[iAuth].getId());

					}
				}

			}

		}

		return authList;
	}

	/**
	 * Transform an AuthorizationsList into a LDASite[]
	 * 
	 * @param cm
	 * @param authList
	 * 
	 * @return LDASite[] relative to the AuthorizationsList
	 */
	public static LDASite[] fromAuthorizationsListToLDASite(ClientManager cm,
			AuthorizationsList authList) throws RemoteException {
		// The array is sized by getSitesCount, which must equal the number of sites the iterator
		// yields.
		LDASite[] ldaSite = new LDASite[authList.getSitesCount()];
		Iterator siteIte = authList.iterator();
		int siteIndex = 0;
		while (siteIte.hasNext()) {
			ldaSite[siteIndex] = new LDASite();
			Integer siteId = (Integer) siteIte.next();
			ldaSite[siteIndex].setSiteId(siteId);
			Set<Integer> authSet = authList.getAuthorization(siteId);
			Integer[] authIdArray = authSet.toArray(new Integer[0]);
			LDA[] authorizations = new LDA[authIdArray.length];
			for (int i = 0; i < authIdArray.length; i++) {
				try {
					AuthorizationBean authBean = (AuthorizationBean) cm.readBean(authIdArray[i],
							(short) 39);

					LDA auth = getLDAfromBean(authBean);
					authorizations[i] = auth;
				} catch (RemoteException e) {
					_logger.error("Error in reading Authorization " + authIdArray[i], e);
					throw e;
				}
			}
			ldaSite[siteIndex].setAuthorizations(authorizations);
			siteIndex++;
		}
		return ldaSite;
	}

	/**
	 * Transform a Collection<AuthorizationBean> into a LDASite[]
	 * 
	 * @param authColl
	 * 
	 * @return LDASite[] relative to the Collection<AuthorizationBean>
	 */
	public static LDASite[] fromCollectionToLDASites(Collection<AuthorizationBean> authColl) {

		// TreeMap returns the sites in ascending siteId order.
		Map<Integer, ArrayList> authorizationsMap = new TreeMap<Integer, ArrayList>();

		Iterator ite = authColl.iterator();
		while (ite.hasNext()) {

			AuthorizationBean ab = (AuthorizationBean) ite.next();
			Integer siteId = new Integer(ab.getSite());

			if (authorizationsMap.get(siteId) == null) {
				authorizationsMap.put(siteId, new ArrayList<AuthorizationBean>());
			}

			List<AuthorizationBean> authLevels = authorizationsMap.get(siteId);
			authLevels.add(ab);
		}

		LDASite[] ldaSites = new LDASite[authorizationsMap.size()];
		Iterator siteIte = authorizationsMap.keySet().iterator();
		int siteIndex = 0;

		while (siteIte.hasNext()) {
			ldaSites[siteIndex] = new LDASite();
			Integer siteId = (Integer) siteIte.next();
			ldaSites[siteIndex].setSiteId(siteId);

			List<AuthorizationBean> authSet = authorizationsMap.get(new Integer(siteId));
			AuthorizationBean[] authArray = authSet.toArray(new AuthorizationBean[0]);
			LDA[] authorizations = new LDA[authArray.length];

			for (int i = 0; i < authArray.length; i++) {

				AuthorizationBean authBean = authArray[i];

				LDA auth = getLDAfromBean(authBean);
				authorizations[i] = auth;
			}
			ldaSites[siteIndex].setAuthorizations(authorizations);
			siteIndex++;
		}
		return ldaSites;
	}

	/**
	 * return a LDA object from an AuthorizationBean
	 * 
	 * @param authBean
	 *            AuthorizationBean
	 * @return LDA
	 * 
	 */
	public static LDA getLDAfromBean(AuthorizationBean authBean) {

		LDA auth = new LDA();
		auth.setId(authBean.getId());
		auth.setName(authBean.getName());
		auth.setDescription(authBean.getDescription());

		return auth;
	}

	/**
	 * Check the mandatory fields before store or set an AlternativeLDA
	 * 
	 * @param altLDA
	 *            AlternativeLDA
	 * @return AlternativeLDA
	 * 
	 */
	public static AlternativeLDA checkMandatoryFields(AlternativeLDA altLDA) {
		SystemError error = new SystemError();

		// When both validity dates are missing, the end check runs later and its 1046 overwrites
		// 1045. With no problem found, the default SystemError is set.
		if (altLDA.getValidityStart() == null || altLDA.getValidityStart().equals("")) {
			error = new SystemError(1045);
		}
		if (altLDA.getValidityEnd() == null || altLDA.getValidityEnd().equals("")) {
			error = new SystemError(1046);
		}

		altLDA.setError(error);
		return altLDA;

	}

}
