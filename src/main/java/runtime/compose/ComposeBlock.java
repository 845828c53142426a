/*
 * A Function2 that reruns a composable with captured arguments; it takes the composer and an
 * Integer that is otherwise ignored. Each constructor fixes $kind. Kind 0 forwards $p1 to $p4 and
 * the Boolean in $p5 to $content.f. Kind 1 forwards its leading int, $content and the five slots
 * to s2_2.b. The slots $p1 to $p5 mean different things per kind, so each branch casts them to the
 * types its constructor stored.
 */
package runtime.compose;

import runtime.compose.h_2;

import jb.e0_2;

import v0.s2_2;

import x.q1_2;

import y0.g0_2;

public final class ComposeBlock implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final h_2 $content;
    public final int $kind;
    public final Object $p1;
    public final Object $p2;
    public final Object $p3;
    public final Object $p4;
    public final Object $p5;

    public ComposeBlock(h_2 content, Object obj, Boolean bool, Object obj2, Object obj3, Object obj4, int i) {
        this.$kind = 0;
        this.$content = content;
        this.$p1 = obj;
        this.$p5 = bool;
        this.$p2 = obj2;
        this.$p3 = obj3;
        this.$p4 = obj4;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$kind) {
            case 0:
                {
                    Boolean bool = (Boolean) this.$p5;
                    g0_2 composer = (g0_2) obj;
                    ((Integer) obj2).getClass();
                    // Kind 0 passes on the stored mask after y0.q_2.M, with bit 1 OR-ed in.
                    int changed = y0.q_2.M(this.$$changed) | 1;
                    this.$content.f(this.$p1, bool, this.$p2, this.$p3, this.$p4, composer, changed);
                    break;
                }
            default:
                {
                    h_2 second = (h_2) this.$p1;
                    kotlin.jvm.functions.Function2 function2 = (kotlin.jvm.functions.Function2) this.$p2;
                    kotlin.jvm.functions.Function2 function22 = (kotlin.jvm.functions.Function2) this.$p3;
                    q1_2 padding = (q1_2) this.$p4;
                    h_2 last = (h_2) this.$p5;
                    g0_2 composer = (g0_2) obj;
                    ((Integer) obj2).getClass();
                    // Kind 1 passes y0.q_2.M(1) as the mask, and it passes $$changed to s2_2.b as
                    // a plain leading argument.
                    int changed = y0.q_2.M(1);
                    s2_2.b(this.$$changed, this.$content, second, function2, function22, padding, last, composer, changed);
                    break;
                }
        }
        return e0_2.a;
    }

    /**
     * In this kind $$changed stores the leading int that s2_2.b receives, not a change mask.
     */
    public ComposeBlock(int i, h_2 content, h_2 second, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function2 function22, q1_2 padding, h_2 last, int i2) {
        this.$kind = 1;
        this.$$changed = i;
        this.$content = content;
        this.$p1 = second;
        this.$p2 = function2;
        this.$p3 = function22;
        this.$p4 = padding;
        this.$p5 = last;
    }
}
