package app.update

import java.net.URI

// Returns an error message when the release must be rejected, or null when it is acceptable
internal fun validate(release: ReleaseInfo): String? {
    // Only versions newer than version code 36 are accepted
    if (release.versionCode <= 36L) return "La version proposée n'est pas plus récente."
    if (release.versionName.isBlank()) return "Le nom de version est invalide."
    // At most 150 MiB
    if (release.bytes !in 1L..157_286_400L) return "La taille de l'APK est invalide."
    if (!SHA256_PATTERN.matches(release.sha256)) return "L'empreinte de l'APK est invalide."
    val uri = runCatching { URI(release.apkUrl) }.getOrNull() ?: return "L'adresse de téléchargement est invalide."
    // Only HTTPS on the default port of one host is accepted; a missing scheme or host never
    // matches.
    if (!uri.scheme.equals("https", ignoreCase = true) || !uri.host.equals("updates.example", ignoreCase = true) || uri.port != -1) {
        return "La source de mise à jour n'est pas autorisée."
    }
    return null
}

/**
 * 64 hex characters, in either case, make up a 32-byte digest.
 */
@JvmField
internal val SHA256_PATTERN = Regex("^[a-fA-F0-9]{64}$")
