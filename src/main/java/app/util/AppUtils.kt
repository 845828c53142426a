/*
 * Rates the device's memory as one of three tiers from the app's heap ceiling and the platform's
 * low-RAM flag.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import app.device.MemoryTier

object AppUtils {
    data class DeviceProfile(val memoryTier: MemoryTier)

    /** A low-RAM device or a heap under 256 MB is LOW, under 512 MB MEDIUM, else HIGH. */
    fun deviceProfile(context: Context): DeviceProfile {
        val heap = Runtime.getRuntime().maxMemory()
        /**
         * A missing ActivityManager gives null, not true, so the heap alone then decides.
         */
        val lowRam = context.getSystemService(ActivityManager::class.java)?.isLowRamDevice == true
        val tier = when {
            lowRam || heap < 256L * 1024 * 1024 -> MemoryTier.LOW
            heap < 512L * 1024 * 1024 -> MemoryTier.MEDIUM
            else -> MemoryTier.HIGH
        }
        return DeviceProfile(tier)
    }
}
