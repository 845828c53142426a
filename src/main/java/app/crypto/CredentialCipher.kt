/*
 * Reads or creates one key file, then seals each string into a Base64 blob and opens it again.
 * encrypt and decrypt share the lazily loaded key, so whichever runs first decides whether the
 * stored key is reused or a new one is written.
 */
package app.crypto

import android.content.Context
import android.util.Base64
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the credentials and stream URLs that the app stores (profile passwords, session token,
 * cached stream URLs) with AES-GCM. The 256-bit key is made once at random and kept in the app's
 * private files; each value gets its own 12-byte IV, stored in front of the cipher text, the
 * whole in Base64.
 */
class CredentialCipher(context: Context) {
    private val keyFile = File(context.applicationContext.filesDir, "phnx_credential.key")
    private val random = SecureRandom()

    private val key: SecretKeySpec by lazy {
        // The lock is on the class, not the instance, so two instances in one process cannot each
        // write a different key on first use.
        synchronized(CredentialCipher::class.java) {
            // A key file is reused only when it is exactly 32 bytes. A file of any other length is
            // overwritten with a fresh key, after which values sealed under the old key no longer
            // decrypt.
            val bytes = keyFile.takeIf { it.isFile && it.length() == 32L }?.readBytes()
                ?: ByteArray(32).also { fresh ->
                    random.nextBytes(fresh)
                    // The directory is made before the write, so a missing files directory does
                    // not fail the first encryption.
                    keyFile.parentFile?.mkdirs()
                    keyFile.writeBytes(fresh)
                }
            SecretKeySpec(bytes, "AES")
        }
    }

    /** Null in gives null out. */
    fun encrypt(plain: String?): String? {
        if (plain == null) return null
        // A fresh random IV for every call means the same text encrypts to a different result each
        // time.
        val iv = ByteArray(12).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        val sealed = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        // For example, a 5-byte text gives 12 IV bytes, 5 cipher bytes and a 16-byte tag, 33 bytes
        // in all, which encode to 44 Base64 characters.
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    /** Throws when the value was not made by [encrypt] with this device's key. */
    fun decrypt(encrypted: String?): String? {
        if (encrypted == null) return null
        val raw = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The IV is read from the first 12 bytes. The rest, cipher text with its tag, goes to
        // doFinal, which throws if the tag does not match; input shorter than 12 bytes throws too.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, raw, 0, 12))
        return String(cipher.doFinal(raw, 12, raw.size - 12), Charsets.UTF_8)
    }

    /** Like [decrypt], but a value that cannot be decrypted gives null. */
    fun decryptSafely(encrypted: String?): String? = runCatching { decrypt(encrypted) }.getOrNull()
}
