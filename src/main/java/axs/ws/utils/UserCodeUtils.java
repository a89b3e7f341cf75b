/*
 * Reads, replaces, appends and removes the credential codes attached to a system user, through
 * WsSession.getCM(). Each public operation first finds the user with getSystemUserBean. It then
 * edits the bean's UserTechnology array, writes the whole bean back, and returns the resulting
 * list converted to UserCode. Incoming codes are converted by fromUserCodeToUserTechnology, which
 * reshapes each code against its card format using CardFormatUtils. Outgoing ones go through
 * fromUserTechnologyToUserCode. Validation either returns a message string or a one-element error
 * array.
 */
package axs.ws.utils;

import axs.wsm.beans.CardFormatBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.beans.UserTechnology;
import axs.wsm.data.query.IdFilter;
import axs.wsm.descriptor.SystemUserDescriptor;
import axs.xatlas.types.UserCodeOrigin;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class UserCodeUtils {

	private static Logger _logger = Logger.getLogger ("axs.ws.utils.UserCodeUtils");
	private static final short[] beanTypes;
	
	// bean types of internal users, external users, vehicles, visitors and participants
	static {
		beanTypes = new short[5];
		beanTypes[0] = (short) 28;
		beanTypes[1] = (short) 29;
		beanTypes[2] = (short) 30;
		beanTypes[3] = (short) 33;
		beanTypes[4] = (short) 133;
	}
	
	
	
	/**
	 * Searches every type in beanTypes for the same id, so the same IdFilter is repeated to give
	 * readDescriptor one filter per type. Only the first descriptor in the returned collection is
	 * loaded. If nothing matches, it returns null.
	 */
	private static SystemUserBean getSystemUserBean(int id) throws RemoteException {
		SystemUserBean bean = null;
		IdFilter idFilter = new IdFilter(id);
		IdFilter[] idFilterList = new IdFilter[beanTypes.length];
		for (int i = 0; i < idFilterList.length; i++) {
			idFilterList[i] = idFilter;
		}
		Collection descColl = WsSession.getCM().readDescriptor(beanTypes, idFilterList);
		Iterator descIte = descColl.iterator();
		if (descIte.hasNext()) {
			SystemUserDescriptor descriptor = (SystemUserDescriptor) descIte.next();
			_logger.debug(descriptor.toString());
			bean =	(SystemUserBean)WsSession.getCM().readBean(descriptor.getId(), descriptor.getType());
			return bean;
		}
		return bean;
	}
	
	/**
	 * Returns an empty array, never null, when the user is not found or has no technologies. For
	 * example, a user with two technologies gives two UserCode entries, in the bean's order.
	 */
	public static UserCode[] readUserCodeId(int id) throws RemoteException {
		UserCode[] userCodes = new UserCode[0];
		SystemUserBean bean = getSystemUserBean(id);
		if (bean != null) {
			UserTechnology[] ths = bean.getTechnologies();
			_logger.debug("Number of UserTechnologies " + ths.length);
			if (ths.length > 0) {
				userCodes = new UserCode[ths.length];
				for (int i = 0; i < ths.length; i++) {
					userCodes[i] = fromUserTechnologyToUserCode(ths[i]);
				}
			}
		}
		return userCodes;
	}

	
	/**
	 * Validation runs before anything is changed, so a rejected batch writes nothing and returns
	 * the one-element error array. With add true, the existing technologies are kept and the new
	 * ones are appended. With add false, they are replaced entirely.
	 */
	public static UserCode[] setUserCodes(int id, UserCode[] codes, boolean add) throws RemoteException {
		UserCode[] userCodes = new UserCode[0];
		SystemUserBean bean = getSystemUserBean(id);
		if (bean != null) {
			UserTechnology[] ths = bean.getTechnologies();
			_logger.debug("Number of UserTechnologies " + ths.length);
			// May overwrite the cardFormatId of entries in codes with a per-type default before
			// they are converted below. A null codes array or a null entry throws inside the
			// check, which returns an error array instead.
			UserCode[] error = checkValidityCodetToAdd(bean, codes);
			if (error != null) {
				return error;
			}
			List <UserTechnology> newThs = new ArrayList<UserTechnology>();
			if (add) {
				for (UserTechnology th: ths) {
					newThs.add(th);
				}
			}
			for (int i = 0; i < codes.length; i++) {
				newThs.add(fromUserCodeToUserTechnology(codes[i]));
			}
			
			bean.setTechnologies(newThs.toArray(new UserTechnology[0]));
			WsSession.getCM().writeBean(bean);
			// Rebuilt from newThs rather than from the input, so the caller sees the reshaped
			// codes and the WEBSERVICE origin that were stored.
			List <UserCode> newCodes = new ArrayList<UserCode>();
			for (int i = 0; i < newThs.size(); i++) {
				newCodes.add(fromUserTechnologyToUserCode(newThs.get(i)));
			}
			userCodes = newCodes.toArray(new UserCode[0]);
		}
		return userCodes;
	}
	
	/**
	 * No validation is done here. A requested code that matches nothing is ignored. Because
	 * matching compares against the stored, reshaped code, callers should pass codes in the form
	 * readUserCodeId returns.
	 */
	public static UserCode[] deleteUserCodes(int id, UserCode[] codes) throws RemoteException {
		UserCode[] userCodes = new UserCode[0];
		SystemUserBean bean = getSystemUserBean(id);
		if (bean != null) {
			UserTechnology[] ths = bean.getTechnologies();
			_logger.debug("Number of UserTechnologies " + ths.length);
			List <UserTechnology> newThs = new ArrayList<UserTechnology>();
			for (int j = 0; j < ths.length; j++) {
				boolean toDelete = false;
				// A technology is dropped if any requested code matches it. Duplicates in codes
				// are therefore harmless.
				for (int i = 0; i < codes.length; i++) {
					_logger.error(ths[j] + " " + codes[i]);
					if (isEqual(ths[j], codes[i])) {
						toDelete = true;
					}
				}
				if (!toDelete) {
					newThs.add(ths[j]);
				}
			}
			bean.setTechnologies(newThs.toArray(new UserTechnology[0]));
			WsSession.getCM().writeBean(bean);
			List <UserCode> newCodes = new ArrayList<UserCode>();
			for (int i = 0; i < newThs.size(); i++) {
				newCodes.add(fromUserTechnologyToUserCode(newThs.get(i)));
			}
			userCodes = newCodes.toArray(new UserCode[0]);
		}
		return userCodes;
	}
	
	/**
	 * Matches on the exact code string and on the card format id. Origin and external code are not
	 * compared.
	 */
	private static boolean isEqual(UserTechnology th, UserCode code) {
		return th.getCode().equals(code.getCode()) && th.getCardFormatId() == code.getCardFormatId();
	}

	private static UserCode fromUserTechnologyToUserCode(UserTechnology th) {
		UserCode userCode  = new UserCode();
		userCode.setOrigin(th.getOrigin().getValue());
		userCode.setCardFormatId(th.getCardFormatId());
		userCode.setCode(th.getCode());
		userCode.setExternalCode(th.getExternalCode());
		return userCode;
	}
	
	/**
	 * The origin is always set to WEBSERVICE, whatever code.getOrigin holds. The code is stored
	 * after conversion: plate formats go through cardCodeFromPlate, and others through fill, both
	 * using the format's cipher count.
	 */
	private static UserTechnology fromUserCodeToUserTechnology(UserCode code) {
		UserTechnology th = new UserTechnology();
		th.setOrigin(UserCodeOrigin.WEBSERVICE);
		th.setCardFormatId(code.getCardFormatId());
		CardFormatBean cf = CardFormatUtils.readCardFormatBeanById(code.getCardFormatId());
		if (CardFormatUtils.isPlateTechnology(cf.getTechnologyType())) {
			String plate = CardFormatUtils.cardCodeFromPlate(code.getCode(), cf.getCardCodeCiphers());
			th.setCode(plate);
		} else {
			String fillCode = CardFormatUtils.fill(cf.getCardCodeCiphers(), code.getCode());
			th.setCode(fillCode);
		
		}
		
		th.setExternalCode(code.getExternalCode());
		return th;
	}
	
	/**
	 * Stops at the first bad entry and names its index. It returns an empty string when every
	 * entry passes. For example, codes {valid, code ""} gives "usercode 1 has empty or null code".
	 * Unlike checkValidityCodetToAdd, it never substitutes a default card format.
	 */
	public static String checkValidity(UserCode[] codes) {
		String error = new String();
		for (int i = 0; i < codes.length; i++) {
			UserCode userCode = codes[i];
			if (userCode.getCode() == null || userCode.getCode().isEmpty()) {
				error = "usercode " + i + " has empty or null code";
				break;
			}
			if (userCode.getCardFormatId() <= 0) {
				error = "usercode " + i + " has cardFormatId <=0";
				break;
			}

		}
		return error;
	}
	
	/**
	 * Returns null when all codes are acceptable, and a one-element error array otherwise.
	 */
	private static UserCode[] checkValidityCodetToAdd(SystemUserBean bean, UserCode[] codes) {
		String error = new String();
		try {
			for (int i = 0; i < codes.length; i++) {
				UserCode userCode = codes[i];


				if (userCode.getCode() == null || userCode.getCode().isEmpty()) {
					error = "usercode " + i + " has empty or null code";
					break;
				}
				// A missing card format is replaced by the settings default for the bean's type. A
				// type not listed here, or a default of 0, leaves defaultCardFormatId at 0, and
				// that entry is rejected.
				if (userCode.getCardFormatId() <= 0) {
					int defaultCardFormatId = 0;
					if (bean.getType() == 28) 
						defaultCardFormatId = WsSession.getSettings().getUserCodeInternalUserCardFormatDefalutId();
					if (bean.getType() == 29)
						defaultCardFormatId = WsSession.getSettings().getUserExternalUserCardFormatDefalutId();
					if (bean.getType() == 30)
						defaultCardFormatId = WsSession.getSettings().getUserVehicleCardFormatDefalutId();
					if (bean.getType() == 33)
						defaultCardFormatId = WsSession.getSettings().getUserVisitorCardFormatDefalutId();
					if (bean.getType() == 133)
						defaultCardFormatId = WsSession.getSettings().getUserParticipantCardFormatDefalutId();
					_logger.error("Default card format id " + defaultCardFormatId);
					if (defaultCardFormatId == 0) {
						error = "usercode " + i + " has cardFormatId <=0";
						break;
					} else {
						userCode.setCardFormatId(defaultCardFormatId);
					}
				}

			}
			if (!error.isEmpty()) {
				_logger.error(error);
				return new UserCode[]{new UserCode(1000, error)};
			}
			return null;
		} catch (Exception e) {
			_logger.error("checkValidityCodetToAdd ", e);
			return UserCode.getArrayUserCodeError(e);
		}
	}
}
