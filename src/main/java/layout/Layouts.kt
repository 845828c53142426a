package layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Layout composables under the readable names the decompiled callers use. */
object Layouts {
    /** Spacer(modifier), with unknown ($changed 0) parameters. */
    @JvmStatic fun spacer(modifier: Modifier, composer: Composer) = x.c_2.e(modifier, composer)
}
