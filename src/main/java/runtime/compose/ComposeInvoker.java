/*
 * A Function2 restart callback with two kinds fixed by the constructor. Kind 0 calls $content.h
 * with $owner, modifier and $state. Kind 1 calls v0.i_2.d with a Function0 action, an o1.q_2
 * modifier chain, an s_2 state and $content. The composer arrives as the first argument, and the
 * Integer second argument is only cast. The three untyped slots take their types from the kind.
 */
package runtime.compose;

import runtime.compose.h_2;

import jb.e0_2;

import app.suspend.s_2;

import y0.g0_2;

public final class ComposeInvoker implements kotlin.jvm.functions.Function2 {
    public final int $changed;
    public final h_2 $content;
    public final int $kind;
    public final Object $owner;
    public final Object $state;
    public final Object modifier;

    public ComposeInvoker(h_2 content, Object obj, Object obj2, Object obj3, int i) {
        this.$kind = 0;
        this.$content = content;
        this.$owner = obj;
        this.modifier = obj2;
        this.$state = obj3;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$kind) {
            case 0:
                {
                    g0_2 composer = (g0_2) obj;
                    ((Integer) obj2).intValue();
                    // Kind 0 sets bit 1 after y0.q_2.M, while kind 1 sets it before.
                    int changed = y0.q_2.M(this.$changed) | 1;
                    this.$content.h(this.$owner, this.modifier, this.$state, composer, changed);
                    break;
                }
            default:
                {
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.$owner;
                    o1.q_2 modifierChain = (o1.q_2) this.modifier;
                    s_2 state = (s_2) this.$state;
                    g0_2 composer = (g0_2) obj;
                    ((Integer) obj2).getClass();
                    int changed = y0.q_2.M(this.$changed | 1);
                    v0.i_2.d(action, modifierChain, state, this.$content, composer, changed);
                    break;
                }
        }
        return e0_2.a;
    }

    /**
     * content is stored in $content and passed to v0.i_2.d as the fourth argument, after the
     * state.
     */
    public ComposeInvoker(kotlin.jvm.functions.Function0 action, o1.q_2 modifierChain, s_2 state, h_2 content, int i) {
        this.$kind = 1;
        this.$owner = action;
        this.modifier = modifierChain;
        this.$state = state;
        this.$content = content;
        this.$changed = i;
    }
}
