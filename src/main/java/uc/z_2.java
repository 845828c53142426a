package uc;

/**
 * Body backed by a byte array; a() reports c as the length.
 */
public final class z_2 extends a0_2 {
    public final r_2 b;
    public final int c;
    public final byte[] d;

    public z_2(r_2 b, int c, byte[] d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final long a() {
        return c;
    }

    @Override
    public final r_2 b() {
        return b;
    }

    @Override
    public final void d(kd.i_2 sink) {
        byte[] d = this.d;
        // Writes only c bytes of d; the rest of the array is not written.
        sink.f0(c, d);
    }
}
