/*
 * Holds the web service configuration in private fields that have getters but no setters and no
 * constructor logic, so any field not filled in from outside keeps the Java default: 0 for
 * numbers, false for flags and null for texts. Each getter only returns its field and checks
 * nothing, such as a range or whether an id exists.
 */
package axs.gui.util;

/**
 * Stand-in for the platform: the web service settings. WSM.getCachedConfiguration fills the fields
 * from the "WebServiceSettings.*" entries of the stand-in's settings file (platform.properties).
 */
public class WebServiceSettings {

    public static final String CFG_SETTINGS_NAME = "WebServiceSettings";

    private int DataExporterQueryPageSize;
    private int DataExporterTransitFlow;
    private String DefaultDatePattern;
    private String DefaultPwd;
    private String DefaultUser;
    private boolean EnableQueueSystemEvents;
    private int SubscriptionExpirationTime;
    private int TransactionImportCardFormatId;
    private int TransactionImportTerminalId;
    private int UDMCardDefaultBackLayoutId;
    private int UDMCardDefaultFrontLayoutId;
    private int UDMDefaultAreaId;
    private int UDMDefaultBackLayoutId;
    private int UDMDefaultCardFormatId1;
    private int UDMDefaultCardFormatId2;
    private int UDMDefaultCardFormatId3;
    private int UDMDefaultCompanyId;
    private int UDMDefaultDepartmentId;
    private int UDMDefaultFrontLayoutId;
    private int UDMDefaultLayerId;
    private int UDMDefaultLocationId;
    private int UDMDefaultOperativeLocationId;
    private int UDMDefaultSiteId;
    private int UDMDefaultUserTypeId;
    private int UDMExtUserDefaultAreaId;
    private int UDMExtUserDefaultBackLayoutId;
    private int UDMExtUserDefaultCardFormatId1;
    private int UDMExtUserDefaultCardFormatId2;
    private int UDMExtUserDefaultCardFormatId3;
    private int UDMExtUserDefaultCompanyId;
    private int UDMExtUserDefaultDepartmentId;
    private int UDMExtUserDefaultExternalCompanyId;
    private int UDMExtUserDefaultFrontLayoutId;
    private int UDMExtUserDefaultLayerId;
    private int UDMExtUserDefaultLocationId;
    private int UDMExtUserDefaultOperativeLocationId;
    private int UDMExtUserDefaultSiteId;
    private int UDMExtUserDefaultUserTypeId;
    private int UDMOperatorDefaultCompanyId;
    private int UDMOperatorDefaultLayerId;
    private String UDMOperatorDefaultPreferredLaf;
    private String UDMOperatorDefaultPreferredLafWeb;
    private int UDMOperatorDefaultProfileId;
    private int UDMOperatorDefaultSiteId;
    private int UDMOperatorDefaultSynopticId;
    private int UDMOperatorDefaultVisibilityId;
    private int UDMVehicleDefaultAreaId;
    private int UDMVehicleDefaultBackLayoutId;
    private int UDMVehicleDefaultCardFormatId1;
    private int UDMVehicleDefaultCardFormatId2;
    private int UDMVehicleDefaultCardFormatId3;
    private int UDMVehicleDefaultCompanyId;
    private int UDMVehicleDefaultDepartmentId;
    private int UDMVehicleDefaultFrontLayoutId;
    private int UDMVehicleDefaultLayerId;
    private int UDMVehicleDefaultLocationId;
    private int UDMVehicleDefaultOperativeLocationId;
    private int UDMVehicleDefaultSiteId;
    private int UDMVehicleDefaultUserTypeId;
    private int UDMVisitorDefaultAreaId;
    private int UDMVisitorDefaultCompanyId;
    private int UDMVisitorDefaultDepartmentId;
    private int UDMVisitorDefaultLayerId;
    private int UDMVisitorDefaultLocationId;
    private int UDMVisitorDefaultSiteId;
    private int UDMVisitorDefaultUserTypeId;
    private int UserCodeInternalUserCardFormatDefalutId;
    private int UserExternalUserCardFormatDefalutId;
    private int UserParticipantCardFormatDefalutId;
    private int UserVehicleCardFormatDefalutId;
    private int UserVisitorCardFormatDefalutId;
    private String WsAuthentication;
    private long WsSessionTimeout;
    private boolean UDMDefaultVisitableOnAllSites;
    private boolean UDMDefaultVisitableOnWorkplace;
    private boolean UDMExtReadPhotoEnabled;
    private boolean UDMExtUserDefaultVisitableOnAllSites;
    private boolean UDMExtUserDefaultVisitableOnWorkplace;
    private boolean UDMReadPhotoEnabled;
    private boolean UDMVehicleReadPhotoEnabled;
    private boolean UDMVisitorReadPhotoEnabled;

