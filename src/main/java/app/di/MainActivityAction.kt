/*
 * Runs one activity callback chosen by kind: kind 0 clears the open-channel intent state to null,
 * and any other kind throws.
 */
package app.di

import com.elrino.iptv.MainActivity

/** Activity callbacks handed to the shell, picked by kind; kind 0 marks the channel the activity was opened for as handled. */
class MainActivityAction(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.openChannelIntentState.value = null
            else -> throw IllegalArgumentException("MainActivityAction kind $kind")
        }
    }
}
