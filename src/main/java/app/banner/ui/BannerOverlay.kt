/*
 * render wraps the private Banner composable and runs it within the composer it is given. Banner
 * follows the manager's message flow: while the flow holds null nothing is drawn, and each new
 * message replaces the shown text on recomposition. The banner has no close control here, so it
 * stays until the flow's value changes.
 */
package app.banner.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.banner.RemoteBannerManager
import app.theme.AppColors

/** The message the maker's service sent with the heartbeat ("message" command), shown over the app. */
object BannerOverlay {
    /** Explicit-composer form, as MainContentLambda calls it; [modifier] places the banner in the app's box. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun render(manager: RemoteBannerManager, modifier: Modifier, composer: Composer, changed: Int) {
        // The body is run with changed fixed at 1; the changed argument is not used.
        val body: @Composable () -> Unit = { Banner(manager, modifier) }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    @Composable
    private fun Banner(manager: RemoteBannerManager, modifier: Modifier) {
        // collectAsState without an initial value reads the flow's current value, so messageFlow
        // is a StateFlow. A null value returns before anything is composed.
        val message = manager.messageFlow.collectAsState().value ?: return
        // The modifier order sets the layout: 16 dp outside the box, a 640 dp width cap, the dark
        // rounded background, then 18 by 12 dp of padding inside it around the text. The test tag
        // lets UI tests find the banner.
        Text(
            message.text,
            modifier
                .padding(16.dp)
                .widthIn(max = 640.dp)
                .background(Color(0xF0151518), RoundedCornerShape(14.dp))
                .padding(horizontal = 18.dp, vertical = 12.dp)
                .testTag("remote_banner"),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
