/*
 * Holds small shared composables for cards, errors and settings. A card's artwork prefers the
 * backdrop over the image and falls back to a placeholder. A French label marks each content kind,
 * an error line comes with a retry button, and a settings card can be highlighted. A button asks
 * for the notification permission.
 */
package app.ui.components

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.ui.PosterPlaceholder
import app.ui.RemoteImage

/** The picture of a card: the entry's backdrop, else its image, else the placeholder tile. */
@Composable
fun ChannelArtwork(channel: MediaEntry, modifier: Modifier) {
    // The image is only used when the backdrop is null.
    val url = channel.backdrop ?: channel.image
    // A null URL and a blank URL both draw the 36 dp placeholder tile instead of loading anything.
    if (url.isNullOrBlank()) PosterPlaceholder(modifier, 36.dp)
    else RemoteImage(url, channel.name, modifier, ContentScale.Crop)
}

/** The kind of an entry, as a small label over its card. */
@Composable
fun ContentKindBadge(kind: ContentType, modifier: Modifier) {
    // The when covers every ContentType, so a new constant cannot compile until it gets a label
    // here.
    val label = when (kind) {
        ContentType.LIVE -> "Direct"
        ContentType.MOVIE -> "Film"
        ContentType.SERIES -> "Série"
        ContentType.REPLAY -> "Replay"
    }
    // The chain runs clip, then background, then padding, so the padding lies inside the
    // translucent black pill.
    Text(
        label,
        modifier.clip(RoundedCornerShape(5.dp)).background(Color.Black.copy(alpha = 0.68f)).padding(horizontal = 6.dp, vertical = 3.dp),
        color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
    )
}

/** A failure [message] and the button that tries again. */
@Composable
fun ErrorMessage(message: String, onRetry: () -> Unit) {
    // The message sits centred above its retry button, 10 dp apart, with 16 dp padding around
    // both.
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = Color(0xFFCBCBCB))
        OutlinedButton(onClick = onRetry) { Text("Réessayer") }
    }
}

/** A settings card: [icon], [title] and [text], then its [content]; [highlighted] sets it off in the accent colour. */
@Composable
fun SettingsCard(title: String, text: String, icon: ImageVector, highlighted: Boolean, content: @Composable ColumnScope.() -> Unit) {
    // A highlighted card gets a warm dark background instead of the usual grey.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(if (highlighted) Color(0xFF2A2113) else Color(0xFF1C1C1F)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is yellow when the card is highlighted and white otherwise.
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = if (highlighted) Color(0xFFFFD052) else Color.White)
            Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        Text(text, color = Color(0xFFCBCBCB), fontSize = 13.sp)
        // The caller's content runs in this ColumnScope, under the description, with the same 8 dp
        // spacing.
        content()
    }
}

/**
 * Gives callers the outlined Notifications icon without their importing it themselves.
 */
fun notificationsIcon(): ImageVector = Icons.Outlined.Notifications

/** Asks Android for the notification permission (API 33+). */
@Composable
fun NotificationPermissionButton(launcher: ActivityResultLauncher<String>) {
    // The launch passes the standard permission name. The answer comes back through the callback
    // the launcher was registered with.
    Button(onClick = { launcher.launch("android.permission.POST_NOTIFICATIONS") }) { Text("Autoriser les notifications") }
}
