package axs.util.thread;

/**
 * Stand-in for the platform's thread helpers.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Sleeps for the given milliseconds; an interrupt ends the sleep early and is kept set. */
    public static void suspend(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
