/*
 * Wraps the guide's reminder call as a three-argument lambda that keeps the context it was built
 * with.
 */
package app.playback

import android.content.Context
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import kotlin.jvm.internal.Lambda

/**
 * The app's merged lambda on a [context], picked by [kind]. Kind 5, the only one constructed (AppScreenContent's
 * guide), is the guide's reminder scheduler: scheduleProgramReminder for the channel, programme and minutes before.
 */
class ContextAction(
    private val kind: Int,
    private val context: Context,
) : Lambda<Unit>(3), (MediaEntry, EpgProgram, Int) -> Unit {
    /**
     * invoke does not read kind: every call goes to scheduleProgramReminder with the held context
     * and its three arguments.
     */
    override fun invoke(channel: MediaEntry, program: EpgProgram, beforeMinutes: Int) {
        scheduleProgramReminder(context, channel, program, beforeMinutes)
    }
}
