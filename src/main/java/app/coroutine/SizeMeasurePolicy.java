/*
 * Measure policy that never measures its children and lays out at the smallest size the
 * constraints allow, placing through a new PlacementBlock on each call; the single INSTANCE can be
 * shared.
 */
package app.coroutine;

import java.util.List;

import collections.ItemHolder;
import foundation.PlacementBlock;
import layout.Alignment;
import layout.MeasureResult;
import layout.MeasureScope;
import unit.ConstraintsUtils;

public final class SizeMeasurePolicy implements Alignment {
    public static final SizeMeasurePolicy INSTANCE = new SizeMeasurePolicy();

    @Override
    public final MeasureResult measure(MeasureScope scope, List measurables, long constraints) {
        // Example: width 0..200 and height 40..40 give a 0x40 layout.
        int minWidth = ConstraintsUtils.minWidth(constraints);
        int minHeight = ConstraintsUtils.minHeight(constraints);
        PlacementBlock layoutBlock = new PlacementBlock(24);
        return scope.layout(minWidth, minHeight, ItemHolder.item, layoutBlock);
    }
}
