/*
 * Adapts a seven-argument call into ContextMenuItems.menuItem. It unboxes the text, the enabled
 * flag, the colors, two callbacks, the composer and the change bits, fills in any bits the caller
 * left unset, and forwards them rearranged to menuItem's parameter order with n_2.b as the
 * modifier.
 */
package contextmenu;

import jb.e0_2;

import o1.n_2;

import y0.g0_2;

import kotlin.jvm.functions.Function7;

public final class ContextMenuItemComposable implements Function7 {

    @Override
    public final Object invoke(final Object element, final Object obj, final Object obj2, final Object obj3, final Object obj4, final Object obj5, final Object obj6) {
        String text = (String)element;
        boolean enabled = ((Boolean)obj).booleanValue();
        ContextMenuColors colors = (ContextMenuColors)obj2;
        kotlin.jvm.functions.Function3 onClick = (kotlin.jvm.functions.Function3)obj3;
        kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0)obj4;
        g0_2 $composer = (g0_2)obj5;
        int $changed = ((Integer)obj6).intValue();

        int $dirty = $changed;
        n_2 modifier = n_2.b;
        // Each argument owns a three-bit slot, and a slot is filled from the composer only when
        // the caller left it at zero.
        if (($changed & 6) == 0) {
            $dirty |= $composer.f(modifier) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer.f(text) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer.g(enabled) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer.f(colors) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $dirty |= $composer.h(onClick) ? 16384 : 8192;
        }
        if (($changed & 196608) == 0) {
            $dirty |= $composer.h(onDismiss) ? 131072 : 65536;
        }

        if ($composer.T($dirty & 1, (($dirty & 599187) != 599186))) {
            // Text, enabled and colors move down 3 bits, the modifier slot moves up 9 to the
            // fourth position, and the two callback slots stay put; for example, a text flag of 32
            // becomes 4.
            ContextMenuItems.menuItem(text, enabled, colors, modifier, onClick, onDismiss, $composer, ($dirty >> 3 & 1022) | ($dirty << 9 & 7168) | ($dirty & 57344) | ($dirty & 458752));
        } else {
            $composer.W();
        }
        return e0_2.a;
    }
}
