/*
 * Three composables, each drawn from one DeviceActivation snapshot, share the same rules. The
 * content is capped in width, every action button is disabled while onboardingBusy is true, and
 * onboardingError shows as a red Notice above the buttons. The migration screen shows the profile,
 * the server message and, when there is one, the pairing code with its expiry time. The profile
 * selector keeps the typed name and chosen avatar in its own remembered state and hands both to
 * its callback only when the button is pressed. The login section leaves all drawing to
 * AuthScreenContent and only supplies the clipboard and two remembered state holders.
 */
package app.account.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.input.AuthScreenContent
import app.settings2.DialogLambdas
import app.input.FamilyAvatar
import app.iptv.DeviceActivation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The three onboarding screens AccountScreenContent picks from the activation state. */
object OnboardingScreens {
    /**
     * After a profile was made on the server: a migration code for another device can be made ([onRetry]), and
     * [onSync] opens the app with the profile.
     */
    @Composable
    fun showMigrationScreen(state: DeviceActivation, onRetry: () -> Unit, onSync: () -> Unit) {
        Column(Modifier.widthIn(max = 560.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Without a profile, the avatar and name are skipped and the column starts with the
            // message.
            state.userProfile?.let { profile ->
                FamilyAvatar.Avatar(profile.avatarId, Modifier.size(72.dp), currentComposer, 0)
                Spacer(Modifier.height(10.dp))
                Text(profile.displayName, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.height(8.dp))
            Text(state.message, color = Color(0xFFCFCFD6), fontSize = 14.sp)
            state.pairingTicket?.let { ticket ->
                Spacer(Modifier.height(16.dp))
                // The code is split into groups of three with spaces: "ABC123" shows as "ABC 123",
                // and a seven-character code as "ABC DEF G".
                Text(ticket.shortCode.chunked(3).joinToString(" "), color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Bold)
                // expiresAt is read as epoch milliseconds and shown as HH:mm in the device's
                // default time zone.
                Text(
                    "Valable jusqu’à " + SimpleDateFormat("HH:mm", Locale.FRANCE).format(Date(ticket.expiresAt)),
                    color = Color(0xFFCFCFD6),
                    fontSize = 13.sp,
                )
            }
            state.onboardingError?.let { Notice(it) }
            Spacer(Modifier.height(18.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The migration code action and Continuer are disabled together while busy.
                OutlinedButton(onClick = onRetry, enabled = !state.onboardingBusy) { Text("Générer un code de migration") }
                Button(onClick = onSync, enabled = !state.onboardingBusy) { Text("Continuer") }
            }
        }
    }

    /** The device is active but has no profile yet: a pseudo and an avatar make one ([onSignOut] name, avatar). */
    @Composable
    fun showProfileSelector(state: DeviceActivation, onSignOut: (String, String) -> Unit) {
        // This uses remember, not rememberSaveable, so a typed name is lost on a configuration
        // change such as rotation.
        var name by remember { mutableStateOf("") }
        // The selection starts at the avatar id "family".
        var avatar by remember { mutableStateOf("family") }
        Column(Modifier.widthIn(max = 560.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Créer votre profil", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(14.dp))
            // The name is taken as typed, with no trimming or length check here; the placeholder
            // only hints at the allowed range.
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = ProfileTextLambdas.profileNameLabel,
                placeholder = { DialogLambdas.CharacterRangeHint() },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(14.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                // Each entry gives an avatar id and the label shown under it.
                FamilyAvatar.labels.forEach { (id, label) ->
                    Column(
                        Modifier.clickable { avatar = id }.padding(4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The chosen avatar is drawn at 64 dp and the others at 52 dp. A click
                        // only changes the selection, with no other effect.
                        FamilyAvatar.Avatar(id, Modifier.size(if (id == avatar) 64.dp else 52.dp), currentComposer, 0)
                        Text(label, color = if (id == avatar) Color.White else Color(0xFF9A9AA5), fontSize = 12.sp)
                    }
                }
            }
            state.onboardingError?.let { Notice(it) }
            Spacer(Modifier.height(18.dp))
            // Passes the current name and avatar to onSignOut; an empty name is not blocked here.
            Button(onClick = { onSignOut(name, avatar) }, enabled = !state.onboardingBusy) { Text("Créer le profil") }
        }
    }

    /**
     * Not activated yet: the activation column (AuthScreenContent kind 1) with the device identifier, "Continuer"
     * ([onSignIn]) and the migration code of an existing profile ([signInContent]).
     */
    @Composable
    fun showLoginSection(state: DeviceActivation, onSignIn: () -> Unit, signInContent: (String) -> Unit) {
        // Read here so AuthScreenContent gets the clipboard of this composition.
        val clipboard = LocalClipboardManager.current
        // Both holders are typed Any? to match AuthScreenContent and are remembered so their
        // values survive recomposition of this section. They start as false and an empty string.
        val showProfileForm = remember { mutableStateOf<Any?>(false) }
        val profileId = remember { mutableStateOf<Any?>("") }
        // BoxWithConstraints caps the width at 640 dp and gives AuthScreenContent its scope,
        // passed as this.
        BoxWithConstraints(Modifier.widthIn(max = 640.dp)) {
            // Codes reach signInContent cast to String; a value of another type throws
            // ClassCastException.
            AuthScreenContent(state, onSignIn, { code: Any? -> signInContent(code as String) }, clipboard, showProfileForm, profileId)
                .invoke(this, currentComposer, 0)
        }
    }

    @Composable
    private fun Notice(text: String) {
        // The 10 dp spacer keeps the notice off the element above it.
        Spacer(Modifier.height(10.dp))
        Text(text, color = Color(0xFFFF8392), fontSize = 13.sp)
    }
}
