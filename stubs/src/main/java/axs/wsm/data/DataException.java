package axs.wsm.data;

import java.rmi.RemoteException;

/**
 * Stand-in for the platform: a data access error. Error code 5 means "bean not found", with the
 * missing bean's BeanKey as parameter.
 */
public class DataException extends RemoteException {

    private static final long serialVersionUID = 1L;

    /** Error code of a read whose bean does not exist. */
    public static final int NOT_FOUND = 5;

    private final int errorCode;
    private final Object parameter;

    public DataException(String message) {
        this(0, message, null);
    }

    public DataException(int errorCode, String message, Object parameter) {
        super(message);
        this.errorCode = errorCode;
        this.parameter = parameter;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getParameter() {
        return parameter;
    }
}
