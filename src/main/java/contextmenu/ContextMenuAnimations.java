package contextmenu;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ContextMenuAnimations {
    public static final ComposableLambda enterSpec;
    public static final ComposableLambda exitSpec;

    static {
        final ContextMenuItemComposable contextMenuItemComposable = new ContextMenuItemComposable();
        // enterSpec renders through ContextMenuItemComposable, and exitSpec uses ItemFilter kind
        // 0.
        enterSpec = ComposableLambdaKt.composableLambdaInstance(-1571120048, false, contextMenuItemComposable);
        final ItemFilter itemFilter = new ItemFilter(0);
        exitSpec = ComposableLambdaKt.composableLambdaInstance(-1455401925, false, itemFilter);
    }

    /**
     * Returns max when nothing applies. With offset at or past bound, reverse gives 0. Example:
     * max 10, bound 20, forward: offset 4 gives 6, offset 25 gives -5.
     */
    public static final int clampOffset(final int max, final int offset, final int bound, final boolean reverse) {
        if (offset >= bound) {
            return reverse ? 0 : (bound - offset);
        }
        if (!reverse ? offset <= max : bound - offset > max) {
            if (!reverse) {
                return max - offset;
            }
        } else {
            if (reverse ? offset > max : bound - offset <= max) {
                if (!reverse) {
                    return 0;
                }
                return bound - offset;
            }
            if (reverse) {
                return max - offset;
            }
        }
        return max;
    }
}