    public int getDataExporterQueryPageSize() {
        return DataExporterQueryPageSize;
    }

    public int getDataExporterTransitFlow() {
        return DataExporterTransitFlow;
    }

    public String getDefaultDatePattern() {
        return DefaultDatePattern;
    }

    public String getDefaultPwd() {
        return DefaultPwd;
    }

    public String getDefaultUser() {
        return DefaultUser;
    }

    public boolean getEnableQueueSystemEvents() {
        return EnableQueueSystemEvents;
    }

    public int getSubscriptionExpirationTime() {
        return SubscriptionExpirationTime;
    }

    public int getTransactionImportCardFormatId() {
        return TransactionImportCardFormatId;
    }

    public int getTransactionImportTerminalId() {
        return TransactionImportTerminalId;
    }

    public int getUDMCardDefaultBackLayoutId() {
        return UDMCardDefaultBackLayoutId;
    }

    public int getUDMCardDefaultFrontLayoutId() {
        return UDMCardDefaultFrontLayoutId;
    }

    public int getUDMDefaultAreaId() {
        return UDMDefaultAreaId;
    }

    public int getUDMDefaultBackLayoutId() {
        return UDMDefaultBackLayoutId;
    }

    public int getUDMDefaultCardFormatId1() {
        return UDMDefaultCardFormatId1;
    }

    public int getUDMDefaultCardFormatId2() {
        return UDMDefaultCardFormatId2;
    }

    public int getUDMDefaultCardFormatId3() {
        return UDMDefaultCardFormatId3;
    }

    public int getUDMDefaultCompanyId() {
        return UDMDefaultCompanyId;
    }

    public int getUDMDefaultDepartmentId() {
        return UDMDefaultDepartmentId;
    }

    public int getUDMDefaultFrontLayoutId() {
        return UDMDefaultFrontLayoutId;
    }

    public int getUDMDefaultLayerId() {
        return UDMDefaultLayerId;
    }

    public int getUDMDefaultLocationId() {
        return UDMDefaultLocationId;
    }

    public int getUDMDefaultOperativeLocationId() {
        return UDMDefaultOperativeLocationId;
    }

    public int getUDMDefaultSiteId() {
        return UDMDefaultSiteId;
    }

    public int getUDMDefaultUserTypeId() {
        return UDMDefaultUserTypeId;
    }

    public int getUDMExtUserDefaultAreaId() {
        return UDMExtUserDefaultAreaId;
    }

    public int getUDMExtUserDefaultBackLayoutId() {
        return UDMExtUserDefaultBackLayoutId;
    }

    public int getUDMExtUserDefaultCardFormatId1() {
        return UDMExtUserDefaultCardFormatId1;
    }

    public int getUDMExtUserDefaultCardFormatId2() {
        return UDMExtUserDefaultCardFormatId2;
    }

    public int getUDMExtUserDefaultCardFormatId3() {
        return UDMExtUserDefaultCardFormatId3;
    }

    public int getUDMExtUserDefaultCompanyId() {
        return UDMExtUserDefaultCompanyId;
    }

    public int getUDMExtUserDefaultDepartmentId() {
        return UDMExtUserDefaultDepartmentId;
    }

    public int getUDMExtUserDefaultExternalCompanyId() {
        return UDMExtUserDefaultExternalCompanyId;
    }

    public int getUDMExtUserDefaultFrontLayoutId() {
        return UDMExtUserDefaultFrontLayoutId;
    }

    public int getUDMExtUserDefaultLayerId() {
        return UDMExtUserDefaultLayerId;
    }

    public int getUDMExtUserDefaultLocationId() {
        return UDMExtUserDefaultLocationId;
    }

    public int getUDMExtUserDefaultOperativeLocationId() {
        return UDMExtUserDefaultOperativeLocationId;
    }

    public int getUDMExtUserDefaultSiteId() {
        return UDMExtUserDefaultSiteId;
    }

    public int getUDMExtUserDefaultUserTypeId() {
        return UDMExtUserDefaultUserTypeId;
    }

    public int getUDMOperatorDefaultCompanyId() {
        return UDMOperatorDefaultCompanyId;
    }

    public int getUDMOperatorDefaultLayerId() {
        return UDMOperatorDefaultLayerId;
    }

    public String getUDMOperatorDefaultPreferredLaf() {
        return UDMOperatorDefaultPreferredLaf;
    }

    public String getUDMOperatorDefaultPreferredLafWeb() {
        return UDMOperatorDefaultPreferredLafWeb;
    }

