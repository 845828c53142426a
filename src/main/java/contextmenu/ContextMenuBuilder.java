/*
 * Collects context menu entries in a list and renders them in insertion order, passing each the
 * same colors. addItem$default appends to items and render reads the whole list on every call.
 */
package contextmenu;

import app.input.keys.a1_2;

import m1.r_2;

import y0.g0_2;
import y0.o1_2;

public final class ContextMenuBuilder {
    public final r_2 items;

    public ContextMenuBuilder() {
        this.items = new r_2();
    }

    public static void addItem$default(ContextMenuBuilder contextMenuBuilder, kotlin.jvm.functions.Function2 contentWrapper, i1.h_2 transition, kotlin.jvm.functions.Function0 exit,
                                       int mask) {
        // Bit 8 of mask means no transition was supplied, so null replaces it.
        i1.h_2 localTransition = (mask & 8) != 0 ? null : transition;

        r_2 itemsList = contextMenuBuilder.items;

        a1_2 composable = new a1_2(contentWrapper, contextMenuBuilder, localTransition, exit);
        itemsList.add(new i1.h_2(composable, true, -1789283891));
    }

    public void render(final ContextMenuColors contextMenuColors, g0_2 $composer, final int n) {
        int $changed = n;
        $composer.c0(-798501095);
        // Example: with n 0 and f true for both checks, $changed is 36, and 36 & 19 is 0, so T
        // gets true; with both false it is 18, so T gets false.
        $changed |= ($composer.f(contextMenuColors) ? 4 : 2);
        $changed |= ($composer.f(this) ? 32 : 16);
        if ($composer.T($changed & 1, ($changed & 19) != 18)) {
            r_2 itemList = this.items;
            int size = itemList.size();
            for (int index = 0; index < size; index++) {
                ((kotlin.jvm.functions.Function3) itemList.get(index)).invoke(contextMenuColors, $composer, $changed & 0xE);
            }
        }
        else {
            $composer.W();
        }
        final o1_2 t = $composer.t();
        if (t != null) {
            // Captures the original n, not $changed, along with this and the colors.
            t.d = new a0.g_2(this, contextMenuColors, n, 12);
        }
    }
}
