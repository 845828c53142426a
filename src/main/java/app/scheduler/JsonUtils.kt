/*
 * Collects lenient readers for provider JSON and two helpers for the local diagnostic. The readers
 * return null rather than fail on missing, null, blank or mistyped values. network() describes the
 * active connection, and formatDuration() prints timings in French style.
 */
package app.scheduler

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.playback3.NetworkDiagnostics
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Lenient reads of the provider's JSON, whose fields change shape between servers. */
object JsonUtils {
    /**
     * Arrays, primitives and null all give null.
     */
    fun jsonObjectOrNull(element: JsonElement?): JsonObject? = element as? JsonObject

    /** A primitive's content, or the first element of an array (backdrop_path comes as a list); blank gives null. */
    fun stringOrNull(element: JsonElement?): String? = when (element) {
        // JsonNull is itself a JsonPrimitive, so it is matched first; otherwise its content "null"
        // would come back as text. In an array, the first element giving text wins: ["", "a.jpg"]
        // gives "a.jpg".
        null, JsonNull -> null
        is JsonPrimitive -> element.content.takeIf { it.isNotBlank() }
        is JsonArray -> element.firstNotNullOfOrNull { stringOrNull(it) }
        is JsonObject -> null
    }

    /** A field of [obj] as text ([stringOrNull]); a missing object or field gives null. */
    fun stringField(obj: JsonObject?, key: String): String? = stringOrNull(obj?.get(key))

    /** A number given as number or text ("7.5"); anything else gives null. */
    fun doubleOrNull(element: JsonElement?): Double? = stringOrNull(element)?.trim()?.toDoubleOrNull()
    /**
     * The active network as the local diagnostic shows it (ActionRunner kind 7, IptvSettingsPanel): its transport,
     * whether Android validated Internet on it (connected), and the link estimates Android gives, absent when unknown.
     */
    fun network(context: Context): NetworkDiagnostics {
        // With no ConnectivityManager or no active network, caps is null: the transport is
        // "aucun", the network counts as not connected and there are no estimates.
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val caps = manager?.activeNetwork?.let { manager.getNetworkCapabilities(it) }
        // Checked in this order, so a network with several transports reports the first that
        // matches.
        val transport = when {
            caps == null -> "aucun"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            else -> "autre"
        }
        // Estimates of 0 or less become null and are shown as unknown.
        return NetworkDiagnostics(
            connected = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true,
            transport = transport,
            downstreamKbps = caps?.linkDownstreamBandwidthKbps?.takeIf { it > 0 },
            upstreamKbps = caps?.linkUpstreamBandwidthKbps?.takeIf { it > 0 },
        )
    }

    /** A playback timing for the diagnostic: "850 ms" below a second, else seconds with a French decimal ("1,5 s"). */
    fun formatDuration(millis: Long): String =
        if (millis < 1_000L) "$millis ms" else String.format(Locale.FRANCE, "%.1f s", millis / 1_000.0)
}
