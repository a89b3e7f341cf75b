/*
 * Holds one operator account as the web service exchanges it, a mutable bean that OperatorUtils
 * fills from a stored operator record and reads back when creating or updating one. The Boolean
 * fields use the wrapper type, and the int ids and limits treat zero as unset, because
 * OperatorUtils copies a Boolean only when it is non-null and an int only when it is above zero. A
 * failed lookup or write returns an Operator whose embedded SystemError carries the code, so
 * callers check getError instead of catching an exception.
 */
package axs.ws.utils;

public class Operator {

	String name;
	String description;
	/**
	 * Zero or negative leaves the stored profile untouched on update, while on create it selects
	 * the configured default profile; visibilityId follows the same rule.
	 */
	int profileId;
	int visibilityId;
	/**
	 * Plain text from the caller, hashed in OperatorUtils before storing; operators built there
	 * from a stored record carry an empty string here.
	 */
	String password;
	/**
	 * Like timeout, loginStrategy and ldapPolicy, this is narrowed to a byte when written to the
	 * stored record, so only 1 to 127 arrive unchanged; 200, for example, arrives as -56.
	 */
	int passwordExpires;
	int timeout;
	String language;
	/**
	 * A null wrapper means the stored flag is left as it is, which differs from false; the same
	 * holds for every Boolean field below.
	 */
	Boolean enabled;
	Boolean administrator;
	Boolean multipleLoginEnable;
	Boolean passwordExpiresNextLogin;
	int minPasswordLength;
	int accountExpires;
	/**
	 * Text in the default date format; when written it is parsed with datePattern, and a parse
	 * that yields null leaves the stored time unchanged.
	 */
	String lastLogin;
	Boolean technicalOperator;
	Boolean shiftOperator;
	int loginStrategy;
	/**
	 * When this is non-zero and LDAP login is enabled in the plant settings, a supplied password
	 * is not stored.
	 */
	int ldapPolicy;
	String ldapDN;
	int systemUserId;
	int id;
	/**
	 * Every instance starts with its own empty SystemError, so getError returns null only after
	 * setError(SystemError) has been given null.
	 */
	SystemError error = new SystemError();
	/**
	 * Set on read to the default date format's pattern, so a client can send lastLogin back in the
	 * same form.
	 */
	String datePattern;
	
	public Operator(){
	}

	/**
	 * Builds an error result: only the error code is recorded, and all other fields keep their
	 * Java defaults.
	 */
	public Operator(int code){
		error.setError(code);		
	}
	
	public Operator(int code, String specificError){
		error.setError(code, specificError);		
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public int getVisibilityId() {
		return visibilityId;
	}

	public void setVisibilityId(int visibilityId) {
		this.visibilityId = visibilityId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPasswordExpires() {
		return passwordExpires;
	}

	public void setPasswordExpires(int passwordExpires) {
		this.passwordExpires = passwordExpires;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getAdministrator() {
		return administrator;
	}

	public void setAdministrator(Boolean administrator) {
		this.administrator = administrator;
	}

	public Boolean getMultipleLoginEnable() {
		return multipleLoginEnable;
	}

	public void setMultipleLoginEnable(Boolean multipleLoginEnable) {
		this.multipleLoginEnable = multipleLoginEnable;
	}

	public Boolean getPasswordExpiresNextLogin() {
		return passwordExpiresNextLogin;
	}

	public void setPasswordExpiresNextLogin(Boolean passwordExpiresNextLogin) {
		this.passwordExpiresNextLogin = passwordExpiresNextLogin;
	}

	public int getMinPasswordLength() {
		return minPasswordLength;
	}

	public void setMinPasswordLength(int minPasswordLength) {
		this.minPasswordLength = minPasswordLength;
	}

	public int getAccountExpires() {
		return accountExpires;
	}

	public void setAccountExpires(int accountExpires) {
		this.accountExpires = accountExpires;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public Boolean getTechnicalOperator() {
		return technicalOperator;
	}

	public void setTechnicalOperator(Boolean technicalOperator) {
		this.technicalOperator = technicalOperator;
	}

	public Boolean getShiftOperator() {
		return shiftOperator;
	}

	public void setShiftOperator(Boolean shiftOperator) {
		this.shiftOperator = shiftOperator;
	}

	public int getLoginStrategy() {
		return loginStrategy;
	}

	public void setLoginStrategy(int loginStrategy) {
		this.loginStrategy = loginStrategy;
	}

	public int getLdapPolicy() {
		return ldapPolicy;
	}

	public void setLdapPolicy(int ldapPolicy) {
		this.ldapPolicy = ldapPolicy;
	}

	public String getLdapDN() {
		return ldapDN;
	}

	public void setLdapDN(String ldapDN) {
		this.ldapDN = ldapDN;
	}

	public int getSystemUserId() {
		return systemUserId;
	}

	public void setSystemUserId(int systemUserId) {
		this.systemUserId = systemUserId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public SystemError getError() {
		return error;
	}

	public void setError(SystemError error) {
		this.error = error;
	}

	/**
	 * These package-private overloads record a code in the existing SystemError instead of
	 * replacing the object.
	 */
	void setError(int errorCode) {
		error.setError(errorCode);		
	}
	
	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);		
	}
	
	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}
	/**
	 * Lists every field by name, with the error shown through its own toString.
	 */
	@Override
	public String toString() {
		return "Operator [name=" + name + ", description=" + description
				+ ", profileId=" + profileId + ", visibilityId=" + visibilityId
				+ ", password=" + password + ", passwordExpires="
				+ passwordExpires + ", timeout=" + timeout + ", language="
				+ language + ", enabled=" + enabled + ", administrator="
				+ administrator + ", multipleLoginEnable="
				+ multipleLoginEnable + ", passwordExpiresNextLogin="
				+ passwordExpiresNextLogin + ", minPasswordLength="
				+ minPasswordLength + ", accountExpires=" + accountExpires
				+ ", lastLogin=" + lastLogin + ", technicalOperator="
				+ technicalOperator + ", shiftOperator=" + shiftOperator
				+ ", loginStrategy=" + loginStrategy + ", ldapPolicy="
				+ ldapPolicy + ", ldapDN=" + ldapDN + ", systemUserId="
				+ systemUserId + ", id=" + id + ", error=" + error
				+ ", datePattern=" + datePattern + "]";
	}
	
}
