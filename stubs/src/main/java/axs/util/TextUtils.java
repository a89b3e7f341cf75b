package axs.util;

/**
 * Stand-in for the platform: text helpers.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * The card code made from a vehicle plate for a card format with {@code size} ciphers: the
     * letters and digits of the plate in upper case (spaces, dashes and dots dropped), left-padded
     * with '0' up to {@code size}, or cut to its last {@code size} characters when longer. A size
     * of 0 or less leaves the length alone; null gives null.
     */
    public static String cardCodeFromPlate(String plate, int size) {
        if (plate == null) {
            return null;
        }
        java.lang.StringBuilder code = new java.lang.StringBuilder();
        for (char c : plate.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                code.append(Character.toUpperCase(c));
            }
        }
        if (size > 0) {
            while (code.length() < size) {
                code.insert(0, '0');
            }
            if (code.length() > size) {
                code.delete(0, code.length() - size);
            }
        }
        return code.toString();
    }
}
