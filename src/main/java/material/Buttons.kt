/*
 * Lets Java call Material3 IconButton with an explicit composer and default mask. The arguments
 * are resolved inside a composable lambda that runs with the caller's composer, so
 * iconButtonColors() is read during composition. content is invoked with the current composer and
 * changed 0.
 */
package material

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

object Buttons {
    /**
     * IconButton(onClick, modifier, enabled, colors, interactionSource, content); bits 1 to 4 of [default] leave
     * modifier, enabled, colors and the interaction source at their defaults (bit 5 is the dropped shape).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun button(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?, content: Function2<Composer, Int, Any?>, composer: Composer,
        changed: Int, default: Int,
    ) {
        // Example: default 6 sets bits 1 and 2, so Modifier and enabled true are used while the
        // given colors and interaction source are kept; a null modifier or colors falls back to
        // the default even when its bit is clear.
        val body: @Composable () -> Unit = {
            IconButton(
                onClick,
                if (default and 2 == 0 && modifier != null) modifier else Modifier,
                if (default and 4 == 0) enabled else true,
                if (default and 8 == 0 && colors != null) colors else IconButtonDefaults.iconButtonColors(),
                if (default and 16 == 0) interactionSource else null,
            ) { content.invoke(currentComposer, 0) }
        }
        (body as Function2<Composer, Int, Any?>).invoke(composer, 1)
    }
}
