package axs.client;

import java.io.Serializable;

/**
 * Stand-in for the platform: what a BeanCommand answered, or the error it raised.
 */
public class CommandResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object result;
    private final Exception exception;

    public CommandResult(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Object getResult() {
        return result;
    }

    public boolean hasError() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return hasError() ? "CommandResult[error=" + exception + "]" : "CommandResult[" + result + "]";
    }
}
