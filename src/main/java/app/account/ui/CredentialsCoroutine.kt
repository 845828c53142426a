/*
 * Suspending helper that hands both strings to the repository's profile creation.
 */
package app.account.ui

import app.playlist.ActivationRepository

suspend fun credentialsCoroutine(repository: ActivationRepository, switchId: String, label: String) {
    repository.createProfile(switchId, label)
}
