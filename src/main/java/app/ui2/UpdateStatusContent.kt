/*
 * Shows a full-screen, dimmed update dialog whose content follows the current UpdateState: a
 * status badge and title, a message for each state, download or busy indicators, release notes, an
 * error text and the action buttons. The state is read from statusState on every recomposition, so
 * each state change redraws the dialog in place. The layout picks one of three density levels from
 * the available size, and tight wins over compact wherever both apply. Both buttons call into
 * viewModel, and focusRequester is attached to the primary button only while that button is shown.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.update.Available
import app.update.UpdateChecking as Checking
import app.update.Downloading
import app.update.Installing
import app.update.PermissionRequired
import app.update.UpdateError
import app.update.UpdateManager
import app.update.UpdateState
import app.ui2.UpdateComposables.accentColor as UpdateAccent
import app.ui2.UpdateComposables.alertColor as UpdateAccentSecondary
import app.ui2.UpdateComposables.showLaterButton as UpdateSecondaryButton
import app.ui2.UpdateComposables.showStatusIcon as UpdateStatusBadge
import app.ui2.UpdateComposables.showUpdateButton as UpdatePrimaryButton
import app.ui2.UpdateComposables.showVersionInfo as UpdateReleaseNotes
import app.ui2.UpdateComposables.statusText as updateTitle

/**
 * Fenêtre de mise à jour de l'application : état courant, progression
 * du téléchargement et actions proposées.
 */
