/*
 * Reads, creates and updates user type records through WsSession.getCM(), always with bean type
 * code 22. Each UserTypeBean is converted into a UserType that holds only its id, name and
 * description. Every public method except fromCollectionToUserTypes catches any exception and
 * returns a UserType with error number 2000 and the message, rather than throwing. Callers must
 * therefore inspect the returned object's error.
 */
package axs.ws.utils;

import axs.wsm.beans.UserTypeBean;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.UserTypeFilter;
import axs.wsm.descriptor.BaseDescriptor;

import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Logger;

public class UserTypeUtils {

	private static Logger _logger = Logger.getLogger ("axs.ws.utils.UserTypeUtils");
	
	public static UserType readUserTypeById(int userTypeId) throws RemoteException {	
		UserType userType = null;
		try {
			UserTypeBean bean = (UserTypeBean) WsSession.getCM().readBean(userTypeId, (short) 22);
			userType = fromBeanToUserTypes(bean);
		}catch (Exception e) {
			userType = new UserType(2000, e.getMessage());
			_logger.error(userType.getError());
		}
		return userType;
	}
	
	/**
	 * When several beans match the name filter, the first in the collection's iteration order is
	 * returned. When none match, the result carries error number 2007.
	 */
	public static UserType readUserTypeByName(String name) throws RemoteException {	
		UserType userType = null;
		try {
			Filter filter = getUserTypeFilterByName(name);			
			Collection<UserTypeBean> compColl = WsSession.getCM().readBean((short) 22, filter);
			if(compColl.size() > 0) {
				UserType[] comps = fromCollectionToUserTypes(compColl);
				userType = comps[0];
			}else {
				userType = new UserType(2007);
				_logger.error(userType.getError());
			}
		}catch (Exception e) {
			userType = new UserType(2000, e.getMessage());
			_logger.error(userType.getError());
		}
		return userType;
	}
	
	/**
	 * Has no exception handling of its own. It keeps the collection's iteration order in the
	 * array.
	 */
	public static UserType[] fromCollectionToUserTypes(Collection<UserTypeBean> compColl) {
		UserType[] UserTypes = new UserType[compColl.size()];
		int index = 0;
		for (UserTypeBean bean: compColl) {
			UserTypes[index++] = fromBeanToUserTypes(bean);
		}
		return UserTypes;
	}
	
	private static Filter getUserTypeFilterByName(String name) {
		UserTypeFilter filter = new UserTypeFilter();
		filter.setUserTypeKey(name);
		return filter;
	}
	
	/**
	 * After writing, it reads the bean back by the descriptor's id, so the result reflects what
	 * was stored rather than the input.
	 */
	public static UserType addUserType(UserType userType) throws RemoteException {
		UserTypeBean bean = new UserTypeBean();
		UserType addedUt = null;
		try {
			fillNewUserTypeBean(userType, bean);
			BaseDescriptor bd = WsSession.getCM().writeBean(bean);
			bean = (UserTypeBean)WsSession.getCM().readBean(bd.getId(), (short) 22);
			addedUt = fromBeanToUserTypes(bean);
		}catch (Exception e) {
			addedUt = new UserType(2000, e.getMessage());
			_logger.error(addedUt.getError());
		}
		return addedUt;
    }
	
	/**
	 * The stored bean is loaded first, so a null name or description in userType keeps the stored
	 * value. For example, name "A" with a null description changes only the name.
	 */
	public static UserType updateUserType(UserType userType) throws RemoteException {
		UserType updatedUt = null;
		try {
			UserTypeBean bean = (UserTypeBean)WsSession.getCM().readBean(userType.getId(), (short) 22);
			fillExistingUserTypeBean(userType, bean);
			BaseDescriptor bd = WsSession.getCM().writeBean(bean);
			bean = (UserTypeBean)WsSession.getCM().readBean(bd.getId(), (short) 22);
			updatedUt = fromBeanToUserTypes(bean);
		}catch (Exception e) {
			updatedUt = new UserType(2000,e.getMessage());
			_logger.error(updatedUt.getError());
		}
		return updatedUt;
    }
	
	
	private static UserType fromBeanToUserTypes(UserTypeBean bean) {
		UserType wsComp = new UserType();
		fillUserType(wsComp, bean);
		return wsComp;
	}
	
	private static void fillUserType(UserType wsComp, UserTypeBean b) {
		wsComp.setId(b.getId());
		wsComp.setDescription(b.getDescription());
		wsComp.setName(b.getName());
	}
	
	private static void fillNewUserTypeBean(UserType userType, UserTypeBean bean) {
		// Any id the caller set on userType is ignored, and the new bean is written with id 0.
		bean.setId(0);
		if (userType.getDescription() != null) {
			bean.setDescription(userType.getDescription());
		}
		if (userType.getName() != null) {
			bean.setName(userType.getName());
		}
	}
	
	private static void fillExistingUserTypeBean(UserType userType, UserTypeBean bean) {
		if (userType.getDescription() != null) {
			bean.setDescription(userType.getDescription());		}
		if (userType.getName() != null) {
			bean.setName(userType.getName());
		}
	}
	
}
