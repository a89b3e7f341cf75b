package axs.ws.UserDataManager;

import axs.util.StringUtils;
import axs.ws.utils.Addressbook;
import axs.ws.utils.AlternativeLDA;
import axs.ws.utils.Card;
import axs.ws.utils.CardFormat;
import axs.ws.utils.CardFormatUtils;
import axs.ws.utils.CardUtils;
import axs.ws.utils.Company;
import axs.ws.utils.CompanyFilter;
import axs.ws.utils.CompanyUtils;
import axs.ws.utils.ExternalCompany;
import axs.ws.utils.ExternalCompanyFilter;
import axs.ws.utils.ExternalCompanyReference;
import axs.ws.utils.ExternalCompanyUtils;
import axs.ws.utils.ExternalUser;
import axs.ws.utils.ExternalUserUtils;
import axs.ws.utils.InternalUser;
import axs.ws.utils.InternalUserUtils;
import axs.ws.utils.LDASite;
import axs.ws.utils.LDASiteBean;
import axs.ws.utils.LDAUtils;
import axs.ws.utils.LdaGroupUtils;
import axs.ws.utils.Operator;
import axs.ws.utils.OperatorFilter;
import axs.ws.utils.OperatorUtils;
import axs.ws.utils.Profile;
import axs.ws.utils.ProfileUtils;
import axs.ws.utils.Reservation;
import axs.ws.utils.Reservation2;
import axs.ws.utils.ReservationUtils;
import axs.ws.utils.ResultOrError;
import axs.ws.utils.Site;
import axs.ws.utils.Site2;
import axs.ws.utils.SiteUtils;
import axs.ws.utils.SystemError;
import axs.ws.utils.SystemError.ErrorConstants;
import axs.ws.utils.UserCode;
import axs.ws.utils.UserCodeUtils;
import axs.ws.utils.UserFilter;
import axs.ws.utils.UserType;
import axs.ws.utils.UserTypeUtils;
import axs.ws.utils.Vehicle;
import axs.ws.utils.VehicleUtils;
import axs.ws.utils.Visibility;
import axs.ws.utils.VisibilityUtils;
import axs.ws.utils.Visit;
import axs.ws.utils.VisitUtils;
import axs.ws.utils.Visitor;
import axs.ws.utils.VisitorUtils;
import axs.ws.utils.WsCardFilter;
import axs.ws.utils.WsLicenseModule;
import axs.ws.utils.WsReservationFilter;
import axs.ws.utils.WsReservationFilter2;
import axs.ws.utils.WsSession;
import axs.ws.utils.WsVisitorFilter;
import axs.ws.utils.visit.InfoVisit;
import axs.ws.utils.wsmUtils;
import axs.wsm.beans.AuthorizationBean;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.CardFormatBean;
import axs.wsm.beans.CompanyBean;
import axs.wsm.beans.ExternalCompanyBean;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.ProfileBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.UserTypeBean;
import axs.wsm.beans.VehicleBean;
import axs.wsm.beans.VisibilityBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.data.query.CardFilter;
import axs.wsm.data.query.ExtCompanyFilter;
import axs.wsm.data.query.ExternalUserFilter;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.InternalUserFilter;
import axs.wsm.data.query.ReservationFilter;
import axs.wsm.data.query.VisitorFilter;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Web service facade over the user registry. Every public method except the visit, HR-key and
 * LDA-group pass-throughs first calls WsSession.checkModule with the registries license. Failures
 * come back as an object or array carrying an error code, not as a thrown exception. The one
 * exception is where a caught RemoteException is rethrown unchecked by an unshown helper.
 */
public class UserDataManager {

	/**
	 * The logger name is spelled with a lower-case "userDataManager", so it does not match this
	 * package. Log configuration keyed on the package name will not pick it up.
	 */
	private static Logger logger = Logger.getLogger("axs.ws.userDataManager.UserDataManager");

	/**
	 * Reads an InternalUser from database.
	 *
	 * @param userId id of the user
	 * @return InternalUser object if successful, InternalUser with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error. Message attached.
	 */
	public InternalUser readInternalUser(int userId) {
		logger.info("UserDataManager: readInternalUser() , id = " + userId);
		try {
			// The license check sits inside the try, so a RemoteException it raises becomes an
			// error 1000 result instead of reaching the caller.
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Passing id with a null filter selects lookup by id. readInternalUserByIdentifier
			// uses the same method the other way round, with id 0 and a filter.
			return InternalUserUtils.readInternalUser(userId, null);
		} catch (RemoteException e) {
			// Only RemoteException is caught here, so any unchecked exception from the lookup
			// propagates to the caller. Unlike the sibling readers, the id is not forced to -1.
			return new InternalUser(ErrorConstants.ERROR1000.getId(), e.getMessage());
		}
	}

