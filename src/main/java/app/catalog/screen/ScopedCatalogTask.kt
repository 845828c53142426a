/*
 * Implements a flow collector whose emit does one of four unrelated jobs, chosen by a kind code,
 * with its four slots cast to different types for each kind. Kind 0 filters and maps each
 * PagingData before passing it downstream. Kind 1 opens or closes a text input session as a
 * writeable flag arrives. Kind 2 runs a latest-value transform that cancels the previous value's
 * work. Any other kind counts press, hover and focus interactions to update an indication node.
 * Each kind works only if its slots hold the types its branch casts them to.
 */
package app.catalog.screen

import androidx.compose.foundation.DefaultDebugIndicationInstance
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.endInputSession
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.startInputSession
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextInputService
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import app.catalog.paging.EntryFilter
import app.catalog.paging.EntryMapper
import app.iptv.MediaEntry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch

/**
 * The slots are Any? and are cast only inside emit, so a wrong type in a slot shows up as a
 * ClassCastException on the first emitted value.
 */
class ScopedCatalogTask(
    private val source: Any?,
    private val holder: Any?,
    private val scope: Any?,
    private val mapping: Any?,
    private val kind: Int
) : FlowCollector<Any?> {

    /**
     * Kind 2 puts downstream in source, the shared job reference in holder, the scope in scope and
     * the transform in mapping.
     */
    constructor(
        previousJob: Ref.ObjectRef<Job?>,
        coroutineScope: CoroutineScope,
        transformFlow: ChannelFlowTransformLatest<*, *>,
        downstream: FlowCollector<*>
    ) : this(downstream, previousJob, coroutineScope, transformFlow, 2)

    /**
     * Kind 0 does not follow parameter order: knownIds goes into scope and progress into mapping.
     */
    constructor(
        downstream: FlowCollector<*>,
        seenIds: HashSet<*>,
        progress: Map<*, *>,
        knownIds: HashSet<*>
    ) : this(downstream, seenIds, knownIds, progress, 0)

    override suspend fun emit(value: Any?) {
        when (kind) {

            0 -> {

                val downstream = source as FlowCollector<Any?>

                // holder's ids feed the filter, and the progress map plus scope's ids feed the
                // mapper. Because filter runs before map, only entries that pass the filter are
                // mapped.
                val pagingData = (value as PagingData<MediaEntry>)
                    .filter(EntryFilter(3, holder as HashSet<*>, null))
                    .map(EntryMapper(mapping as Map<*, *>, scope as HashSet<*>, null, 1))

                downstream.emit(pagingData)
            }

            1 -> {

                // Starts or ends the text input session when the field becomes (non-)writeable.
                val writeable = value as Boolean

                val manager = scope as TextFieldSelectionManager

                val textFieldState = source as LegacyTextFieldState

                // A session starts only when the field is both writeable and focused. If either is
                // false the session is ended, so a focused read-only field also has its session
                // closed.
                if (writeable && textFieldState.hasFocus) {

                    startInputSession(
                        holder as TextInputService,
                        textFieldState,
                        manager.value,
                        mapping as ImeOptions,
                        manager.offsetMapping
                    )

                } else {

                    endInputSession(textFieldState)
                }
            }

            2 -> {

                // Cancels the transform of the previous value before starting the newest one.
                val previousJob = holder as Ref.ObjectRef<Job?>

                // join waits until the cancelled job has finished, so two transforms never
                // overlap, and an older value cannot emit after a newer one has started.
                previousJob.element?.let {

                    it.cancel(ChildCancelledException())

                    it.join()
                }

                val transformFlow = mapping as ChannelFlowTransformLatest<Any?, Any?>

                val downstream = source as FlowCollector<Any?>

                // UNDISPATCHED runs the transform in the current thread up to its first suspension
                // before emit returns. The job is stored so the next value can cancel it.
                previousJob.element = (scope as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED
                ) {
                    transformFlow.transform(downstream, value)
                }
            }

            else -> {

                val interaction = value as Interaction

                // The counters are Ref objects that persist between emits. Press rises on Press
                // and falls on either Release or Cancel.
                val pressCount = source as Ref.IntRef

                val hoverCount = holder as Ref.IntRef

                val focusCount = scope as Ref.IntRef

                // An interaction of any type not listed changes no counter.
                when (interaction) {
                    is PressInteraction.Press -> pressCount.element++
                    is PressInteraction.Release -> pressCount.element--
                    is PressInteraction.Cancel -> pressCount.element--
                    is HoverInteraction.Enter -> hoverCount.element++
                    is HoverInteraction.Exit -> hoverCount.element--
                    is FocusInteraction.Focus -> focusCount.element++
                    is FocusInteraction.Unfocus -> focusCount.element--
                }

                // A state is on while its count is positive. For example, two Press and then one
                // Release leave 1, so the node still shows as pressed.
                val pressed = pressCount.element > 0

                val hovered = hoverCount.element > 0

                val focused = focusCount.element > 0

                val node = mapping as DefaultDebugIndicationInstance

                // The draw is invalidated at most once per interaction, and only when at least one
                // of the three flags actually changed.
                var invalidateNeeded = false

                if (node.isPressed != pressed) {
                    node.isPressed = pressed
                    invalidateNeeded = true
                }

                if (node.isHovered != hovered) {
                    node.isHovered = hovered
                    invalidateNeeded = true
                }

                if (node.isFocused != focused) {
                    node.isFocused = focused
                    invalidateNeeded = true
                }

                if (invalidateNeeded) {
                    node.invalidateDraw()
                }
            }
        }
    }
}
