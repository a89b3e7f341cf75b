package axs.util.time;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the platform: an entry of a DelayQueue that falls due a given delay after it was
 * made.
 */
public class SimpleDelayed implements Delayed {

    /** When the entry falls due, in System.nanoTime() terms. */
    private final long dueNanos;

    public SimpleDelayed(long delay, TimeUnit unit) {
        this.dueNanos = System.nanoTime() + unit.toNanos(delay);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(dueNanos - System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        if (other == this) {
            return 0;
        }
        if (other instanceof SimpleDelayed) {
            return Long.compare(dueNanos, ((SimpleDelayed) other).dueNanos);
        }
        return Long.compare(getDelay(TimeUnit.NANOSECONDS), other.getDelay(TimeUnit.NANOSECONDS));
    }
}
