package axs.util;

/**
 * Stand-in for the platform: Base64 text conversion (standard alphabet, delegating to
 * java.util.Base64).
 */
public final class Base64 {

    private Base64() {
    }

    /** Encodes the bytes; null gives null. */
    public static String byteArrayToBase64(byte[] bytes) {
        return bytes == null ? null : java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Decodes the text, ignoring white space (line breaks); null gives null.
     *
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] base64ToByteArray(String text) {
        return text == null ? null : java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
    }
}
