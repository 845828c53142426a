/*
 * Derives device and app identifiers from the platform. The hash of the first signer's certificate
 * feeds the device signature, and the first 12 hex digits of that signature form the displayed
 * device code. The hashed values are computed lazily on first read and then kept for the life of
 * the instance.
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

/**
 * Who this device and this app are, as the maker's service sees them, read from the platform: the device's
 * ANDROID_ID (per device, user and signing key), the package and the certificate it is signed with.
 */
class AppIdentity(context: Context) {
    private val app = context.applicationContext

    val packageName: String = app.packageName

    /** Manufacturer and model, the label the administrator sees for this device. */
    val deviceModel: String = listOf(Build.MANUFACTURER, Build.MODEL)
        .filter { !it.isNullOrBlank() }
        .joinToString(" ")
        .ifBlank { "Android" }

    /**
     * A null ANDROID_ID becomes an empty string, so both signatures still hash a defined string.
     */
    @SuppressLint("HardwareIds")
    private val androidId: String =
        Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** SHA-256 of the app's signing certificate, lower-case hex; empty when the platform gives none. */
    val signingCertSha256: String by lazy {
        // Only the first signer of the APK contents counts. With no signing info the hash is
        // empty, and the device signature is then built over an empty certificate part.
        val info = app.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val certificate = info.signingInfo?.apkContentsSigners?.firstOrNull()?.toByteArray()
        certificate?.let { sha256(it) }.orEmpty()
    }

    /** Version 2 signature: binds the device to this package and its signing certificate. */
    val deviceSignature: String by lazy { sha256("$androidId|$packageName|$signingCertSha256".toByteArray()) }

    /** The signature older versions sent: the device alone. */
    val legacyDeviceSignature: String by lazy { sha256(androidId.toByteArray()) }

    /** The identifier shown on the activation screen and sent as device_id: 12 hex digits of the signature. */
    val deviceCode: String by lazy { deviceSignature.take(12).uppercase().chunked(4).joinToString("-") }

    /** The installed version name; the request's own default when the package has none. */
    fun appVersion(): String =
        app.packageManager.getPackageInfo(packageName, 0).versionName?.takeIf { it.isNotBlank() } ?: "1.8.0a"

    /**
     * Each byte becomes two lower-case hex digits, negative bytes included, so the result is
     * always 64 characters. For example, a signature starting "a1b2c3d4e5f6" gives the device code
     * A1B2-C3D4-E5F6.
     */
    private fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
