package app.playback

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.viewModelScope
import app.account.ui.ProfileViewModel
import app.banner.RemoteBannerManager
import app.input.InputValidator
import app.iptv.DeviceActivation as AccountState
import app.iptv.ActivationStatus as AccountStatus
import app.iptv.AppSettingsState
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.jobs.JobSlot
import app.sequence.CacheEvent
import app.settings.SettingsRepository
import com.elrino.iptv.MainActivity
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.completeWith

/** Returns the entry with its favorite flag synced to [favoriteIds], or the entry itself if already in sync. */
internal fun toggleFavorite(
    source: MediaEntry,
    favoriteIds: Set<String>
): MediaEntry {
    // The entry is returned as is when its flag already matches, so callers comparing by identity
    // only see a change when one was made.
    val selected = favoriteIds.contains(source.id)
    // A copy is made only when the flag differs, for example true in the set but false on the
    // entry.
    return if (source.isFavorite != selected) source.copy(isFavorite = selected) else source
}

/** Hands a pending, non-blank token from the activity over to the profile view model once. */
internal fun checkPendingLogin(activity: MainActivity, w: ProfileViewModel) {
    val pendingToken = activity.pairingTokenIntentState
    val token = pendingToken.value
    if (!token.isNullOrBlank()) {
        // The token is cleared before it is handed over, so a second call never forwards the same
        // token again.
        pendingToken.value = null
        w.updateToken(token)
    }
}

internal fun startRemoteBanners(activity: MainActivity, w: RemoteBannerManager) {
    // The update check runs on every call; only the periodic refresh below is guarded.
    activity.stateViewModel.checkForUpdate()
    // The periodic refresh is started only once
    if (w.refreshing.compareAndSet(false, true)) {
        w.scope.launch { w.refreshPeriodically() }
    }
}

internal fun isSelected(entry: MediaEntry, selectedIds: HashSet<String>) = selectedIds.contains(entry.id)

/** Effects the shell launches, picked by kind; kind 2 (MainContentLambda) is [startRemoteBanners]. */
class CatalogCoroutine(
    private val activity: MainActivity,
    private val bannerManager: RemoteBannerManager,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            2 -> startRemoteBanners(activity, bannerManager)
            else -> throw IllegalArgumentException("CatalogCoroutine kind $kind")
        }
    }
}

internal suspend fun saveSettings(prefs: MutablePreferences, state: AppSettingsState) {
    prefs[SettingsRepository.KEY_AUTO_PLAY_NEXT] = state.autoPlayNextEpisode
    // Out-of-range values are clamped before saving, for example 3 is stored as 5 and 45 as 30.
    prefs[SettingsRepository.KEY_NEXT_EPISODE_COUNTDOWN] = state.nextEpisodeCountdownSeconds.coerceIn(5, 30)
    prefs[SettingsRepository.KEY_REMEMBER_PLAYBACK] = state.rememberPlaybackPositions
    prefs[SettingsRepository.KEY_HISTORY_ENABLED] = state.historyEnabled
    // The threshold is clamped to the 80 to 99 range, so 100 is stored as 99.
    prefs[SettingsRepository.KEY_WATCHED_COMPLETION_PERCENT] = state.watchedCompletionPercent.coerceIn(80, 99)
    prefs[SettingsRepository.KEY_AUDIO_PREFERENCE] = state.audioPreference.name
    prefs[SettingsRepository.KEY_SUBTITLE_PREFERENCE] = state.subtitlePreference.name
    prefs[SettingsRepository.KEY_RESUME_LAST_CHANNEL] = state.resumeLastChannel
    prefs[SettingsRepository.KEY_BUFFER_PROFILE] = state.bufferProfile.name
    prefs[SettingsRepository.KEY_DECODER_PROFILE] = state.decoderProfile.name
    prefs[SettingsRepository.KEY_PARENTAL_FILTER] = state.parentalFilterEnabled
    // A null hash removes the stored key, so an earlier PIN does not stay active.
    state.parentalPinHash?.let { pinHash ->
        prefs[SettingsRepository.KEY_PARENTAL_PIN_HASH] = pinHash
    } ?: prefs.remove(SettingsRepository.KEY_PARENTAL_PIN_HASH)
    prefs[SettingsRepository.KEY_TEXT_SIZE] = state.textSize.name
    prefs[SettingsRepository.KEY_HIGH_CONTRAST] = state.highContrast
    prefs[SettingsRepository.KEY_REDUCE_MOTION] = state.reduceMotion
    prefs[SettingsRepository.KEY_EXPIRY_REMINDER_DAYS] = state.expiryReminderDays.coerceIn(1, 30)
    prefs[SettingsRepository.KEY_SEEK_BACK_SECONDS] = state.seekBackSeconds.coerceIn(5, 120)
    prefs[SettingsRepository.KEY_SEEK_FORWARD_SECONDS] = state.seekForwardSeconds.coerceIn(5, 120)
    prefs[SettingsRepository.KEY_LIVE_QUALITY] = state.liveQuality.name
    prefs[SettingsRepository.KEY_AUTO_HIDE_UNSUITED_LIVE_QUALITIES] = state.autoHideUnsuitedLiveQualities
    prefs[SettingsRepository.KEY_SHOW_LIVE_DELAY_CHANNELS] = state.showLiveDelayChannels
    prefs[SettingsRepository.KEY_SHOW_LIVE_AFRICA_CHANNELS] = state.showLiveAfricaChannels
    prefs[SettingsRepository.KEY_SHOW_LIVE_CANADA_CHANNELS] = state.showLiveCanadaChannels
    prefs[SettingsRepository.KEY_SHOW_LIVE_REUNION_CHANNELS] = state.showLiveReunionChannels
    prefs[SettingsRepository.KEY_CATALOG_SYNC_FREQUENCY] = state.catalogSyncFrequency.name
    prefs[SettingsRepository.KEY_HIDDEN_LIVE_CATEGORIES] = state.hiddenLiveCategories
    prefs[SettingsRepository.KEY_HIDDEN_MOVIE_CATEGORIES] = state.hiddenMovieCategories
    prefs[SettingsRepository.KEY_HIDDEN_SERIES_CATEGORIES] = state.hiddenSeriesCategories
}

