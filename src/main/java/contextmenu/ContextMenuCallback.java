package contextmenu;

import jb.e0_2;

import o1.q_2;

import v.l_2;

import v0.h0_2;
import v0.n_2;
import v0.p3_2;
import v0.r3_2;

import v1.n0_2;

import y0.g0_2;

/**
 * A single Function2 class that replays one of three composable calls, chosen by kind. Each
 * constructor stores its arguments in the same shared fields, and invoke casts them back to the
 * types that constructor took before calling ContextMenuItems.menuItem, n_2.d or p3_2.d with the
 * composer taken from its first argument. Because the fields are shared, their meaning depends on
 * kind, so a new variant needs its own kind and matching stores and casts.
 */
public final class ContextMenuCallback implements kotlin.jvm.functions.Function2 {
    public final q_2 modifier;
    public final kotlin.Function action;
    public final boolean enabled;
    public final Object primary;
    public final Object secondary;
    public final kotlin.Function content;
    public final int changed;
    /**
     * 0 selects menuItem and 1 selects n_2.d; 2, or any other value, takes the default p3_2.d
     * branch.
     */
    public final int kind;

    /**
     * Kind 2 puts the interaction source in content and the indication in action; invoke passes
     * them as the fifth and sixth arguments of p3_2.d.
     */
    public ContextMenuCallback(q_2 modifierChain, r3_2 obj, boolean drawEnabled, l_2 rippleState, i1.h_2 interactionSource,
                               i1.h_2 indication, int n) {
        this.kind = 2;
        this.modifier = modifierChain;
        this.primary = obj;
        this.enabled = drawEnabled;
        this.secondary = rippleState;
        this.content = interactionSource;
        this.action = indication;
        this.changed = n;
    }

    /**
     * Kind 0 puts the label in primary, the colors in secondary, onClick in content and onDismiss
     * in action, matching menuItem's parameter order on replay.
     */
    public ContextMenuCallback(String label, boolean enabled, ContextMenuColors colors, q_2 modifier, kotlin.jvm.functions.Function3 onClick, kotlin.jvm.functions.Function0 onDismiss, int changed) {
        this.kind = 0;
        this.primary = label;
        this.enabled = enabled;
        this.secondary = colors;
        this.modifier = modifier;
        this.content = onClick;
        this.action = onDismiss;
        this.changed = changed;
    }

    /**
     * Kind 1 puts onClick in action, the list state in primary and the nested scroll in secondary.
     */
    public ContextMenuCallback(q_2 modifier, kotlin.jvm.functions.Function0 onClick, boolean enabled, n0_2 listState, h0_2 nestedScroll, kotlin.jvm.functions.Function2 content, int changed) {
        this.kind = 1;
        this.modifier = modifier;
        this.action = onClick;
        this.enabled = enabled;
        this.primary = listState;
        this.secondary = nestedScroll;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                final g0_2 composer = (g0_2)o;
                // In every branch the stored changed value is ORed with 1 before it goes through
                // y0.q_2.M.
                final int $changed = y0.q_2.M(this.changed | 0x1);
                final kotlin.jvm.functions.Function3 onClick = (kotlin.jvm.functions.Function3)this.content;
                final kotlin.jvm.functions.Function0 action0 = (kotlin.jvm.functions.Function0)this.action;
                ContextMenuItems.menuItem((String)this.primary, this.enabled, (ContextMenuColors)this.secondary, this.modifier, onClick, action0, composer, $changed);
                break;
            }
            case 1: {
                final g0_2 composer = (g0_2)o;
                final int $changed = y0.q_2.M(this.changed | 0x1);
                n_2.d(this.modifier, (kotlin.jvm.functions.Function0)this.action, this.enabled, (n0_2)this.primary, (h0_2)this.secondary, (kotlin.jvm.functions.Function2)this.content, composer, $changed);
                break;
            }
            default: {
                final g0_2 composer = (g0_2)o;
                final int $changed = y0.q_2.M(this.changed | 0x1);
                final i1.h_2 q2 = (i1.h_2)this.content;
                final i1.h_2 k = (i1.h_2)this.action;
                p3_2.d(this.modifier, (r3_2)this.primary, this.enabled, (l_2)this.secondary, q2, k, composer, $changed);
                break;
            }
        }
        // Each branch returns e0_2.a.
        return e0_2.a;
    }
}
