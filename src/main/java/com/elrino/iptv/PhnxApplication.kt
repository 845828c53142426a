/*
 * Builds the application-wide AppModule, registers two notification channels and starts its
 * background work on an application coroutine scope. It also supplies WorkManager with default
 * settings and builds the image loader, whose memory cache is sized from the device's memory tier.
 * The container is assigned first in onCreate, before the channels and the background launch that
 * reads it.
 */
package com.elrino.iptv

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.device.MemoryTier
import app.di.AppModule
import app.image.ImageMemoryCache
import app.image.ImagePipeline
import app.image.ImagePipelineFactory
import coil3.ImageLoader.Builder as ImagePipelineBuilder
import app.util.AppUtils
import androidx.work.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PhnxApplication : Application(), ImagePipelineFactory, Configuration.Provider {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var container: AppModule

    /** WorkManager's defaults; it starts on first use where no startup provider has started it (Robolectric). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    /**
     * Under SupervisorJob a failing child does not cancel the scope or its other children.
     */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // The image memory cache is a share of the heap, capped per memory tier.
    override fun newImagePipeline(context: Context): ImagePipeline {
        val memoryTier = AppUtils.deviceProfile(context).memoryTier
        val cacheFraction =
            when (memoryTier) {
                MemoryTier.LOW -> 0.07
                MemoryTier.MEDIUM -> 0.11
                MemoryTier.HIGH -> 0.14
            }
        val maxMemoryBytes =
            when (memoryTier) {
                MemoryTier.LOW -> 12 * 1024 * 1024L
                MemoryTier.MEDIUM -> 36 * 1024 * 1024L
                MemoryTier.HIGH -> 64 * 1024 * 1024L
            }
        val dynamicLimit = (Runtime.getRuntime().maxMemory() * cacheFraction).toLong()
        // For example, a MEDIUM device with a 512 MiB heap gives about 56 MiB at 0.11, capped to
        // 36 MiB, while a LOW device with 128 MiB gives about 9 MiB, below its 12 MiB cap.
        val limitBytes = dynamicLimit.coerceAtMost(maxMemoryBytes)
        return ImagePipelineBuilder(context).run {
            memoryCache { ImageMemoryCache(limitBytes) }
            build()
        }
    }

    override fun onCreate() {
        super.onCreate()
        container = AppModule(this)
        // The !! throws if the system returns no NotificationManager.
        getSystemService(NotificationManager::class.java)!!.apply {
            // Creating a channel whose id already exists updates its name and description but
            // keeps the importance the user may have changed.
            createNotificationChannel(
                NotificationChannel(
                    "phnx_access",
                    "Accès PHNX IPTV",
                    NotificationManager.IMPORTANCE_DEFAULT,
                ).apply { description = "Expiration, activation et état de l’accès PHNX IPTV" },
            )
            createNotificationChannel(
                NotificationChannel(
                    "phnx_programs",
                    "Rappels programmes TV",
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply { description = "Rappels locaux des programmes du guide TV" },
            )
        }

        // Runs on Dispatchers.Default, so onCreate returns without waiting for this work.
        appScope.launch {
            container.backgroundTaskContinuation()
        }
    }
}
