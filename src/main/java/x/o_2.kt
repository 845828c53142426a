/*
 * Reaches two Box functions through method handles: the measure policy an inlined Box uses, and
 * Box with only a modifier.
 */
package x

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated BoxKt. */
object o_2 {
    /**
     * Loaded once and shared by both lookups.
     */
    private val boxKt = Class.forName("androidx.compose.foundation.layout.BoxKt")

    /**
     * Takes an alignment and a primitive boolean and returns MeasurePolicy; resolved when the
     * object loads.
     */
    private val maybeCachedBoxMeasurePolicy: MethodHandle = MethodHandles.publicLookup().findStatic(
        boxKt, "maybeCachedBoxMeasurePolicy",
        MethodType.methodType(MeasurePolicy::class.java, Alignment::class.java, Boolean::class.javaPrimitiveType)
    )

    /**
     * The content-less Box's JVM form: modifier, composer, $changed.
     */
    private val box: MethodHandle = MethodHandles.publicLookup().findStatic(
        boxKt, "Box",
        MethodType.methodType(Void.TYPE, Modifier::class.java, Composer::class.java, Int::class.javaPrimitiveType)
    )

    /** maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints) of the inlined Box. */
    @JvmStatic
    fun d(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy.invoke(alignment, propagateMinConstraints) as MeasurePolicy

    /** Box(modifier), the box without content. */
    @JvmStatic
    fun a(modifier: Modifier, composer: Composer, changed: Int) {
        // The caller's $changed goes through unchanged.
        box.invoke(modifier, composer, changed)
    }
}
