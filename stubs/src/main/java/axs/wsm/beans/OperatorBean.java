package axs.wsm.beans;

/**
 * Stand-in for the platform: an operator (a login of the management software), type 18. The
 * password is stored as given (the callers pass an MD5 hex string).
 */
public class OperatorBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 18;

    private String name;
    private String description;
    private String password;
    private String language;
    private String ldapDn;
    private int profileId;
    private int visibilityId;
    private int company;
    private int site;
    private int layer;
    private int synopticId;
    private int systemUserId;
    private int minPasswordLength;
    private int accountExpires;
    private byte passwordExpires;
    private byte activityTimeout;
    private byte loginStrategy;
    private byte ldapPolicy;
    private boolean enabled;
    private boolean administrator;
    private boolean multipleLoginEnabled;
    private boolean passwordExpiresNextLogin;
    private boolean technicalOperator;
    private boolean shiftOperator;
    private long lastLogin;
    private String preferredLAF;
    private String preferredLAFWeb;

    public OperatorBean() {
        super(TYPE);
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLdapDn() {
        return ldapDn;
    }

    public void setLdapDn(String ldapDn) {
        this.ldapDn = ldapDn;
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

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getSynopticId() {
        return synopticId;
    }

    public void setSynopticId(int synopticId) {
        this.synopticId = synopticId;
    }

    /** Id of the system user linked to the operator, 0 = none. */
    public int getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(int systemUserId) {
        this.systemUserId = systemUserId;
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

    public byte getPasswordExpires() {
        return passwordExpires;
    }

    public void setPasswordExpires(byte passwordExpires) {
        this.passwordExpires = passwordExpires;
    }

    public byte getActivityTimeout() {
        return activityTimeout;
    }

    public void setActivityTimeout(byte activityTimeout) {
        this.activityTimeout = activityTimeout;
    }

    public byte getLoginStrategy() {
        return loginStrategy;
    }

    public void setLoginStrategy(byte loginStrategy) {
        this.loginStrategy = loginStrategy;
    }

    public byte getLdapPolicy() {
        return ldapPolicy;
    }

    public void setLdapPolicy(byte ldapPolicy) {
        this.ldapPolicy = ldapPolicy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAdministrator() {
        return administrator;
    }

    public void setAdministrator(boolean administrator) {
        this.administrator = administrator;
    }

    public boolean isMultipleLoginEnabled() {
        return multipleLoginEnabled;
    }

    public void setMultipleLoginEnabled(boolean multipleLoginEnabled) {
        this.multipleLoginEnabled = multipleLoginEnabled;
    }

    public boolean isPasswordExpiresNextLogin() {
        return passwordExpiresNextLogin;
    }

    public void setPasswordExpiresNextLogin(boolean passwordExpiresNextLogin) {
        this.passwordExpiresNextLogin = passwordExpiresNextLogin;
    }

    public boolean isTechnicalOperator() {
        return technicalOperator;
    }

    public void setTechnicalOperator(boolean technicalOperator) {
        this.technicalOperator = technicalOperator;
    }

    public boolean isShiftOperator() {
        return shiftOperator;
    }

    public void setShiftOperator(boolean shiftOperator) {
        this.shiftOperator = shiftOperator;
    }

    /** Time of the last login in milliseconds, 0 = never. */
    public long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getPreferredLAF() {
        return preferredLAF;
    }

    public void setPreferredLAF(String preferredLAF) {
        this.preferredLAF = preferredLAF;
    }

    public String getPreferredLAFWeb() {
        return preferredLAFWeb;
    }

    public void setPreferredLAFWeb(String preferredLAFWeb) {
        this.preferredLAFWeb = preferredLAFWeb;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
