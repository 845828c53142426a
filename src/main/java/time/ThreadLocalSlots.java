/*
 * Static initialization builds four new ThreadLocal instances in a local array; initialIndex is
 * fixed at zero.
 */
package time;

public abstract class ThreadLocalSlots {
    public static final int initialIndex;

    static {
        initialIndex = 0;
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal<>();
        }
    }
}
