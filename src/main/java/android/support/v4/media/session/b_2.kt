/*
 * Static forwarders with no state. S and q work as a pair around a coroutine result: q wraps an
 * exception into the failed value that resumeWith takes, and S rethrows the exception of such a
 * value. G and i build read-only collections, and y, D and B return Material rounded icons. The
 * file-level suppression lets S and q reach Result.Failure and createFailure, which the standard
 * library keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package android.support.v4.media.session

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.List
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * R8-merged bag of static functions kept under this name: each member hands on to its real function.
 * O, N, h and Q (called from app/cache2/Catalog*Continuation) are the app's own suspend functions, and
 * a(theme, label, shape, colors, typography, icon, elevation, composer, changed, default) an unidentified composable;
 * neither is given here. The icon getters' names are lost; each is the Rounded icon that fits its callers' labels.
 */
object b_2 {
    /** kotlin.ResultKt.throwOnFailure: rethrows the exception a failed coroutine result carries. */
    @JvmStatic fun S(result: Any?) {
        // Only a Result.Failure throws. A success value or null returns normally, so the caller
        // goes on with its own value after this check.
        if (result is Result.Failure) throw result.exception
    }

    /** kotlin.ResultKt.createFailure: the failed result that resumeWith takes. */
    @JvmStatic fun q(exception: Throwable): Any = createFailure(exception)

    /** kotlin.collections.CollectionsKt.listOf(element) */
    @JvmStatic fun <T> G(element: T): List<T> = listOf(element)

    /** kotlin.collections.SetsKt.setOf(vararg elements) */
    @JvmStatic fun <T> i(elements: Array<out T>): Set<T> = setOf(*elements)

    /** the refresh icon (Rounded.Refresh) */
    @JvmStatic fun y(): ImageVector = Icons.Rounded.Refresh

    /** the replays icon (Rounded.Replay) */
    @JvmStatic fun D(): ImageVector = Icons.Rounded.Replay

    /** the seasons / episodes icon (Rounded.List) */
    @JvmStatic fun B(): ImageVector = Icons.Rounded.List
}
