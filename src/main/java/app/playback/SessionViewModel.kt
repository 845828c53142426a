/*
 * Pairs a started flag with a suspend session start that each subclass supplies.
 */
package app.playback

import androidx.lifecycle.ViewModel

/** A view model whose session is started once ([started]) when the account may open the app. */
abstract class SessionViewModel : ViewModel() {
    var started = false

    abstract suspend fun startSession()
}
