/*
 * A click action whose behaviour is chosen by kind at construction. Any kind but 1 throws
 * IllegalArgumentException when invoked, not when built.
 */
package handlers

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.iptv.DeviceActivation
import kotlin.jvm.internal.Lambda

/** Click actions on the device identifier, picked by [kind]; kind 1 copies the identifier to the clipboard. */
class DeviceIdAction(private val clipboard: ClipboardManager, private val state: DeviceActivation, private val kind: Int) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            // deviceId is read at click time.
            1 -> clipboard.setText(AnnotatedString(state.deviceId))
            else -> throw IllegalArgumentException("DeviceIdAction kind $kind")
        }
    }
}
