package time;

import time.f_2;

/**
 * Builds an instant from whole seconds plus a nanosecond adjustment,
 * clamped to the supported range.
 */
public final class InstantFactory {

    /**
     * Here i is the nanosecond adjustment and j the whole seconds.
     */
    public static f_2 fromSecondsAndNanos(int i, long j) {
        long nanos = i;
        long carry = nanos / 1000000000L;
        // Floor division: for a negative i that is not a whole second, carry is one lower, e.g. i
        // = -1 gives carry -1.
        if ((nanos ^ 0x3b9aca00L) < 0L && carry * 1000000000L != nanos) {
            carry += -1L;
        }
        long seconds = j + carry;
        // Overflow of the seconds sum saturates to the nearest bound
        if ((j ^ seconds) < 0L && (carry ^ j) >= 0L) {
            if (j > 0L) {
                return f_2.n;
            }
            return f_2.m;
        }
        // Values outside the supported seconds range clamp to the min or max instant.
        if (seconds < -31557014167219200L) {
            return f_2.m;
        }
        if (seconds > 31556889864403199L) {
            return f_2.n;
        }
        long remainder = nanos % 1000000000L;
        // Floor modulo keeps the nanos in 0..999999999, e.g. i = -1 gives 999999999 with carry -1.
        return new f_2(seconds, (int) (remainder + (((remainder ^ 0x3b9aca00L) & (-remainder | remainder)) >> 63 & 0x3b9aca00L)));
    }
}
