/*
 * Renders one row of a lazy navigation list for the destination at the given index. On each run it
 * compares the row's route with selectedKey to mark it selected, tags it "nav_" plus the route,
 * and tints the row of the current destination. It keeps one click action per row across
 * recompositions and hands everything to NavigationKt.navItem. It skips its body when Compose
 * reports that the inputs have not changed.
 */
package app.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.Modifier;
import java.util.ArrayList;
import java.util.Iterator;

public final class NavItemRow implements kotlin.jvm.functions.Function4 {
    /**
     * Rows are read by lazy-list index, so the index passed to invoke must be within this list's
     * range.
     */
    public final ArrayList items;
    /**
     * Route of the current destination, compared by exact string equality.
     */
    public final String selectedKey;
    public final boolean selected;
    /**
     * Used only in the modifier applied to the current destination's row.
     */
    public final FocusRequester tint;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onClick;

    public NavItemRow(ArrayList arrayList, String str, boolean selected, FocusRequester tint, boolean enabled, kotlin.jvm.functions.Function1 onClick) {
        this.items = arrayList;
        this.selectedKey = str;
        this.selected = selected;
        this.tint = tint;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemProvider = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty;
        // When the caller gave no change bits for the scope, ask the composer. 4 means changed and
        // 2 means unchanged.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(itemProvider) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Same check for the index: 32 means changed and 16 means unchanged.
        if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Dirty bits 2 and 16 mark both arguments unchanged. Together with bit 128 and no forced
        // bit 0, dirty & 147 equals 146, and the composer is allowed to skip this row.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            AppDestination appDestination = (AppDestination) this.items.get(index);
            // Opened here and closed after navItem, so the row's slots form a single group.
            composer.startReplaceGroup(-716304376);
            String str = appDestination.label;
            String str2 = appDestination.route;
            ImageVector imageVector = appDestination.icon;
            String str3 = this.selectedKey;
            // True only for the row whose route equals selectedKey. selected is a separate flag
            // that is the same for every row.
            boolean isSelected = str2.equals(str3);
            // For example, the route "movies" gives the tag "nav_movies".
            String tag = "nav_".concat(str2);
            Modifier modifierChain = o1.n_2.b;
            Modifier taggedModifier = p2.l0_2.v(modifierChain, tag);
            // Linear search of NavigationItems.items for the entry whose route equals selectedKey.
            // match is left null when none is found.
            Iterator it = NavigationItems.items.iterator();
            Object match;
            do {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = it.next();
            } while (!((AppDestination) match).route.equals(str3));
            // Example: selectedKey "guide" is absent from NavigationItems.items, so match is null
            // and the home row gets the tint, while the guide row still has isSelected set.
            AppDestination appDestination2 = (AppDestination) match;
            // Tint the current destination; an unknown key falls back to home
            Modifier itemModifier = taggedModifier.then(str2.equals(appDestination2 != null ? appDestination2.route : "home") ? t1.d_2.j(modifierChain, this.tint) : modifierChain);
            kotlin.jvm.functions.Function1 onClick = this.onClick;
            // The action is rebuilt only when onClick or the destination changes, or when nothing
            // has been remembered yet. Otherwise the same instance is reused on later passes.
            boolean argsChanged = composer.changed(onClick) | composer.changed(appDestination);
            Object cached = composer.rememberedValue();
            if (argsChanged || cached == y0.k_2.a) {
                cached = new ItemSelectAction(onClick, appDestination, 0);
                composer.updateRememberedValue(cached);
            }
            kotlin.jvm.functions.Function0 clickAction = (kotlin.jvm.functions.Function0) cached;
            NavigationKt.navItem(str, imageVector, isSelected, this.selected, itemModifier, null, false, this.enabled, clickAction, composer, 1572864, 32);
            composer.endReplaceGroup();
        } else {
            // Nothing changed, so the row from the previous composition is kept as it is.
            composer.skipToGroupEnd();
        }
        return jb.e0_2.a;
    }
}
