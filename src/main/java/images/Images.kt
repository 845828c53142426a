/*
 * Shows a remote image through Coil only when the URL is not blank, and offers a static bridge
 * that takes an explicit composer and default mask. The bridge reaches the top-level RemoteImage
 * below through a method handle. It substitutes alpha 1 when bit 7 of the mask is set and always
 * passes $changed as 0.
 */
package images

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * The remote image (Coil's AsyncImage) under the name the decompiled callers use with an explicit composer
 * (app/player/MovieDetailBoxContent.kt). Their default mask leaves the alpha out (bit 7) where they pass none.
 */
object Images {
    /**
     * ImagesKt is the JVM class that holds the top-level RemoteImage of this source; a signature
     * mismatch makes initializing Images throw.
     */
    private val remoteImage: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("images.ImagesKt"), "RemoteImage",
        MethodType.methodType(
            Void.TYPE, String::class.java, String::class.java, Modifier::class.java, ContentScale::class.java,
            Float::class.javaPrimitiveType, Composer::class.java, Int::class.javaPrimitiveType
        )
    )

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun RemoteImage(
        url: String?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale, alpha: Float,
        composer: Composer, changed: Int, default: Int,
    ) {
        // Example: default 128 draws at alpha 1f whatever alpha was passed, while default 0 keeps
        // the caller's alpha; the caller's changed value is dropped.
        remoteImage.invoke(url, contentDescription, modifier, contentScale, if (default and 128 != 0) 1f else alpha, composer, 0)
    }
}

/** [url] drawn with [contentScale] and [alpha]; nothing where the entry has no image. */
@Composable
fun RemoteImage(url: String?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale, alpha: Float) {
    // A null, empty or whitespace-only URL emits nothing, so no request is started and the
    // modifier is never laid out.
    if (!url.isNullOrBlank()) {
        AsyncImage(model = url, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale, alpha = alpha)
    }
}
