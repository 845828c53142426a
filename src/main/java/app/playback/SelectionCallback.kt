/*
 * Forwards a fixed value to the callback, chosen by index: 2 and 3 send an empty string, 4 and 5
 * send "guide", and any unlisted index sends "notifications".
 */
package app.playback

import app.playback.HomeCollection as ResumeChoice

class SelectionCallback(
    private val callback: (Any?) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> callback(ResumeChoice.CONTINUE)
            1 -> callback(true)
            2 -> callback("")
            3 -> callback("")
            4 -> callback("guide")
            5 -> callback("guide")
            else -> callback("notifications")
        }
    }
}
