/*
 * Keeps the access control, time attendance and canteen kinds as bits of one byte; the three flag
 * setters each set or clear only their own bit.
 */
package axs.util;

import java.io.Serializable;

/**
 * Stand-in for the platform: the kinds of a transaction as a bit mask (1 access control,
 * 2 time attendance, 4 canteen).
 */
public class TransactionMask implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final byte ACCESS_CONTROL = 1;
    public static final byte TIME_ATTENDANCE = 2;
    public static final byte CANTEEN = 4;

    private byte mask;

    public TransactionMask() {
    }

    public TransactionMask(byte mask) {
        this.mask = mask;
    }

    public byte getMask() {
        return mask;
    }

    public void setMask(byte mask) {
        this.mask = mask;
    }

    public boolean isAccessControl() {
        return (mask & ACCESS_CONTROL) != 0;
    }

    public void setAccessControl(boolean on) {
        set(ACCESS_CONTROL, on);
    }

    public boolean isTimeAttendance() {
        return (mask & TIME_ATTENDANCE) != 0;
    }

    public void setTimeAttendance(boolean on) {
        set(TIME_ATTENDANCE, on);
    }

    public boolean isCanteen() {
        return (mask & CANTEEN) != 0;
    }

    public void setCanteen(boolean on) {
        set(CANTEEN, on);
    }

    private void set(byte bit, boolean on) {
        mask = (byte) (on ? mask | bit : mask & ~bit);
    }

    @Override
    public String toString() {
        return "TransactionMask[ac=" + isAccessControl() + ", ta=" + isTimeAttendance() + ", canteen=" + isCanteen() + "]";
    }
}
