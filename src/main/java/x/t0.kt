/*
 * Builds the weight modifier element by invoking its constructor through a method handle.
 */
package x

import androidx.compose.ui.Modifier
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * Constructor taking a primitive float weight and boolean fill; findConstructor needs a void
 * return type.
 */
private val layoutWeightElement: MethodHandle = MethodHandles.publicLookup().findConstructor(
    Class.forName("androidx.compose.foundation.layout.LayoutWeightElement"),
    MethodType.methodType(Void.TYPE, Float::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
)

/** The constructor of LayoutWeightElement (obfuscated t0), the modifier of RowScope/ColumnScope.weight. */
fun t0(weight: Float, fill: Boolean): Modifier = layoutWeightElement.invoke(weight, fill) as Modifier
