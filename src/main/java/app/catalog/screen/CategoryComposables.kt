/*
 * Draws the catalogue header's controls (back button, resume chip, category cards), each run
 * inside compose(composer) with the composer its caller holds. CategoryIcons keeps the
 * clear-search contents as prebuilt ComposableLambda values. AllCategoriesLabel is a Function3
 * that draws the label from the category and query captured when it is built. None of these holds
 * state of its own: a click only writes back through the state or callback it was given.
 */
package app.catalog.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import runtime.ComposerHelpers.compose

/** The controls of the catalogue header (CategoryBoxContent), called with the composer as it calls them. */
object CategoryComposables {
    /** "Retour": leaves the chosen category ([state] back to null); off while a search is being typed. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun backButton(state: MutableState<*>, isSearching: Boolean, composer: Composer, changed: Int) = compose(composer) {
        // The unchecked cast lets null be written into a state whose type is known only as a star
        // projection. The test tag lets UI tests find the button.
        IconButton(onClick = { (state as MutableState<Any?>).value = null }, enabled = !isSearching, modifier = Modifier.testTag("category_back")) {
            Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Retour")
        }
    }

    /** The chip that keeps the channels being watched ("__phnx_resume__"); [tag] is its test tag. The label is plain: no file gives it. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun resumeChip(selected: Boolean, tag: String, onClick: () -> Unit, composer: Composer, changed: Int) = compose(composer) {
        // The chip does not flip its own selection: it shows [selected] as given and only reports
        // clicks, so the caller must update what it reads.
        FilterChip(selected = selected, onClick = onClick, label = { Text("Reprendre la lecture") }, modifier = Modifier.testTag(tag))
    }

    /**
     * A category's card (CategoryItemLambda): [title] over [subtitle], [label] and the [count] of its entries, [width] by
     * [height] dp, tagged [tag]; a click runs [onClick] while [enabled].
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun categoryCard(
        title: String, subtitle: String, count: Int, label: String, enabled: Boolean, tag: String, width: Float, height: Float,
        onClick: () -> Unit, composer: Composer, changed: Int,
    ) = compose(composer) {
        // With enabled false the Material3 card ignores clicks. Its size is fixed, so text that
        // does not fit is cut by the maxLines limits below, whose default overflow clips.
        Card(onClick = onClick, enabled = enabled, modifier = Modifier.size(width.dp, height.dp).testTag(tag)) {
            Column(Modifier.padding(12.dp)) {
                Text(title, fontWeight = FontWeight.Bold, maxLines = 1)
                Text(subtitle, maxLines = 1)
                Text(label, maxLines = 1)
                Text(count.toString())
            }
        }
    }
}

/** The clear-search button's content: the icon, and in the wide header its label too. */
object CategoryIcons {
    /**
     * The narrow content is the icon alone, so the icon carries the spoken description. In the
     * wide one the Text beside it says the same words, and the icon's description is null so they
     * are not announced twice.
     */
    private val narrow: @Composable RowScope.() -> Unit = { Icon(Icons.Filled.Clear, contentDescription = "Effacer la recherche") }
    private val wide: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Clear, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text("Effacer la recherche")
    }

    // The lambdas are the runtime's ComposableLambda: a cast to Function3 would fail Kotlin's arity check.
    @JvmField val clearSearch: ComposableLambda = narrow as ComposableLambda

    @JvmField val clearSearchWide: ComposableLambda = wide as ComposableLambda
}

/**
 * The "all categories" button's label (kind 0 the narrow header, 1 the wide one): bold while no category is
 * chosen ([category] null) and no search narrows the list.
 */
class AllCategoriesLabel(val category: String?, val kind: Int, val searchQuery: String) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Bold only when both conditions hold. For example, category null with query "  " is bold,
     * since isBlank treats spaces as no search, while category null with query "tf1" is normal.
     */
    private val label: @Composable RowScope.() -> Unit = {
        Text(
            "Toutes les catégories",
            fontWeight = if (category == null && searchQuery.isBlank()) FontWeight.Bold else FontWeight.Normal,
        )
    }

    /**
     * Compose calls a RowScope content lambda with the scope, the composer and the changed flags.
     * The untyped arguments are cast back for the label's ComposableLambda, and other types throw
     * ClassCastException.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (label as ComposableLambda).invoke(scope, composer as Composer, changed as Int)
}
