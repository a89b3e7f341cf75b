package axs.xatlas.types;

import java.io.Serializable;

/**
 * Stand-in for the platform: the value of one user attribute slot. The subclass decides the kind
 * of value, reported by {@link #getType()}: 's' string, 'e' string enumeration, 'd' date and time,
 * 't' date only, 'n' number.
 */
public abstract class UserAttributeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object value;

    /** The stored value (String, Date or Double depending on the kind), or null. */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The kind letter of this value. */
    public abstract char getType();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + value + "]";
    }
}
