/*
 * Calls material3's Icon through a method handle resolved once on first use, with the tint as a
 * packed Long. One b forwards an explicit composer and masks; the composable b derives the default
 * mask from its arguments and passes currentComposer.
 */
package v0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated IconKt (material3). The tint comes as Long. */
object l0_2 {
    private val icon: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.material3.IconKt"), "Icon-ww6aTOc",
        MethodType.methodType(
            Void.TYPE, ImageVector::class.java, String::class.java, Modifier::class.java,
            Long::class.javaPrimitiveType, Composer::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType
        )
    )

    /** Icon(imageVector, contentDescription, modifier, tint). */
    @JvmStatic
    fun b(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        icon.invoke(imageVector, contentDescription, modifier, tint, composer, changed, default)
    }

    /** The same from a composable, which passes no masks: a null modifier or a 0 tint stands for the default. */
    @Composable
    @JvmStatic
    fun b(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long) {
        // Bit 2 marks modifier and bit 3 marks tint as defaulted. A null modifier with tint 0
        // gives 4 or 8 = 12, while a given modifier and a nonzero tint give 0.
        val default = (if (modifier == null) 4 else 0) or (if (tint == 0L) 8 else 0)
        // changed 0 leaves Icon to compare each argument itself.
        b(imageVector, contentDescription, modifier, tint, currentComposer, 0, default)
    }
}
