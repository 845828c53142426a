/*
 * Calls Material 3's MaterialTheme through two method handles: one for the overload that takes a
 * motion scheme and one for the overload without it. Each call passes the caller's Composer and
 * changed mask, and the wrapper supplies the default mask itself. Both handles and the
 * MotionScheme class are resolved when the object is first used. A library lacking either overload
 * or that class therefore fails every call, not only the one that needs it.
 */
package v0

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated MaterialThemeKt. */
object p0_2 {
    /**
     * int.class, used for the trailing changed and default mask parameters.
     */
    private val int = Int::class.javaPrimitiveType!!
    private val materialThemeKt = Class.forName("androidx.compose.material3.MaterialThemeKt")

    private val materialTheme: MethodHandle = MethodHandles.publicLookup().findStatic(
        materialThemeKt, "MaterialTheme",
        MethodType.methodType(
            Void.TYPE, ColorScheme::class.java, Shapes::class.java, Typography::class.java, Function2::class.java,
            Composer::class.java, int, int
        )
    )

    /**
     * This handle has the same method name as the one above; findStatic picks this overload by its
     * eight-parameter type, with MotionScheme second.
     */
    private val materialThemeWithMotion: MethodHandle = MethodHandles.publicLookup().findStatic(
        materialThemeKt, "MaterialTheme",
        MethodType.methodType(
            Void.TYPE, ColorScheme::class.java, Class.forName("androidx.compose.material3.MotionScheme"), Shapes::class.java, Typography::class.java,
            Function2::class.java, Composer::class.java, int, int
        )
    )

    /**
     * MaterialTheme(colorScheme, motionScheme, shapes, typography, content), every argument given (MotionScheme
     * is internal to material3, so it travels as Any).
     */
    @JvmStatic
    fun a(
        colorScheme: ColorScheme,
        motionScheme: Any,
        shapes: Shapes,
        typography: Typography,
        content: Function2<*, *, *>,
        composer: Composer,
        changed: Int
    ) {
        // A default mask of 0 marks no position as defaulted, so all four values are used exactly
        // as given.
        materialThemeWithMotion.invokeWithArguments(
            colorScheme, motionScheme, shapes, typography, content, composer, changed, 0
        )
    }

    /**
     * MaterialTheme(colorScheme, shapes, typography, content); the $default mask, the same at its only call
     * and so dropped by R8, is put back with shapes at its default.
     */
    @JvmStatic
    fun b(colorScheme: ColorScheme, shapes: Shapes?, typography: Typography, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        // Mask 0b10 sets only bit 1, the shapes position, so the theme's default shapes apply.
        // colorScheme (bit 0) and typography (bit 2) are taken as passed.
        materialTheme.invokeWithArguments(colorScheme, shapes, typography, content, composer, changed, 0b10)
    }
}
