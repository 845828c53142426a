/*
 * Holds the full argument list of one ItemCountLabel call so that it can be replayed later as a
 * two-argument function that takes a composer and a change mask.
 */
package app.catalog.screen

import kotlin.jvm.internal.Lambda
import runtime.StateValue
import androidx.compose.runtime.Composer as UiComposer
import runtime.changedFlags
import shapes.SurfaceShape

class FilterChipsLambda(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val description: String,
    @JvmField val iconRes: Int,
    @JvmField val enabled: Boolean,
    @JvmField val selected: Boolean,
    @JvmField val expanded: Boolean,
    @JvmField val checked: Boolean,
    @JvmField val colors: StateValue,
    @JvmField val shape: SurfaceShape,
    @JvmField val trailingContent: (() -> Unit)?,
    @JvmField val leadingContent: ((Any?) -> Unit)?,
    @JvmField val onClick: (Any?) -> Unit,
    @JvmField val flags: Int,
    @JvmField val extraFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * The first argument must be the composer. The second must be a Number; its value is read but
     * not used. The stored flags have their low bit set before going through changedFlags, while
     * extraFlags goes through unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as UiComposer
        (p2 as Number).toInt()
        ItemCountLabel(
            title,
            subtitle,
            description,
            iconRes,
            enabled,
            selected,
            expanded,
            checked,
            colors,
            shape,
            trailingContent,
            leadingContent,
            onClick,
            composer,
            changedFlags(flags or 1),
            changedFlags(extraFlags)
        )
        return Unit
    }

}
