package app.account.ui

import app.iptv.ActivationStatus
import app.playlist.ActivationRepository
import kotlinx.coroutines.delay

// Keeps polling while the app is locked and the status is still a transient one.
internal suspend fun refreshCoroutine(repository: ActivationRepository) {
    var currentState = repository.refreshState()
    // Stops as soon as the app may open or the status leaves the transient set, so any other
    // status ends polling.
    while (!currentState.canOpenApp && currentState.status in listOf(
            ActivationStatus.PENDING,
            ActivationStatus.OFFLINE,
            ActivationStatus.ERROR,
        )
    ) {
        // Waits the delay the state itself asks for, e.g. 5 seconds becomes 5000 ms; a zero value
        // polls again at once.
        delay(currentState.refreshAfterSeconds * 1000L)
        currentState = repository.refreshState()
    }
}
