/*
 * Shows an update dialog driven by the `UpdateManager` state flow. `UpdateDialog` collects that
 * state, draws nothing while it is idle, asks for focus again on every state change, and hosts
 * `AppUpdateOverlay` in a wide dialog that calls `manager.dismiss` when dismissed. The other
 * composables draw a round status icon, a card with the version, download size and release notes,
 * and two action buttons whose borders change when they take focus. `statusText` maps each update
 * state to a French heading and falls back to an empty string for any other state.
 */
package app.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.update.Available
import app.update.Downloading
import app.update.Installing
import app.update.PermissionRequired
import app.update.ReleaseInfo
import app.update.UpdateChecking
import app.update.UpdateError
import app.update.UpdateIdle
import app.update.UpdateManager
import app.update.UpdateState
import java.util.Locale

/**
 * ### Composables de mise à jour
 */
object UpdateComposables {
    /**
     * Cyan accent used for the status icon tint, the update button's fill and the later button's
     * focused border.
     */
    val accentColor = Color(0xFF42DFF5)
    /**
     * Orange used for the version line and for the update button's focused border, where cyan
     * would not stand out against the button's own cyan fill.
     */
    val alertColor = Color(0xFFFF8A3D)

    /** Dialogue principal — s'affiche selon l'état `UpdateState`. */
    @Composable
    fun UpdateDialog(manager: UpdateManager) {
        // Every new emission recomposes this function, so the idle check and the focus effect
        // below always see the current state.
        val state by manager.state.collectAsState()
        // Returning early while idle means no `Dialog` is composed and the focus effect is never
        // launched.
        if (state is UpdateIdle) return

        // Remembered so the same requester survives recompositions. It is handed to the overlay so
        // the effect below can move focus to whatever the overlay attaches it to.
        val focusRequester = remember { FocusRequester() }
        // Keyed on state, so every state change asks for focus again and the overlay's "METTRE À JOUR"
        // button, where the state offers it, stays reachable by keypad or remote while the content changes.
        LaunchedEffect(state) {
            focusRequester.requestFocus()
        }

        // With `usePlatformDefaultWidth` set to false, the content can size itself past the
        // platform's default dialog width. A back press or an outside tap calls `manager.dismiss`.
        Dialog(
            onDismissRequest = manager::dismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Passes the `State` holder rather than its value, so the overlay reads the state
            // itself and recomposes on its own.
            AppUpdateOverlay(manager.state.collectAsState(), manager, focusRequester)
        }
    }

    /**
     * Shows the refresh icon only while checking and the download icon for every other state. With
     * `size` 64, the circle is 64 dp and the icon is 64 × 0.55 = 35.2 dp.
     */
    @Composable
    fun showStatusIcon(status: UpdateState, size: Int) {
        // Pastille ronde teintée, icône réduite à 55 % de sa taille.
        Box(
            Modifier
                .size(size.dp)
                .clip(CircleShape)
                .background(accentColor.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = if (status is UpdateChecking) Icons.Rounded.Refresh else Icons.Rounded.Download,
                contentDescription = null,
                modifier = Modifier.size((size * 0.55f).dp),
                tint = accentColor
            )
        }
    }

    /**
     * In compact mode the padding is 12 dp instead of 16 dp. Only the first `maxNotes` release
     * notes are listed.
     */
    @Composable
    fun showVersionInfo(info: app.update.ReleaseInfo, compact: Boolean, maxNotes: Int) {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White.copy(alpha = 0.045f))
                .padding((if (compact) 12 else 16).dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Converts bytes to mebibytes with one decimal and a French decimal comma, so
            // 15,728,640 bytes becomes "15,0 Mo".
            Text(
                "VERSION ${info.versionName}  •  ${"%.1f".let { String.format(Locale.FRANCE, it, info.bytes / 1_048_576.0) }} Mo",
                color = alertColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )

            // A `maxNotes` of zero lists no notes, and a negative value makes `take` throw.
            info.notes.take(maxNotes).forEach { line ->
                Text(
                    "• $line",
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFFDCE6F4)
                )
            }
        }
    }

    @Composable
    fun showUpdateButton(
        onClick: () -> Unit,
        modifier: Modifier
    ) {
        // Local flag that tracks focus, so the border can switch between 3 dp orange when focused
        // and a zero-width transparent border otherwise.
        var focused by remember { mutableStateOf(false) }
        Button(
            onClick = onClick,
            modifier = modifier
                .height(46.dp)
                .onFocusChanged { focused = it.isFocused },
            shape = RoundedCornerShape(13.dp),
            colors = ButtonDefaults.buttonColors(containerColor = accentColor, contentColor = Color(0xFF061018)),
            border = BorderStroke(if (focused) 3.dp else 0.dp, if (focused) alertColor else Color.Transparent)
        ) {
            Text("METTRE À JOUR", fontWeight = FontWeight.ExtraBold, letterSpacing = 0.6.sp)
        }
    }

    /** Bouton secondaire « PLUS TARD » (contour). */
    @Composable
    fun showLaterButton(
        onClick: () -> Unit,
        modifier: Modifier
    ) {
        // Same focus tracking as the update button. The border grows from a faint 1 dp white
        // outline to 3 dp cyan when focused.
        var focused by remember { mutableStateOf(false) }
        OutlinedButton(
            onClick = onClick,
            modifier = modifier
                .height(46.dp)
                .onFocusChanged { focused = it.isFocused },
            shape = RoundedCornerShape(13.dp),
            border = BorderStroke(if (focused) 3.dp else 1.dp, if (focused) accentColor else Color.White.copy(alpha = 0.24f))
        ) {
            Text(
                "PLUS TARD",
                fontWeight = FontWeight.Bold
            )
        }
    }

    /** Texte de statut selon l'état de la mise à jour. */
    fun statusText(status: UpdateState, info: app.update.ReleaseInfo?): String = when (status) {
        is UpdateChecking -> "Recherche d'une mise à jour"
        is Available -> info?.title ?: "Mise à jour disponible"
        is Downloading -> "Téléchargement sécurisé"
        is PermissionRequired -> "Autorisation Android requise"
        is Installing -> "Installation prête"
        is UpdateError -> "Mise à jour interrompue"
        else -> ""
    }
}
