package app.input

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.text.input.TextFieldValue as MessageEnvelope

/** Passes the text of every envelope accepted by [filter] on to [action]. */
class FilteredInvoker(
    @JvmField val filter: InputValidator,
    @JvmField val action: (String) -> Unit,
    @JvmField val kind: Int,
) : Lambda<Unit>(1), (MessageEnvelope) -> Unit {
    /**
     * Both branches do the same thing, so kind never changes behaviour; text is forwarded only
     * when update accepts the envelope.
     */
    override fun invoke(next: MessageEnvelope) {
        when (kind) {
            0 -> if (filter.update(next)) action(next.annotatedString.text)
            else -> if (filter.update(next)) action(next.annotatedString.text)
        }
    }
}
