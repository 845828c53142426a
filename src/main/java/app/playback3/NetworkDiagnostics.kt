/*
 * Snapshot of connectivity, transport and optional downstream and upstream speeds in kbps.
 */
package app.playback3

data class NetworkDiagnostics(
    val connected: Boolean,
    val transport: String,
    val downstreamKbps: Int?,
    val upstreamKbps: Int?,
)
