/*
 * Renders one row of a lazy list per call, given the item scope, row index, composer and change
 * bits. Variant 0 draws a labelled option row for a media version. Variant 1 draws a version card
 * with two actions. Variant 2 draws a filter chip for a content type, showing how many entries
 * match. Each variant keeps its click lambdas in the composer's remembered slots so they are
 * rebuilt only when their inputs change, and wraps its output in a b0/p(false) group.
 */
package app.player

import o1.*
import v0.*
import x.*
import y0.*
import components.PlayerComponents
import f0.e_2
import filters.SelectTypeAction
import filters.TypeChipLabel
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.playback.ItemLabelMapper
import titles.displayTitle
import v0.p_2
import v0.v_2
import v0.w_2
import v4.EmptyStateMessage
import x.a1_2
import x.i1_2
import y0.g0_2
import y0.k_2
import y0.w0_2
import z.b_2

/**
 * selectedItem, onSelect and selectedState change type by variant. Variant 1 treats selectedState
 * as a second callback. Variant 2 treats selectedItem as the entry list and onSelect as the
 * currently chosen ContentType.
 */
class VersionListContent(
    val items: List<*>,
    val selectedItem: Any?,
    val onSelect: Any?,
    val selectedState: Any?,
    val variant: Int
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        val scope = arg1 as b_2
        val index = (arg2 as Number).toInt()
        val composer = arg3 as g0_2
        val changed = (arg4 as Number).toInt()
        var dirty = changed
        // Change bits for the scope and index are filled in only when the caller left them unset.
        // E.g. changed 0, with the scope changed and the index unchanged, gives dirty 0|4|16 = 20.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.f(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // With dirty 20, dirty and 0x93 is 16, which is not 146, so the second argument to T is
        // true; with dirty 146 it is false.
        if (composer.T(dirty and 1, ((dirty and 0x93) != 146))) {
            when (variant) {
                0 -> {
                    val callback = onSelect as (Any?) -> Any?
                    val selected = selectedItem as MediaEntry
                    val entry = items[index] as MediaEntry
                    composer.b0(-743349921)
                    val title = displayTitle(entry)
                    val id = entry.id
                    // Example: ids match and displayTitle gives "Film", so the label is "Film ·
                    // sélectionnée"; otherwise it is just "Film".
                    val label =
                        title + (if (id == selected.id) " · sélectionnée" else "")
                    val needsUpdate = composer.f(callback) or composer.f(entry)
                    // Q returns the remembered action. A new SelectVersionAction is built and
                    // stored with l0 when the callback or entry changed, or when the slot still
                    // holds the k_2.a sentinel.
                    var action = composer.Q()
                    if (needsUpdate || action === k_2.a) {
                        action = SelectVersionAction(callback, entry, selectedState as w0_2)
                        composer.l0(action)
                    }
                    // The row is highlighted when its id equals the selected entry's id, the same
                    // test that adds the label suffix.
                    EmptyStateMessage.optionRow(
                        label,
                        action as () -> Any?,
                        i1_2.e(o1.n_2.b, 1.0f),
                        id == selected.id,
                        false,
                        null,
                        composer,
                        384,
                        48
                    )

                    composer.p(false)
                }
                1 -> {
                    val secondaryCallback = selectedState as (Any?) -> Any?
                    val callback = onSelect as (Any?) -> Any?
                    val entry = items[index] as MediaEntry
                    composer.b0(-1356673083)
                    // Selection is judged by comparing ids with the session's entry, not by object
                    // identity.
                    val isSelected = entry.id == (selectedItem as PlaybackSession).entry.id
                    val needsUpdate = composer.f(callback) or composer.f(entry)
                    var selectAction = composer.Q()
                    if (needsUpdate || selectAction === k_2.a) {
                        selectAction = ItemLabelMapper(callback, entry, 17)
                        composer.l0(selectAction)
                    }
                    val onSelectAction = selectAction as () -> Any?
                    val needsSecondaryUpdate = composer.f(secondaryCallback) or composer.f(entry)
                    // The second action is remembered in its own slot, keyed on the secondary
                    // callback and the entry, separately from the first.
                    var secondaryAction = composer.Q()
                    if (needsSecondaryUpdate || secondaryAction === k_2.a) {
                        secondaryAction = ItemLabelMapper(secondaryCallback, entry, 18)
                        composer.l0(secondaryAction)
                    }
                    PlayerComponents.VersionCard(
                        entry,
                        isSelected,
                        onSelectAction,
                        secondaryAction as () -> Any?,
                        composer,
                        0
                    )
                    composer.p(false)
                }
                else -> {
                    val state = selectedState as w0_2
                    val pair = (items as ArrayList<*>)[index] as Pair<*, *>
                    composer.b0(1210508439)
                    val type = pair.first as ContentType
                    val label = pair.second as String
                    val list = selectedItem as ArrayList<*>
                    // Counts the entries of this type; e.g. three movies and two series give 3 on
                    // the movie chip. The ++count < 0 check throws if the count wraps past
                    // Int.MAX_VALUE.
                    var count = 0
                    for (element in list) {
                        if ((element as MediaEntry).type == type && ++count < 0) {
                            throw ArithmeticException("Count overflow has happened.")
                        }
                    }
                    // The chip for the currently chosen type uses n_2.b, styled through p_2.a with
                    // composer.j(w_2.a). Other types use n_2.e with defaults. Both build their
                    // label with TypeChipLabel and remember a SelectTypeAction keyed on the state
                    // and the type's ordinal.
                    if (type == (onSelect as ContentType)) {
                        composer.b0(1210583954)
                        val needsUpdate = composer.f(state) or composer.d(type.ordinal)
                        var action = composer.Q()
                        if (needsUpdate || action === k_2.a) {
                            action = SelectTypeAction(type, state, 0)
                            composer.l0(action)
                        }
                        val onClick = action as () -> Any?
                        val shape = e_2.a()
                        val padding: a1_2 = p_2.a
                        v0.n_2.b(
                            onClick,
                            null,
                            false,
                            shape,
                            p_2.a((composer.j(w_2.a) as v_2).a, 0L, 0L, 0L, composer, 14),
                            null,
                            null,
                            null,
                            null,
                            i1.n_2.d(-338957157, TypeChipLabel(count, 0, label), composer),
                            composer,
                            805306368,
                            486
                        )
                        composer.p(false)
                    } else {
                        composer.b0(1210913980)
                        val needsUpdate = composer.f(state) or composer.d(type.ordinal)
                        var action = composer.Q()
                        if (needsUpdate || action === k_2.a) {
                            action = SelectTypeAction(type, state, 1)
                            composer.l0(action)
                        }
                        v0.n_2.e(
                            action as () -> Any?,
                            null,
                            false,
                            e_2.a(),
                            null,
                            null,
                            null,
                            i1.n_2.d(1593465648, TypeChipLabel(count, 1, label), composer),
                            composer,
                            805306368,
                            502
                        )
                        composer.p(false)
                    }
                    // Closes the group opened by b0(1210508439), after the inner chip group has
                    // been closed.
                    composer.p(false)
                }
            }
        } else {
            // When T declines, W is called instead and none of the branch code runs.
            composer.W()
        }
        return Unit
    }
}
