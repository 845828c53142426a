/*
 * A Function2 used as a restart callback for three composables, selected by $kind according to the
 * constructor used. Kind 0 calls h_2.g with four stored values. Kind 1 calls p.d_2.c with a t1_2,
 * a q1_2, two free values and a d1_2. Kind 2 calls p0_2.a with four v0 values and the h_2 content.
 * Each branch takes the composer from the first argument, only casts the second, and passes the
 * stored mask onward with bit 1 added.
 */
package runtime.compose;

import runtime.compose.h_2;

import jb.e0_2;

import p.d1_2;
import p.q1_2;
import p.t1_2;

import v0.j4_2;
import v0.p0_2;
import v0.v2_2;
import v0.v_2;
import v0.z0_2;

import y0.g0_2;

public final class ComposeCallback implements kotlin.jvm.functions.Function2 {
    public final int $changed;
    public final Object $content;
    public final int $kind;
    public final Object $p1;
    public final Object $p2;
    public final Object $p3;
    public final Object $p4;

    public ComposeCallback(h_2 content, Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.$kind = 0;
        this.$content = content;
        this.$p1 = obj;
        this.$p2 = obj2;
        this.$p3 = obj3;
        this.$p4 = obj4;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$kind) {
            case 0:
                {
                    h_2 content = (h_2) this.$content;
                    g0_2 composer = (g0_2) obj;
                    ((Integer) obj2).intValue();
                    // Kind 0 sets bit 1 after y0.q_2.M. Kinds 1 and 2 set it before calling M, so
                    // the same stored mask can reach the callee differently depending on kind.
                    int changed = y0.q_2.M(this.$changed) | 1;
                    content.g(this.$p1, this.$p2, this.$p3, this.$p4, composer, changed);
                    break;
                }
            case 1:
                {
                    t1_2 target = (t1_2) this.$content;
                    q1_2 third = (q1_2) this.$p3;
                    d1_2 fourth = (d1_2) this.$p4;
                    g0_2 composer = (g0_2) obj;
                    ((Integer) obj2).getClass();
                    int changed = y0.q_2.M(this.$changed | 1);
                    p.d_2.c(target, third, this.$p1, this.$p2, fourth, composer, changed);
                    break;
                }
            default:
                {
                    v_2 first = (v_2) this.$p1;
                    z0_2 second = (z0_2) this.$p2;
                    v2_2 third = (v2_2) this.$p3;
                    j4_2 fourth = (j4_2) this.$p4;
                    h_2 content = (h_2) this.$content;
                    g0_2 composer = (g0_2) obj;
                    ((Integer) obj2).getClass();
                    p0_2.a(first, second, third, fourth, content, composer, y0.q_2.M(this.$changed | 1));
                    break;
                }
        }
        return e0_2.a;
    }

    /**
     * The storage order differs from the argument order. third goes to $p3 and the two free
     * objects to $p1 and $p2, so invoke can pass them to p.d_2.c in the order it expects.
     */
    public ComposeCallback(t1_2 target, q1_2 third, Object obj, Object obj2, d1_2 fourth, int i) {
        this.$kind = 1;
        this.$content = target;
        this.$p3 = third;
        this.$p1 = obj;
        this.$p2 = obj2;
        this.$p4 = fourth;
        this.$changed = i;
    }

    /**
     * Here $content holds the h_2, which p0_2.a receives after the four v0 values.
     */
    public ComposeCallback(v_2 first, z0_2 second, v2_2 third, j4_2 fourth, h_2 content, int i) {
        this.$kind = 2;
        this.$p1 = first;
        this.$p2 = second;
        this.$p3 = third;
        this.$p4 = fourth;
        this.$content = content;
        this.$changed = i;
    }
}
