package uc;

/**
 * Body made of a fixed length, a source and an optional r_2 value, all given at construction.
 */
public final class e0_2 extends f0_2 {
    public final r_2 l;
    public final long m;
    public final kd.h_2 n;

    public e0_2(r_2 l, long m, kd.h_2 n) {
        this.l = l;
        this.m = m;
        this.n = n;
    }

    @Override
    public final long b() {
        // Returns the length given at construction; the content of n is not read here.
        return m;
    }

    @Override
    public final kd.j_2 e0() {
        return n;
    }

    @Override
    public final r_2 h() {
        return l;
    }
}
