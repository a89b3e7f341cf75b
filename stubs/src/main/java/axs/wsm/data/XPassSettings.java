package axs.wsm.data;

/**
 * Stand-in for the platform: the visit (XPass) settings. WSM.configurationCache() fills the fields
 * from the "XPassSettings.*" entries of platform.properties.
 */
public class XPassSettings {

    public static final String XPASS_SETTINGS_NAME = "XPassSettings";

    private boolean UseDispoCardInCheckin;
    private boolean ContactCopyAttributesOrganizational;
    private boolean ContactCopyAttributesFunctional;

    public boolean isUseDispoCardInCheckin() {
        return UseDispoCardInCheckin;
    }

    public boolean isContactCopyAttributesOrganizational() {
        return ContactCopyAttributesOrganizational;
    }

    public boolean isContactCopyAttributesFunctional() {
        return ContactCopyAttributesFunctional;
    }
}
