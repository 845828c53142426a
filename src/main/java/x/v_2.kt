/*
 * Gets a Column's measure policy through a method handle, just as e1_2 does for rows. The caller's
 * composer and $changed mask pass through unchanged. measurePolicy is the same call under a
 * readable name.
 */
package x

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated ColumnKt. */
object v_2 {
    /**
     * Resolved when the object loads. The JVM form takes the arrangement, the alignment, the
     * Composer and an int $changed, and returns MeasurePolicy. A missing method fails the object's
     * first use.
     */
    private val columnMeasurePolicy: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.foundation.layout.ColumnKt"), "columnMeasurePolicy",
        MethodType.methodType(
            MeasurePolicy::class.java, Arrangement.Vertical::class.java, Alignment.Horizontal::class.java,
            Composer::class.java, Int::class.javaPrimitiveType
        )
    )

    /** columnMeasurePolicy(verticalArrangement, horizontalAlignment), a composable of the inlined Column. */
    @JvmStatic
    fun a(
        verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Alignment.Horizontal,
        composer: Composer,
        changed: Int
    ): MeasurePolicy =
        columnMeasurePolicy.invoke(verticalArrangement, horizontalAlignment, composer, changed) as MeasurePolicy

    /** The guide's name for [a]. */
    @JvmStatic
    fun measurePolicy(
        verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Alignment.Horizontal,
        composer: Composer,
        changed: Int
    ): MeasurePolicy = a(verticalArrangement, horizontalAlignment, composer, changed)
}