/** Only data whose version is not newer than the previous data may be replaced. */
suspend fun shouldReplaceCache(w: CacheEvent, previous: CacheEvent): Boolean {
    // When [w] is CacheEvent, [previous] must be CacheEvent as well, or the cast throws. Versions
    // 3 against 5 give true, 6 against 5 give false.
    return w is CacheEvent && w.version <= (previous as CacheEvent).version
}

internal suspend fun updateValidatorHistory(w: InputValidator, phrase: String) {
    val history = w.history
    // A phrase equal to the current text only empties the history.
    if (phrase == w.getState().text) {
        history.clear()
    } else if (history.contains(phrase)) {
        // Drop the phrase and everything recorded before it
        history.subList(0, history.indexOf(phrase) + 1).clear()
    } else {
        history.clear()
        // The cursor is placed after the last character of the new phrase.
        w.state.value = TextFieldValue(phrase, TextRange(phrase.length))
    }
}

/** Runs [block] on the current thread, letting cancellation of the scope's job interrupt it. */
internal suspend fun <T> runBlockingCall(scope: CoroutineScope, block: () -> T): T {
    // Cancelling the scope's job interrupts the thread while [block] runs; the interrupt becomes cancellation.
    return runInterruptible(scope.coroutineContext, block)
}

/** Cancels nothing itself: hands the previous job to the new one and stores the new job if the slot is still free. */
internal fun replaceJob(scope: CoroutineScope, slot: JobSlot): Boolean {
    // The previous job is taken out of the slot, so the new job can run after it.
    val previous = slot.current.getAndSet(null) as Job?
    val current = slot.current
    val job = scope.launch { slot.runAfter(previous) }
    // The new job is launched in every case; true means it was stored, false means another caller
    // filled the slot first.
    while (true) {
        if (current.compareAndSet(null, job)) return true
        if (current.get() != null) return false
    }
}

/** Starts [block] undispatched on the scope's interceptor and blocks until its result is available. */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
internal fun <T> runBlockingOnInterceptor(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): T {
    // The scope's context must contain an interceptor, or this throws a NullPointerException.
    val interceptor = scope.coroutineContext[ContinuationInterceptor]!!
    val result = CompletableDeferred<T>()
    // UNDISPATCHED runs [block] on the calling thread up to its first suspension.
    GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
        result.completeWith(runCatching { block() })
    }
    // An interrupt while waiting does not abort; the wait starts again.
    while (!result.isCompleted) {
        try {
            return runBlocking(interceptor) { result.await() }
        } catch (e: InterruptedException) {
            // Interrupted while waiting: try again until the result is there
            continue
        }
    }
    // This is reached when the result was complete before waiting. A failure from [block] is
    // thrown again here.
    return result.getCompleted()
}

internal fun startSessionIfActive(viewModel: SessionViewModel, accountState: MutableState<AccountState>) {
    // Both conditions are needed: the account must allow opening the app and be ACTIVE or OFFLINE.
    if (accountState.value.canOpenApp &&
        listOf(AccountStatus.ACTIVE, AccountStatus.OFFLINE).contains(accountState.value.status)
    ) {
        // The flag is set before launching, so repeated calls start the session only once.
        if (!viewModel.started) {
            viewModel.started = true
            viewModel.viewModelScope.launch { viewModel.startSession() }
        }
    }
}

fun showCatalogToast(context: Context, status: MutableState<String?>) {
    val value = status.value
    // Only messages starting with this prefix are shown, compared case-sensitively.
    if (value != null && value.startsWith("Catalogue synchronis\u00e9", false)) {
        Toast.makeText(context, status.value, Toast.LENGTH_LONG).show()
    }
}

suspend fun notifyIfActive(profile: State<AccountState>, onActive: () -> Unit) {
    if (profile.value.canOpenApp) {
        onActive()
    }
}

/** Keeps the selected category if it is still offered, else falls back to the first one or "MOVIE". */
suspend fun defaultCategory(categories: ArrayList<Pair<ContentType, Any?>>, selectedCategory: MutableState<String>) {
    // With categories [SERIES, LIVE] and a selection of MOVIE, the selection becomes SERIES; with
    // no categories it becomes "MOVIE".
    if (categories.any { it.first.name == selectedCategory.value }) return
    selectedCategory.value = categories.firstOrNull()?.first?.name ?: "MOVIE"
}
