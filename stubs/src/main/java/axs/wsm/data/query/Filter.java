package axs.wsm.data.query;

import axs.wsm.beans.ExtendedBean;
import axs.wsm.descriptor.BaseDescriptor;

import java.io.Serializable;
import java.util.Collection;

/**
 * Stand-in for the platform: base of every query filter. The setters record criteria; the stand-in
 * store keeps the stored objects for which {@link #matches(Object)} answers true, then applies the
 * id window and the paging held here.
 */
public class Filter implements Serializable {

    private static final long serialVersionUID = 1L;

    private int orderLimit;
    private int orderOffset;
    private int firstId;
    /** true or unset: ascending id order; false: descending. */
    private boolean ascending = true;
    private long timestampFrom;
    private long timestampTo;

    public void setOrderLimit(int orderLimit) {
        this.orderLimit = orderLimit;
    }

    public void setOrderOffset(int orderOffset) {
        this.orderOffset = orderOffset;
    }

    public void setFirstId(int firstId) {
        this.firstId = firstId;
    }

    public void setOrderById(boolean ascending) {
        this.ascending = ascending;
    }

    public void setTimestampFrom(long timestampFrom) {
        this.timestampFrom = timestampFrom;
    }

    public void setTimestampTo(long timestampTo) {
        this.timestampTo = timestampTo;
    }

    public int getOrderLimit() {
        return orderLimit;
    }

    public int getOrderOffset() {
        return orderOffset;
    }

    public int getFirstId() {
        return firstId;
    }

    public boolean isAscending() {
        return ascending;
    }

    protected void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /** Whether a stored bean or descriptor meets every criterion recorded on this filter. */
    public boolean matches(Object item) {
        return true;
    }

    /** Whether a time lies in the recorded window; an unset bound (0) does not limit. */
    protected boolean inTimeWindow(long time) {
        return between(time, timestampFrom, timestampTo);
    }

    /** An unset criterion (null) matches anything; otherwise equal, ignoring case. */
    protected static boolean same(String criterion, String value) {
        return criterion == null || (value != null && value.equalsIgnoreCase(criterion));
    }

    /** An unset criterion matches anything; otherwise the value contains it, ignoring case; SQL '%' is a wildcard. */
    protected static boolean like(String criterion, String value) {
        if (criterion == null) {
            return true;
        }
        if (value == null) {
            return false;
        }
        String pattern = criterion.toLowerCase();
        String text = value.toLowerCase();
        int from = 0;
        for (String part : pattern.split("%")) {
            int at = text.indexOf(part, from);
            if (at < 0) {
                return false;
            }
            from = at + part.length();
        }
        return true;
    }

    /** An unset criterion (0 or less) matches anything. */
    protected static boolean same(int criterion, int value) {
        return criterion <= 0 || criterion == value;
    }

    /** An unset or empty list matches anything. */
    protected static boolean in(int[] criterion, int value) {
        if (criterion == null || criterion.length == 0) {
            return true;
        }
        for (int c : criterion) {
            if (c == value) {
                return true;
            }
        }
        return false;
    }

    /** An unset or empty list matches anything. */
    protected static boolean in(Collection<?> criterion, Object value) {
        return criterion == null || criterion.isEmpty() || criterion.contains(value);
    }

    /** The platform's enabled byte: 2 = true, 3 = false, anything else = either. */
    protected static boolean flag(byte criterion, boolean value) {
        return criterion == 2 ? value : criterion != 3 || !value;
    }

    /** An unset criterion (null) matches anything; otherwise the value must be equal. */
    protected static boolean flag(Boolean criterion, boolean value) {
        return criterion == null || criterion.booleanValue() == value;
    }

    /** An unset or empty list matches anything. */
    protected static boolean in(short[] criterion, short value) {
        if (criterion == null || criterion.length == 0) {
            return true;
        }
        for (short c : criterion) {
            if (c == value) {
                return true;
            }
        }
        return false;
    }

    /** Whether a time lies between two bounds; an unset bound (0 or less) does not limit. */
    protected static boolean between(long time, long from, long to) {
        return (from <= 0 || time >= from) && (to <= 0 || time <= to);
    }

    /** The id of a stored bean or descriptor, or -1 for anything else. */
    protected static int idOf(Object item) {
        if (item instanceof BaseDescriptor) {
            return ((BaseDescriptor) item).getId();
        }
        if (item instanceof ExtendedBean) {
            return ((ExtendedBean) item).getId();
        }
        return -1;
    }
}
