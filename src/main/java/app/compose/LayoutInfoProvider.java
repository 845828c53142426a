/*
 * Supplies a Painter; the EmptyLayoutInfo implementation returns null.
 */
package app.compose;

import painting.Painter;

public interface LayoutInfoProvider {

    Painter getLayoutInfo();
}
