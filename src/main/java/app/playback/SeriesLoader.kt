/*
 * Loads one series' details for the details route and keeps stale results out.
 * viewModel.pendingItem names the series last opened, and each step after the fetch checks it by
 * identity. detailsState receives the details only for the current series. seriesState receives
 * the details, the error text or, for a superseded call, the value it already holds.
 */
package app.playback

import app.iptv.MediaEntry
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Opens a series (PlaybackCoroutine2 kind 0): the series is selected before its details are fetched,
 * so a later call for another series drops this result; seriesState is null (loading) during the fetch, then
 * holds the details or the error text, and [onResult] says whether they came.
 */
class SeriesLoader(
    private val viewModel: PlaybackViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val entry: MediaEntry,
    private val onResult: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set before the fetch, so a later call that replaces it is visible here when this one
        // resumes.
        viewModel.pendingItem = entry
        viewModel.isLoading.value = true
        // The details route shows its loading state (null) until this series' details or error come.
        viewModel.seriesState.value = null
        val state: Any? = try {
            val details = viewModel.repository.fetchDetails(entry)
            // Compared by reference: a later call always replaces this object, even when it is for
            // the same series.
            if (viewModel.pendingItem !== entry) {
                onResult(false)
                viewModel.seriesState.value
            } else {
                viewModel.detailsState.value = details
                onResult(true)
                details
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onResult(false)
            // A null exception message falls back to the fixed French text.
            if (viewModel.pendingItem !== entry) viewModel.seriesState.value
            else e.message ?: "Impossible d\u2019ouvrir cette s\u00e9rie."
        }
        viewModel.isLoading.value = false
        viewModel.seriesState.value = state
    }
}
