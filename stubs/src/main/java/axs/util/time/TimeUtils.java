package axs.util.time;

/**
 * Stand-in for the platform's time helpers.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
