/*
 * Forwards each call to a wrapped java.lang.StringBuilder, returning this from append and
 * deleteCharAt.
 */
package axs.utilities.strings;

/**
 * Stand-in for the platform's string builder: a thin wrapper of java.lang.StringBuilder.
 */
public class StringBuilder {

    private final java.lang.StringBuilder buffer;

    public StringBuilder() {
        buffer = new java.lang.StringBuilder();
    }

    public StringBuilder(String start) {
        buffer = new java.lang.StringBuilder(start);
    }

    public StringBuilder append(String text) {
        buffer.append(text);
        return this;
    }

    public int length() {
        return buffer.length();
    }

    public char charAt(int index) {
        return buffer.charAt(index);
    }

    public StringBuilder deleteCharAt(int index) {
        buffer.deleteCharAt(index);
        return this;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
