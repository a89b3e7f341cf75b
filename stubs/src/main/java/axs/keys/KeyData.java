package axs.keys;

/**
 * Stand-in for the platform's licence keys: no web service module is licensed here, and nothing can
 * change that.
 */
public final class KeyData {

    public boolean isWebServicesModuleEnabled() {
        return false;
    }

    public boolean isWebServiceEventModuleEnabled() {
        return false;
    }
}
