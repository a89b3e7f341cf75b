package axs.xatlas.types;

/**
 * Stand-in for the platform: where a user code (UserTechnology) came from.
 */
public enum UserCodeOrigin {

    /** Added through the web service. */
    WEBSERVICE((short) 2);

    private final short value;

    UserCodeOrigin(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
