/*
 * Checks whether the active profile's provider answers, and times the attempt with the
 * elapsed-realtime clock. Xtream profiles send an account-info request that must report an active
 * user. M3U profiles fetch the playlist and require a successful HTTP status, and other types
 * succeed without any request. Every failure inside the timed block, including an unparsable URL,
 * is caught and reported as a not-ok ProviderProbeResult instead of being thrown.
 */
package app.playlist

import android.os.SystemClock
import app.iptv.ProfileType
import app.iptv.ProviderProbeResult
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class ProviderProbe(private val repository: XtreamRepository) {

    suspend fun probe(): ProviderProbeResult {
        // With no active profile, no request is made and the latency is reported as 0.
        val active = repository.currentProfile() ?: return ProviderProbeResult(
            latencyMs = 0,
            message = "Aucun fournisseur actif",
            ok = false
        )
        // elapsedRealtime is monotonic, so wall-clock changes during the request cannot distort
        // the latency.
        val startedAt = SystemClock.elapsedRealtime()
        val result = runCatching {
            when (active.type) {
                ProfileType.XTREAM -> {
                    val server = active.serverUrl?.toHttpUrlOrNull()
                        ?: throw IllegalStateException("Adresse fournisseur invalide")
                    repository.client.getAccountInfo(
                        url = repository.buildApiUrl(server),
                        username = active.username.orEmpty(),
                        password = active.password.orEmpty()
                    ).also { payload ->
                        if (!repository.isUserActive(payload)) {
                            // A reachable server that rejects the account still counts as a
                            // failure, with this text as the message.
                            throw IllegalStateException("Accès refusé par le fournisseur")
                        }
                    }
                }
                ProfileType.M3U -> {
                    val playlist = active.m3uUrl?.toHttpUrlOrNull()
                        ?: throw IllegalStateException("Playlist invalide")
                    val response = repository.client.fetchPlaylist(playlist.toString())
                    // The status is read before closing, and it is used only after both bodies are
                    // released.
                    val successful = response.isSuccessful
                    // Only reachability matters here, so both bodies are released unread
                    response.body?.close()
                    response.close()
                    if (!successful) {
                        throw IllegalStateException("Réponse HTTP ${response.code}")
                    }
                }
                else -> Unit
            }
        }
        // The latency is measured for failed attempts as well, so it reflects the time spent
        // before the error.
        val latency = SystemClock.elapsedRealtime() - startedAt
        return result.fold(
            onSuccess = {
                ProviderProbeResult(
                    latencyMs = latency,
                    message = "Fournisseur joignable",
                    ok = true,
                )
            },
            onFailure = {
                ProviderProbeResult(
                    latencyMs = latency,
                    message = it.message?.take(120) ?: "Fournisseur inaccessible",
                    ok = false,
                )
            },
        )
    }
}
