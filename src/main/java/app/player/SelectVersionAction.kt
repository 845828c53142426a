/*
 * Zero-argument click action for a version row that passes its entry to onSelect and updates a
 * state; the constructor's argument order chooses the variant.
 */
package app.player

import y0.*
import app.iptv.MediaEntry
import kotlin.jvm.internal.Lambda
import y0.w0_2

class SelectVersionAction private constructor(
    val variant: Int,
    val item: MediaEntry,
    val onSelect: (Any?) -> Any?,
    val selectedState: w0_2
) : Lambda<Any?>(0), () -> Any? {
    constructor(
        onSelect: (Any?) -> Any?,
        item: MediaEntry,
        selectedState: w0_2
    ) : this(
        variant = 0,
        item = item,
        onSelect = onSelect,
        selectedState = selectedState
    )

    constructor(
        item: MediaEntry,
        onSelect: (Any?) -> Any?,
        selectedState: w0_2
    ) : this(
        variant = 1,
        item = item,
        onSelect = onSelect,
        selectedState = selectedState
    )

    override fun invoke(): Any? {
        when (variant) {
            // Variant 0 calls onSelect first, then sets the state to false.
            0 -> {
                onSelect.invoke(item)
                selectedState.setValue(false)
            }
            else -> {
                // Variant 1 stores the entry's id in the state before calling onSelect, so the
                // state already holds the new id when the callback runs.
                val entry = item
                val id = entry.id
                selectedState.setValue(id)
                onSelect.invoke(entry)
            }
        }
        return Unit
    }
}
