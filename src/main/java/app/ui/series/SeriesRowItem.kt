/*
 * Lays out the poster-and-info item of a series list, picking one of two layouts by the maximum
 * width of state. Below 720 only the info block is drawn. Otherwise a row node is emitted by hand,
 * holding a clipped remote poster and then the info block. The flags set poster width, spacing and
 * corner radius, and each branch sits in its own replace group.
 */
package app.ui.series

import y0.*
import checks.Preconditions
import draw.ClipModifiers
import images.RemoteImage
import layout.Arrangements
import layout.Layouts
import layout.MediaType
import layout.RowLayout
import layout.SizeModifiers
import layout.WeightModifier
import lists.ItemProvider
import app.iptv.SeriesDetails
import node.NodeProperties
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers
import scale.ContentScales
import screens.SeriesScreens
import shapes.RoundedShapes
import ui.Alignments
import ui.BaseModifier
import ui.ModifierMaterializer
import unit.Dimensions

class SeriesRowItem(
    val state: MediaType,
    val series: SeriesDetails,
    val showBadge: Boolean,
    val compact: Boolean,
    val highlighted: Boolean,
    val expanded: Boolean
) : (ItemProvider, Composer, Int) -> Unit {
    override fun invoke(itemScope: ItemProvider, composer: Composer, changed: Int) {
        if (!composer.shouldExecute(changed and 1, changed and 17 != 16)) {
            composer.skipToGroupEnd()
            return
        }
        when {
            // A compare result below zero means maxWidth is under 720. At 719 this branch runs and
            // passes showBadge || compact as a single flag.
            Dimensions.compare(state.maxWidth(), 720f) < 0 -> {
                // The two branches use distinct group keys, so their contents stay apart in the
                // composer when the width crosses 720.
                composer.startReplaceGroup(-1406363827)
                SeriesScreens.seriesInfo(
                    series,
                    null,
                    showBadge || compact,
                    false,
                    composer,
                    3072,
                    2
                )
                composer.end(false)
            }

            else -> {
                composer.startReplaceGroup(-1406228543)
                // The first match wins. Compact and highlighted both true gives 112, not 230, and
                // all three flags false gives 180.
                val posterWidth = when {
                    compact -> 112f
                    highlighted -> 230f
                    expanded -> 200f
                    else -> 180f
                }
                val alignment = Alignments.centerVertically
                val arrangement = Arrangements.start
                // Children are centred vertically, with 16 between them when compact and 24
                // otherwise.
                val measurePolicy = RowLayout.measurePolicy(
                    Arrangements.spacedBy(if (compact) 16f else 24f),
                    alignment,
                    composer,
                    48
                )
                val hashCode = composer.compoundKeyHash.hashCode()
                val localMap = composer.currentLocalMap()
                val baseModifier = BaseModifier.INSTANCE
                val modifier = ModifierMaterializer.materialize(baseModifier, composer)
                val factory = NodeProperties.nodeFactory
                // A node is created from the factory only while inserting. Later passes reuse the
                // existing node, then set its measure policy, locals, key hash and modifier.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposerHelpers.setNodeValue(measurePolicy, composer, NodeProperties.setMeasurePolicy)
                ComposerHelpers.setNodeValue(localMap, composer, NodeProperties.setLocalMap)
                ComposerHelpers.setNodeValue(hashCode, composer, NodeProperties.setKeyHash)
                ComposerHelpers.updateNode(composer, NodeProperties.keyHashUpdate)
                ComposerHelpers.setNodeValue(modifier, composer, NodeProperties.setModifier)
                // The poster has a fixed width, is held to a 0.6666667 aspect ratio, is clipped to
                // rounded corners of 14 when compact or 20 otherwise, and uses
                // ContentScales.cover.
                RemoteImage.image(
                    series.posterUrl,
                    series.title,
                    ClipModifiers.clip(
                        Layouts.aspectRatio(SizeModifiers.width(baseModifier, posterWidth), 0.6666667f),
                        RoundedShapes.rounded(if (compact) 14 else 20)
                    ),
                    ContentScales.cover,
                    0.0f,
                    composer,
                    1572864,
                    1976
                )
                val weight = 1.0f
                if (!(weight > 0.0)) {
                    Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                }
                SeriesScreens.seriesInfo(
                    series,
                    WeightModifier(weight, true),
                    compact,
                    highlighted,
                    composer,
                    0,
                    0
                )
                // The first end closes the row node started above and the second closes the
                // replace group, so this order must hold.
                composer.end(true)
                composer.end(false)
            }
        }
    }
}
