/*
 * Factory that ignores the requested class and always builds a ProfileViewModel over the given
 * repository, cast unchecked to T.
 */
package app.account.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.playlist.ActivationRepository

@Suppress("UNCHECKED_CAST")
class ProfileViewModelFactory(
    private val repository: ActivationRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileViewModel(repository) as T
    }
}
