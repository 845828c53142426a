/*
 * Serializable description of an offered release; mandatory, title and notes have defaults, so
 * incoming data may omit them.
 */
package app.update

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.elrino.iptv.data.update.AppRelease")
@Serializable
data class ReleaseInfo(
    val versionCode: Long,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    val bytes: Long,
    val mandatory: Boolean = false,
    val title: String = "Mise à jour Nova TV",
    val notes: List<String> = emptyList(),
)
