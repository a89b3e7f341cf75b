package axs.keys;

/**
 * Stand-in for the platform: holder of the licence key data (always refusing).
 */
public final class Keys {

    private final KeyData keyData = new KeyData();

    public KeyData getKeyData() {
        return keyData;
    }
}
