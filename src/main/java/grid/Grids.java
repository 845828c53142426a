/*
 * Static forwarder to LazyColumn that fixes reverseLayout to false as its fourth argument. The
 * changed and defaults masks go through untouched, so their bits must follow LazyColumn's own
 * parameter order, reverseLayout's slot included. A reversed list cannot be built through this
 * entry.
 */
package grid;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

/**
 * Foundation's LazyColumn as the decompiled callers make it (the masks fit LazyColumn's parameters, not a grid's):
 * R8 dropped reverseLayout (always its default).
 */
public final class Grids {
    /**
     * The class has only static members, so it has no instances.
     */
    private Grids() {
    }

    public static void lazyGrid(Modifier modifier, LazyListState state, PaddingValues contentPadding,
            Arrangement.Vertical verticalArrangement, Alignment.Horizontal horizontalAlignment, FlingBehavior flingBehavior,
            boolean userScrollEnabled, OverscrollEffect overscrollEffect, Function1 content, Composer composer, int changed,
            int defaults) {
        // reverseLayout is fixed at false, so items run from top to bottom.
        LazyDslKt.LazyColumn(modifier, state, contentPadding, false, verticalArrangement, horizontalAlignment, flingBehavior,
                userScrollEnabled, overscrollEffect, content, composer, changed, defaults);
    }
}
