package axs.gui.util;

/**
 * Stand-in for the platform: the plant settings. WSM.getCachedConfiguration fills the fields from
 * the "PlantSettings.*" entries of platform.properties.
 */
public class PlantSettings {

    public static final String CFG_SETTINGS_NAME = "PlantSettings";

    /** Largest image accepted, in bytes. */
    private int ImagesMaxSize;
    private boolean LoginLdapAuthEnable;

    public int getImagesMaxSize() {
        return ImagesMaxSize;
    }

    public boolean isLoginLdapAuthEnable() {
        return LoginLdapAuthEnable;
    }
}
