/*
 * Draws a rounded square in the accent colour with a white play icon centred in it, all sized from
 * one dp count. The file also exposes the auto-mirrored rounded back arrow for the side panel.
 */
package v4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** The app's mark beside its name in the side panel; no artwork ships, so a plain accent tile stands for it. */
@Composable
fun AppLogo(size: Int) {
    // The corner radius is size / 4 in integer division: size 48 gives 12 dp, and size 10 gives 2
    // dp.
    Box(Modifier.size(size.dp).background(AppColors.accent, RoundedCornerShape((size / 4).dp)), contentAlignment = Alignment.Center) {
        // The icon takes 60 % of the tile, so size 48 gives 28.8 dp. A null contentDescription
        // leaves it out of accessibility services.
        Icon(Icons.Rounded.PlayArrow, contentDescription = null, modifier = Modifier.size((size * 0.6f).dp), tint = Color.White)
    }
}

/** The back arrow of the side panel's "Menu principal" item. */
val BackArrowIcon: ImageVector get() = Icons.AutoMirrored.Rounded.ArrowBack
