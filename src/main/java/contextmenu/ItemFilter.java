/*
 * Groups four three-argument lambdas in one class, chosen by kind. Kind 0 draws a separator from
 * the menu colors, kind 1 measures a child and reports its size unchanged, and kind 2 or any other
 * value measures a child with twice an inset taken off the width or the height.
 */
package contextmenu;

import jb.e0_2;

import app.media.ui.s_2;

import m2.c1_2;
import m2.o0_2;
import m2.r0_2;

import o1.n_2;

import r.m_2;

import r0.h0_2;

import v1.y_2;

import x.i1_2;
import x.o_2;

import y0.g0_2;

public final class ItemFilter implements kotlin.jvm.functions.Function3 {
    public final int kind;

    public ItemFilter(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        switch (this.kind) {
            case 0: {
                final ContextMenuColors contextMenuColors = (ContextMenuColors)o;
                final g0_2 $composer = (g0_2)o2;
                // o3 carries the change bits as a boxed Integer, and the colors slot is filled
                // only if the caller left it at zero.
                int n = (Integer)o3;
                if ((n & 0x6) == 0x0) {
                    n |= ($composer.f(contextMenuColors) ? 4 : 2);
                }
                if ($composer.T(n & 0x1, (n & 0x13) != 0x12)) {
                    // Built from ContextMenuDimensions.separatorPadding and separatorHeight with
                    // iconColor, so the separator follows the icon color, not the text color.
                    o_2.a(m_2.f(i1_2.f(i1_2.e(x.c_2.q(n_2.b, 0.0f, ContextMenuDimensions.separatorPadding, 1), 1.0f), ContextMenuDimensions.separatorHeight), contextMenuColors.iconColor, y_2.b), $composer, 0x0);
                }
                else {
                    $composer.W();
                }
                return e0_2.a;
            }
            case 1: {
                final r0_2 scope = (r0_2)o;
                // Measures with the incoming constraints unchanged and reports the placeable's own
                // j and k as width and height.
                final c1_2 placeable = ((o0_2)o2).e(((l3.a_2)o3).a);
                final int width = placeable.j;
                final int height = placeable.k;
                final h0_2 first = new h0_2(6);
                final a9.n_2 second = new a9.n_2(placeable, 6);
                return scope.S(width, height, s_2.j, first, second);
            }
            case 2: {
                final r0_2 scope = (r0_2)o;
                final o0_2 measurable = (o0_2)o2;
                final l3.a_2 constraints = (l3.a_2)o3;
                // Example: an inset of 8 gives doubled 16, so a placeable with j 200 is reported
                // as width 184, while the height stays k as measured.
                final int inset = scope.R(w0.b_2.a);
                final long value = constraints.a;
                final int doubled = inset * 2;
                // The horizontal variant passes doubled as the first argument to l3.b_2.i and
                // gives w0.a_2 the value 1; the default branch uses the second argument and 0
                // instead.
                final c1_2 placeable = measurable.e(l3.b_2.i(doubled, 0, value));
                final int height = placeable.k;
                final int width = placeable.j - doubled;
                final w0.a_2 block = new w0.a_2(inset, 1, placeable);
                return scope.e0(width, height, s_2.j, block);
            }
            default: {
                final r0_2 scope = (r0_2)o;
                final o0_2 measurable = (o0_2)o2;
                final l3.a_2 constraints = (l3.a_2)o3;
                final int inset = scope.R(w0.b_2.b);
                final long value = constraints.a;
                final int doubled = inset * 2;
                final c1_2 placeable = measurable.e(l3.b_2.i(0, doubled, value));
                final int height = placeable.k - doubled;
                final int width = placeable.j;
                final w0.a_2 block = new w0.a_2(inset, 0, placeable);
                return scope.e0(width, height, s_2.j, block);
            }
        }
    }
}
