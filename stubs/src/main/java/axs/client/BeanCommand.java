package axs.client;

import java.io.Serializable;

/**
 * Stand-in for the platform: a command run by the server on its store. Each command does its work
 * in {@link #execute(ClientManagerImpl)}; ClientManager.beanCommand wraps the answer or the error in
 * a CommandResult.
 */
public abstract class BeanCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Runs the command for the given manager and answers its result. */
    protected abstract Object execute(ClientManagerImpl cm) throws Exception;
}
