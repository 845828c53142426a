/*
 * Renders the notifications screen from two State holders. The notices function builds the list of
 * strings from the device activation and the settings, and the private Notices composable lays
 * them out as a title over a lazy list. The lambda class picks its body by kind and invokes it
 * with the given composer; any kind other than 8 throws IllegalArgumentException.
 */
package notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.iptv.ActivationStatus
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import java.text.DateFormat
import java.util.Date

/**
 * Composable bodies over the shell's states, picked by kind. Kind 8 is the notifications screen (route
 * notifications, NotificationsRouteBuilder): the notices about the device's access, from the activation [state]
 * and the settings [settings]: the activation's message while it is not active, and its expiry date once it is
 * within the reminder days (expiry_reminder_days) or past, as the expiry reminder (ExpiryReminderWorker) that
 * opens this screen tells it.
 */
class StateContentLambda(private val state: State<*>, private val kind: Int, private val settings: State<*>) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = when (kind) {
            // The casts throw if a state holds another type. The values are read inside the
            // composable body, so the reads happen during composition.
            8 -> { { Notices(state.value as DeviceActivation, settings.value as AppSettingsState) } }
            else -> throw IllegalArgumentException("StateContentLambda kind $kind")
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    companion object {
        /**
         * The number of milliseconds in one day, used to turn the reminder days into a time
         * window.
         */
        private const val DAY_MS = 86_400_000L

        /** The notices of the notifications screen; empty while the access is active and far from its expiry. */
        @JvmStatic
        fun notices(activation: DeviceActivation, settings: AppSettingsState, now: Long = System.currentTimeMillis()): List<String> {
            val notices = ArrayList<String>()
            // A status other than ACTIVE adds the activation's message first, ahead of any expiry
            // notice.
            if (activation.status != ActivationStatus.ACTIVE) notices += activation.message
            val expiresAt = activation.expiresAt
            // For example, 3 reminder days give a window of 259,200,000 ms, so an expiry 2 days
            // ahead adds a notice and one 4 days ahead does not. A null expiry adds nothing.
            if (expiresAt != null && expiresAt - now <= settings.expiryReminderDays * DAY_MS) {
                val date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(expiresAt))
                // An expiry at or before now is worded in the past tense, and a later one in the
                // future tense. The date uses the default locale's short date and time format.
                notices += if (expiresAt <= now) "Expir\u00e9 le $date" else "Expire le $date"
            }
            return notices
        }
    }
}

/**
 * Calls notices with the current time on every composition, so the list changes only when this
 * recomposes.
 */
@Composable
private fun Notices(activation: DeviceActivation, settings: AppSettingsState) {
    val notices = StateContentLambda.notices(activation, settings)
    Column(Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Notifications", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        // The test tags notifications_list and notice let UI tests find the list and each of its
        // entries.
        LazyColumn(Modifier.fillMaxWidth().testTag("notifications_list"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(notices) { notice ->
                Text(
                    notice,
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(10.dp))
                        .padding(14.dp)
                        .testTag("notice"),
                )
            }
        }
    }
}
