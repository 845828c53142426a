/*
 * Static adapters for the rounded Tv icon, for lazy with an explicit thread-safety mode and for
 * asList. It also holds three public icon cache fields that callers outside this object fill and
 * read.
 */
package kb

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Tv
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * R8-merged bag (kotlin ArraysKt/LazyKt and material-icons getters): each member hands on to its real function.
 * `d`, `e_3` and `a_3` are the cache fields of the Rounded.Home, Rounded.Movie and
 * AutoMirrored.Rounded.KeyboardArrowRight icons, whose builders the callers inlined.
 * `m(items, flag, onClick, composer, flags)` is an app composable and `k0(buffer, start, count)` a media3
 * TS helper; neither is a library member here.
 */
object l_2 {
    /**
     * Starts null and is never assigned here, so a reader must expect null until some caller
     * stores the built vector; the other two fields follow the same rule.
     */
    @JvmField var d: ImageVector? = null
    @JvmField var e_3: ImageVector? = null
    @JvmField var a_3: ImageVector? = null

    /** The series icon (its getter's name is lost; Rounded.Tv). */
    @JvmStatic fun W(): ImageVector = Icons.Rounded.Tv

    /** kotlin.LazyKt.lazy(mode, initializer) */
    @JvmStatic fun <T> g0(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = lazy(mode, initializer)

    /** kotlin.collections.ArraysKt.asList */
    @JvmStatic fun <T> r(elements: Array<out T>): List<T> = elements.asList()
}
