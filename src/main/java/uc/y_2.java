package uc;

/**
 * Body backed by a kd.k_2; length comes from c() and b() returns null.
 */
public final class y_2 extends a0_2 {
    public final kd.k_2 b;

    public y_2(kd.k_2 b) {
        this.b = b;
    }

    @Override
    public final long a() {
        return b.c();
    }

    @Override
    public final r_2 b() {
        return null;
    }

    @Override
    public final void d(kd.i_2 sink) {
        // Writes all of b to sink in one call.
        sink.x(b);
    }
}
