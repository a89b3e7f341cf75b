package axs.util.thread;

/**
 * Stand-in for the platform: a named background thread; subclasses override run().
 */
public class Daemon extends Thread {

    public Daemon(String name, boolean daemon) {
        super(name);
        setDaemon(daemon);
    }
}
