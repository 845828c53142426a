package app.settings2

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.iptv.DeviceActivation

/** Copies the device id of [request] to the clipboard. */
internal class SubmitActionInvoker(private val callback: ClipboardManager, private val request: DeviceActivation, private val kind: Int) : () -> Unit {
    /**
     * kind is ignored, so every instance does the same thing.
     */
    override fun invoke() {
        // Whatever the clipboard held before is replaced.
        callback.setText(AnnotatedString(request.deviceId))
    }
}
