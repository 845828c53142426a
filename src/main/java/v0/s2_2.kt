/*
 * Calls Material 3's Scaffold through a method handle resolved on first use, with colours as
 * packed Longs and the floating action button position as its Int value. The wrapper forwards the
 * caller's changed mask but fixes the default mask itself. This means which arguments take effect
 * is decided here, whatever values the caller passes in the defaulted positions.
 */
package v0

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated ScaffoldKt. Colours as Long, FabPosition as Int. */
object s2_2 {
    private val int = Int::class.javaPrimitiveType!!
    private val long = Long::class.javaPrimitiveType!!

    /**
     * There are ten parameters before the Composer: four Function2 slots, the Int position, two
     * Long colours, the insets and the Function3 content.
     */
    private val scaffold: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.material3.ScaffoldKt"), "Scaffold-TvnljyQ",
        MethodType.methodType(
            Void.TYPE, Modifier::class.java, Function2::class.java, Function2::class.java, Function2::class.java,
            Function2::class.java, int, long, long, WindowInsets::class.java, Function3::class.java,
            Composer::class.java, int, int
        )
    )

    /**
     * Scaffold(modifier, topBar, bottomBar, snackbarHost, floatingActionButton, floatingActionButtonPosition,
     * containerColor, contentColor, contentWindowInsets, content). The $default mask, the same at its only
     * call and so dropped by R8, is put back: snackbarHost, floatingActionButton, its position, contentColor
     * and contentWindowInsets at their defaults.
     */
    @JvmStatic
    fun a(
        modifier: Modifier?,
        topBar: Function2<*, *, *>?,
        bottomBar: Function2<*, *, *>?,
        snackbarHost: Function2<*, *, *>?,
        floatingActionButton: Function2<*, *, *>?,
        floatingActionButtonPosition: Int,
        containerColor: Long,
        contentColor: Long,
        contentWindowInsets: WindowInsets?,
        content: Function3<*, *, *, *>,
        composer: Composer,
        changed: Int
    ) {
        // Mask 0b110111000 sets bits 3, 4, 5, 7 and 8. snackbarHost, floatingActionButton, its
        // position, contentColor and contentWindowInsets therefore take their defaults. modifier,
        // topBar, bottomBar, containerColor (bit 6) and content (bit 9) are used as given. Making
        // a caller set one of the defaulted arguments needs this mask changed as well.
        scaffold.invokeWithArguments(
            modifier, topBar, bottomBar, snackbarHost, floatingActionButton, floatingActionButtonPosition,
            containerColor, contentColor, contentWindowInsets, content, composer, changed, 0b110111000
        )
    }
}
