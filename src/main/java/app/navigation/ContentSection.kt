package app.navigation

import android.content.Context
import app.browse.CollectionGrid
import app.core.ItemSaver
import app.guide.ReminderClickAction
import app.launcher.ResultLauncher
import app.playback.HomeCollection
import app.playback.ItemAction
import app.playback.PlaybackViewModel
import app.scheduler.JsonUtils
import app.widgets.EmptyStateMessage
import kotlin.reflect.KFunction
import runtime.compose.ComposableFactory
import runtime.compose.Composer
import runtime.compose.ComposerEmpty
import runtime.compose.MutableState
import ui.Alignments
import ui.ComposedModifiers
import ui.Modifiers
import ui.layout.Arrangements
import ui.layout.ColumnLayout
import ui.node.ComposeNodeProperties

/**
 * One class serves two content bodies chosen by kind: 0 is a collection grid and any other value
 * is a reminder menu. The meaning of first through seventh depends on kind, and each is cast to
 * the type expected there.
 */
class ContentSection(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val fifth: Any,
    private val sixth: Any,
    private val seventh: Any,
    private val kind: Int
): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val navigator = fifth as JsonUtils
                val viewModel = fourth as PlaybackViewModel
                val collection = third as HomeCollection

                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = first as String
                    // Shows the item count, for example 12 items gives "12 contenus".
                    val subtitle = "${(second as List<*>).size} contenus"
                    val items = second as List<*>

                    // Any change to the collection, the view model or the navigator rebuilds the
                    // click action, so it never holds an outdated one.
                    val clickChanged = composer.changedInt(collection.ordinal) or
                        composer.changedInstance(viewModel) or
                        composer.changedInstance(navigator)
                    var onItemClick = composer.rememberedValue()
                    val empty = ComposerEmpty.EMPTY
                    if (clickChanged || onItemClick === empty) {
                        onItemClick = ItemAction(collection, viewModel, navigator, 12)
                        composer.updateRememberedValue(onItemClick)
                    }

                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onFavorite = composer.rememberedValue()
                    if (viewModelChanged || onFavorite === empty) {
                        onFavorite = viewModel::toggleFavorite
                        composer.updateRememberedValue(onFavorite)
                    }

                    CollectionGrid.show(
                        title,
                        subtitle,
                        items,
                        true,
                        onItemClick as (Any?) -> Unit,
                        (onFavorite as KFunction<*>) as (String) -> Unit,
                        null,
                        null,
                        null,
                        (sixth as Map<Any?, Any?>) + (seventh as Map<Any?, Any?>),
                        false,
                        null,
                        false,
                        null,
                        null,
                        null,
                        composer,
                        3072,
                        0,
                        64960
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {

                    val context = first as Context
                    val onSchedule = second as Function3<*, *, *, *>
                    val launcher = third as ResultLauncher
                    val item = fourth as ItemSaver
                    val scheduledState = fifth as MutableState<*>
                    val permissionState = sixth as MutableState<*>
                    val menuState = seventh as MutableState<*>

                    // Column node emitted by hand.
                    val measurePolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val modifier = ComposedModifiers.materialize(Modifiers.none, composer)
                    val factory = ComposeNodeProperties.constructor
                    composer.startReusableNode()

                    // A new node is made only on first insertion; on recomposition the existing
                    // node is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }

                    ComposableFactory.set(measurePolicy, composer, ComposeNodeProperties.setMeasurePolicy)
                    ComposableFactory.set(locals, composer, ComposeNodeProperties.setLocals)
                    ComposableFactory.set(keyHash, composer, ComposeNodeProperties.setKeyHash)
                    ComposableFactory.init(composer, ComposeNodeProperties.deactivationCheck)
                    ComposableFactory.set(modifier, composer, ComposeNodeProperties.setModifier)

                    composer.startReplaceGroup(1017035170)

                    // One reminder option per offset in minutes before the programme.
                    for (minutes in listOf(30, 10, 5, 0)) {
                        val label = if (minutes == 0) {
                            "Au début du programme"
                        } else {
                            "$minutes min avant"
                        }

                        // The minutes value is a key too, so each option keeps its own remembered
                        // action even though all four share one call site in the loop.
                        val keysChanged = composer.changedInstance(context) or
                            composer.changed(onSchedule) or
                            composer.changedInstance(launcher) or
                            composer.changed(item) or
                            composer.changedInt(minutes)
                        var onClick = composer.rememberedValue()

                        if (keysChanged || onClick === ComposerEmpty.EMPTY) {
                            onClick = ReminderClickAction(
                                item, minutes, scheduledState, context, onSchedule, launcher,
                                permissionState, menuState
                            )
                            composer.updateRememberedValue(onClick)
                        }

                        EmptyStateMessage.option(label, onClick as () -> Unit, null, false, false, null, composer, 3072, 52)
                    }

                    // The first call closes the replace group opened before the loop and the
                    // second closes the node group.
                    composer.endGroup(false)
                    composer.endGroup(true)

                } else {

                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
