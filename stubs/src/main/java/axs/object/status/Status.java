package axs.object.status;

import java.io.Serializable;

/**
 * Stand-in for the platform: the status of a field object, as a bit mask plus its readable text.
 */
public class Status implements Serializable {

    private static final long serialVersionUID = 1L;

    private long bits;
    private String text;

    public Status() {
    }

    public Status(long bits, String text) {
        this.bits = bits;
        this.text = text;
    }

    public long getBits() {
        return bits;
    }

    public void setBits(long bits) {
        this.bits = bits;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The readable text, or the bits in hexadecimal when no text was given. */
    @Override
    public String toString() {
        return text != null ? text : "0x" + Long.toHexString(bits);
    }
}
