/*
 * Holds a short code together with its expiresAt Long value.
 */
package app.iptv

data class PairingTicket(
    val shortCode: String,
    val expiresAt: Long,
)
