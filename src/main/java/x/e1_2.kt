/*
 * Gets a Row's measure policy by calling the foundation function through a method handle, with the
 * caller's composer and $changed mask passed unchanged.
 */
package x

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated RowKt. */
object e1_2 {
    /**
     * Resolved once when the object loads; the JVM form adds the Composer and an int $changed
     * after the two parameters, and the result comes back untyped, so it is cast to MeasurePolicy.
     */
    private val rowMeasurePolicy: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.foundation.layout.RowKt"), "rowMeasurePolicy",
        MethodType.methodType(
            MeasurePolicy::class.java, Arrangement.Horizontal::class.java, Alignment.Vertical::class.java,
            Composer::class.java, Int::class.javaPrimitiveType
        )
    )

    /** rowMeasurePolicy(horizontalArrangement, verticalAlignment), a composable of the inlined Row. */
    @JvmStatic
    fun a(
        horizontalArrangement: Arrangement.Horizontal,
        verticalAlignment: Alignment.Vertical,
        composer: Composer,
        changed: Int
    ): MeasurePolicy =
        rowMeasurePolicy.invoke(horizontalArrangement, verticalAlignment, composer, changed) as MeasurePolicy
}
