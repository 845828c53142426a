package time;

/**
 * Elapsed time from a monotonic clock, measured from class initialization.
 */
public abstract class MonotonicClock {
    /**
     * startNanos is read once at class load; elapsed values count from then.
     */
    public static final int flags;
    public static final long startNanos;

    static {
        flags = 0;
        startNanos = System.nanoTime();
    }

    public static long elapsedNanos() {
        // Only differences of nanoTime are meaningful, so this is the one supported use.
        return System.nanoTime() - startNanos;
    }
}
