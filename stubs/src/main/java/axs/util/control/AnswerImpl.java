package axs.util.control;

import java.io.Serializable;

/**
 * Stand-in for the platform: the answer sent to a terminal that asked for a semi-automatic
 * authorization (value 3 = authorized, 1 = refused).
 */
public class AnswerImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    private final short value;
    private final boolean authorized;

    public AnswerImpl(short value, boolean authorized) {
        this.value = value;
        this.authorized = authorized;
    }

    public short getValue() {
        return value;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    @Override
    public String toString() {
        return "AnswerImpl[value=" + value + ", authorized=" + authorized + "]";
    }
}
