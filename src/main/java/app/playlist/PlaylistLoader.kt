package app.playlist

import app.iptv.Catalog
import app.iptv.IptvProfile
import app.iptv.MediaEntry
import app.iptv.ProfileType
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import media2.AppContext.Companion.parsePlaylist as parseM3u
import java.io.IOException

/**
 * Loads playlists. [fetch] downloads and parses the M3U playlist of a profile;
 * [load] reads the catalog of the account linked to this device and starts a
 * background refresh on the repository's scope.
 */
internal class PlaylistLoader(private val owner: XtreamRepository) {

    suspend fun fetch(source: IptvProfile): Catalog {
        val u = source.m3uUrl ?: throw PlaylistException("L’URL de playlist n’est pas valide.")
        val url = u.toHttpUrlOrNull()
            ?: throw PlaylistException("L’URL de playlist n’est pas valide.")
        val result = try {
            owner.client.fetchPlaylist(url.toString())
        } catch (_: IOException) {
            throw PlaylistException("Playlist inaccessible. Vérifiez votre connexion et l’adresse fournie.")
        }
        if (!result.isSuccessful) {
            // An unsuccessful response still holds an error body; closing it frees the connection
            // before throwing.
            result.close()
            throw PlaylistException("La playlist a refusé la connexion (${result.code}).")
        }
        val body = result.body ?: throw PlaylistException("La playlist reçue est vide.")
        // The body is closed after parsing even if the parser throws, releasing the connection.
        val entries = body.use { res -> parseM3u(res.charStream()) }
        if (entries.isEmpty()) throw PlaylistException("Aucune chaîne valide trouvée dans cette playlist.")
        // Drop repeated entries, keeping the first one of each id in playlist order.
        val deduped = LinkedHashMap<String, MediaEntry>()
        for (e in entries) deduped.putIfAbsent(e.id, e)
        return Catalog(live = deduped.values.toList())
    }

    /**
     * Returns the local catalog of the account linked to this device and
     * launches a refresh of that account on the repository's scope.
     */
    suspend fun load(): Catalog {
        val account = owner.currentProfile()
            ?: throw PlaylistException("Aucun flux n’est associé à cet appareil.")
        val catalog = owner.loadCatalog(account.id)
        // An empty catalog is an error, so the caller never receives an empty catalog from this
        // method.
        if (catalog.isEmpty) throw PlaylistException("Aucun catalogue local valide n’est disponible.")
        // The current account is cleared unless the linked account is an Xtream profile.
        owner.selectedProfile = account.takeIf { it.type == ProfileType.XTREAM }
        // The refresh runs on the repository's scope, so it may outlive this call.
        owner.scope.launch { owner.loadCatalog(account.id) }
        return catalog
    }

}
