/*
 * Names Coil's ImageLoader as the app's image pipeline and adapts Coil's singleton factory, so an
 * implementer writes only newImagePipeline and Coil's request for a loader is forwarded to it.
 */
package app.image

import android.content.Context
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.memory.MemoryCache

/** The image loader that the app's images go through. */
typealias ImagePipeline = ImageLoader

/** Builds the app-wide image loader; Coil asks the Application for it on first use. */
interface ImagePipelineFactory : SingletonImageLoader.Factory {
    fun newImagePipeline(context: Context): ImagePipeline

    /**
     * On Android, PlatformContext is the Context itself, so it passes straight through.
     */
    override fun newImageLoader(context: PlatformContext): ImageLoader = newImagePipeline(context)
}

/** A memory cache of at most [maxBytes]. */
fun ImageMemoryCache(maxBytes: Long): MemoryCache = MemoryCache.Builder().maxSizeBytes(maxBytes).build()
