package axs.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the platform: string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, the empty string and strings made only of white space. */
    public static boolean isEmptyString(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The MD5 digest of the characters (UTF-8), as 32 lower-case hexadecimal digits. */
    public static String md5Encrypt(char[] chars) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(new String(chars).getBytes(StandardCharsets.UTF_8));
            java.lang.StringBuilder hex = new java.lang.StringBuilder(32);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
