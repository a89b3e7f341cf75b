package axs.ws.utils;

import axs.client.ClientManager;
import axs.gui.util.BeanAccess;
import axs.web.shiro.WebLocale;
import axs.wsm.beans.LdaGroupBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.LdaGroupFilter;
import axs.wsm.util.ClientManagerBeanAccess;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class manages the LDA group membership for the web services.
 */
public class LdaGroupUtils {

	/**
	 * Prefix of the message thrown by findLdaGroup. manageException matches on this prefix to
	 * choose ERROR2024, so the two must stay identical.
	 */
	private static final String LDA_GROUP_NOT_FOUND = "The requested LDA group bean does not exist (name = ";
	private static final Logger logger = Logger.getLogger("axs.ws.utils.LdaGroupUtils");
	
	/**
	 * Adds the user to the input LDA groups.
	 * 
	 * @param userId User identifier
	 * @param ldaGroupNames	Names of LDA groups
	 * @return Error
	 */
	public static SystemError addLdaGroup(int userId, String[] ldaGroupNames){
		// Every failure, including a missing license or a missing group, is turned into a
		// SystemError instead of being propagated.
		try {
			loopAuthorizationLevels(userId, ldaGroupNames, axs.gui.util.LdaGroupUtils.SpecificMethoType.ADD);
			
			logger.info("addLdaGroup() performed OK");
			return new SystemError(); // No error	
		}
		catch (Exception e){
			logger.error("addLdaGroup", e);
			return manageException(e);
		}
	}

	/**
	 * Sets the input LDA groups for the user.
	 * 
	 * @param userId User identifier
	 * @param ldaGroupNames	Names of LDA groups
	 * @return Result describing possible errors during the process
	 */
	public static SystemError setLdaGroup(int userId, String[] ldaGroupNames){
		try {
			loopAuthorizationLevels(userId, ldaGroupNames, axs.gui.util.LdaGroupUtils.SpecificMethoType.SET);
			
			logger.info("setLdaGroup() performed OK");
			return new SystemError(); // No error	
		}
		catch (Exception e){
			logger.error("setLdaGroup", e);
			return manageException(e);
		}
	}

	/**
	 * Removes the user from the input LDA groups.
	 * 
	 * @param userId User identifier
	 * @param ldaGroupNames	Names of LDA groups
	 * @return Result describing possible errors during the process
	 */
	public static SystemError delLdaGroup(int userId, String[] ldaGroupNames){
		try {
			loopAuthorizationLevels(userId, ldaGroupNames, axs.gui.util.LdaGroupUtils.SpecificMethoType.DEL);
			
			logger.info("delLdaGroup() performed OK");
			return new SystemError(); // No error	
		}
		catch (Exception e) {
			logger.error("delLdaGroup", e);
			return manageException(e);
		}
	}

	/**
	 * Manages the exception thrown based on its contents
	 * 
	 * @param e Exception
	 * @return Error
	 */
	private static SystemError manageException(Exception e) {
		// Falls back to ERROR1000. A DataException with code 5 becomes ERROR2004, and any other
		// exception whose message starts with LDA_GROUP_NOT_FOUND becomes ERROR2024. The original
		// message is kept in every case.
		SystemError.ErrorConstants errCode = SystemError.ErrorConstants.ERROR1000;
		if ( e instanceof DataException ){
			DataException de = (DataException) e;
			if ( de.getErrorCode() == 5 )
				errCode = SystemError.ErrorConstants.ERROR2004;
		}
		else {		
			if ( e.getMessage() != null && e.getMessage().startsWith(LDA_GROUP_NOT_FOUND) ) 
				errCode = SystemError.ErrorConstants.ERROR2024;
		}
		return new SystemError(errCode, e.getMessage());
	}

	/**
	 * Loops the authorization levels to add/set/delete the user to/from LDA groups.
	 * 
	 * @param userId User identifier
	 * @param ldaGroupNames	Names of LDA groups
	 * @param methodType Method type
	 * @throws Exception On error
	 */
	private static void loopAuthorizationLevels(int userId, String[] ldaGroupNames, axs.gui.util.LdaGroupUtils.SpecificMethoType methodType) throws Exception {
		// The license check comes first, so nothing is read when the module is not licensed.
		WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
		ClientManager cm = WsSession.getCM();
		
		// Read the system user bean
		SystemUserBean user = (SystemUserBean) cm.readBean(userId, (short) 224);
		
		// Retrieve the LDA group beans
		ArrayList<LdaGroupBean> ldaGroups = findLdaGroup(cm, ldaGroupNames);
		
		// This structure is required to loop the authorization levels
		Locale locale = getLocale(cm);
		BeanAccess ba = new ClientManagerBeanAccess(cm, locale);
		axs.gui.util.LdaGroupUtils.loopAuthorizationLevels(ba, user, ldaGroups, methodType, null, logger);
	}
	
	/**
	 * Tries the operator's locale, then the station's, then the WSM default, stopping at the first
	 * one that is not null. The first test always passes, because locale starts as null.
	 */
	private static Locale getLocale(ClientManager clientManager) throws RemoteException {
		Locale locale = null;
		if (locale == null)
			locale = WebLocale.fromOperator(clientManager.getOperator());
		if (locale == null)
			locale = WebLocale.fromStation(clientManager.getStation());
		if (locale == null)
			locale = WebLocale.fromWSM();
		return locale;
	}
	
	/**
	 * Retrieves the LDA groups with the given names
	 * 
	 * @param cm ClientManager
	 * @param ldaGroupNames Names of the LDA groups
	 * @return LDA group beans
	 * @throws Exception If a group does not exist or on error
	 */
	private static ArrayList<LdaGroupBean> findLdaGroup(ClientManager cm, String[] ldaGroupNames) throws Exception {
		ArrayList<LdaGroupBean> list = new ArrayList<>();
		// A null array throws NullPointerException, and an empty array returns an empty list.
		// Duplicate names produce duplicate entries.
		for (String name : ldaGroupNames){
			LdaGroupFilter filter = new LdaGroupFilter();
			filter.setName(name);
			// Type code 251 is used for the group lookup by name. If several groups match, only
			// the first one returned is used.
			Collection<LdaGroupBean> col = cm.readBean((short) 251, filter);
			if (col.isEmpty())
				throw new Exception(LDA_GROUP_NOT_FOUND + name + ")");
			list.add(col.iterator().next());
		}
		return list;
	}
}
