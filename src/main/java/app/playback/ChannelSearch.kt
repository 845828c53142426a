/*
 * Runs catalog refresh, provider tests and text search through the view model's repository,
 * updating its loading, message and provider-test state. Search trims the query, pauses 280 ms,
 * asks the repository for up to 500 results and, if none come back, scans the flattened local
 * catalog.
 */
package app.playback

import app.iptv.MediaEntry
import app.iptv.ProviderProbeResult
import app.titles.matchesTerm
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.coroutineContext

internal object ChannelSearch {
    suspend fun refreshCatalog(viewModel: PlaybackViewModel) {
        // Any refresh failure is ignored and not reported to the caller.
        runCatching { viewModel.repository.refreshCatalog() }
    }

    suspend fun testProvider(viewModel: PlaybackViewModel) {
        viewModel.providerTesting.value = true
        val result = runCatching { viewModel.repository.testProvider() }
        // A thrown error becomes a failed result with zero latency and the exception message, or a
        // fixed French text when the message is null.
        viewModel.providerTestResult.value = result.getOrElse { error ->
            ProviderProbeResult(ok = false, latencyMs = 0L, message = error.message ?: "Test fournisseur impossible")
        }
        viewModel.providerTesting.value = false
    }

    suspend fun search(viewModel: PlaybackViewModel, query: String): List<MediaEntry> {
        return try {
            val term = query.trim()
            // A blank query, such as "   ", clears loading and returns immediately without
            // clearing message or calling the repository.
            if (term.isEmpty()) {
                viewModel.loading.value = false
                return emptyList()
            }
            viewModel.loading.value = true
            viewModel.message.value = null
            // If the coroutine is cancelled during this pause, delay throws and no repository
            // search runs.
            delay(280)
            viewModel.repository.search(term, limit = 500).ifEmpty {
                val entries = viewModel.repository.catalog.value.flatten()
                // The local scan checks for cancellation every 256 entries.
                val exact = entries.filterIndexed { index, entry ->
                    if (index % 256 == 0) coroutineContext.ensureActive()
                    entry.matchesTerm(term, isFuzzy = false)
                }
                // Fuzzy matching runs only when exact matching finds nothing; the 500 cap applies
                // to whichever list is kept.
                exact.ifEmpty {
                    entries.filterIndexed { index, entry ->
                        if (index % 256 == 0) coroutineContext.ensureActive()
                        entry.matchesTerm(term, isFuzzy = true)
                    }
                }.take(500)
            }.also { viewModel.loading.value = false }
        } catch (cancellation: CancellationException) {
            // Rethrown so cancellation propagates instead of being shown as an error message.
            throw cancellation
        } catch (_: Exception) {
            // Any other failure yields an empty list and a French retry message.
            viewModel.loading.value = false
            viewModel.message.value = "La recherche est indisponible. Réessayez."
            emptyList()
        }
    }
}