    public int getUDMOperatorDefaultProfileId() {
        return UDMOperatorDefaultProfileId;
    }

    public int getUDMOperatorDefaultSiteId() {
        return UDMOperatorDefaultSiteId;
    }

    public int getUDMOperatorDefaultSynopticId() {
        return UDMOperatorDefaultSynopticId;
    }

    public int getUDMOperatorDefaultVisibilityId() {
        return UDMOperatorDefaultVisibilityId;
    }

    public int getUDMVehicleDefaultAreaId() {
        return UDMVehicleDefaultAreaId;
    }

    public int getUDMVehicleDefaultBackLayoutId() {
        return UDMVehicleDefaultBackLayoutId;
    }

    public int getUDMVehicleDefaultCardFormatId1() {
        return UDMVehicleDefaultCardFormatId1;
    }

    public int getUDMVehicleDefaultCardFormatId2() {
        return UDMVehicleDefaultCardFormatId2;
    }

    public int getUDMVehicleDefaultCardFormatId3() {
        return UDMVehicleDefaultCardFormatId3;
    }

    public int getUDMVehicleDefaultCompanyId() {
        return UDMVehicleDefaultCompanyId;
    }

    public int getUDMVehicleDefaultDepartmentId() {
        return UDMVehicleDefaultDepartmentId;
    }

    public int getUDMVehicleDefaultFrontLayoutId() {
        return UDMVehicleDefaultFrontLayoutId;
    }

    public int getUDMVehicleDefaultLayerId() {
        return UDMVehicleDefaultLayerId;
    }

    public int getUDMVehicleDefaultLocationId() {
        return UDMVehicleDefaultLocationId;
    }

    public int getUDMVehicleDefaultOperativeLocationId() {
        return UDMVehicleDefaultOperativeLocationId;
    }

    public int getUDMVehicleDefaultSiteId() {
        return UDMVehicleDefaultSiteId;
    }

    public int getUDMVehicleDefaultUserTypeId() {
        return UDMVehicleDefaultUserTypeId;
    }

    public int getUDMVisitorDefaultAreaId() {
        return UDMVisitorDefaultAreaId;
    }

    public int getUDMVisitorDefaultCompanyId() {
        return UDMVisitorDefaultCompanyId;
    }

    public int getUDMVisitorDefaultDepartmentId() {
        return UDMVisitorDefaultDepartmentId;
    }

    public int getUDMVisitorDefaultLayerId() {
        return UDMVisitorDefaultLayerId;
    }

    public int getUDMVisitorDefaultLocationId() {
        return UDMVisitorDefaultLocationId;
    }

    public int getUDMVisitorDefaultSiteId() {
        return UDMVisitorDefaultSiteId;
    }

    public int getUDMVisitorDefaultUserTypeId() {
        return UDMVisitorDefaultUserTypeId;
    }

    public int getUserCodeInternalUserCardFormatDefalutId() {
        return UserCodeInternalUserCardFormatDefalutId;
    }

    public int getUserExternalUserCardFormatDefalutId() {
        return UserExternalUserCardFormatDefalutId;
    }

    public int getUserParticipantCardFormatDefalutId() {
        return UserParticipantCardFormatDefalutId;
    }

    public int getUserVehicleCardFormatDefalutId() {
        return UserVehicleCardFormatDefalutId;
    }

    public int getUserVisitorCardFormatDefalutId() {
        return UserVisitorCardFormatDefalutId;
    }

    public String getWsAuthentication() {
        return WsAuthentication;
    }

    public long getWsSessionTimeout() {
        return WsSessionTimeout;
    }

    public boolean isUDMDefaultVisitableOnAllSites() {
        return UDMDefaultVisitableOnAllSites;
    }

    public boolean isUDMDefaultVisitableOnWorkplace() {
        return UDMDefaultVisitableOnWorkplace;
    }

    public boolean isUDMExtReadPhotoEnabled() {
        return UDMExtReadPhotoEnabled;
    }

    public boolean isUDMExtUserDefaultVisitableOnAllSites() {
        return UDMExtUserDefaultVisitableOnAllSites;
    }

    public boolean isUDMExtUserDefaultVisitableOnWorkplace() {
        return UDMExtUserDefaultVisitableOnWorkplace;
    }

    public boolean isUDMReadPhotoEnabled() {
        return UDMReadPhotoEnabled;
    }

    public boolean isUDMVehicleReadPhotoEnabled() {
        return UDMVehicleReadPhotoEnabled;
    }

    public boolean isUDMVisitorReadPhotoEnabled() {
        return UDMVisitorReadPhotoEnabled;
    }
}
