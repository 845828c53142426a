/*
 * A single shared three-argument function whose invoke ignores every argument and returns null.
 */
package select;

public final class NoOpFunction3 implements kotlin.jvm.functions.Function3 {
    public static final NoOpFunction3 INSTANCE = new NoOpFunction3();

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        return null;
    }
}
