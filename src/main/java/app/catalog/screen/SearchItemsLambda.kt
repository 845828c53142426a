/*
 * Draws small search-screen blocks, each chosen by index: a spinner box, a test-tagged spinner
 * box, an empty-results message box, or a single text label. invoke takes the composer from the
 * second argument and the change mask from the third, and never reads the first. Every branch
 * checks shouldRun first and calls skipToGroupEnd when it declines. The three box branches repeat
 * one node sequence: create or reuse a layout node, apply its setters, emit one child, then close
 * the group.
 */
package app.catalog.screen

import y0.*
import common.EmptyStateMessage
import kotlin.jvm.internal.Lambda
import layout.boxMeasurePolicy
import layout.fillMaxWidth
import layout.height
import layout.heightIn
import layout.padding
import layout.size
import material.CircularProgressIndicator
import material.Text
import node.NodeSetters
import platform.testTag
import androidx.compose.runtime.Composer as UiComposer
import runtime.applyInit
import runtime.applyUpdate
import ui.AlignmentConstants
import ui.Modifier
import ui.materialize

class SearchItemsLambda(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Indexes 0 to 9 each have one shared instance. Index 1 and index 9 match no explicit when
     * branch, so both take the else branch, which draws the tagged spinner of size 28.
     */
    companion object {
        @JvmField val ProgressIndicatorItem   = SearchItemsLambda(3, 0)
        @JvmField val LibraryLoadingTextItem  = SearchItemsLambda(3, 1)
        @JvmField val NoCategoryTextItem      = SearchItemsLambda(3, 2)
        @JvmField val CloseButtonItem         = SearchItemsLambda(3, 3)
        @JvmField val NoResultsItem           = SearchItemsLambda(3, 4)
        @JvmField val AllFilterButtonItem     = SearchItemsLambda(3, 5)
        @JvmField val NoResultsItemAlt        = SearchItemsLambda(3, 6)
        @JvmField val ClearButtonItem         = SearchItemsLambda(3, 7)
        @JvmField val ClearButtonAltItem      = SearchItemsLambda(3, 8)

        @JvmField val LibraryLoadingItemAlt   = SearchItemsLambda(3, 9)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as UiComposer
        val changed = (p3 as Number).toInt()
        // Each item body runs only when its inputs changed; otherwise the group is skipped
        when (index) {
            // Worked values for the second shouldRun argument: changed = 16 gives 16 and 0x11 =
            // 16, so false; changed = 17 gives 17, so true; changed = 0 gives 0, so true. The
            // first argument is just bit 0 of changed.
            0 -> if (composer.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                val base = Modifier.empty
                // The box spans the full width at height 72. The spinner below is sized 24 from a
                // fresh empty modifier, not from this box modifier.
                val modifier = height(fillMaxWidth(base, 1.0f), 72f)
                val policy = boxMeasurePolicy(AlignmentConstants.center, false)
                val keyHash = composer.keyHash.hashCode()
                val locals = composer.localValues()
                val materialized = materialize(modifier, composer)
                val factory = NodeSetters.factory
                // Box layout node
                composer.startReusableNode()
                // A new node is created only while the composer is inserting. On recomposition the
                // existing node is reused instead, so the setters below act on whichever node is
                // current.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                applyUpdate(policy, composer, NodeSetters.setPolicy)
                applyUpdate(locals, composer, NodeSetters.setLocals)
                applyUpdate(keyHash, composer, NodeSetters.setKeyHash)
                // applyInit runs onSetup between the keyHash and modifier updates; this setter
                // order is the same in all three box branches.
                applyInit(composer, NodeSetters.onSetup)
                applyUpdate(materialized, composer, NodeSetters.setModifier)
                CircularProgressIndicator(size(base, 24f), 0L, 0f, 0L, 0, 0f, composer, 6, 62)
                // endGroup(true) closes the node opened by startReusableNode, after its single
                // child has been emitted.
                composer.endGroup(true)
            } else {
                composer.skipToGroupEnd()
            }
            2 -> if (composer.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                // This text gets a padding modifier of 12 built on Modifier.empty, while the other
                // label branches pass null for the modifier.
                Text("Aucune catégorie trouvée", padding(Modifier.empty, 12f), 0L, 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 54, 0, 262140)
            } else {
                composer.skipToGroupEnd()
            }
            3 -> if (composer.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                Text("Fermer", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    262142)
            } else {
                composer.skipToGroupEnd()
            }
            5 -> if (composer.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                Text("Toutes", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    262142)
            } else {
                composer.skipToGroupEnd()
            }
            // Indexes 7 and 8 share this branch, so ClearButtonItem and ClearButtonAltItem draw
            // the same label.
            7, 8 -> if (composer.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                Text("Effacer", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    262142)
            } else {
                composer.skipToGroupEnd()
            }
            // Indexes 4 and 6 share this branch: a full-width box with heightIn 220 and top-center
            // alignment that holds the EmptyStateMessage title and hint.
            4, 6 -> if (composer.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                val modifier = heightIn(fillMaxWidth(Modifier.empty, 1.0f), 220f, 0f, 2)
                val policy = boxMeasurePolicy(AlignmentConstants.topCenter, false)
                val keyHash = composer.keyHash.hashCode()
                val locals = composer.localValues()
                val materialized = materialize(modifier, composer)
                val factory = NodeSetters.factory
                // Box layout node
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                applyUpdate(policy, composer, NodeSetters.setPolicy)
                applyUpdate(locals, composer, NodeSetters.setLocals)
                applyUpdate(keyHash, composer, NodeSetters.setKeyHash)
                applyInit(composer, NodeSetters.onSetup)
                applyUpdate(materialized, composer, NodeSetters.setModifier)
                EmptyStateMessage(
                    "Aucun résultat",
                    "Essayez un autre titre, une catégorie ou une année.",
                    composer,
                    54,
                )
                composer.endGroup(true)
            } else {
                composer.skipToGroupEnd()
            }
            else -> if (composer.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                // Reached for index 1, index 9 and any index outside 0 to 9. This box uses
                // heightIn 180 and center alignment.
                val base = Modifier.empty
                val modifier = heightIn(fillMaxWidth(base, 1.0f), 180f, 0f, 2)
                val policy = boxMeasurePolicy(AlignmentConstants.center, false)
                val keyHash = composer.keyHash.hashCode()
                val locals = composer.localValues()
                val materialized = materialize(modifier, composer)
                val factory = NodeSetters.factory
                // Box layout node
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                applyUpdate(policy, composer, NodeSetters.setPolicy)
                applyUpdate(locals, composer, NodeSetters.setLocals)
                applyUpdate(keyHash, composer, NodeSetters.setKeyHash)
                applyInit(composer, NodeSetters.onSetup)
                applyUpdate(materialized, composer, NodeSetters.setModifier)
                CircularProgressIndicator(
                    testTag(size(base, 28f), "library_loading"),
                    0L, 0f, 0L, 0, 0f, composer, 6, 62,
                )
                composer.endGroup(true)
            } else {
                composer.skipToGroupEnd()
            }
        }
        return Unit
    }
}
