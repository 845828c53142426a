/*
 * Extension functions on UpdateManager that check for a release and then download it, pushing each
 * step into the shared `state` value. `fetchUpdateInfo` reads the update response off the main
 * thread and ends in Idle or Available, or resumes a pending install. `downloadRelease` fetches
 * the APK either through the Android DownloadManager or through the OkHttp `client`, and records
 * the pending install before handing off. Both functions clear the shared `downloading` flag in
 * `finally`, whether they succeed or fail.
 */
package app.update

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import com.elrino.iptv.PhnxApplication
import java.io.BufferedOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun UpdateManager.fetchUpdateInfo() {
    state.value = UpdateChecking
    try {
        // A missing key reads as 0, so the preferences are also wiped when no version code has
        // been stored yet.
        if (prefs.getLong("version_code", 0L) <= 36L) {
            prefs.edit().clear().apply()
        }
        val response = withContext(Dispatchers.IO) { readUpdateResponse() }
        val release = response.latest
        // `validateUpdateManifest` returns a message when the release is invalid, so any non-null
        // result hides the update.
        if (
            !response.ok ||
            !response.updateAvailable ||
            release == null ||
            validateUpdateManifest(release) != null
        ) {
            state.value = UpdateIdle
            return
        }
        // Available is only published when `resumePendingInstall` reports false for this release.
        if (!resumePendingInstall(release)) state.value = Available(release)
    } catch (error: Exception) {
        state.value = UpdateIdle
    } finally {
        downloading.set(false)
    }
}

suspend fun UpdateManager.downloadRelease(release: ReleaseInfo) {
    try {
        // The manifest is checked before any state change, so an invalid release goes straight to
        // UpdateError.
        validateUpdateManifest(release)?.let { throw IllegalArgumentException(it) }
        state.value = Downloading(release = release, progress = 0)
        if (installer.downloadManager != null) {
            val job = withContext(Dispatchers.IO) {
                // The cast throws if the installer context is not a PhnxApplication, and the catch
                // below reports it as an error.
                val appContext = installer.context as PhnxApplication
                val manager = installer.downloadManager
                    ?: throw IllegalStateException("Le service de téléchargement Android n'est pas disponible.")
                val baseDir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    ?: throw IllegalStateException("Le stockage Android pour les mises à jour n'est pas disponible.")
                baseDir.mkdirs()
                val file = File(baseDir, "PHNX-IPTV-${release.versionCode}.apk")
                // A stale APK with the same version code must be removed first, or the new
                // download could not take its name.
                if (file.exists() && !file.delete()) {
                    throw IllegalStateException("L'ancienne mise à jour n'a pas pu être remplacée.")
                }
                val request = DownloadManager.Request(Uri.parse(release.apkUrl))
                    .setTitle("PHNX IPTV ${release.versionName}")
                    .setDescription("Téléchargement de la mise à jour")
                    .setMimeType("application/vnd.android.package-archive")
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
                    .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
                    )
                    .setDestinationInExternalFilesDir(
                        appContext,
                        Environment.DIRECTORY_DOWNLOADS,
                        file.name,
                    )
                Job(id = manager.enqueue(request), file = file)
            }
            // The job id and file are saved before waiting, so the install can be found again if
            // waiting is interrupted.
            savePendingInstall(job.file, release, job.id)
            waitForDownload(job.id, job.file, release)
        } else {
            val target = withContext(Dispatchers.IO) {
                validateUpdateManifest(release)?.let { throw IllegalArgumentException(it) }
                // This fallback path writes into the app cache and uses a `.part` file, so
                // `target` only appears once the body is complete.
                val dir = File(context.cacheDir, "phnx-updates").apply { mkdirs() }
                val temp = File(dir, "PHNX-IPTV-${release.versionCode}.apk.part")
                val target = File(dir, "PHNX-IPTV-${release.versionCode}.apk")
                temp.delete()
                target.delete()
                val request = Request.Builder()
                    .url(release.apkUrl)
                    .header("Accept", "application/vnd.android.package-archive")
                    .build()
                client.newCall(request).execute().use { response ->
                    val body = response.body!!
                    if (!response.isSuccessful) {
                        throw IllegalArgumentException("Téléchargement indisponible (${response.code}).")
                    }
                    // The lengths must match exactly, so a response with an unknown length (-1) is
                    // rejected.
                    if (body.contentLength() != release.bytes) {
                        throw IllegalArgumentException("La taille annoncée de l'APK ne correspond pas.")
                    }
                    body.byteStream().use { input ->
                        BufferedOutputStream(temp.outputStream(), 8192).use { output ->
                            val buffer = ByteArray(64 * 1024)
                            var readTotal = 0L
                            var lastPercent = -1
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                readTotal += read
                                // The overrun check runs before the write, so bytes beyond
                                // `release.bytes` never reach disk.
                                if (readTotal > release.bytes) {
                                    throw IllegalArgumentException("Le fichier téléchargé dépasse la taille attendue.")
                                }
                                output.write(buffer, 0, read)
                                // Example: with bytes = 2,000,000 and readTotal = 65,536, the
                                // percent is 6,553,600 / 2,000,000 = 3.
                                val percent = ((readTotal * 100) / release.bytes).toInt()
                                    .coerceIn(0, 100)
                                // State is only published when the whole percent changes, which
                                // keeps updates to at most about 101 per download.
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    state.value = Downloading(release = release, progress = percent)
                                }
                            }
                            if (readTotal != release.bytes) {
                                throw IllegalArgumentException("Le téléchargement est incomplet.")
                            }
                        }
                    }
                }
                if (!temp.renameTo(target)) {
                    throw IllegalArgumentException("La préparation de l'APK a échoué.")
                }
                verifyApk(target, release)
                target
            }
            // -1L marks a pending install that has no DownloadManager job behind it.
            savePendingInstall(target, release, -1L)
            installApk(target.path, release)
        }
    } catch (error: Exception) {
        // The exception's message is shown when present, otherwise the fixed fallback text is
        // used.
        state.value = UpdateError(
            release = release,
            message = error.message ?: "La mise à jour n'a pas pu être installée.",
        )
    } finally {
        downloading.set(false)
    }
}
