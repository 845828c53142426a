/*
 * Records a probe's outcome and latency; checkedAt defaults to creation time in epoch
 * milliseconds.
 */
package app.iptv

data class ProviderProbeResult(
    val ok: Boolean,
    val latencyMs: Long,
    val message: String,
    val checkedAt: Long = System.currentTimeMillis()
)
