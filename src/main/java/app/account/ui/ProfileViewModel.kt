/*
 * Exposes the repository's activation state to the UI and turns user actions into repository
 * calls. Each call is launched in viewModelScope, so it stops when the ViewModel is cleared.
 * Construction starts a status poll, and refresh replaces it with a new poll through the single
 * refreshJob handle. The other actions run as independent, untracked coroutines.
 */
package app.account.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import app.playlist.ActivationRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val repository: ActivationRepository,
) : ViewModel() {
    val profileState: StateFlow<DeviceActivation> = repository.state

    /**
     * Only the poll is tracked, so refresh can cancel the running one before starting another.
     */
    private var refreshJob: Job? = null

    init {
        refreshJob = viewModelScope.launch {
            refreshCoroutine(repository)
        }
    }

    fun refresh() {
        // While a check is already under way, no second poll is started.
        if (profileState.value.isChecking) return
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            var currentState = repository.refreshState()
            // Polls only while the app stays locked and the status is pending, offline or error.
            // With refreshAfterSeconds of 5, the wait between checks is 5000 ms.
            while (
                !currentState.canOpenApp &&
                currentState.status in listOf(ActivationStatus.PENDING, ActivationStatus.OFFLINE, ActivationStatus.ERROR)
            ) {
                delay(currentState.refreshAfterSeconds * 1000L)
                currentState = repository.refreshState()
            }
        }
    }

    fun updateToken(token: String) {
        viewModelScope.launch {
            repository.redeemMigrationCode(token)
        }
    }

    fun refreshStatus() {
        // Writes straight into the repository's state, so every collector of profileState sees the
        // recomputed flag.
        val mutableState = repository.state
        val value = mutableState.value
        // The app may be opened only once an active activation has a profile.
        mutableState.value = value.copy(
            canOpenApp = value.status == ActivationStatus.ACTIVE && value.userProfile != null,
        )
    }

    fun requestNewCode() {
        viewModelScope.launch {
            repository.createPairingCode(true)
        }
    }

    fun requestCode() {
        viewModelScope.launch {
            repository.createPairingCode(false)
        }
    }

    fun resetActivation() {
        viewModelScope.launch {
            repository.deleteCurrentProfile()
        }
    }

    /**
     * The name becomes the helper's first argument and the code its second.
     */
    fun createProfile(name: String, code: String) {
        viewModelScope.launch {
            credentialsCoroutine(repository, name, code)
        }
    }

    /** The settings' profile card: a new name and avatar for the current profile. */
    fun updateProfile(name: String, avatarId: String) {
        viewModelScope.launch {
            repository.updateProfileName(name, avatarId)
        }
    }

    /**
     * The settings' "Enregistrer les codes": the typed codes become the active provider profile's user name and
     * password ("Réinitialiser les codes" is [refresh], whose device check stores the provisioned ones again).
     */
    fun submitCodes(username: String, password: String) {
        viewModelScope.launch {
            val profiles = repository.profileSyncRepository
            // With no current profile, nothing is saved.
            profiles.currentProfile()?.let { profiles.saveProfile(it.copy(username = username, password = password), true) }
        }
    }

    fun migrateProfile(code: String) {
        viewModelScope.launch {
            repository.redeemMigrationCode(code)
        }
    }
}