	/**
	 * Reads an InternalUser from database using identifier and optionally company id.
	 * companyId < 0 searches by identifier only;
	 * companyId > 0 searches in the given company;
	 * companyId = 0 searches in the default company from settings.
	 *
	 * @param identifier identifier of the user
	 * @param companyId company to search in
	 * @return InternalUser object if successful, InternalUser with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error. Message attached.
	 */
	public InternalUser readInternalUserByIdentifier(String identifier, int companyId) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: readInternalUserByIdentifier() , identifier = " + identifier + " , companyId = " + companyId);
			Filter filter = null;
			// companyId picks the filter. A negative value ignores the company, a positive one is
			// used as is, and 0 means the configured default company. For example, companyId -1
			// matches the identifier in any company.
			if (companyId < 0) {
				filter = InternalUserUtils.getUserFilterByIdentifier(identifier);
			} else if (companyId > 0) {
				filter = InternalUserUtils.getUserFilterByIdentifierAndCompany(identifier, companyId);
			} else {
				filter = InternalUserUtils.getUserFilterByIdentifierAndCompany(identifier, WsSession.getSettings().getUDMDefaultCompanyId());
			}
			// Id 0 tells readInternalUser to use the filter instead of a primary key.
			return InternalUserUtils.readInternalUser(0, filter);
		} catch (RemoteException e) {
			InternalUser resultUser = new InternalUser(ErrorConstants.ERROR1000.getId(), e.getMessage());
			// The id of -1 lets callers tell a system failure apart from a lookup that merely
			// found nothing.
			resultUser.setId(-1);
			logger.error(resultUser.getError());
			return resultUser;
		}
	}

	/**
	 * Delete an InternalUser from database.
	 *
	 * @param userId id of the user, must be > 0
	 * @return TRUE if successful, FALSE otherwise.
	 */
	public boolean deleteInternalUser(int userId) {
		logger.info("UserDataManager: deleteInternalUser() , id = " + userId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Ids of 0 or below are rejected without touching the database, and the call returns
			// false just as a failed delete does.
			if (userId > 0) {
				boolean ok = InternalUserUtils.delInternalUserById(userId);
				logger.debug("UserDataManager: deleteInternalUser() , result = " + ok);
				return ok;
			} else {
				logger.debug("UserDataManager: deleteInternalUser() , result = false");
				return false;
			}
		} catch (Exception e) {
			logger.debug("UserDataManager: deleteInternalUser() , result = false");
			logger.debug("UserDataManager: deleteInternalUser() " + e.toString(), e);
			return false;
		}
	}

	/**
	 * Writes an InternalUser into database.
	 *
	 * @param internalUser object to write into database. If id == 0 then a new user is created
	 * after checking its mandatory fields. Else if internalUser.id > 0, existing user is updated.
	 * @return user created or updated if successful, InternalUser with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1001              InternalUser id < 0.
	 *  - 1002              Attached InternalUser == null.
	 */
	public InternalUser writeInternalUser(InternalUser internalUser) {
		// The input is logged before any validation, so a null argument still leaves a trace.
		if (internalUser != null) {
			logger.info("UserDataManager: writeInternalUser() , internalUser = " + internalUser.toString());
		} else {
			logger.info("UserDataManager: writeInternalUser() , internalUser = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (internalUser != null) {
				// Id 0 means create, a positive id means update, and a negative id is refused with
				// 1001. Mandatory fields are checked only on create. Updates go straight to
				// updateInternalUser.
				if (internalUser.getId() == 0) {
					// checkMandatoryFields returns the object whose error code decides the branch
					// below. A non-zero code means the user is sent back unwritten, carrying that
					// code.
					internalUser = InternalUserUtils.checkMandatoryFields(internalUser);
					if (internalUser.getError().getErrorCode() == 0) {
						InternalUser iu = InternalUserUtils.addInternalUser(internalUser);
						logger.debug("UserDataManager: writeInternalUser() , user added = " + iu.toString());
						return iu;
					} else {
						// The id is forced to -1 so that a rejected new user cannot be mistaken
						// for a stored one with id 0.
						internalUser.setId(-1);
						logger.debug("UserDataManager: writeInternalUser() , user NOT written = " + internalUser.toString());
						return internalUser;
					}
				} else if (internalUser.getId() > 0) {
					InternalUser iu = InternalUserUtils.updateInternalUser(internalUser);
					logger.debug("UserDataManager: writeInternalUser() , user updated = " + iu.toString());
					return iu;
				} else {
					InternalUser result = new InternalUser(1001);
					result.setId(-1);
					logger.debug("UserDataManager: writeInternalUser() , user NOT written = " + result.toString());
					return result;
				}
			} else {
				InternalUser result = new InternalUser(1002);
				result.setId(-1);
				logger.debug("UserDataManager: writeInternalUser() , user NOT written = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			InternalUser result = new InternalUser(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeInternalUser() , user NOT written = " + result.toString());
			logger.debug("UserDataManager: writeInternalUser() " + e.toString(), e);
			return result;
		}
	}

	/**
	 * Reads an ExternalUser from database.
	 *
	 * @param userId id of the external user
	 * @return ExternalUser object if successful, ExternalUser with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error. Message attached.
	 */
	public ExternalUser readExternalUser(int userId) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: readExternalUser() , id = " + userId);
			return ExternalUserUtils.readExternalUser(userId, null);
		} catch (RemoteException e) {
			ExternalUser resultUser = new ExternalUser(ErrorConstants.ERROR1000.getId(), e.getMessage());
			resultUser.setId(-1);
			logger.error(resultUser.getError());
			return resultUser;
		}
	}

	/**
	 * Reads an ExternalUser from database using identifier and optionally external company id.
	 * externalCompanyId < 0 searches by identifier only;
	 * externalCompanyId > 0 searches in the given external company;
	 * externalCompanyId = 0 searches in the default external company from settings.
	 *
	 * @param identifier identifier of the external user
	 * @param externalCompanyId external company to search in
	 * @return ExternalUser object if successful, ExternalUser with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error. Message attached.
	 */
	public ExternalUser readExternalUserByIdentifier(String identifier, int externalCompanyId) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: readExternalUserByIdentifier() , identifier = " + identifier + " , externalCompanyId = " + externalCompanyId);
			Filter filter = null;
			// Same three-way company rule as readInternalUserByIdentifier, but the 0 case reads
			// the external-company default from settings.
			if (externalCompanyId < 0) {
				filter = ExternalUserUtils.getUserFilterByIdentifier(identifier);
			} else if (externalCompanyId > 0) {
				filter = ExternalUserUtils.getUserFilterByIdentifierAndCompany(identifier, externalCompanyId);
			} else {
				filter = ExternalUserUtils.getUserFilterByIdentifierAndCompany(identifier, WsSession.getSettings().getUDMExtUserDefaultExternalCompanyId());
			}
			return ExternalUserUtils.readExternalUser(0, filter);
		} catch (RemoteException e) {
			ExternalUser resultUser = new ExternalUser(ErrorConstants.ERROR1000.getId(), e.getMessage());
			resultUser.setId(-1);
			logger.error(resultUser.getError());
			return resultUser;
		}
	}

	/**
	 * Delete an ExternalUser from database.
	 *
	 * @param userId id of the external user, must be > 0
	 * @return TRUE if successful, FALSE otherwise.
	 */
	public boolean deleteExternalUser(int userId) {
		logger.info("UserDataManager: deleteExternalUser() , id = " + userId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Ids of 0 or below return false without calling the delete.
			if (userId > 0) {
				boolean ok = ExternalUserUtils.delExternalUserById(userId);
				logger.debug("UserDataManager: deleteExternalUser() , result = " + ok);
				return ok;
			} else {
				logger.debug("UserDataManager: deleteExternalUser() , result = false");
				return false;
			}
		} catch (Exception e) {
			logger.debug("UserDataManager: deleteExternalUser() , result = false");
			return false;
		}
	}

	/**
	 * Writes an ExternalUser into database.
	 *
	 * @param externalUser object to write into database. If id == 0 then a new user is created
	 * after checking its mandatory fields. Else if externalUser.id > 0, existing user is updated.
	 * @return user created or updated if successful, ExternalUser with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1003              ExternalUser id < 0.
	 *  - 1004              Attached ExternalUser == null.
	 */
	public ExternalUser writeExternalUser(ExternalUser externalUser) {
		if (externalUser != null) {
			logger.info("UserDataManager: writeExternalUser() , ExternalUser = " + externalUser.toString());
		} else {
			logger.info("UserDataManager: writeExternalUser() , ExternalUser = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (externalUser != null) {
				// Same create/update/reject scheme as writeInternalUser. The codes are 1003 for a
				// negative id and 1004 for null.
				if (externalUser.getId() == 0) {
					externalUser = ExternalUserUtils.checkMandatoryFields(externalUser);
					if (externalUser.getError().getErrorCode() == 0) {
						ExternalUser eu = ExternalUserUtils.addExternalUser(externalUser);
						logger.debug("UserDataManager: writeExternalUser() , user added = " + eu.toString());
						return eu;
					} else {
						externalUser.setId(-1);
						logger.debug("UserDataManager: writeExternalUser() , user NOT written = " + externalUser.toString());
						return externalUser;
					}
				} else if (externalUser.getId() > 0) {
					ExternalUser eu = ExternalUserUtils.updateExternalUser(externalUser);
					logger.debug("UserDataManager: writeExternalUser() , user updated = " + eu.toString());
					return eu;
				} else {
					ExternalUser result = new ExternalUser(1003);
					result.setId(-1);
					logger.debug("UserDataManager: writeExternalUser() , user NOT written = " + result.toString());
					return result;
				}
			} else {
				ExternalUser result = new ExternalUser(1004);
				result.setId(-1);
				logger.debug("UserDataManager: writeExternalUser() , user NOT written = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			ExternalUser result = new ExternalUser(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeExternalUser() , user NOT written = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Company from database given its id.
	 *
	 * @param companyId id of the company, must be > 0
	 * @return Company object if successful, Company with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public Company readCompany(int companyId) {
		logger.info("UserDataManager: readCompany() , id = " + companyId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Ids of 0 or below are answered with error 1000, and the message says "companyId ==
			// 0" for negative ids as well. The id is not set to -1 on this path.
			if (companyId > 0) {
				Company result = CompanyUtils.readCompanyById(companyId);
				logger.debug("UserDataManager: readCompany() , company read = " + result.toString());
				return result;
			} else {
				Company result = new Company(1000, "companyId == 0");
				logger.debug("UserDataManager: readCompany() , companyId == 0, user read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Company result = new Company(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readCompany() , company read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Company from database, if it exists, given its name.
	 *
	 * @param name name of the company
	 * @return Company object if successful, Company with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty name. Message attached.
	 */
	public Company readCompanyByName(String name) {
		logger.info("UserDataManager: readCompanyByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// A null or empty name short-circuits to error 1000. equalsIgnoreCase("") is just an
			// emptiness test, and a name made only of blanks still reaches the database lookup.
			if (name != null && !name.equalsIgnoreCase("")) {
				Company result = CompanyUtils.readCompanyByName(name);
				logger.debug("UserDataManager: readCompanyByName() , company read = " + result.toString());
				return result;
			} else {
				Company result = new Company(1000, "Name is empty");
				logger.debug("UserDataManager: readCompanyByName() , company read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Company result = new Company(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readCompanyByName() , company read = " + result.toString());
			return result;
		}
	}

	/**
	 * Writes a Company into database.
	 *
	 * @param company object to write into database. If id == 0 then a new company is created
	 * after checking its mandatory fields. Else if company.id > 0, existing company is updated.
	 * @return company created or updated if successful, Company with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1005              Company id < 0.
	 *  - 1006              Attached object == null.
	 */
	public Company writeCompany(Company company) {
		if (company != null) {
			logger.info("UserDataManager: writeCompany() , company = " + company.toString());
		} else {
			logger.info("UserDataManager: writeCompany() , company = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (company != null) {
				// Same create/update/reject scheme. The codes are 1005 for a negative id and 1006
				// for null.
				if (company.getId() == 0) {
					company = CompanyUtils.checkMandatoryFields(company);
					if (company.getError().getErrorCode() == 0) {
						Company c = CompanyUtils.addCompany(company);
						logger.debug("UserDataManager: writeCompany() , company added = " + c.toString());
						return c;
					} else {
						company.setId(-1);
						logger.debug("UserDataManager: writeCompany() , company NOT written = " + company.toString());
						return company;
					}
				} else if (company.getId() > 0) {
					Company c = CompanyUtils.updateCompany(company);
					logger.debug("UserDataManager: writeCompany() , company updated = " + c.toString());
					return c;
				} else {
					Company result = new Company(1005);
					result.setId(-1);
					logger.debug("UserDataManager: writeCompany() , company NOT written = " + result.toString());
					return result;
				}
			} else {
				Company result = new Company(1006);
				result.setId(-1);
				logger.debug("UserDataManager: writeCompany() , company NOT written = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Company result = new Company(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeCompany() , company NOT written = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads an external Company from database given its id.
	 *
	 * @param extCompanyId id of the external company, must be > 0
	 * @return External company object if successful, External company with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public ExternalCompany readExternalCompany(int extCompanyId) {
		logger.info("UserDataManager: readExternalCompany() , id = " + extCompanyId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Non-positive ids give error 1000 without a lookup. The id is left as constructed
			// rather than set to -1.
			if (extCompanyId > 0) {
				ExternalCompany result = ExternalCompanyUtils.readExternalCompanyById(extCompanyId);
				logger.debug("UserDataManager: readExternalCompany() , externalCompany read = " + result.toString());
				return result;
			} else {
				ExternalCompany result = new ExternalCompany(1000, "extCompanyId == 0");
				logger.debug("UserDataManager: readExternalCompany() , extCompanyId == 0, user read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			ExternalCompany result = new ExternalCompany(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readExternalCompany() , externalCompany read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Company Reference from database given an external company id.
	 *
	 * @param extCompanyId id of the external company, must be > 0
	 * @return ExternalCompanyReference object if successful, ExternalCompanyReference with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public ExternalCompanyReference readExternalCompanyReference(int extCompanyId) {
		logger.info("UserDataManager: readExternalCompanyReference() , id = " + extCompanyId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// An external company reference is keyed by its external company id. That is why the
			// error paths below set externalCompanyId, not an id, to -1.
			if (extCompanyId > 0) {
				ExternalCompanyReference result = ExternalCompanyUtils.readExternalCompanyReferenceById(extCompanyId);
				logger.debug("UserDataManager: readExternalCompanyReference() , externalCompanyReference read = " + result.toString());
				return result;
			} else {
				ExternalCompanyReference result = new ExternalCompanyReference(1000, "extCompanyId == 0");
				logger.debug("UserDataManager: readExternalCompanyReference() , extCompanyId == 0, externalCompanyReference read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			ExternalCompanyReference result = new ExternalCompanyReference(1000, e.getMessage());
			result.setExternalCompanyId(-1);
			logger.debug("UserDataManager: readExternalCompanyReference() , externalCompanyReference read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads an external Company from database, if it exists, given its name.
	 *
	 * @param name name of the external company
	 * @return External company object if successful, External company with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty name. Message attached.
	 */
	public ExternalCompany readExternalCompanyByName(String name) {
		logger.info("UserDataManager: readExternalCompanyByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (name != null && !name.equalsIgnoreCase("")) {
				ExternalCompany result = ExternalCompanyUtils.readExternalCompanyByName(name);
				logger.debug("UserDataManager: readExternalCompanyByName() , externalCompany read = " + result.toString());
				return result;
			} else {
				// The empty-name rejection carries an empty message, so callers see code 1000
				// without a reason.
				ExternalCompany result = new ExternalCompany(1000, "");
				logger.debug("UserDataManager: readExternalCompanyByName() , externalCompany read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			ExternalCompany result = new ExternalCompany(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readExternalCompanyByName() , externalCompany read = " + result.toString());
			return result;
		}
	}

	/**
	 * Writes an external Company into database.
	 *
	 * @param extCompany object to write into database. If id == 0 then a new company is created
	 * after checking its mandatory fields. Else if external company id > 0, existing company is updated.
	 * @return external company created or updated if successful, External company with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1007              ExternalCompany id < 0.
	 *  - 1008              Attached object == null.
	 */
	public ExternalCompany writeExternalCompany(ExternalCompany extCompany) {
		if (extCompany != null) {
			logger.info("UserDataManager: writeExternalCompany() , extCompany = " + extCompany.toString());
		} else {
			logger.info("UserDataManager: writeExternalCompany() , extCompany = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (extCompany != null) {
				// Same create/update/reject scheme. The codes are 1007 for a negative id and 1008
				// for null.
				if (extCompany.getId() == 0) {
					extCompany = ExternalCompanyUtils.checkMandatoryFields(extCompany);
					if (extCompany.getError().getErrorCode() == 0) {
						ExternalCompany c = ExternalCompanyUtils.addExternalCompany(extCompany);
						logger.debug("UserDataManager: writeExternalCompany() , externalCompany added = " + c.toString());
						return c;
					} else {
						extCompany.setId(-1);
						logger.debug("UserDataManager: writeExternalCompany() , externalCompany NOT written = " + extCompany.toString());
						return extCompany;
					}
				} else if (extCompany.getId() > 0) {
					ExternalCompany c = ExternalCompanyUtils.updateExternalCompany(extCompany);
					logger.debug("UserDataManager: writeExternalCompany() , externalCompany updated = " + c.toString());
					return c;
				} else {
					ExternalCompany result = new ExternalCompany(1007);
					result.setId(-1);
					logger.debug("UserDataManager: writeExternalCompany() , externalCompany NOT written = " + result.toString());
					return result;
				}
			} else {
				ExternalCompany result = new ExternalCompany(1008);
				result.setId(-1);
				logger.debug("UserDataManager: writeExternalCompany() , externalCompany NOT written = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			ExternalCompany result = new ExternalCompany(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeExternalCompany() , externalCompany NOT written = " + result.toString());
			return result;
		}
	}

	/**
	 * Adds an external Company reference into database.
	 *
	 * @param extCompanyReference object to write into database.
	 * @return external company reference added if successful, External company reference with external company id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1007              External company id on attached object <= 0.
	 *  - 1008              Attached object == null.
	 */
	public ExternalCompanyReference addExternalCompanyReference(ExternalCompanyReference extCompanyReference) {
		if (extCompanyReference != null) {
			logger.info("UserDataManager: addExternalCompanyReference() , extCompanyReference = " + extCompanyReference.toString());
		} else {
			logger.info("UserDataManager: addExternalCompanyReference() , extCompanyReference = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (extCompanyReference != null) {
				// Only a positive external company id is accepted. Zero and negative ids both give
				// 1007, so 1007 here also covers id 0, unlike in writeExternalCompany.
				if (extCompanyReference.getExternalCompanyId() > 0) {
					ExternalCompanyReference c = ExternalCompanyUtils.addExternalCompanyReference(extCompanyReference);
					logger.debug("UserDataManager: addExternalCompanyReference() , externalCompanyReference added = " + c.toString());
					return c;
				} else {
					ExternalCompanyReference result = new ExternalCompanyReference(1007);
					result.setExternalCompanyId(-1);
					logger.debug("UserDataManager: addExternalCompanyReference() , externalCompanyReference NOT added = " + result.toString());
					return result;
				}
			} else {
				ExternalCompanyReference result = new ExternalCompanyReference(1008);
				result.setExternalCompanyId(-1);
				logger.debug("UserDataManager: addExternalCompanyReference() , externalCompanyReference NOT added = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			ExternalCompanyReference result = new ExternalCompanyReference(1000, e.getMessage());
			result.setExternalCompanyId(-1);
			logger.debug("UserDataManager: addExternalCompanyReference() , externalCompanyReference NOT added = " + result.toString());
			return result;
		}
	}

	/**
	 * Sets an external Company reference into database.
	 *
	 * @param extCompanyReference object to write into database.
	 * @return external company reference set if successful, External company reference with external company id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1007              External company id on attached object <= 0.
	 *  - 1008              Attached object == null.
	 */
	public ExternalCompanyReference setExternalCompanyReference(ExternalCompanyReference extCompanyReference) {
		if (extCompanyReference != null) {
			logger.info("UserDataManager: setExternalCompanyReference() , extCompanyReference = " + extCompanyReference.toString());
		} else {
			logger.info("UserDataManager: setExternalCompanyReference() , extCompanyReference = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (extCompanyReference != null) {
				// Same validation as addExternalCompanyReference, with codes 1007 and 1008. Only
				// the final call differs.
				if (extCompanyReference.getExternalCompanyId() > 0) {
					ExternalCompanyReference c = ExternalCompanyUtils.setExternalCompanyReference(extCompanyReference);
					logger.debug("UserDataManager: setExternalCompanyReference() , externalCompanyReference set = " + c.toString());
					return c;
				} else {
					ExternalCompanyReference result = new ExternalCompanyReference(1007);
					result.setExternalCompanyId(-1);
					logger.debug("UserDataManager: setExternalCompanyReference() , externalCompanyReference NOT set = " + result.toString());
					return result;
				}
			} else {
				ExternalCompanyReference result = new ExternalCompanyReference(1008);
				result.setExternalCompanyId(-1);
				logger.debug("UserDataManager: setExternalCompanyReference() , externalCompanyReference NOT set = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			ExternalCompanyReference result = new ExternalCompanyReference(1000, e.getMessage());
			result.setExternalCompanyId(-1);
			logger.debug("UserDataManager: setExternalCompanyReference() , externalCompanyReference NOT set = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a User Type from database given its id
	 *
	 * @param userTypeId id of the user type, must be > 0
	 * @return User Type object if successful, User Type with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public UserType readUserType(int userTypeId) {
		logger.info("UserDataManager: readUserType() , id = " + userTypeId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Non-positive ids give error 1000 with an empty message.
			if (userTypeId > 0) {
				UserType result = UserTypeUtils.readUserTypeById(userTypeId);
				logger.debug("UserDataManager: readUserType() , userType read = " + result.toString());
				return result;
			} else {
				UserType result = new UserType(1000,"");
				logger.debug("UserDataManager: readUserType() , userType read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			UserType result = new UserType(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readUserType() , userType read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a User Type from database, if it exists, given its name.
	 *
	 * @param name name of the user type
	 * @return User Type object if successful, User Type with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty name. Message attached.
	 */
	public UserType readUserTypeByName(String name) {
		logger.info("UserDataManager: readUserTypeByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (name != null && !name.equalsIgnoreCase("")) {
				UserType result = UserTypeUtils.readUserTypeByName(name);
				logger.debug("UserDataManager: readUserTypeByName() , userType read = " + result.toString());
				return result;
			} else {
				UserType result = new UserType(1000, "");
				logger.debug("UserDataManager: readUserTypeByName() , userType read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			UserType result = new UserType(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readUserTypeByName() , userType read = " + result.toString());
			return result;
		}
	}

	/**
	 * Writes a User Type into database.
	 *
	 * @param userType object to write into database. If id == 0 then a new User type is created.
	 * Else if userType.id > 0, existing user type is updated.
	 * @return userType created or updated if successful, User Type with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1009              User type id < 0.
	 *  - 1010              User type attached object == null.
	 */
	public UserType writeUserType(UserType userType) {
		if (userType != null) {
			logger.info("UserDataManager: writeUserType() , userType = " + userType.toString());
		} else {
			logger.info("UserDataManager: writeUserType() , userType = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (userType != null) {
				// Unlike the user and company writers, no mandatory-field check runs before a user
				// type is created.
				if (userType.getId() == 0) {
					UserType u = UserTypeUtils.addUserType(userType);
					logger.debug("UserDataManager: writeUserType() , userType added = " + u.toString());
					return u;
				} else if (userType.getId() > 0) {
					UserType u = UserTypeUtils.updateUserType(userType);
					logger.debug("UserDataManager: writeUserType() , userType updated = " + u.toString());
					return u;
				} else {
					UserType result = new UserType(1009);
					result.setId(-1);
					logger.debug("UserDataManager: writeUserType() , userType NOT written = " + result.toString());
					return result;
				}
			} else {
				UserType result = new UserType(1010);
				result.setId(-1);
				logger.debug("UserDataManager: writeUserType() , userType NOT written = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			UserType result = new UserType(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeUserType() , userType NOT written = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Site from database given its id
	 *
	 * @param siteId id of the site, must be > 0
	 * @return Site object if successful, Site object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public Site readSite(int siteId) {
		logger.info("UserDataManager: readSite() , id = " + siteId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Non-positive ids give error 1000 with an empty message, and no lookup is made.
			if (siteId > 0) {
				Site result = SiteUtils.readSiteById(siteId);
				logger.debug("UserDataManager: readSite() , site read = " + result.toString());
				return result;
			} else {
				Site result = new Site(1000,"");
				logger.debug("UserDataManager: readSite() , site read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Site result = new Site(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readSite() , site read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Site2 from database given its id
	 *
	 * @param siteId id of the site, must be > 0
	 * @return Site2 object if successful, Site2 object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public Site2 readSite2(int siteId) {
		// The log text says readSite() even though this is the Site2 variant. Searching the logs
		// for readSite2 will not find these entries.
		logger.info("UserDataManager: readSite() , id = " + siteId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (siteId > 0) {
				Site2 result = SiteUtils.readSiteById2(siteId);
				logger.debug("UserDataManager: readSite() , site read = " + result.toString());
				return result;
			} else {
				Site2 result = new Site2(1000,"");
				logger.debug("UserDataManager: readSite() , site read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Site2 result = new Site2(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readSite() , site read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Site2 from database, if it exists, given its name.
	 *
	 * @param name name of the site
	 * @return site object if successful, site object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty name. Message attached.
	 */
	public Site2 readSiteByName2(String name) {
		// The log text says readSiteByName() for both name readers. The two variants can only be
		// told apart by the call that follows.
		logger.info("UserDataManager: readSiteByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (name != null && !name.equalsIgnoreCase("")) {
				Site2 result = SiteUtils.readSiteByName2(name);
				logger.debug("UserDataManager: readSiteByName() , site read = " + result.toString());
				return result;
			} else {
				Site2 result = new Site2(1000, "");
				logger.debug("UserDataManager: readSiteByName() , site read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Site2 result = new Site2(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readSiteByName() , site read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a site from database, if it exists, given its name.
	 *
	 * @param name name of the site
	 * @return site object if successful, site object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty name. Message attached.
	 */
	public Site readSiteByName(String name) {
		logger.info("UserDataManager: readSiteByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (name != null && !name.equalsIgnoreCase("")) {
				Site result = SiteUtils.readSiteByName(name);
				logger.debug("UserDataManager: readSiteByName() , site read = " + result.toString());
				return result;
			} else {
				Site result = new Site(1000, "");
				logger.debug("UserDataManager: readSiteByName() , site read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Site result = new Site(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readSiteByName() , site read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Card from database given its id
	 *
	 * @param cardId id of the card, must be > 0
	 * @return Card object if successful, Card object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public Card readCard(int cardId) {
		logger.info("UserDataManager: readCard() , id = " + cardId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (cardId > 0) {
				// A null filter means the card is looked up by id.
				Card result = CardUtils.readCard(cardId, null);
				logger.debug("UserDataManager: readCard() , card read = " + result.toString());
				return result;
			} else {
				Card result = new Card(1000,"");
				logger.debug("UserDataManager: readCard() , card read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Card result = new Card(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readCard() , card read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Card from database given its clear code
	 *
	 * @param clearCode clear code of the card
	 * @return Card object if successful, Card object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty clear code. Message attached.
	 */
	public Card readCardByClearCode(String clearCode) {
		logger.info("UserDataManager: readCardByClearCode() , clearCode = " + clearCode);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Lookup by clear code. An empty or null code gives error 1000 with no message.
			if (clearCode != null && !clearCode.equalsIgnoreCase("")) {
				Card result = CardUtils.readCardByClearCode(clearCode);
				logger.debug("UserDataManager: readCardByClearCode() , card read = " + result.toString());
				return result;
			} else {
				Card result = new Card(1000,"");
				logger.debug("UserDataManager: readCardByClearCode() , card read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Card result = new Card(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readCardByClearCode() , card read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a Card from database given its card code and format
	 *
	 * @param cardCode code of the card
	 * @param formatId id of the card format
	 * @return Card object if successful, Card object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty card code. Message attached.
	 */
	public Card readCardByCardCode(String cardCode, int formatId) {
		// Only the card code is logged, not formatId.
		logger.info("UserDataManager: readCardByCardCode() , cardCode = " + cardCode);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Only the card code is checked for emptiness. formatId is passed through unchecked,
			// including 0 and negative values.
			if (cardCode != null && !cardCode.equalsIgnoreCase("")) {
				Card result = CardUtils.readCardByCardCode(cardCode, formatId);
				logger.debug("UserDataManager: readCardByCardCode() , card read = " + result.toString());
				return result;
			} else {
				Card result = new Card(1000,"");
				logger.debug("UserDataManager: readCardByCardCode() , card read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Card result = new Card(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readCardByCardCode() , card read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads the Cards of a user from database
	 *
	 * @param userId id of the user, must be > 0
	 * @return Cards array if successful, Card array with a single Card carrying the error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public Card[] readCardsByUser(int userId) {
		logger.info("UserDataManager: readCardsByUser() , userId = " + userId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (userId > 0) {
				// The log line below dereferences result.length, so this relies on
				// readCardsByUserId never returning null. A null result would land in the catch as
				// error 1000.
				Card[] result = CardUtils.readCardsByUserId(userId);
				logger.debug("UserDataManager: readCardsByUser() , cards read = " + result.length);
				return result;
			} else {
				// Even in the error case the result is a one-element array, never an empty one.
				// Callers must check the error of element 0 before treating it as a card.
				Card[] result = new Card[]{new Card(1000,"")};
				logger.debug("UserDataManager: readCardsByUser() , cards read = 0");
				return result;
			}
		} catch (Exception e) {
			Card[] result = new Card[]{new Card(1000, e.getMessage())};
			result[0].setId(-1);
			logger.debug("UserDataManager: readCardsByUser() , cards read = 0");
			return result;
		}
	}

	/**
	 * Delete a Card from database.
	 *
	 * @param cardId id of the card, must be != 0.
	 * @return TRUE if successful, FALSE otherwise.
	 */
	public boolean deleteCard(int cardId) {
		logger.info("UserDataManager: deleteCard() , id = " + cardId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// Unlike the other deleters, negative card ids are passed on to delCardById. Only 0 is
			// refused locally.
			if (cardId != 0) {
				boolean ok = CardUtils.delCardById(cardId);
				logger.debug("UserDataManager: deleteCard() , result = " + ok);
				return ok;
			} else {
				logger.debug("UserDataManager: deleteCard() , result = false");
				return false;
			}
		} catch (Exception e) {
			logger.debug("UserDataManager: deleteCard() , result = false");
			return false;
		}
	}

	/**
	 * Writes a Card into database.
	 *
	 * @param card object to write into database. If id == 0 then a new card is created.
	 * Else if id > 0, existing Card data is updated.
	 *
	 * @return Card created or updated if successful, Card with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1011              Card id < 0.
	 *  - 1012              Attached object == null.
	 */
	public Card writeCard(Card card) {
		if (card != null) {
			logger.info("UserDataManager: writeCard() , Card = " + card.toString());
			// The first card code is logged only when the array exists, is non-empty and its first
			// entry is non-null. This keeps a malformed card from failing in the logging step
			// before validation.
			if(card.getCardCodes() != null && card.getCardCodes().length > 0 && card.getCardCodes()[0] != null) {
				logger.debug("Card has 1st code = " + card.getCardCodes()[0].getCode() + " and formatId = " + card.getCardCodes()[0].getCardFormatId());
			} else {
				logger.debug("Card has 1st code = null");
			}
		} else {
			logger.info("UserDataManager: writeCard() , Card = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (card != null) {
				// No mandatory-field check runs before creating a card. The codes are 1011 for a
				// negative id and 1012 for null.
				if (card.getId() == 0) {
					Card c = CardUtils.addCard(card);
					logger.debug("UserDataManager: writeCard() , card added = " + c.toString());
					return c;
				} else if (card.getId() > 0) {
					Card c = CardUtils.updateCard(card);
					logger.debug("UserDataManager: writeCard() , card updated = " + c.toString());
					return c;
				} else {
					Card result = new Card(1011);
					result.setId(-1);
					logger.debug("UserDataManager: writeCard() , card NOT written = " + result.toString());
					return result;
				}
			} else {
				Card result = new Card(1012);
				result.setId(-1);
				logger.debug("UserDataManager: writeCard() , card NOT written = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Card result = new Card(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeCard() , card NOT written = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a CardFormat from database, given its id
	 *
	 * @param cardFormatId id of the card format, must be > 0
	 * @return CardFormat object if successful, CardFormat object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public CardFormat readCardFormat(int cardFormatId) {
		logger.info("UserDataManager: readCardFormat() , id = " + cardFormatId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (cardFormatId > 0) {
				CardFormat result = CardFormatUtils.readCardFormatById(cardFormatId);
				logger.debug("UserDataManager: readCardFormat() , cardFormat read = " + result.toString());
				return result;
			} else {
				CardFormat result = new CardFormat(1000,"");
				logger.debug("UserDataManager: readCardFormat() , cardFormat read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			CardFormat result = new CardFormat(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readCardFormat() , cardFormat read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a CardFormat from database, given its name
	 *
	 * @param name name of the card format
	 * @return CardFormat object if successful, CardFormat object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty name. Message attached.
	 */
	public CardFormat readCardFormatByName(String name) {
		logger.info("UserDataManager: readCardFormatByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (name != null && !name.equalsIgnoreCase("")) {
				CardFormat result = CardFormatUtils.readCardFormatByName(name);
				logger.debug("UserDataManager: readCardFormatByName() , cardFormat read = " + result.toString());
				return result;
			} else {
				CardFormat result = new CardFormat(1000,"");
				logger.debug("UserDataManager: readCardFormatByName() , cardFormat read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			CardFormat result = new CardFormat(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readCardFormatByName() , cardFormat read = " + result.toString());
			return result;
		}
	}

	/**
	 * Writes a Vehicle into database.
	 *
	 * @param vehicle object to write into database. If id == 0 then a new vehicle is created
	 * after checking its mandatory fields. Else if vehicle.id > 0, existing vehicle is updated.
	 * @return vehicle created or updated, Vehicle with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1013              Vehicle id < 0.
	 *  - 1014              Attached Vehicle == null.
	 */
	public Vehicle writeVehicle(Vehicle vehicle) {
		if (vehicle != null) {
			logger.info("UserDataManager: writeVehicle() , vehicle = " + vehicle.toString());
		} else {
			logger.info("UserDataManager: writeVehicle() , vehicle = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (vehicle != null) {
				// Same create/update/reject scheme. The codes are 1013 for a negative id and 1014
				// for null.
				if (vehicle.getId() == 0) {
					vehicle = VehicleUtils.checkMandatoryFields(vehicle);
					if (vehicle.getError().getErrorCode() == 0) {
						Vehicle v = VehicleUtils.addVehicle(vehicle);
						logger.debug("UserDataManager: writeVehicle() , vehicle added = " + v.toString());
						return v;
					} else {
						vehicle.setId(-1);
						logger.debug("UserDataManager: writeVehicle() , vehicle NOT written = " + vehicle.toString());
						return vehicle;
					}
				} else if (vehicle.getId() > 0) {
					Vehicle v = VehicleUtils.updateVehicle(vehicle);
					logger.debug("UserDataManager: writeVehicle() , vehicle updated = " + v.toString());
					return v;
				} else {
					Vehicle result = new Vehicle(1013);
					result.setId(-1);
					logger.debug("UserDataManager: writeVehicle() , vehicle NOT written = " + result.toString());
					return result;
				}
			} else {
				Vehicle result = new Vehicle(1014);
				result.setId(-1);
				logger.debug("UserDataManager: writeVehicle() , vehicle NOT written = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Vehicle result = new Vehicle(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeVehicle() , vehicle NOT written = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a vehicle from database given its id
	 *
	 * @param vehicle id of the vehicle, must be > 0
	 * @return vehicle object if successful, vehicle object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 vehicle id <= 0.
	 *  - 2000 System error. Message attached.
	 */
	public Vehicle readVehicle(int vehicle) {
		logger.info("UserDataManager: readVehicle() , id = " + vehicle);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// This reader uses a different code split from the others. A non-positive id gives
			// 1000, but a caught exception gives 2000.
			if (vehicle > 0) {
				Vehicle result = VehicleUtils.readVehicle(vehicle, null);
				logger.debug("UserDataManager: readVehicle() , user read = " + result.toString());
				return result;
			} else {
				// The debug text below says "user read" although the object is a vehicle.
				Vehicle result = new Vehicle(1000, "vehicleId == 0");
				logger.debug("UserDataManager: readVehicle() , vehicleId == 0, user read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Vehicle result = new Vehicle(2000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readVehicle() , user read = " + result.toString());
			return result;
		}

	}

	/**
	 * Reads a vehicle from database, if it exists, given its identifier.
	 *
	 * @param identifier identifier of the vehicle
	 * @return vehicle object if successful, vehicle object with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty identifier. Message attached.
	 */
	public Vehicle readVehicleByIdentifier(String identifier) {
		logger.info("UserDataManager: readVehicleByIdentifier() , identifier = " + identifier);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (identifier != null && !identifier.equalsIgnoreCase("")) {
				Vehicle result = VehicleUtils.readVehicleByIdentifier(identifier);
				logger.debug("UserDataManager: readVehicleByIdentifier() , user read = " + result.toString());
				return result;
			} else {
				Vehicle result = new Vehicle(1000, "");
				logger.debug("UserDataManager: readVehicleByIdentifier() , user read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Vehicle result = new Vehicle(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readVehicleByIdentifier() , user read = " + result.toString());
			return result;
		}
	}

	/**
	 * Delete a vehicle from database.
	 *
	 * @param vehicleId id of the vehicle, must be > 0
	 * @return TRUE if successful, FALSE otherwise.
	 */
	public boolean deleteVehicle(int vehicleId) {
		logger.info("UserDataManager: deleteVehicle() , id = " + vehicleId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// A non-positive id falls through to the common "result = false" return after the try.
			// An exception is logged at error level and then reaches the same return.
			if (vehicleId > 0) {
				boolean ok = VehicleUtils.delVehicleById(vehicleId);
				logger.debug("UserDataManager: deleteVehicle() , result = " + ok);
				return ok;
			}
		} catch (Exception e) {
			logger.error("UserDataManager: deleteVehicle()", e);
		}
		logger.debug("UserDataManager: deleteVehicle() , result = false");
		return false;
	}

	/**
	 * Gets the list of authorisations in the system, paged by offset and limit.
	 *
	 * @return Authorisations array if successful, a single Authorisation carrying the error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 */
	public LDASite[] getAuthorizations(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getAuthorizations() , offset = " + offset + " , limit = " + limit);
			// Search type 39 selects authorisation records in doSearch. The same short values are
			// reused across the other list methods, for example 28 for internal users and 11 for
			// companies.
			ResultOrError<Collection<AuthorizationBean>> outcome = wsmUtils.doSearch((short) 39, offset, limit);
			if (outcome.isError()) {
				// An error outcome is wrapped as a one-element array, so the response type stays
				// the same as a successful list.
				LDASite ldaError = new LDASite();
				ldaError.setError(outcome.getError());
				return new LDASite[]{ldaError};
			} else {
				return LDAUtils.fromCollectionToLDASites(outcome.getResult());
			}
		} catch (RemoteException e) {
			LDASite ldaError = new LDASite(ErrorConstants.ERROR1000.getId(), e.getMessage());
			logger.error(e.getMessage(), e);
			return new LDASite[]{ldaError};
		}
	}

	/**
	 * Reads current authorisation links for user userId.
	 *
	 * @param userId id of the user, must be > 0
	 * @return LDASite array if successful, site array with site id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error or userId <= 0. Message attached.
	 */
	public LDASite[] readSystemUserLDAs(int userId) {
		logger.info("UserDataManager: readSystemUserLDAs() , id = " + userId);
		// result is assigned on every path before the return, including the catch, so this method
		// never returns null.
		LDASite result[] = null;
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (userId > 0) {
				LDASiteBean ldaSiteBean = LDAUtils.readLDAById(userId);
				// Only the LDASites array of the bean is returned. The rest of LDASiteBean is
				// dropped.
				result = ldaSiteBean.LDASites;
				logger.debug("UserDataManager: readSystemUserLDAs() , user read = " + Arrays.toString(result));
			} else {
				result = new LDASite[]{new LDASite(1000,"userId == 0")};
				// The site id is set to -1 to mark element 0 as an error rather than a real
				// authorisation.
				result[0].setSiteId(-1);
				logger.debug("UserDataManager: readSystemUserLDAs() , userId <= 0, user read = " + result[0].toString());
			}
		} catch (Exception e) {
			result = LDASite.getArrayLDASiteError(e);
			logger.debug("UserDataManager: readSystemUserLDAs() , user read = " + result[0].toString());
		}
		return result;
	}

	/**
	 * Reads the alternative authorisations of user userId.
	 *
	 * @param userId id of the user, must be > 0
	 * @return Alternative authorisation object if successful, cleared Alternative authorisation with error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error or userId <= 0. Message attached.
	 */
	public AlternativeLDA readSystemUserAlternativeLDAs(int userId) {
		logger.info("UserDataManager: readSystemUserAlternativeLDAs() , id = " + userId);
		AlternativeLDA result = null;
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (userId > 0) {
				result = LDAUtils.readAlternativeLDAsById(userId);
				logger.debug("UserDataManager: readSystemUserAlternativeLDAs() , AlternativeLDA read = " + result.toString());
			} else {
				// On error every payload field is reset, so a caller that ignores the error code
				// sees no sites, disabled alternatives and no validity window.
				result = new AlternativeLDA(1000,"userId == 0");
				result.setLDASites(null);
				result.setAlternativesEnabled(false);
				result.setAlternativesPolicyUnion(false);
				result.setValidityStart(null);
				result.setValidityEnd(null);
				logger.debug("UserDataManager: readSystemUserAlternativeLDAs() , userId <= 0, AlternativeLDA read = " + result.toString());
			}
		} catch (Exception e) {
			// Same reset as the userId <= 0 branch, so both error paths return an identical shape.
			result = new AlternativeLDA(1000, e.getMessage());
			result.setLDASites(null);
			result.setAlternativesEnabled(false);
			result.setAlternativesPolicyUnion(false);
			result.setValidityStart(null);
			result.setValidityEnd(null);
			logger.debug("UserDataManager: readSystemUserAlternativeLDAs() , AlternativeLDA read = " + result.toString());
		}
		return result;
	}

	/**
	 * Reads the addressbook(s) of the indicated user.
	 *
	 * @param userId id of the user, must be > 0
	 * @return AddressBook array if successful, Addressbook array with site id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error or userId <= 0. Message attached.
	 */
	public Addressbook[] readAddressBooks(int userId) {
		logger.info("UserDataManager: readAddressBooks() , id = " + userId);
		Addressbook result[] = null;
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (userId > 0) {
				result = LDAUtils.readAddressbookByUserId(userId);
				logger.debug("UserDataManager: readAddressBooks() , user read = " + Arrays.toString(result));
			} else {
				// The -1 site id on the single element signals the error, as it does in
				// readSystemUserLDAs.
				result = new Addressbook[]{new Addressbook(1000,"userId == 0")};
				result[0].setSiteId(-1);
				logger.debug("UserDataManager: readAddressBooks() , userId <= 0, user read = " + result[0].toString());
			}
		} catch (Exception e) {
			result = new Addressbook[]{new Addressbook(1000, e.getMessage())};
			result[0].setSiteId(-1);
			logger.debug("UserDataManager: readAddressBooks() , user read = " + result[0].toString());
		}
		return result;
	}

	/**
	 * Adds LDASites to a user id
	 *
	 * @param userId id of the user
	 * @param ldaToAdd list of sites to add to the existing ones.
	 * If the list is null or empty, the user's LDAs are set to none.
	 * @return LDASite array if successful, site array with error otherwise.
	 */
	public LDASite[] addSystemUserLDAs(int userId, LDASite[] ldaToAdd) {
		// A null or empty list does not add anything. It falls through to a set with null, which
		// clears all of the user's LDAs. "Add nothing" therefore means "remove everything".
		if (ldaToAdd != null && ldaToAdd.length > 0) {
			logger.info("UserDataManager: addSystemUserLDAs() , id = " + userId + ", LDA 1 = " + ldaToAdd[0].toString());
			try {
				WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
				return LDAUtils.setSystemUserLDAsImpl(userId, ldaToAdd, true);
			} catch (RemoteException e) {
				LDASite[] result = LDASite.getArrayLDASiteError(e);
				logger.debug("UserDataManager: addSystemUserLDAs() , user read = " + result[0].toString());
				return result;
			}
		} else {
			logger.info("UserDataManager: setSystemUserLDAs() , id = " + userId + ", LDA = null or empty");
			// This branch skips the license check and sits outside the try. A clear request is
			// therefore neither license-gated nor protected against RemoteException.
			return LDAUtils.setSystemUserLDAsImpl(userId, null, false);
		}
	}

	/**
	 * Sets LDASites to a user id
	 *
	 * @param userId id of the user
	 * @param ldaToSet list of sites to set.
	 * If the list is null or empty, the user's LDAs are set to none.
	 * @return LDASite array if successful, site array with error otherwise.
	 */
	public LDASite[] setSystemUserLDAs(int userId, LDASite[] ldaToSet) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// The license is checked before the list is examined, so a clear call with null or
			// empty input is still license-gated here, unlike in addSystemUserLDAs.
			if (ldaToSet != null && ldaToSet.length > 0) {
				logger.info("UserDataManager: setSystemUserLDAs() , id = " + userId + ", LDA 1 = " + ldaToSet[0].toString());
				// The false flag means replace, whereas addSystemUserLDAs passes true to merge
				// with the existing sites.
				return LDAUtils.setSystemUserLDAsImpl(userId, ldaToSet, false);
			} else {
				logger.info("UserDataManager: setSystemUserLDAs() , id = " + userId + ", LDA = null or empty");
				return LDAUtils.setSystemUserLDAsImpl(userId, null, false);
			}
		} catch (RemoteException e) {
			LDASite[] result = LDASite.getArrayLDASiteError(e);
			// The debug text below says addSystemUserLDAs although it comes from
			// setSystemUserLDAs.
			logger.debug("UserDataManager: addSystemUserLDAs() , user read = " + result[0].toString());
			return result;
		}
	}

	/**
	 * Deletes/removes LDASites from a user id
	 *
	 * @param userId id of the user
	 * @param ldaToDel list of sites to remove from user.
	 * @return LDASite array if successful, site array with error otherwise, null if the list is null or empty.
	 */
	public LDASite[] delSystemUserLDAs(int userId, LDASite[] ldaToDel) {
		// A null or empty list returns null, not an error array. Callers must handle a null
		// result.
		if (ldaToDel != null && ldaToDel.length > 0) {
			logger.info("UserDataManager: delSystemUserLDAs() , id = " + userId + ", LDA 1 = " + ldaToDel[0].toString());
			try {
				WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
				return LDAUtils.delSystemUserLDAsImpl(userId, ldaToDel);
			} catch (RemoteException e) {
				LDASite[] result = LDASite.getArrayLDASiteError(e);
				logger.debug("UserDataManager: delSystemUserLDAs() , user read = " + result[0].toString());
				return result;
			}
		} else {
			logger.debug("UserDataManager: delSystemUserLDAs() , LDA to delete null or empty");
			return null;
		}
	}


	/**
	 * Sets Alternative LDASites to a user id
	 *
	 * @param userId id of the user
	 * @param alternativeLdaToSet Alternative LDA values to set, checked for mandatory fields first.
	 * @return Alternative LDASite object if successful, cleared object with error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 */
	public AlternativeLDA setSystemUserAlternativeLDAs(int userId, AlternativeLDA alternativeLdaToSet) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// A null argument skips the mandatory-field check and is passed through as null to the
			// implementation.
			if (alternativeLdaToSet != null) {
				alternativeLdaToSet = LDAUtils.checkMandatoryFields(alternativeLdaToSet);
				if (alternativeLdaToSet.getError().getErrorCode() == 0) {
					logger.info("UserDataManager: setSystemUserAlternativeLDAs() , id = " + userId + ", AlternativeLDA = " + alternativeLdaToSet.toString());
					return LDAUtils.setSystemUserAlternativeLDAsImpl(userId, alternativeLdaToSet);
				} else {
					// A failed check clears the payload but keeps the error set by
					// checkMandatoryFields, so the caller gets that specific error code back.
					alternativeLdaToSet.setLDASites(null);
					alternativeLdaToSet.setAlternativesEnabled(false);
					alternativeLdaToSet.setAlternativesPolicyUnion(false);
					alternativeLdaToSet.setValidityStart(null);
					alternativeLdaToSet.setValidityEnd(null);
					logger.info("UserDataManager: setSystemUserAlternativeLDAs() , id = " + userId + ", AlternativeLDA = " + alternativeLdaToSet.toString());
					return alternativeLdaToSet;
				}
			} else {
				logger.info("UserDataManager: setSystemUserAlternativeLDAs() , id = " + userId + ", AlternativeLDA = null");
				return LDAUtils.setSystemUserAlternativeLDAsImpl(userId, null);
			}
		} catch (RemoteException e) {
			// The message is e.toString(), not e.getMessage() as elsewhere, so it includes the
			// exception class name.
			AlternativeLDA result = new AlternativeLDA(1000, e.toString());
			logger.debug("UserDataManager: setSystemUserAlternativeLDAs() , user read = " + result.toString());
			return result;
		}
	}


	/**
	 * Sets addressbook(s) to a user id.
	 *
	 * @param userId id of the user
	 * @param addressbooks array to set to the user
	 * @return Addressbooks array if successful, Addressbook array with site id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 */
	public Addressbook[] setAddressBooks(int userId, Addressbook[] addressbooks) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (addressbooks != null) {
				// Logging the array with toString prints only its type and identity hash, not its
				// contents.
				logger.info("UserDataManager: setAddressBooks() , id = " + userId + ", addressbooks = " + addressbooks.toString());
				return LDAUtils.setAddressBooksImpl(userId, addressbooks);
			} else {
				logger.info("UserDataManager: setAddressBooks() , id = " + userId + ", addressbooks = null");
				return LDAUtils.setAddressBooksImpl(userId, null);
			}
		} catch (Exception e) {
			addressbooks = new Addressbook[]{new Addressbook(1000, e.getMessage())};
			addressbooks[0].setSiteId(-1);
			logger.debug("UserDataManager: setAddressBooks() , user read = " + addressbooks[0].toString());
			return addressbooks;
		}
	}

	/**
	 * Sets the HR keys of the internal user with the given id.
	 *
	 * @param id id of the internal user
	 * @param idsubcomp String representation of SubCompany id value
	 * @param idsubject String representation of Identifier
	 * @param idcompany String representation of Company's id
	 * @param idemployee String representation of Employee's id
	 * @return result of the operation, error 1000 on exception.
	 */
	public SystemError setInternalUserHRkeys(int id, String idsubcomp, String idsubject, String idcompany, String idemployee) {
		// There is no license check here, unlike the CRUD methods.
		try {
			logger.info("UserDataManager: setInternalUserHRkeys() , idsubcomp = " + idsubcomp + " , idsubject = " + idsubject + " ," + "idcompany = " + idcompany + " ,idemployee = " + idemployee);
			// The short 28 passed to setUserHRkeys is the same value getInternalUsers passes to
			// doSearch for internal users. The external user and vehicle variants pass 29 and 30,
			// matching getExternalUsers and getVehicles.
			return wsmUtils.setUserHRkeys(id, (short) 28, idsubcomp, idsubject, idcompany, idemployee);
		} catch (Exception e) {
			// All three HR-key setters log under the same name, setHRkeys(), so the entity type
			// can only be seen from the info line logged before the call.
			logger.error("UserDataManager: setHRkeys() " + e.getMessage());
			// On failure error 1000 is returned with the exception message, as setUserHRkeys does.
			return new SystemError(1000, e.getMessage());
		}
	}

	/**
	 * Sets the HR keys of the external user with the given id.
	 *
	 * @param id id of the external user
	 * @param idsubcomp String representation of SubCompany id value
	 * @param idsubject String representation of Identifier
	 * @param idcompany String representation of Company's id
	 * @param idemployee String representation of Employee's id
	 * @return result of the operation, error 1000 on exception.
	 */
	public SystemError setExternalUserHRkeys(int id, String idsubcomp, String idsubject, String idcompany, String idemployee) {
		try {
			logger.info("UserDataManager: setExternalUserHRkeys() , idsubcomp = " + idsubcomp + " , idsubject = " + idsubject + " ," + "idcompany = " + idcompany + " ,idemployee = " + idemployee);
			return wsmUtils.setUserHRkeys(id, (short) 29, idsubcomp, idsubject, idcompany, idemployee);
		} catch (Exception e) {
			logger.error("UserDataManager: setHRkeys() " + e.getMessage());
			return new SystemError(1000, e.getMessage());
		}
	}

	/**
	 * Sets the HR keys of the vehicle with the given id.
	 *
	 * @param id id of the vehicle
	 * @param idsubcomp String representation of SubCompany id value
	 * @param idsubject String representation of Identifier
	 * @param idcompany String representation of Company's id
	 * @param idemployee String representation of Employee's id
	 * @return result of the operation, error 1000 on exception.
	 */
	public SystemError setVehicleHRkeys(int id, String idsubcomp, String idsubject, String idcompany, String idemployee) {
		try {
			logger.info("UserDataManager: setVehicleHRkeys() , idsubcomp = " + idsubcomp + " , idsubject = " + idsubject + " ," + "idcompany = " + idcompany + " ,idemployee = " + idemployee);
			return wsmUtils.setUserHRkeys(id, (short) 30, idsubcomp, idsubject, idcompany, idemployee);
		} catch (Exception e) {
			logger.error("UserDataManager: setHRkeys() " + e.getMessage());
			return new SystemError(1000, e.getMessage());
		}
	}

	/**
	 * Gets the internal users, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of internal users, or a single element carrying the error.
	 */
	public InternalUser[] getInternalUsers(int offset, int limit) {
		logger.info("UserDataManager: getInternalUsers() , offset = " + offset + " , limit = " + limit);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			ResultOrError<Collection<InternalUserBean>> outcome = wsmUtils.doSearch((short) 28, offset, limit);
			if (outcome.isError()) {
				InternalUser error = new InternalUser();
				error.setError(outcome.getError());
				return new InternalUser[]{error};
			} else {
				return InternalUserUtils.fromCollectionToInternalUsers(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new InternalUser[]{new InternalUser(1000, e.getMessage())};
		}
	}

	/**
	 * Finds internal users matching the given filter data.
	 * If a company name is given, it is resolved to its company id first.
	 *
	 * @param filter
	 * @param offset
	 * @param limit
	 * @return InternalUser array if ok, a single InternalUser with error otherwise.
	 */
	public InternalUser[] getInternalUsersFiltered(UserFilter filter, int offset, int limit) {
		logger.info("UserDataManager: getInternalUsers(UserFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);

			// check if company id must be retrieved
			if (!StringUtils.isEmptyString(filter.getCompanyName())) {
				// Goes through readCompanyByName, so the name lookup is license-checked a second
				// time and its failures arrive as an error code, not as an exception.
				Company company = readCompanyByName(filter.getCompanyName());
				if (company.getError().getErrorCode() != 0) {
					logger.error("Company with name '" + filter.getCompanyName() + "' not found.");
					// The error element carries only the code from the company lookup. The message
					// is not passed on.
					return new InternalUser[]{new InternalUser(company.getError().getErrorCode())};
				}

				// The caller's filter object is modified in place.
				filter.setCompanies(new int[]{company.getId()});
			}

			InternalUserFilter wsmFilter = new InternalUserFilter();
			// fillWsmFilter copies the web-service filter into the query filter. The company ids
			// must be resolved before this call, or the name would have no effect.
			wsmUtils.fillWsmFilter(wsmFilter, filter);
			ResultOrError<Collection<InternalUserBean>> outcome = wsmUtils.doFilteredSearch((short) 28, offset, limit, wsmFilter);
			if (outcome.isError()) {
				InternalUser error = new InternalUser();
				error.setError(outcome.getError());
				return new InternalUser[]{error};
			} else {
				return InternalUserUtils.fromCollectionToInternalUsers(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new InternalUser[]{new InternalUser(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the external users, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of external users, or a single element carrying the error.
	 */
	public ExternalUser[] getExternalUsers(int offset, int limit) {
		logger.info("UserDataManager: getExternalUsers() , offset = " + offset + " , limit = " + limit);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			ResultOrError<Collection<ExternalUserBean>> outcome = wsmUtils.doSearch((short) 29, offset, limit);
			if (outcome.isError()) {
				ExternalUser error = new ExternalUser();
				error.setError(outcome.getError());
				return new ExternalUser[]{error};
			} else {
				return ExternalUserUtils.fromCollectionToExtUsers(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new ExternalUser[]{new ExternalUser(1000, e.getMessage())};
		}
	}

	/**
	 * Finds external users matching the given filter data.
	 * If a company name or an external company name is given, it is resolved to its id first.
	 *
	 * @param filter
	 * @param offset
	 * @param limit
	 * @return ExternalUser array if ok, a single ExternalUser with error otherwise.
	 */
	public ExternalUser[] getExternalUsersFiltered(UserFilter filter, int offset, int limit) {
		logger.info("UserDataManager: getExternalUsers(UserFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);

			// check if company id must be retrieved
			if (!StringUtils.isEmptyString(filter.getCompanyName())) {
				Company company = readCompanyByName(filter.getCompanyName());
				if (company.getError().getErrorCode() != 0) {
					logger.error("Company with name '" + filter.getCompanyName() + "' not found.");
					return new ExternalUser[]{new ExternalUser(company.getError().getErrorCode())};
				}

				filter.setCompanies(new int[]{company.getId()});
			}

			// check if external company id must be retrieved
			if (!StringUtils.isEmptyString(filter.getExtCompanyName())) {
				ExternalCompany extCompany = readExternalCompanyByName(filter.getExtCompanyName());
				if (extCompany.getError().getErrorCode() != 0) {
					logger.error("External company with name '" + filter.getExtCompanyName() + "' not found.");
					return new ExternalUser[]{new ExternalUser(extCompany.getError().getErrorCode())};
				}

				filter.setExtCompanies(new int[]{extCompany.getId()});
			}

			ExternalUserFilter wsmFilter = new ExternalUserFilter();
			wsmUtils.fillWsmFilter(wsmFilter, filter);
			ResultOrError<Collection<ExternalUserBean>> outcome = wsmUtils.doFilteredSearch((short) 29, offset, limit, wsmFilter);
			if (outcome.isError()) {
				ExternalUser error = new ExternalUser();
				error.setError(outcome.getError());
				return new ExternalUser[]{error};
			} else {
				return ExternalUserUtils.fromCollectionToExtUsers(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new ExternalUser[]{new ExternalUser(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the companies, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of companies, or a single element carrying the error.
	 */
	public Company[] getCompanies(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getCompanies() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<CompanyBean>> outcome = wsmUtils.doSearch((short) 11, offset, limit);
			if (outcome.isError()) {
				Company error = new Company();
				error.setError(outcome.getError());
				return new Company[]{error};
			} else {
				return CompanyUtils.fromCollectionToCompanies(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Company[]{new Company(1000, e.getMessage())};
		}
	}

	/**
	 * Finds companies matching the given filter data.
	 *
	 * @param filter
	 * @param offset
	 * @param limit
	 * @return Company array if ok, a single Company with error otherwise.
	 */
	public Company[] getCompaniesFiltered(CompanyFilter filter, int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getCompaniesFiltered(CompanyFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
			axs.wsm.data.query.CompanyFilter wsmFilter = new axs.wsm.data.query.CompanyFilter();
			wsmUtils.fillWsmCompanyFilter(wsmFilter, filter);
			ResultOrError<Collection<CompanyBean>> outcome = wsmUtils.doFilteredSearch((short) 11, offset, limit, wsmFilter);
			if (outcome.isError()) {
				Company error = new Company();
				error.setError(outcome.getError());
				return new Company[]{error};
			} else {
				return CompanyUtils.fromCollectionToCompanies(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Company[]{new Company(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the external companies, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of external companies, or a single element carrying the error.
	 */
	public ExternalCompany[] getExternalCompanies(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getExternalCompanies() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<ExternalCompanyBean>> outcome = wsmUtils.doSearch((short) 12, offset, limit);
			if (outcome.isError()) {
				ExternalCompany error = new ExternalCompany();
				error.setError(outcome.getError());
				return new ExternalCompany[]{error};
			} else {
				return ExternalCompanyUtils.fromCollectionToExternalCompanies(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new ExternalCompany[]{new ExternalCompany(1000, e.getMessage())};
		}
	}

	/**
	 * Finds external companies matching the given filter data.
	 *
	 * @param filter
	 * @param offset
	 * @param limit
	 * @return ExternalCompany array if ok, a single ExternalCompany with error otherwise.
	 */
	public ExternalCompany[] getExternalCompaniesFiltered(ExternalCompanyFilter filter, int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getExternalCompaniesFiltered(ExternalCompanyFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
			ExtCompanyFilter wsmFilter = new ExtCompanyFilter();
			wsmUtils.fillWsmExtCompanyFilter(wsmFilter, filter);
			ResultOrError<Collection<ExternalCompanyBean>> outcome = wsmUtils.doFilteredSearch((short) 12, offset, limit, wsmFilter);
			if (outcome.isError()) {
				ExternalCompany error = new ExternalCompany();
				error.setError(outcome.getError());
				return new ExternalCompany[]{error};
			} else {
				return ExternalCompanyUtils.fromCollectionToExternalCompanies(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new ExternalCompany[]{new ExternalCompany(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the user types, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of user types, or a single element carrying the error.
	 */
	public UserType[] getUserTypes(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getUserTypes() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<UserTypeBean>> outcome = wsmUtils.doSearch((short) 22, offset, limit);
			if (outcome.isError()) {
				UserType error = new UserType();
				error.setError(outcome.getError());
				return new UserType[]{error};
			} else {
				return UserTypeUtils.fromCollectionToUserTypes(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new UserType[]{new UserType(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the sites, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of sites, or a single element carrying the error.
	 */
	public Site[] getSites(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getSites() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<SiteBean>> outcome = wsmUtils.doSearch((short) 13, offset, limit);
			if (outcome.isError()) {
				Site error = new Site();
				error.setError(outcome.getError());
				return new Site[]{error};
			} else {
				return SiteUtils.fromCollectionToSites(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Site[]{new Site(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the sites as Site2, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of sites, or a single element carrying the error.
	 */
	public Site2[] getSites2(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getSites() , offset = " + offset + " , limit = " + limit);
			// Uses the same search type 13 as getSites. Only the conversion to Site2 differs.
			ResultOrError<Collection<SiteBean>> outcome = wsmUtils.doSearch((short) 13, offset, limit);
			if (outcome.isError()) {
				Site2 error = new Site2();
				error.setError(outcome.getError());
				return new Site2[]{error};
			} else {
				return SiteUtils.fromCollectionToSites2(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Site2[]{new Site2(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the cards, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of cards, or a single element carrying the error.
	 */
	public Card[] getCards(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getCards() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<CardBean>> outcome = wsmUtils.doSearch((short) 47, offset, limit);
			if (outcome.isError()) {
				Card error = new Card();
				error.setError(outcome.getError());
				return new Card[]{error};
			} else {
				return CardUtils.fromCollectionToCards(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Card[]{new Card(1000, e.getMessage())};
		}
	}

	/**
	 * Finds cards matching the given filter data.
	 *
	 * @param filter
	 * @param offset
	 * @param limit
	 * @return Card array if ok, a single Card with error otherwise.
	 */
	public Card[] getCardsFiltered(WsCardFilter filter, int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getCardsFiltered(WsCardFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
			CardFilter wsmFilter = new CardFilter();
			// The result of fillWsmCardFilter is reassigned, unlike fillWsmFilter in the user
			// searches, so the returned filter is the one that is used.
			wsmFilter = wsmUtils.fillWsmCardFilter(wsmFilter, filter);
			ResultOrError<Collection<CardBean>> outcome = wsmUtils.doFilteredSearch((short) 47, offset, limit, wsmFilter);
			if (outcome.isError()) {
				Card error = new Card();
				error.setError(outcome.getError());
				return new Card[]{error};
			} else {
				return CardUtils.fromCollectionToCards(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Card[]{new Card(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the card formats, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of card formats, or a single element carrying the error.
	 */
	public CardFormat[] getCardFormats(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getCardFormats() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<CardFormatBean>> outcome = wsmUtils.doSearch((short) 14, offset, limit);
			if (outcome.isError()) {
				CardFormat error = new CardFormat();
				error.setError(outcome.getError());
				return new CardFormat[]{error};
			} else {
				return CardFormatUtils.fromCollectionToCardFormats(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new CardFormat[]{new CardFormat(1000, e.getMessage())};
		}
	}

	/**
	 * Gets the vehicles, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of vehicles, or a single element carrying the error.
	 */
	public Vehicle[] getVehicles(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getVehicles() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<VehicleBean>> outcome = wsmUtils.doSearch((short) 30, offset, limit);
			if (outcome.isError()) {
				Vehicle error = new Vehicle();
				error.setError(outcome.getError());
				return new Vehicle[]{error};
			} else {
				return VehicleUtils.fromCollectionToVehicles(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Vehicle[]{new Vehicle(1000, e.getMessage())};
		}
	}

	/**
	 * @return A visitor structure from the given visitor id, or a Visitor with error.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 */
	public Visitor readVisitor(int visitorId) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: readVisitor() , id = " + visitorId);
			// There is no id check here. Any id, including 0 or a negative one, is passed to
			// readVisitor with a null filter.
			return VisitorUtils.readVisitor(visitorId, null);
		} catch (RemoteException e) {
			return new Visitor(1000, e.getMessage());
		}
	}

	/**
	 * Reads a visitor using identifier and optionally company id.
	 * companyId < 0 searches by identifier only;
	 * companyId > 0 searches in the given company;
	 * companyId = 0 searches in the default visitor company from settings.
	 *
	 * @return A visitor structure, or a Visitor with error.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 */
	public Visitor readVisitorByIdentifier(String identifier, int companyId) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: readVisitorByIdentifier() , identifier = " + identifier + " , companyId = " + companyId);
			Filter filter = null;
			// Same three-way company rule as the user readers. The 0 case reads the visitor
			// default company from settings.
			if (companyId < 0) {
				filter = VisitorUtils.getVisitorFilterByIdentifier(identifier);
			} else if (companyId > 0) {
				filter = VisitorUtils.getVisitorFilterByIdentifierAndCompany(identifier, companyId);
			} else {
				filter = VisitorUtils.getVisitorFilterByIdentifierAndCompany(identifier, WsSession.getSettings().getUDMVisitorDefaultCompanyId());
			}
			return VisitorUtils.readVisitor(0, filter);
		} catch (RemoteException e) {
			return new Visitor(1000, e.getMessage());
		}
	}

	/**
	 * Delete a visitor from database.
	 *
	 * @param visitorId id of the visitor, must be > 0
	 * @return true if OK, false otherwise.
	 */
	public boolean deleteVisitor(int visitorId) {
		logger.info("UserDataManager: deleteVisitor() , id = " + visitorId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (visitorId > 0) {
				boolean ok = VisitorUtils.delVisitorById(visitorId);
				logger.debug("UserDataManager: deleteVisitor() , result = " + ok);
				return ok;
			} else {
				logger.debug("UserDataManager: deleteVisitor() , result = false");
				return false;
			}
		} catch (Exception e) {
			logger.debug("UserDataManager: deleteVisitor() , result = false");
			logger.debug("UserDataManager: deleteVisitor() " + e.toString(), e);
			return false;
		}
	}

	/**
	 * Gets the visitors, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of visitors, or a single element carrying the error.
	 */
	public Visitor[] getVisitors(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getVisitors() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<VisitorBean>> outcome = wsmUtils.doSearch((short) 33, offset, limit);
			if (outcome.isError()) {
				Visitor error = new Visitor();
				error.setError(outcome.getError());
				return new Visitor[]{error};
			} else {
				return VisitorUtils.fromCollectionToVisitors(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Visitor[]{new Visitor(1000, e.getMessage())};
		}
	}

	/**
	 * Finds visitors matching the given filter data.
	 *
	 * @param filter
	 * @param offset
	 * @param limit
	 * @return Visitor array if ok, a single Visitor with error otherwise.
	 */
	public Visitor[] getVisitorsFiltered(WsVisitorFilter filter, int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getVisitors(WsVisitorFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
			VisitorFilter wsmFilter = new VisitorFilter();
			wsmFilter = wsmUtils.fillWsmVisitorFilter(wsmFilter, filter);
			ResultOrError<Collection<VisitorBean>> outcome = wsmUtils.doFilteredSearch((short) 33, offset, limit, wsmFilter);
			if (outcome.isError()) {
				Visitor error = new Visitor();
				error.setError(outcome.getError());
				return new Visitor[]{error};
			} else {
				return VisitorUtils.fromCollectionToVisitors(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Visitor[]{new Visitor(1000, e.getMessage())};
		}
	}

	/**
	 * Writes a Visitor into database.
	 *
	 * @param visitor object to write. If id == 0 then visitor is created after checking its mandatory fields.
	 * Else if id > 0, existing visitor is updated.
	 * @return visitor created or updated, Visitor with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1036              Visitor id < 0.
	 *  - 1037              Attached Visitor == null.
	 */
	public Visitor writeVisitor(Visitor visitor) {
		if (visitor != null) {
			logger.info("UserDataManager: writeVisitor() , visitor = " + visitor.toString());
		} else {
			logger.info("UserDataManager: writeVisitor() , visitor = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (visitor != null) {
				// Same create/update/reject scheme. The codes are 1036 for a negative id and 1037
				// for null.
				if (visitor.getId() == 0) {
					visitor = VisitorUtils.checkMandatoryFields(visitor);
					if (visitor.getError().getErrorCode() == 0) {
						Visitor vu = VisitorUtils.addVisitor(visitor);
						logger.debug("UserDataManager: writeVisitor() , visitor added = " + vu.toString());
						return vu;
					} else {
						visitor.setId(-1);
						logger.debug("UserDataManager: writeVisitor() , visitor NOT written = " + visitor.toString());
						return visitor;
					}
				} else if (visitor.getId() > 0) {
					Visitor vu = VisitorUtils.updateVisitor(visitor);
					logger.debug("UserDataManager: writeVisitor() , visitor updated = " + vu.toString());
					return vu;
				} else {
					Visitor result = new Visitor(1036);
					result.setId(-1);
					logger.debug("UserDataManager: writeVisitor() , visitor NOT written = " + result.toString());
					return result;
				}
			} else {
				Visitor result = new Visitor(1037);
				result.setId(-1);
				logger.debug("UserDataManager: writeVisitor() , visitor NOT written = " + result.toString());
				return result;
			}

		} catch (Exception e) {
			Visitor result = new Visitor(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeVisitor() , visitor NOT written = " + result.toString());
			logger.debug("UserDataManager: writeVisitor() " + e.toString(), e);
			return result;
		}
	}

	/**
	 * @param reservationId id of the reservation
	 * @return the reservation with the given id, or a Reservation with error.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 */
	public Reservation readReservation(int reservationId) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: readReservation() , id = " + reservationId);
			// RES_1 selects the Reservation form. The *2 methods pass RES_2 and cast the result to
			// Reservation2.
			return ReservationUtils.readReservation(reservationId, ReservationUtils.ReservationType.RES_1);
		} catch (RemoteException e) {
			return new Reservation(1000, e.getMessage());
		}
	}

	/**
	 * Deletes a reservation given its id.
	 *
	 * @param reservationId id of the reservation, must be > 0
	 * @return true if OK, false otherwise.
	 */
	public boolean deleteReservation(int reservationId) {
		logger.info("UserDataManager: deleteReservation() , id = " + reservationId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (reservationId > 0) {
				boolean ok = ReservationUtils.delReservationById(reservationId);
				logger.debug("UserDataManager: deleteReservation() , result = " + ok);
				return ok;
			} else {
				logger.debug("UserDataManager: deleteReservation() , result = false");
				return false;
			}
		} catch (Exception e) {
			logger.debug("UserDataManager: deleteReservation() , result = false");
			logger.debug("UserDataManager: deleteReservation() " + e.toString(), e);
			return false;
		}
	}

	/**
	 * Gets all reservations (paged), ordered by id, over the whole timestamp range.
	 *
	 * @param offset is the starting element to return in the set.
	 * @param limit is the length to return, from offset element.
	 * @return array of reservations. In case of error, returns an array with just one element containing the error.
	 */
	public Reservation[] getReservations(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getReservations() , offset = " + offset + " , limit = " + limit);
			ReservationFilter filter = new ReservationFilter();
			filter.setOrderById(true);
			// The full long range from Long.MIN_VALUE to Long.MAX_VALUE leaves timestamps
			// unbounded, so only offset and limit restrict the set.
			filter.setTimestampFrom(Long.MIN_VALUE);
			filter.setTimestampTo(Long.MAX_VALUE);
			return ReservationUtils.doFilteredSearch(offset, limit, filter, ReservationUtils.ReservationType.RES_1);
		} catch (RemoteException e) {
			return new Reservation[]{new Reservation(1000, e.getMessage())};
		}
	}

	/**
	 * Finds reservations matching the given filter data.
	 *
	 * @param filter
	 * @param offset is the starting element to return in the set.
	 * @param limit is the length to return, from offset element.
	 * @return array of reservations. In case of error, returns an array with just one element containing the error.
	 */
	public Reservation[] getReservationsFiltered(WsReservationFilter filter, int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getReservations(ReservationFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
			// The request filter converts itself and is given this logger to report what it does.
			// A null filter throws NullPointerException, which is not caught here.
			ReservationFilter wsmFilter = filter.fillWsmReservationFilter(logger);
			return ReservationUtils.doFilteredSearch(offset, limit, wsmFilter, ReservationUtils.ReservationType.RES_1);
		} catch (RemoteException e) {
			return new Reservation[]{new Reservation(1000, e.getMessage())};
		}
	}

	/**
	 * Writes a reservation and all its fields.
	 *
	 * @param reservation containing the data to write.
	 * @return the written reservation, or a Reservation with error.
	 */
	public Reservation writeReservation(Reservation reservation) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// No null check and no id rule are applied here. ReservationUtils.writeReservation
			// decides create or update.
			return ReservationUtils.writeReservation(reservation, ReservationUtils.ReservationType.RES_1);
		} catch (RemoteException e) {
			return new Reservation(1000, e.getMessage());
		}
	}

	/**
	 * @param reservationId id of the reservation
	 * @return the reservation with the given id, or a Reservation2 with error.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 */
	public Reservation2 readReservation2(int reservationId) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: readReservation2() , id = " + reservationId);
			// This cast relies on readReservation returning a Reservation2 when given RES_2.
			return (Reservation2) ReservationUtils.readReservation(reservationId, ReservationUtils.ReservationType.RES_2);
		} catch (RemoteException e) {
			return new Reservation2(1000, e.getMessage());
		}
	}

	/**
	 * Gets all reservations (paged), ordered by id, over the whole timestamp range.
	 *
	 * @param offset is the starting element to return in the set.
	 * @param limit is the length to return, from offset element.
	 * @return array of reservations. In case of error, returns an array with just one element containing the error.
	 */
	public Reservation2[] getReservations2(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getReservations() , offset = " + offset + " , limit = " + limit);
			ReservationFilter filter = new ReservationFilter();
			filter.setOrderById(true);
			filter.setTimestampFrom(Long.MIN_VALUE);
			filter.setTimestampTo(Long.MAX_VALUE);
			// Casting the array requires the RES_2 search to build a real Reservation2[] and not a
			// Reservation[] holding Reservation2 elements. Otherwise ClassCastException is thrown,
			// and it is not caught.
			return (Reservation2[]) ReservationUtils.doFilteredSearch(offset, limit, filter, ReservationUtils.ReservationType.RES_2);
		} catch (RemoteException e) {
			return new Reservation2[]{new Reservation2(1000, e.getMessage())};
		}
	}

	/**
	 * Finds reservations matching the given filter data.
	 *
	 * @param filter
	 * @param offset is the starting element to return in the set.
	 * @param limit is the length to return, from offset element.
	 * @return array of reservations. In case of error, returns an array with just one element containing the error.
	 */
	public Reservation2[] getReservationsFiltered2(WsReservationFilter2 filter, int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getReservations(ReservationFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
			ReservationFilter wsmFilter = filter.fillWsmReservationFilter(logger);
			return (Reservation2[]) ReservationUtils.doFilteredSearch(offset, limit, wsmFilter, ReservationUtils.ReservationType.RES_2);
		} catch (RemoteException e) {
			return new Reservation2[]{new Reservation2(1000, e.getMessage())};
		}
	}

	/**
	 * Writes a reservation and all its fields.
	 *
	 * @param reservation containing the data to write.
	 * @return the written reservation, or a Reservation2 with error.
	 */
	public Reservation2 writeReservation2(Reservation2 reservation) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			return (Reservation2) ReservationUtils.writeReservation(reservation, ReservationUtils.ReservationType.RES_2);
		} catch (RemoteException e) {
			return new Reservation2(1000, e.getMessage());
		}
	}

	/**
	 * Performs a Check-Out of the given visit.
	 *
	 * @param visitId
	 * @param takeBack whether the card is taken back.
	 * @return the resulting visit.
	 */
	public Visit checkOut(int visitId, boolean takeBack) {
		// The visit methods delegate directly, with no license check, logging or exception
		// handling in this class.
		return VisitUtils.checkOut(visitId, takeBack);
	}

	/**
	 * Performs a check-in of a visitor.
	 *
	 * @param visitorId the visitor id.
	 * @param visitedId the visited id.
	 * @param cardId the card id.
	 * @param infoVisit associated data of the visit.
	 * @param ldaSites authorisations for the visit.
	 * @param siteId the site id.
	 * @return the resulting visit.
	 */
	public Visit checkIn(int visitorId, int visitedId, int cardId, InfoVisit infoVisit, LDASite[] ldaSites, int siteId) {
		return VisitUtils.checkIn(visitorId, visitedId, cardId, infoVisit, ldaSites, siteId);
	}

	/**
	 * Modifies data of the given visit.
	 *
	 * @param visitId
	 * @param infoVisit associated data of the visit.
	 * @param ldaSites authorisations for the visit.
	 * @return the resulting visit.
	 */
	public Visit modifyVisit(int visitId, InfoVisit infoVisit, LDASite[] ldaSites) {
		return VisitUtils.modifyVisit(visitId, infoVisit, ldaSites);
	}

	/**
	 * Performs a check-in from a reservation.
	 *
	 * @param reservationId the reservation id.
	 * @param cardId the card id.
	 * @param ldaSites authorisations for the visit.
	 * @return the resulting visit.
	 */
	public Visit checkInFromReservation(int reservationId, int cardId, LDASite[] ldaSites) {
		return VisitUtils.checkInFromReservation(reservationId, cardId, ldaSites);
	}

	/**
	 * Checks whether the given contact is present.
	 *
	 * @param idContact id of the contact.
	 * @return result of the presence check.
	 */
	public int isContactPresent(int idContact) {
		return VisitUtils.isContactPresent(idContact);
	}

	/**
	 * Checks whether the given contact is present at the given site.
	 *
	 * @param idContact id of the contact.
	 * @param siteId id of the site.
	 * @return result of the presence check.
	 */
	public int isContactPresent2(int idContact, int siteId) {
		// Same VisitUtils call as isContactPresent, with a site id added to the query.
		return VisitUtils.isContactPresent(idContact, siteId);
	}

	/**
	 * Changes the contact of the given visit.
	 *
	 * @param visitId id of the visit.
	 * @param newContactId id of the new contact.
	 * @return the resulting visit.
	 */
	public Visit modifyContact(int visitId, int newContactId) {
		return VisitUtils.modifyContact(visitId, newContactId);
	}

	// --------------------------
	// PROFILE methods
	// --------------------------

	/**
	 * Reads a profile given its id.
	 *
	 * @param profileId id of the profile, must be > 0
	 * @return Profile object if successful, Profile with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public Profile readProfile(int profileId) {
		logger.info("UserDataManager: readProfile() , id = " + profileId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (profileId > 0) {
				Profile result = ProfileUtils.readProfileById(profileId);
				logger.debug("UserDataManager: readProfile() , Profile read = " + result.toString());
				return result;
			} else {
				Profile result = new Profile(1000, "");
				logger.debug("UserDataManager: readProfile() , Profile read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Profile result = new Profile(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readProfile() , Profile read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a profile, if it exists, given its name.
	 *
	 * @param name name of the profile
	 * @return Profile object if successful, Profile with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty name. Message attached.
	 */
	public Profile readProfileByName(String name) {
		logger.info("UserDataManager: readProfileByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (name != null && !name.equalsIgnoreCase("")) {
				Profile result = ProfileUtils.readProfileByName(name);
				logger.debug("UserDataManager: readProfileByName() , Profile read = " + result.toString());
				return result;
			} else {
				Profile result = new Profile(1000, "");
				logger.debug("UserDataManager: readProfileByName() , Profile read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Profile result = new Profile(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readProfileByName() , Profile read = " + result.toString());
			return result;
		}
	}

	/**
	 * Gets the profiles, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of profiles, or a single element carrying the error.
	 */
	public Profile[] getProfiles(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getProfiles() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<ProfileBean>> outcome = wsmUtils.doSearch((short) 15, offset, limit);
			if (outcome.isError()) {
				Profile error = new Profile();
				error.setError(outcome.getError());
				return new Profile[]{error};
			} else {
				return ProfileUtils.fromCollectionToProfiles(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Profile[]{new Profile(1000, e.getMessage())};
		}
	}

	// --------------------------
	// VISIBILITY methods
	// --------------------------

	/**
	 * Reads a visibility given its id.
	 *
	 * @param visibilityId id of the visibility, must be > 0
	 * @return Visibility object if successful, Visibility with error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error or id <= 0. Message attached.
	 */
	public Visibility readVisibility(int visibilityId) {
		logger.info("UserDataManager: readVisibility() , id = " + visibilityId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (visibilityId > 0) {
				Visibility result = VisibilityUtils.readVisibilityById(visibilityId);
				logger.debug("UserDataManager: readVisibility() , Visibility read = " + result.toString());
				return result;
			} else {
				Visibility result = new Visibility(1000, "");
				logger.debug("UserDataManager: readVisibility() , Visibility read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Visibility result = new Visibility(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readVisibility() , Visibility read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads a visibility, if it exists, given its name.
	 *
	 * @param name name of the visibility
	 * @return Visibility object if successful, Visibility with error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error or empty name. Message attached.
	 */
	public Visibility readVisibilityByName(String name) {
		logger.info("UserDataManager: readVisibilityByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (name != null && !name.equalsIgnoreCase("")) {
				Visibility result = VisibilityUtils.readVisibilityByName(name);
				logger.debug("UserDataManager: readVisibilityByName() , Visibility read = " + result.toString());
				return result;
			} else {
				Visibility result = new Visibility(1000, "");
				logger.debug("UserDataManager: readVisibilityByName() , Visibility read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Visibility result = new Visibility(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readVisibilityByName() , Visibility read = " + result.toString());
			return result;
		}
	}

	/**
	 * Gets the visibilities, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of visibilities, or a single element carrying the error.
	 */
	public Visibility[] getVisibilities(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getVisibilities() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<VisibilityBean>> outcome = wsmUtils.doSearch((short) 16, offset, limit);
			if (outcome.isError()) {
				Visibility error = new Visibility();
				error.setError(outcome.getError());
				return new Visibility[]{error};
			} else {
				return VisibilityUtils.fromCollectionToVisibilities(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Visibility[]{new Visibility(1000, e.getMessage())};
		}
	}

	// --------------------------
	// OPERATOR methods
	// --------------------------

	/**
	 * Reads an operator, if it exists, given its id.
	 *
	 * @param operatorId id of the operator, must be > 0
	 * @return Operator object if successful, Operator with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or id <= 0. Message attached.
	 */
	public Operator readOperator(int operatorId) {
		logger.info("UserDataManager: readOperator() , id = " + operatorId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (operatorId > 0) {
				Operator result = OperatorUtils.readOperatorById(operatorId);
				logger.debug("UserDataManager: readOperator() , Operator read = " + result.toString());
				return result;
			} else {
				Operator result = new Operator(1000, "");
				logger.debug("UserDataManager: readOperator() , Operator read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Operator result = new Operator(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readOperator() , Operator read = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads an operator, if it exists, given its name.
	 *
	 * @param name name of the operator
	 * @return Operator object if successful, Operator with error otherwise.
	 * Error codes:
	 *  - 0    No error.
	 *  - 1000 System error or empty name. Message attached.
	 */
	public Operator readOperatorByName(String name) {
		logger.info("UserDataManager: readOperatorByName() , name = " + name);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (name != null && !name.equalsIgnoreCase("")) {
				Operator result = OperatorUtils.readOperatorByName(name);
				logger.debug("UserDataManager: readOperatorByName() , Operator read = " + result.toString());
				return result;
			} else {
				Operator result = new Operator(1000, "");
				logger.debug("UserDataManager: readOperatorByName() , Operator read = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Operator result = new Operator(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: readOperatorByName() , Operator read = " + result.toString());
			return result;
		}
	}

	/**
	 * Gets the operators, paged by offset and limit.
	 *
	 * @param offset
	 * @param limit
	 * @return array of operators, or a single element carrying the error.
	 */
	public Operator[] getOperators(int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getOperators() , offset = " + offset + " , limit = " + limit);
			ResultOrError<Collection<OperatorBean>> outcome = wsmUtils.doSearch((short) 18, offset, limit);
			if (outcome.isError()) {
				Operator error = new Operator();
				error.setError(outcome.getError());
				return new Operator[]{error};
			} else {
				return OperatorUtils.fromCollectionToOperators(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Operator[]{new Operator(1000, e.getMessage())};
		}
	}

	/**
	 * Finds operators matching the given filter data.
	 *
	 * @param filter
	 * @param offset
	 * @param limit
	 * @return Operator array if ok, a single Operator with error otherwise.
	 */
	public Operator[] getOperatorsFiltered(OperatorFilter filter, int offset, int limit) {
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			logger.info("UserDataManager: getOperators(OperatorFilter) , filter = " + filter + " offset = " + offset + " , limit = " + limit);
			axs.wsm.data.query.OperatorFilter wsmFilter = new axs.wsm.data.query.OperatorFilter();
			wsmUtils.fillWsmOperatorFilter(wsmFilter, filter);
			ResultOrError<Collection<OperatorBean>> outcome = wsmUtils.doFilteredSearch((short) 18, offset, limit, wsmFilter);
			if (outcome.isError()) {
				Operator error = new Operator();
				error.setError(outcome.getError());
				return new Operator[]{error};
			} else {
				return OperatorUtils.fromCollectionToOperators(outcome.getResult());
			}
		} catch (RemoteException e) {
			return new Operator[]{new Operator(1000, e.getMessage())};
		}
	}

	/**
	 * Deletes an operator with given id.
	 *
	 * @param operatorId id of the operator, must be > 0
	 * @return true or false depending on method result.
	 */
	public boolean deleteOperator(int operatorId) {
		logger.info("UserDataManager: deleteOperator() , id = " + operatorId);
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// A non-positive id and a caught exception both fall through to the shared false
			// return after the try.
			if (operatorId > 0) {
				boolean ok = OperatorUtils.delOperatorById(operatorId);
				logger.debug("UserDataManager: deleteOperator() , result = " + ok);
				return ok;
			}
		} catch (Exception e) {
			logger.error("UserDataManager: deleteOperator()", e);
		}
		logger.debug("UserDataManager: deleteOperator() , result = false");
		return false;
	}

	/**
	 * Writes an operator into database.
	 *
	 * @param operator object to write. If id == 0 then a new operator is created after checking its
	 * mandatory fields. Else if id > 0, existing operator is updated.
	 *
	 * @return operator created or updated if successful, Operator with id = -1 and error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error. Message attached.
	 *  - 1043              Operator id < 0.
	 *  - 1044              Attached object == null.
	 */
	public Operator writeOperator(Operator operator) {
		if (operator != null) {
			logger.info("UserDataManager: writeOperator() , operator = " + operator.toString());
		} else {
			logger.info("UserDataManager: writeOperator() , operator = null");
		}
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (operator != null) {
				// Same create/update/reject scheme. The codes are 1043 for a negative id and 1044
				// for null.
				if (operator.getId() == 0) {
					operator = OperatorUtils.checkMandatoryFields(operator);
					if (operator.getError().getErrorCode() == 0) {
						Operator op = OperatorUtils.addOperator(operator);
						logger.debug("UserDataManager: writeOperator() , operator added = " + op.toString());
						return op;
					} else {
						operator.setId(-1);
						logger.debug("UserDataManager: writeOperator() , operator NOT written = " + operator.toString());
						return operator;
					}
				} else if (operator.getId() > 0) {
					Operator op = OperatorUtils.updateOperator(operator);
					logger.debug("UserDataManager: writeOperator() , operator updated = " + op.toString());
					return op;
				} else {
					Operator result = new Operator(1043);
					result.setId(-1);
					logger.debug("UserDataManager: writeOperator() , operator NOT written = " + result.toString());
					return result;
				}
			} else {
				Operator result = new Operator(1044);
				result.setId(-1);
				logger.debug("UserDataManager: writeOperator() , operator NOT written = " + result.toString());
				return result;
			}
		} catch (Exception e) {
			Operator result = new Operator(1000, e.getMessage());
			result.setId(-1);
			logger.debug("UserDataManager: writeOperator() , Operator NOT written = " + result.toString());
			return result;
		}
	}

	/**
	 * Reads the User codes for a given User ID.
	 *
	 * @param userId id of the user, must be > 0
	 * @return UserCode array if successful, UserCode array with error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error or userId <= 0. Message attached.
	 */
	public UserCode[] readSystemUserCodes(int userId) {
		// The log text says readUserCodes although the method is readSystemUserCodes.
		logger.info("UserDataManager: readUserCodes() , id = " + userId);
		UserCode result[] = null;
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			// The id is checked before anything else. Unlike the LDA methods, a null or empty code
			// list is an error, not a clear.
			if (userId <= 0) {
				result = new UserCode[]{new UserCode(1000, "userId <= 0")};
				logger.debug("UserDataManager: readSystemUserCodes() , userId <= 0, user read = " + result[0].toString());
			} else {
				result = UserCodeUtils.readUserCodeId(userId);
			}
		} catch (RemoteException e) {
			result = UserCode.getArrayUserCodeError(e);
			logger.debug("UserDataManager: readSystemUserCodes() , user read = " + result[0].toString());
		}
		return result;
	}

	/**
	 * Adds one or more user codes to a given user id
	 *
	 * @param userId id of the user, must be > 0
	 * @param codesToAdd list of user codes to add to the existing ones.
	 *
	 * @return UserCode array if successful, UserCode array with error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error, userId <= 0 or no codes given. Message attached.
	 */
	public UserCode[] addSystemUserCodes(int userId, UserCode[] codesToAdd) {
		UserCode result[] = null;
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (userId <= 0) {
				result = new UserCode[]{new UserCode(1000, "userId <= 0")};
				logger.debug("UserDataManager: addSystemUserCodes() , userId <= 0, user read = " + result[0].toString());
			} else if (codesToAdd != null && codesToAdd.length > 0) {
				// The true flag adds to the existing codes. setSystemUserCodes passes false to
				// replace them.
				result = UserCodeUtils.setUserCodes(userId, codesToAdd, true);
			} else {
				logger.info("UserDataManager: () addSystemUserCodes(), id = " + userId + ", codes = null or empty");
				result = new UserCode[]{new UserCode(1000, "codesToAdd = null or empty")};
			}
		} catch (RemoteException e) {
			result = UserCode.getArrayUserCodeError(e);
			logger.debug("UserDataManager: addSystemUserCodes() , user read = " + result[0].toString());
		}
		return result;
	}

	/**
	 * Sets one or more codes to a given user id
	 *
	 * @param userId id of the user, must be > 0
	 * @param codesToSet list of codes to set or replace.
	 *
	 * @return UserCode array if successful, UserCode array with error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error, userId <= 0 or no codes given. Message attached.
	 */
	public UserCode[] setSystemUserCodes(int userId, UserCode[] codesToSet) {
		UserCode result[] = null;
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (userId <= 0) {
				result = new UserCode[]{new UserCode(1000, "userId <= 0")};
				logger.debug("UserDataManager: setSystemUserCodes() , userId <= 0, user read = " + result[0].toString());
			} else if (codesToSet != null && codesToSet.length > 0) {
				result = UserCodeUtils.setUserCodes(userId, codesToSet, false);
			} else {
				logger.info("UserDataManager: () setSystemUserCodes, id = " + userId + ", codes = null or empty");
				result = new UserCode[]{new UserCode(1000, "codesToSet = null or empty")};
			}
		} catch (RemoteException e) {
			result = UserCode.getArrayUserCodeError(e);
			logger.debug("UserDataManager: setSystemUserCodes() , user read = " + result[0].toString());
		}
		return result;
	}

	/**
	 * Deletes one or more codes from a given user id
	 *
	 * @param userId id of the user, must be > 0
	 * @param codesToDel codes to delete, checked for validity first.
	 *
	 * @return UserCode array if successful, UserCode array with error otherwise.
	 * Error codes:
	 *  - 0                 No error.
	 *  - 1000              System error, userId <= 0, invalid codes or no codes given. Message attached.
	 */
	public UserCode[] delSystemUserCodes(int userId, UserCode[] codesToDel) {
		UserCode result[] = null;
		try {
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
			if (userId <= 0) {
				result = new UserCode[]{new UserCode(1000, "userId <= 0")};
				logger.debug("UserDataManager: delSystemUserCodes() , userId <= 0, user read = " + result[0].toString());
			} else if (codesToDel != null && codesToDel.length > 0) {
				// first check pre-conditions
				String error = UserCodeUtils.checkValidity(codesToDel);
				// An empty string from checkValidity means valid. Any other text is sent back as
				// the error message.
				if (error.isEmpty()) {
					result = UserCodeUtils.deleteUserCodes(userId, codesToDel);
				} else {
					// The log label below says addSystemUserCodes although this is the delete
					// path.
					logger.info("UserDataManager: () addSystemUserCodes(), " + error);
					result = new UserCode[]{new UserCode(1000, error)};
				}
			} else {
				logger.info("UserDataManager: () delSystemUserCodes(), id = " + userId + ", codes = null or empty");
				result = new UserCode[]{new UserCode(1000, "codesToDel = null or empty")};
			}
		} catch (RemoteException e) {
			result = UserCode.getArrayUserCodeError(e);
			logger.debug("UserDataManager: delSystemUserCodes() , user read = " + result[0].toString());
		}
		return result;
	}

	/**
	 * Adds authorization groups to a user id
	 *
	 * @param userid id of the user
	 * @param ldaGroupNames names of the authorization groups to add.
	 * @return result of the operation.
	 */
	public SystemError addSystemUserLDAGroups(int userid, String[] ldaGroupNames) {
		logger.info("UserDataManager: addLdaGroup() , id = " + userid + ", ldaGroupNames = " + Arrays.toString(ldaGroupNames));
		// There is no license check, logging of the outcome or exception handling here. All three
		// group methods pass straight to LdaGroupUtils.
		return LdaGroupUtils.addLdaGroup(userid, ldaGroupNames);
	}

	/**
	 * Sets authorization groups to a user id
	 *
	 * @param userid id of the user
	 * @param ldaGroupNames names of the authorization groups to set.
	 * @return result of the operation.
	 */
	public SystemError setSystemUserLDAGroups(int userid, String[] ldaGroupNames) {
		logger.info("UserDataManager: setLdaGroup() , id = " + userid + ", ldaGroupNames = " + Arrays.toString(ldaGroupNames));
		return LdaGroupUtils.setLdaGroup(userid, ldaGroupNames);
	}

	/**
	 * Removes authorization groups from a user id
	 *
	 * @param userid id of the user
	 * @param ldaGroupNames names of the authorization groups to remove.
	 * @return result of the operation.
	 */
	public SystemError delSystemUserLDAGroups(int userid, String[] ldaGroupNames) {
		logger.info("UserDataManager: delLdaGroup() , id = " + userid + ", ldaGroupNames = " + Arrays.toString(ldaGroupNames));
		return LdaGroupUtils.delLdaGroup(userid, ldaGroupNames);
	}
}
