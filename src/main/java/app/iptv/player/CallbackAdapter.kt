/*
 * Forwards a Compose event to callback after converting it by kind: 0 truncates a number to Long,
 * 1 extracts recognized speech text from an activity result, and any other kind passes the event's
 * a() value.
 */
package app.iptv.player

import t1.*
import g.j
import g.k

// Adaptateurs d’événements Compose.
class CallbackAdapter(
    val callback: (Any?) -> Unit,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (kind) {
            // The number goes through Float first, so a fraction is dropped, e.g. 2.9 becomes 2.
            0 -> callback((event as Number).toFloat().toLong())
            1 -> {
                val result = event as g.a_2
                // Premier texte reconnu, uniquement si l'activité a réussi.
                if (result.j == -1) {
                    val spoken = result.k
                        ?.getStringArrayListExtra("android.speech.extra.RESULTS")
                        ?.let { kb.m_2.h0(it) as String? }
                    if (spoken != null) callback(spoken)
                }
            }
            else -> callback((event as t1.z_2).a())
        }
    }
}
