/*
 * Copies a pairing ticket's short code to the clipboard in upper case. The code is uppercased with
 * Kotlin's locale-independent uppercase(), so "ab3x" becomes "AB3X". It is then wrapped as an
 * AnnotatedString and passed to setText through the private send extension. Both caseIndex
 * branches do the same.
 */
package app.settings2

import app.iptv.PairingTicket
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.platform.ClipboardManager as EventSink
import androidx.compose.ui.platform.ClipboardManager as TextSink
import androidx.compose.ui.text.AnnotatedString as ShortCodeEvent

/** The clipboard's setText under the name the copy action calls. */
private fun TextSink.send(text: ShortCodeEvent) = setText(text)

class UppercaseDispatchLambda(
    val eventSink: EventSink,
    val item: PairingTicket,
    val caseIndex: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                val upper = item.shortCode.uppercase()
                val event = ShortCodeEvent(upper)
                (eventSink as TextSink).send(event)
            }
            else -> {
                val upper = item.shortCode.uppercase()
                val event = ShortCodeEvent(upper)
                (eventSink as TextSink).send(event)
            }
        }
        return Unit
    }
}
