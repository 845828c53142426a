package uc;

/**
 * Holds an n_2 and an a0_2 together; both fields are final.
 */
public final class s_2 {
    public final n_2 a;
    public final a0_2 b;

    public s_2(n_2 a, a0_2 b) {
        this.a = a;
        this.b = b;
    }
}
