/*
 * Composable lambda whose seven untyped slots are cast according to kind, so callers must pass
 * values in the matching order and types. With kind 0 it shows a CollectionGrid for a titled list.
 * Item-click and favorite callbacks are remembered so they are rebuilt only when their keys
 * change. With any other kind it emits a column node by hand, holding one reminder option for each
 * of four offsets in minutes. Each option gets its own remembered ReminderClickAction, keyed on
 * the objects that action captures. Every remember reads the composer's next slot, so the order of
 * these blocks within each branch must stay fixed across compositions.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.navigation

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.browse.CollectionGrid
import app.guide.ReminderClickAction
import app.playback.HomeCollection
import app.playback.ItemAction
import app.playback.PlaybackViewModel
import v4.EmptyStateMessage
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1
import y0.p

/**
 * The fields have no fixed meaning of their own: each branch of invoke casts them differently. A
 * value of the wrong type fails with ClassCastException only when invoke runs.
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
                val navigator = fifth as NavHostController
                val viewModel = fourth as PlaybackViewModel
                val collection = third as HomeCollection

                // The body runs unless the low bits of changed equal 2 and a skip is allowed.
                // Otherwise the previous grid is kept through skipToGroupEnd.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val title = first as String
                    // The subtitle counts the list, so a list of 12 items reads "12 contenus".
                    val subtitle = "${(second as List<*>).size} contenus"
                    val items = second as List<*>

                    // This uses the non-short-circuit or, so all three changed calls run on every
                    // composition and each consumes its comparison slot. With || the slot sequence
                    // could shift between compositions.
                    val clickChanged = composer.changed(collection.ordinal) or
                        composer.changedInstance(viewModel) or
                        composer.changedInstance(navigator)
                    var onItemClick = composer.rememberedValue()
                    val empty = Composer.Empty
                    // Composer.Empty marks a slot that has never been written, so the callback is
                    // always built on first composition.
                    if (clickChanged || onItemClick === empty) {
                        onItemClick = ItemAction(collection, viewModel, navigator, 12)
                        composer.updateRememberedValue(onItemClick)
                    }

                    // The favorite callback is keyed only on the view model, because the bound
                    // reference captures nothing else.
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onFavorite = composer.rememberedValue()
                    if (viewModelChanged || onFavorite === empty) {
                        val toggleById: KFunction1<String, Unit> = viewModel::toggleFavorite
                        onFavorite = toggleById
                        composer.updateRememberedValue(onFavorite)
                    }

                    // Kotlin's map plus keeps the right-hand value on duplicate keys, so seventh's
                    // entries override sixth's. For example, {a=1} + {a=2} gives {a=2}.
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
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {

                    // In this branch the slots are context, schedule callback, permission
                    // launcher, item pair and three mutable states, in that order.
                    val context = first as Context
                    val onSchedule = second as Function3<Any?, Any?, Any?, Any?>
                    val launcher = third as ActivityResultLauncher<String>
                    val item = fourth as Pair<*, *>
                    val scheduledState = fifth as MutableState<Any?>
                    val permissionState = sixth as MutableState<String?>
                    val menuState = seventh as MutableState<Any?>

                    // Column node emitted by hand.
                    val measurePolicy = x.v_2.a(x.i_2.c, o1.b_2.v, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = o1.a_2.c(o1.n_2.b, composer)
                    val factory = o2.f_2.b
                    // A new node is created only while the composer is inserting, as on first
                    // composition. After that, useNode reuses the existing node.
                    composer.startReusableNode()

                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }

                    y0.q_2.L(measurePolicy, composer, o2.f_2.e)
                    y0.q_2.L(locals, composer, o2.f_2.d)
                    y0.q_2.L(keyHash, composer, o2.f_2.f)
                    y0.q_2.H(composer, o2.f_2.g)
                    y0.q_2.L(modifier, composer, o2.f_2.c)

                    // The loop runs inside its own replace group, so its remember slots stay
                    // grouped apart from the node setup above.
                    composer.startReplaceGroup(1017035170)

                    // One reminder option per offset in minutes before the programme.
                    for (minutes in listOf(30, 10, 5, 0)) {
                        // For example, 10 gives "10 min avant", while 0 gives the
                        // start-of-programme label.
                        val label = if (minutes == 0) {
                            "Au début du programme"
                        } else {
                            "$minutes min avant"
                        }

                        // The offset in minutes is part of the keys, so each of the four options
                        // keeps a callback bound to its own offset. The list always has four
                        // entries, which keeps the slot count per composition constant.
                        val keysChanged = composer.changedInstance(context) or
                            composer.changed(onSchedule) or
                            composer.changedInstance(launcher) or
                            composer.changed(item) or
                            composer.changed(minutes)
                        var onClick = composer.rememberedValue()

                        // This rebuilds the action when any captured object or the offset changes,
                        // or when the slot is still empty.
                        if (keysChanged || onClick === Composer.Empty) {
                            onClick = ReminderClickAction(
                                item, minutes, scheduledState, context, onSchedule, launcher,
                                permissionState, menuState
                            )
                            composer.updateRememberedValue(onClick)
                        }

                        EmptyStateMessage.option(label, onClick as () -> Unit, null, false, false, null, composer, 3072, 52)
                    }

                    composer.p(false)
                    composer.p(true)

                } else {

                    // When nothing changed and skipping is allowed, the whole column keeps its
                    // previous contents.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
