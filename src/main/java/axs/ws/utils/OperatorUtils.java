/*
 * Converts between Operator objects and stored operator beans through the WsSession connection,
 * and keeps a process-wide id-to-bean cache that only the name lookup reads. Reads map each bean
 * field onto an Operator, blanking the password and formatting the last login time. Creates and
 * updates copy only the fields the caller set, hash any given password, then re-read the record so
 * the result shows what was stored. Most failures come back as an Operator carrying error code
 * 2000 and the exception message, after logging; updates and deletes evict the cached bean so
 * later name lookups fetch it again.
 */
package axs.ws.utils;

import axs.util.StringUtils;
import axs.wsm.beans.OperatorBean;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.ObjectNameFilter;
import axs.wsm.descriptor.BaseDescriptor;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class OperatorUtils {

	private static Logger _logger = Logger.getLogger("axs.ws.utils.OperatorUtils");

	/**
	 * A ConcurrentHashMap, so the static cache can be shared across request threads and rejects
	 * null beans.
	 */
	private static Map<Integer, OperatorBean> operators = new ConcurrentHashMap<Integer, OperatorBean>();
	
	
	public static String getOperatorNameFromId(Integer id, Logger log){
		// One read, as an update or delete may drop the entry meanwhile.
		OperatorBean cached = operators.get(id);
		if(cached != null){
			return cached.getName();
		} else {
			return addOperatorToMap(id, log);
		}
	}
	
	/**
	 * Fetches the bean and caches it; if the read fails or the bean is null, which the map refuses
	 * with an exception, it logs and returns the id as text, e.g. "42", and caches nothing, so the
	 * next call tries again.
	 */
	private static String addOperatorToMap(Integer id, Logger log) {
		String retVal = "";
		OperatorBean operator = null;
		try{
			// Type code 18 is the one every read, write and delete in this class passes.
			operator = (OperatorBean) WsSession.getCM().readBean(id.intValue(), (short) 18);
			operators.put(id, operator);
			retVal = operator.getName();
		} catch (Exception e){
			log.error("Unable to getOperatorname from WSM - unable to login user.");
			retVal = String.valueOf(id);
		}
		return retVal;
	}
	
	/**
	 * The declared RemoteException is never thrown from here, since every exception becomes an
	 * Operator with error 2000 and the message.
	 */
	public static Operator readOperatorById(int operatorId) throws java.rmi.RemoteException {
		Operator operator = null;
		try {
			OperatorBean bean = (OperatorBean) WsSession.getCM().readBean(operatorId, (short) 18);
			operator = fromBeanToOperators(bean) ;
		} catch (Exception e) {
			operator = new Operator(2000, e.getMessage());
			_logger.error(operator.getError());
		} 		
		return operator ;
	}	

	/**
	 * Only the first bean of the filtered collection is returned; an empty result gives error
	 * 2021.
	 */
	public static Operator readOperatorByName(String name) throws java.rmi.RemoteException {
		Operator operator = null;
		try {
			Filter filter = getOperatorFilterByName(name);
			Collection<OperatorBean> compColl = WsSession.getCM().readBean((short) 18, filter);			
			if (compColl.size() > 0) {
				Operator[] comps = fromCollectionToOperators(compColl);
				operator = comps[0];
			}
			else
			{
				operator = new Operator(2021);
				_logger.error(operator.getError());
			}
		} 
		catch (Exception e) {
			operator = new Operator(2000, e.getMessage());
			_logger.error(operator.getError());
		} 
		return operator;
	}

	/**
	 * The array has the collection's size and keeps its iteration order.
	 */
	public static Operator[] fromCollectionToOperators(Collection<OperatorBean> compColl) throws java.rmi.RemoteException {
		Operator[] operators = new Operator[compColl.size()];
		int index = 0;				
		for (OperatorBean bean : compColl) {
			operators[index++] = fromBeanToOperators(bean);
		}
		return operators;
	}

	private static Filter getOperatorFilterByName(String name) {
		return new ObjectNameFilter(name);
	}

	private static Operator fromBeanToOperators(OperatorBean bean) throws java.rmi.RemoteException {
		Operator wsComp = new Operator();
		fillOperator(wsComp, bean);
		return wsComp;
	}

	/**
	 * The last login is stored as epoch milliseconds and formatted with the default date format;
	 * the cast to SimpleDateFormat throws if that format is of another kind, which callers here
	 * catch.
	 */
	private static void fillOperator(Operator wsComp, OperatorBean bean) throws java.rmi.RemoteException {

		wsComp.setId(bean.getId());
		wsComp.setDescription(bean.getDescription());
		wsComp.setName(bean.getName());
		wsComp.setProfileId(bean.getProfileId());
		wsComp.setVisibilityId(bean.getVisibilityId());
		wsComp.setPassword("");
		wsComp.setPasswordExpires(bean.getPasswordExpires());
		wsComp.setTimeout(bean.getActivityTimeout());
		wsComp.setLanguage(bean.getLanguage());
		wsComp.setEnabled(bean.isEnabled());
		wsComp.setAdministrator(bean.isAdministrator());
		wsComp.setMultipleLoginEnable(bean.isMultipleLoginEnabled());
		wsComp.setPasswordExpiresNextLogin(bean.isPasswordExpiresNextLogin());
		wsComp.setMinPasswordLength(bean.getMinPasswordLength());
		wsComp.setAccountExpires(bean.getAccountExpires());
		wsComp.setTechnicalOperator(bean.isTechnicalOperator());
		wsComp.setShiftOperator(bean.isShiftOperator());
		wsComp.setLoginStrategy(bean.getLoginStrategy());
		wsComp.setLdapPolicy(bean.getLdapPolicy());
		wsComp.setLdapDN(bean.getLdapDn());
		wsComp.setSystemUserId(bean.getSystemUserId());
		wsComp.setDatePattern(((SimpleDateFormat)ConverterUtils.getDefaultDateFormat()).toPattern());
		wsComp.setLastLogin(ConverterUtils.getDefaultDateFormat().format(new Date((bean.getLastLogin()))));
	}
	
	/**
	 * The cache entry is evicted whenever deleteBean returns, even with false; on an exception the
	 * entry stays and false is returned.
	 */
	public static boolean delOperatorById(int operatorId) {
		boolean retValue = false ;
		try {
			retValue = WsSession.getCM().deleteBean(operatorId, (short) 18);
			operators.remove(operatorId);
		} catch (Exception e) {
			_logger.error("Unable to delete bean (" + e + ").", e);
		} 
		return retValue ;
	}
	
	/**
	 * A null or empty name records error 1042 on the same object, which is returned for chaining;
	 * nothing else is checked.
	 */
	public static Operator checkMandatoryFields(Operator c) {
				if (c.getName() == null || c.getName().equals("")) {
					c.setError(1042);
				}
				return c;	
	}
	
	/**
	 * The new record is re-read by the id from the write descriptor, so defaults applied by the
	 * store appear in the result.
	 */
	public static Operator addOperator(Operator operator) throws java.rmi.RemoteException {
		OperatorBean bean = new OperatorBean();
		Operator addedOperator = null;
		try {
			fillNewOperatorBean(operator, bean);		
			BaseDescriptor bd = WsSession.getCM().writeBean(bean);
			bean = (OperatorBean) WsSession.getCM().readBean(bd.getId(), (short) 18);
			addedOperator = fromBeanToOperators(bean);
		}
		catch (Exception e) {
			addedOperator = new Operator(2000, e.getMessage());
			_logger.error(addedOperator.getError());
		}
		return addedOperator;
	}

	/**
	 * Starting from the stored bean lets unset fields keep their stored values; the cache entry is
	 * dropped after the write and before the re-read.
	 */
	public static Operator updateOperator(Operator operator) throws java.rmi.RemoteException {
		OperatorBean bean = null;
		Operator updatedOperator = null;
		try {
			bean = (OperatorBean) WsSession.getCM().readBean(operator.getId(), (short) 18);
			fillExistingOperatorBean(operator, bean);		
			BaseDescriptor bd = WsSession.getCM().writeBean(bean);		
			operators.remove(bd.getId());
			bean = (OperatorBean) WsSession.getCM().readBean(bd.getId(), (short) 18);
			updatedOperator = fromBeanToOperators(bean);
		}
		catch (Exception e) {
			updatedOperator = new Operator(2000, e.getMessage());
			_logger.error(updatedOperator.getError());
		}
		return updatedOperator;
	}

	private static void fillNewOperatorBean(Operator operator, OperatorBean ob) throws java.rmi.RemoteException {
		
		// Id 0 makes writeBean create a record instead of overwriting one.
		ob.setId(0);
		
		// Without a password the account gets a random one that nobody knows, until one is set.
		if(operator.getPassword() == null || operator.getPassword().equalsIgnoreCase("")) {
			ob.setPassword(md5(UUID.randomUUID().toString()));
		}
		// A non-positive profile or visibility falls back to the configured default here;
		// fillExistingOperatorBean then copies the same positive values again, which leaves them
		// unchanged.
		if(operator.getProfileId() > 0) {
			ob.setProfileId(operator.getProfileId());
		}
		else
		{
			ob.setProfileId(WsSession.getSettings().getUDMOperatorDefaultProfileId());
		}
		if(operator.getVisibilityId() > 0) {
			ob.setVisibilityId(operator.getVisibilityId());
		}
		else
		{
			ob.setVisibilityId(WsSession.getSettings().getUDMOperatorDefaultVisibilityId());
		}

		fillExistingOperatorBean(operator,ob);
	
	}	
	
	private static void fillExistingOperatorBean(Operator operator, OperatorBean ob) throws java.rmi.RemoteException {

		// These six settings are overwritten with the configured defaults on every create and
		// update, whatever the bean held.
		ob.setCompany(WsSession.getSettings().getUDMOperatorDefaultCompanyId());
		ob.setSite(WsSession.getSettings().getUDMOperatorDefaultSiteId());
		ob.setLayer(WsSession.getSettings().getUDMOperatorDefaultLayerId());
		ob.setSynopticId(WsSession.getSettings().getUDMOperatorDefaultSynopticId());
		ob.setPreferredLAF(WsSession.getSettings().getUDMOperatorDefaultPreferredLaf());
		ob.setPreferredLAFWeb(WsSession.getSettings().getUDMOperatorDefaultPreferredLafWeb());
		if(operator.getProfileId() > 0) {
			ob.setProfileId(operator.getProfileId());
		}
		if(operator.getVisibilityId() > 0) {	
			ob.setVisibilityId(operator.getVisibilityId());
		}
		if(operator.getMinPasswordLength() > 0) {			
			ob.setMinPasswordLength(operator.getMinPasswordLength());
		}	
		if(operator.getAccountExpires() > 0) {			
			ob.setAccountExpires(operator.getAccountExpires());
		}	
		if(operator.getPasswordExpires() > 0) {	
			ob.setPasswordExpires((byte) operator.getPasswordExpires());
		}
		if(operator.getTimeout() > 0) {	
			ob.setActivityTimeout((byte) operator.getTimeout());
		}
		if(operator.getLoginStrategy() > 0) {	
			ob.setLoginStrategy((byte) operator.getLoginStrategy());
		}	
		if(operator.getLdapPolicy() > 0) {	
			ob.setLdapPolicy((byte) operator.getLdapPolicy());
		}	
		if(operator.getDescription() != null) {			
			ob.setDescription(operator.getDescription());
		}	
		if(operator.getName() != null) {			
			ob.setName(operator.getName());
		}	
		
		// A non-empty password is hashed and stored only when ldapPolicy is 0 or LDAP login is
		// disabled; otherwise the stored password stays as it was.
		if(operator.getPassword() != null && !operator.getPassword().equalsIgnoreCase("")) {
			if((operator.getLdapPolicy() == 0)||(!wsmUtils.getPlantSettings().isLoginLdapAuthEnable())){
				ob.setPassword(md5(operator.getPassword()));
			}
		}
		if(operator.getLanguage() != null) {			
			ob.setLanguage(operator.getLanguage());
		}	
		if(operator.getLdapDN() != null) {			
			ob.setLdapDn(operator.getLdapDN());
		}	
	
		if(operator.getEnabled() != null) {			
			ob.setEnabled(operator.getEnabled());
		}	
		if(operator.getAdministrator() != null) {			
			ob.setAdministrator(operator.getAdministrator());
		}	
		if(operator.getMultipleLoginEnable() != null) {			
			ob.setMultipleLoginEnabled(operator.getMultipleLoginEnable());
		}
		if(operator.getPasswordExpiresNextLogin() != null) {			
			ob.setPasswordExpiresNextLogin(operator.getPasswordExpiresNextLogin());
		}
		if(operator.getTechnicalOperator() != null) {			
			ob.setTechnicalOperator(operator.getTechnicalOperator());
		}
		if(operator.getShiftOperator() != null) {			
			ob.setShiftOperator(operator.getShiftOperator());
		}
		if(operator.getLastLogin() != null) {
			Date lastLogin = ConverterUtils.getDateFromStringDate(operator.getLastLogin(), operator.getDatePattern(), _logger);
			if(lastLogin != null) {			
				ob.setLastLogin(lastLogin.getTime());
			}
		}
		if(operator.getSystemUserId() > 0) {
			ob.setSystemUserId(operator.getSystemUserId());
		}
	}	
	
	/**
	 * A null input is returned unchanged; any other string is hashed from its characters by
	 * StringUtils.md5Encrypt.
	 */
	private static String md5(String s){

		if(s == null){
			return s;
		}
		
		return StringUtils.md5Encrypt(s.toCharArray());

	}
}
