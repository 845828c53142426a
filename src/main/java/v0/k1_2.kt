/*
 * Calls material3's NavigationBar and NavigationBarItem through two method handles resolved from
 * one NavigationBarKt class, with colours as packed Longs and tonal elevation as a Float Dp. The
 * bar's a supplies its own fixed default mask, and the Int overload converts the elevation and
 * delegates to it. b forwards the caller's changed and default masks and adds interactionSource as
 * null.
 */
package v0

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated NavigationBarKt. Colours as Long, Dp as Float. */
object k1_2 {
    private val int = Int::class.javaPrimitiveType!!
    private val long = Long::class.javaPrimitiveType!!
    /**
     * Loaded once and used by both lookups; Class.forName throws if the class is absent, and the
     * object's initialisation fails.
     */
    private val navigationBarKt = Class.forName("androidx.compose.material3.NavigationBarKt")

    private val navigationBar: MethodHandle = MethodHandles.publicLookup().findStatic(
        navigationBarKt, "NavigationBar-HsRjFd4",
        MethodType.methodType(
            Void.TYPE, Modifier::class.java, long, long, Float::class.javaPrimitiveType, WindowInsets::class.java,
            Function3::class.java, Composer::class.java, int, int
        )
    )

    /**
     * The item's signature leads with RowScope, the receiver of the extension composable, and
     * takes interactionSource just before the composer.
     */
    private val navigationBarItem: MethodHandle = MethodHandles.publicLookup().findStatic(
        navigationBarKt, "NavigationBarItem",
        MethodType.methodType(
            Void.TYPE, RowScope::class.java, Boolean::class.javaPrimitiveType, Function0::class.java,
            Function2::class.java, Modifier::class.java, Boolean::class.javaPrimitiveType, Function2::class.java,
            Boolean::class.javaPrimitiveType, NavigationBarItemColors::class.java,
            MutableInteractionSource::class.java, Composer::class.java, int, int
        )
    )

    /**
     * NavigationBar(modifier, containerColor, contentColor, tonalElevation, windowInsets, content). The
     * $default mask, the same at its only call and so dropped by R8, is put back: modifier, contentColor
     * and windowInsets at their defaults.
     */
    @JvmStatic
    fun a(
        modifier: Modifier?,
        containerColor: Long,
        contentColor: Long,
        tonalElevation: Float,
        windowInsets: WindowInsets?,
        content: Function3<*, *, *, *>,
        composer: Composer,
        changed: Int
    ) {
        // 0b10101 sets bits 0, 2 and 4, so NavigationBar uses its own modifier, contentColor and
        // windowInsets whatever is passed for them; containerColor and tonalElevation are always
        // used as given.
        navigationBar.invokeWithArguments(
            modifier, containerColor, contentColor, tonalElevation, windowInsets, content, composer, changed, 0b10101
        )
    }

    /**
     * Widens an Int tonalElevation to Float, so 3 becomes 3.0f, and delegates to the Float
     * overload with everything else unchanged.
     */
    @JvmStatic
    fun a(
        modifier: Modifier?,
        containerColor: Long,
        contentColor: Long,
        tonalElevation: Int,
        windowInsets: WindowInsets?,
        content: Function3<*, *, *, *>,
        composer: Composer,
        changed: Int
    ) = a(modifier, containerColor, contentColor, tonalElevation.toFloat(), windowInsets, content, composer, changed)

    /**
     * RowScope.NavigationBarItem(selected, onClick, icon, modifier, enabled, label, alwaysShowLabel, colors);
     * interactionSource, always default, is put back as null.
     */
    @JvmStatic
    fun b(
        scope: RowScope,
        selected: Boolean,
        onClick: Function0<*>,
        icon: Function2<*, *, *>,
        modifier: Modifier?,
        enabled: Boolean,
        label: Function2<*, *, *>?,
        alwaysShowLabel: Boolean,
        colors: NavigationBarItemColors?,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        // null fills interactionSource; the caller's default mask decides whether
        // NavigationBarItem treats it as defaulted and creates its own source.
        navigationBarItem.invokeWithArguments(
            scope, selected, onClick, icon, modifier, enabled, label, alwaysShowLabel, colors, null, composer,
            changed, default
        )
    }
}
