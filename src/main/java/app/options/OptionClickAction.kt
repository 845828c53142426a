/*
 * Handles a type button click. It writes the chosen MediaType's name into one shared state and
 * clears another. Both states are held loosely typed and cast back to String on each click.
 */
package app.options

import androidx.compose.runtime.MutableState
import app.settings2.MediaType
import kotlin.jvm.internal.Lambda

/**
 * The click of one type button in the bouquet panel's row (BouquetPanel kind 0 builds it with kind 5, the one kind
 * any file constructs): the option's name becomes the panel's saved type name, and the category search it also
 * captures starts empty again for the new type.
 */
class OptionClickAction(
    @JvmField val option: MediaType,
    @JvmField val typeName: MutableState<*>,
    @JvmField val query: MutableState<*>,
    @JvmField val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    /**
     * The query is cleared after the type is set, so a search typed for the previous type does not
     * filter the new one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (typeName as MutableState<String>).value = option.name
        (query as MutableState<String>).value = ""
    }
}
