/*
 * Builds two shared i1.h_2 values once at class load, one wrapping ContextMenuItemComposable and
 * one wrapping ItemFilter(0), and provides clampOffset, a pure integer helper.
 */
package contextmenu;

public abstract class ContextMenuAnimations {
    public static final i1.h_2 enterSpec;
    public static final i1.h_2 exitSpec;

    static {
        final ContextMenuItemComposable contextMenuItemComposable = new ContextMenuItemComposable();
        enterSpec = new i1.h_2(contextMenuItemComposable, false, -1571120048);
        final ItemFilter itemFilter = new ItemFilter(0);
        exitSpec = new i1.h_2(itemFilter, false, -1455401925);
    }

    public static final int clampOffset(final int max, final int offset, final int bound, final boolean reverse) {
        // At or past bound the result is 0 in reverse mode, and bound - offset (zero or negative)
        // otherwise.
        if (offset >= bound) {
            return reverse ? 0 : (bound - offset);
        }
        // With max 10, forward: offset 4 gives 6, offset 15 with bound 20 gives 0, offset 12 with
        // bound 30 gives 10. Reverse: offset 15 with bound 20 gives 5, offset 8 with bound 15
        // gives 2, offset 4 with bound 20 gives 10.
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
