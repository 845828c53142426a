package app.settings2

import app.iptv.PairingTicket
import kotlin.jvm.internal.Lambda
import platform.EventSink
import platform.TextSink
import text.ShortCodeEvent

class UppercaseDispatchLambda(
    val eventSink: EventSink,
    val item: PairingTicket,
    val caseIndex: Int
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Both branches send the same uppercase short-code event; caseIndex does not change the
     * behaviour.
     */
    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                // The code is uppercased before sending, so lowercase input arrives in uppercase.
                val upper = item.code.uppercase()
                val event = ShortCodeEvent(upper)
                (eventSink as TextSink).send(event)
            }
            else -> {
                val upper = item.code.uppercase()
                val event = ShortCodeEvent(upper)
                (eventSink as TextSink).send(event)
            }
        }
        return Unit
    }
}