@Composable
internal fun AppUpdateOverlay(
    statusState: State<UpdateState>,
    viewModel: UpdateManager,
    focusRequester: FocusRequester,
) {
    // Because visible is fixed to true, the dialog fades in and scales up from 96% size when it
    // first enters composition.
    AnimatedVisibility(
        visible = true,
        enter = fadeIn() + scaleIn(initialScale = 0.96f),
        exit = fadeOut() + scaleOut(targetScale = 0.98f),
    ) {
        // BoxWithConstraints exposes maxWidth and maxHeight, which the density flags below need
        // before any child is laid out.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xE60A0E17)),
            contentAlignment = Alignment.Center,
        ) {
            // Compact applies when either side is under 520dp. A 960x540 area gives compact false
            // and tight true, while a 400x800 area gives compact true and tight false.
            val compact = maxWidth < 520.dp || maxHeight < 520.dp
            // Disposition resserrée pour les écrans de faible hauteur.
            val tight = maxHeight < 600.dp
            // Only these five states carry a release. Checking and any other state give null, so
            // the later checks on releaseInfo must handle null.
            val releaseInfo = when (val value = statusState.value) {
                is Available -> value.release
                is Downloading -> value.release
                is PermissionRequired -> value.release
                is Installing -> value.release
                is UpdateError -> value.release
                else -> null
            }
            // Tight is checked before compact, so the 960x540 example gets 10dp, a compact-only
            // screen gets 18dp and a roomy one gets 32dp.
            val outerPadding = if (tight) 10.dp else if (compact) 18.dp else 32.dp

            // The border and the surface use the same corner radius, so the gradient outline
            // follows the rounded edge of the card.
            Surface(
                modifier = Modifier
                    .padding(outerPadding)
                    .widthIn(max = 620.dp)
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        brush = Brush.linearGradient(
                            listOf(
                                UpdateAccent.copy(alpha = 0.65f),
                                UpdateAccentSecondary.copy(alpha = 0.38f),
                            )
                        ),
                        shape = RoundedCornerShape(if (compact) 22.dp else 28.dp),
                    ),
                shape = RoundedCornerShape(if (compact) 22.dp else 28.dp),
                color = Color(0xFF101824),
                shadowElevation = 18.dp,
            ) {
                // The inner padding and the spacing between children shrink in three steps,
                // following the same tight, then compact, then default order as the outer padding.
                Column(
                    modifier = Modifier.padding(
                        horizontal = if (tight) 14.dp else if (compact) 20.dp else 32.dp,
                        vertical = if (tight) 12.dp else if (compact) 18.dp else 28.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(
                        if (tight) 7.dp else if (compact) 10.dp else 14.dp
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // On short screens the badge sits beside the two title lines instead of above
                    // them, which saves vertical space.
                    if (tight) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The second argument is the badge size: 40 here, against 44 or 54 in
                            // the stacked layout.
                            UpdateStatusBadge(statusState.value, 40)
                            // The title lines are grouped in a column so they stack to the right
                            // of the badge.
                            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                Text(
                                    text = "PHNX IPTV",
                                    color = UpdateAccent,
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    letterSpacing = 1.6.sp,
                                )
                                // The title is built from both the state and the release, so it
                                // can include release details when releaseInfo is not null.
                                Text(
                                    text = updateTitle(statusState.value, releaseInfo),
                                    color = Color.White,
                                    fontWeight = FontWeight.ExtraBold,
                                    style = MaterialTheme.typography.titleMedium,
                                )
                            }
                        }
                    } else {
                        // The stacked header is used for any screen that is not tight, at 44 or 54
                        // depending on compact.
                        UpdateStatusBadge(statusState.value, if (compact) 44 else 54)
                        // This header line uses a larger size and spacing than its tight
                        // counterpart.
                        Text(
                            text = "PHNX IPTV",
                            color = UpdateAccent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 2.sp,
                        )
                        // In the stacked layout the title is centered and drops from headlineSmall
                        // to titleLarge on compact screens.
                        Text(
                            text = updateTitle(statusState.value, releaseInfo),
                            color = Color.White,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Center,
                            style = if (compact) {
                                // Style used for compact screens.
                                MaterialTheme.typography.titleLarge
                            } else {
                                // Style used when the screen is neither tight nor compact.
                                MaterialTheme.typography.headlineSmall
                            },
                        )
                    }

                    // Each state has its own fixed message. A state not listed here gives an empty
                    // string, and the Text below is still composed.
                    val message = when (statusState.value) {
                        is Checking ->
                            "Vérification rapide de la version installée…"
                        is Available ->
                            "La version ${releaseInfo?.versionName.orEmpty()} est prête. Le fichier sera contrôlé avant installation."
                        is Downloading ->
                            "Téléchargement géré par Android : vous pouvez quitter cet écran, il reprendra automatiquement."
                        is PermissionRequired ->
                            "Activez « Autoriser depuis cette source », puis revenez dans PHNX IPTV."
                        is Installing ->
                            "Confirmez la mise à jour dans l'écran Android qui vient de s'ouvrir."
                        is UpdateError ->
                            "Aucune donnée IPTV n'a été modifiée. Vous pouvez réessayer ou continuer."
                        else -> ""
                    }

                    // The message sits under the title for every state.
                    Text(
                        text = message,
                        color = Color(0xFFB9C6D8),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )

                    // The safe casts give null for other states, so the blocks below test for null
                    // instead of repeating type checks.
                    val downloading = statusState.value as? Downloading
                    // Holds the error state when present, so its message can be shown further
                    // down.
                    val error = statusState.value as? UpdateError

                    // Downloading is tested first, so the else-if spinner never appears during a
                    // download.
                    if (downloading != null) {
                        // The progress is read as a 0 to 100 value.
                        val percent = downloading.progress
                        // The lambda divides by 100 to get the fraction the bar expects, so 42
                        // becomes 0.42.
                        LinearProgressIndicator(
                            progress = { percent / 100f },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(7.dp)
                                .clip(CircleShape),
                            color = UpdateAccent,
                            trackColor = Color.White.copy(alpha = 0.08f),
                        )
                        // The same raw value is shown as text, so 42 reads as "42%".
                        Text(
                            text = "$percent%",
                            color = UpdateAccent,
                            fontWeight = FontWeight.SemiBold,
                        )
                    } else if (statusState.value is Checking || statusState.value is Installing) {
                        // A small spinner marks Checking and Installing, which have no measurable
                        // progress. PermissionRequired shows neither indicator.
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = UpdateAccent,
                            strokeWidth = 2.5.dp,
                        )
                    }

                    // Release notes appear only for Available, even though four other states also
                    // carry a release. The third argument drops from 4 to 2 to 1 as space
                    // tightens.
                    if (releaseInfo != null && statusState.value is Available) {
                        // The compact flag is also passed in, so the notes can adapt to the
                        // smaller layout.
                        UpdateReleaseNotes(
                            releaseInfo,
                            compact,
                            if (tight) 1 else if (compact) 2 else 4,
                        )
                    }

                    // The error text is shown in addition to the general UpdateError message above
                    // it.
                    if (error != null) {
                        // Shown in a smaller style, under the general message.
                        Text(
                            text = error.message,
                            color = Color(0xFFFFC6A4),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }

                    // Buttons exist only in these two states, so focusRequester is attached to
                    // nothing during Checking, Downloading, PermissionRequired or Installing.
                    if (statusState.value is Available || statusState.value is UpdateError) {
                        // Une mise à jour obligatoire ne peut pas être ignorée.
                        val mandatory = releaseInfo != null && releaseInfo.mandatory
                        // Stacked full-width buttons are used on compact screens that are not
                        // tight. Tight screens go back to a row to save height.
                        if (compact && !tight) {
                            // Each button spans the full width, with 8dp between them.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // The primary button calls retry whether the state is Available or
                                // UpdateError.
                                UpdatePrimaryButton(
                                    onClick = viewModel::retry,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .focusRequester(focusRequester),
                                )
                                // A mandatory release hides the dismiss path, so retry is the only
                                // action left.
                                if (!mandatory) {
                                    // The secondary button calls dismiss on viewModel.
                                    UpdateSecondaryButton(
                                        onClick = viewModel::dismiss,
                                        modifier = Modifier.fillMaxWidth(),
                                    )
                                }
                            }
                        } else {
                            // In the row layout, each button gets weight 1f.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The primary button carries focusRequester in the row layout too,
                                // so the caller can focus it in either layout.
                                UpdatePrimaryButton(
                                    onClick = viewModel::retry,
                                    modifier = Modifier
                                        .weight(1f)
                                        .focusRequester(focusRequester),
                                )
                                // When the release is mandatory, the retry button is the only
                                // weighted child and takes all of the row's share.
                                if (!mandatory) {
                                    // Each visible button has weight 1f, so the two split the row
                                    // equally.
                                    UpdateSecondaryButton(
                                        onClick = viewModel::dismiss,
                                        modifier = Modifier.weight(1f),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
