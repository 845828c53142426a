/*
 * Runs one of nine suspend bodies, chosen by kind, that filter or merge media entries, edit
 * DataStore preferences, launch coroutines, finish navigation transitions and start a series
 * progress load. A caller invokes the lambda with an argument and a continuation. invoke passes
 * both to create, which builds a fresh instance with the same captures, then runs invokeSuspend on
 * that instance directly. No body calls a suspend function, so each finishes in one pass and the
 * result parameter is never read. Kinds 2 to 5 change the MutablePreferences they receive in
 * place.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.playback

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewModelScope
import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.Catalog
import app.iptv.CatalogSyncFrequency
import app.iptv.DecoderProfile
import app.iptv.PlaybackHistoryEntry as HistoryEntry
import app.iptv.LiveQuality
import app.iptv.MediaEntry
import app.iptv.PhnxUserProfile as ProfileRecord
import app.iptv.ProfileSyncState
import app.iptv.Quality
import app.iptv.DeviceActivation as SessionState
import app.iptv.SortOrder
import app.settings.ActivationStore as ProfileRepository
import app.settings.SettingsRepository
import app.watch.WatchRecord
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.util.HashSet

/**
 * Suspend lambda bodies of several call sites, selected by [kind].
 * [capturedThis] holds the lambda's argument, or a captured value for kinds 7 and 8.
 */
class CoroutineBody(
    var capturedThis: Any?,
    val firstCapture: Any?,
    val secondCapture: Any?,
    continuation: Continuation<*>?,
    val kind: Int,
) : SuspendLambda(2, continuation as Continuation<Any?>?), (Any?, Any?) -> Any? {

    /**
     * Leaves capturedThis null; for kinds 0 to 6, create fills it with the lambda argument right
     * after construction.
     */
    constructor(firstCapture: Any?, secondCapture: Any?, continuation: Continuation<*>?, kind: Int) :
        this(null, firstCapture, secondCapture, continuation, kind)

    /**
     * Kinds 0 to 6 copy the captures and store value in capturedThis. Kinds 7 and 8 ignore value
     * and carry their own capturedThis over. A capture of the wrong type for its kind fails here
     * with a ClassCastException.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> CoroutineBody(firstCapture as AppSettingsState, secondCapture as SessionState, completion, 0).also { it.capturedThis = value }
        1 -> CoroutineBody(firstCapture as Map<*, *>, secondCapture as HashSet<*>, completion, 1).also { it.capturedThis = value }
        2 -> CoroutineBody(firstCapture as String, secondCapture as ProfileRecord?, completion, 2).also { it.capturedThis = value }
        3 -> CoroutineBody(firstCapture as ProfileSyncState, secondCapture as SettingsRepository, completion, 3).also { it.capturedThis = value }
        4 -> CoroutineBody(firstCapture as SettingsRepository, secondCapture as HistoryEntry, completion, 4).also { it.capturedThis = value }
        5 -> CoroutineBody(firstCapture as SettingsRepository, secondCapture as String, completion, 5).also { it.capturedThis = value }
        6 -> CoroutineBody(firstCapture as i2.a0_2, secondCapture as g0.z0_2, completion, 6).also { it.capturedThis = value }
        // Uses the primary constructor so the captured value in capturedThis survives the copy.
        7 -> CoroutineBody(capturedThis as y0.l2_2, firstCapture as h7.p_2, secondCapture as m1.r_2, completion, 7)
        else -> CoroutineBody(capturedThis as PlaybackViewModel, firstCapture as y0.l2_2, secondCapture as y0.l2_2, completion, 8)
    }

    /**
     * Each branch builds a new instance first, so state never leaks from one call into the next.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Returns the body's value: a Boolean for kind 0 and a MediaEntry for kind 1.
        0, 1 -> (create(p1, p2 as Continuation<*>) as CoroutineBody).invokeSuspend(Result.success(Unit))
        2, 3, 4, 5 -> {
            (create(p1, p2 as Continuation<*>) as CoroutineBody).invokeSuspend(Result.success(Unit))
            // Kinds 2 to 5 only mutate the preferences, so their callers get Unit.
            Unit
        }
        // Returns the Job of the second launch in kind 6.
        6 -> (create(p1, p2 as Continuation<*>) as CoroutineBody).invokeSuspend(Result.success(Unit))
        else -> {
            (create(p1, p2 as Continuation<*>) as CoroutineBody).invokeSuspend(Result.success(Unit))
            // Kinds 7 and 8 discard the body's value as well.
            Unit
        }
    }

    /**
     * Selects the body by kind and reads its inputs from capturedThis, firstCapture and
     * secondCapture.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? = when (kind) {
        // An entry passes only if all three tests hold. Its category must not be hidden for its
        // type. It must not be adult while the parental filter is on. If the profile's avatarId is
        // "child", it must be kids content. A null userProfile gives a null avatarId, so the third
        // test passes.
        0 -> {
            val s = firstCapture as AppSettingsState
            val e = capturedThis as MediaEntry
            val t = e.type
            val category = e.category
            // Hidden category lists are checked for the media types with ordinals 1 and 2 only.
            when (t.ordinal) {
                1 -> !(category != null && s.hiddenMovieCategories.contains(category))
                2 -> !(category != null && s.hiddenSeriesCategories.contains(category))
                else -> true
            } && !(s.parentalFilterEnabled && e.isAdult()) &&
                ((secondCapture as SessionState).userProfile?.avatarId != "child" || e.isKidsContent())
        }
        1 -> {
            // An entry already in the map is returned unchanged, with no favorite recheck. Any
            // other entry is copied with isFavorite set from the id set.
            val entry = capturedThis as MediaEntry
            (firstCapture as Map<*, *>)[entry.id] as MediaEntry? ?: entry.copy(
                isFavorite = (secondCapture as HashSet<*>).contains(entry.id),
            )
        }
        2 -> {
            val prefs = capturedThis as MutablePreferences
            // The profile id is always written. When the record is null, the three profile fields
            // are removed so that no values from an earlier profile remain.
            prefs[ProfileRepository.PREF_PROFILE_ID] = firstCapture as String
            val prof = secondCapture as ProfileRecord?
            if (prof == null) {
                prefs.remove(ProfileRepository.PREF_PROFILE_DISPLAY_NAME)
                prefs.remove(ProfileRepository.PREF_PROFILE_AVATAR)
                prefs.remove(ProfileRepository.PREF_PROFILE_UPDATED_AT)
            } else {
                prefs[ProfileRepository.PREF_PROFILE_DISPLAY_NAME] = prof.displayName
                prefs[ProfileRepository.PREF_PROFILE_AVATAR] = prof.avatarId
                prefs[ProfileRepository.PREF_PROFILE_UPDATED_AT] = prof.updatedAt
            }
            Unit
        }
        3 -> {
            val prefs = capturedThis as MutablePreferences
            val syncState = firstCapture as ProfileSyncState
            val json = (secondCapture as SettingsRepository).json
            // Takes the first 1000 ids and then removes duplicates, so the stored set can hold
            // fewer than 1000.
            prefs[SettingsRepository.KEY_FAVORITE_IDS] = syncState.favoriteIds.take(1000).toSet()
            // Keeps the last 200 entries in map order, cuts each key to 180 characters and raises
            // negative positions to 0. If two keys share the same first 180 characters, associate
            // keeps the later value.
            prefs[SettingsRepository.KEY_PLAYBACK_POSITIONS] = json.encodeToString(
                syncState.playbackPositions.entries.toList().takeLast(200)
                    .associate { it.key.take(180) to it.value.coerceAtLeast(0L) },
            )
            // Stores only the 100 newest history items, encoded with the repository's Json.
            prefs[SettingsRepository.KEY_RECENT_LIST] = json.encodeToString(syncState.playbackHistory.takeLast(100))
            prefs[SettingsRepository.KEY_THEME_MODE] = "PHNX_RED"
            val lastChannelId = syncState.lastLiveChannelId
            // A blank id counts as missing, so the stored last channel is removed rather than
            // saved blank.
            val lastChannelId2 = if (lastChannelId == null) null else if (lastChannelId.isBlank()) null else lastChannelId
            if (lastChannelId2 != null) {
                prefs[SettingsRepository.KEY_LAST_LIVE_CHANNEL] = lastChannelId2.take(180)
            } else {
                prefs.remove(SettingsRepository.KEY_LAST_LIVE_CHANNEL)
            }
            val settings = syncState.settings
            prefs[SettingsRepository.KEY_AUTO_PLAY_NEXT] = settings.autoPlayNext
            // Numeric settings are clamped to fixed ranges. For example, a countdown of 3 is
            // stored as 5, a countdown of 45 as 30, and a completion percent of 75 as 80.
            prefs[SettingsRepository.KEY_NEXT_EPISODE_COUNTDOWN] = settings.nextEpisodeCountdownSeconds.coerceIn(5, 30)
            prefs[SettingsRepository.KEY_REMEMBER_PLAYBACK] = settings.rememberPlayback
            prefs[SettingsRepository.KEY_HISTORY_ENABLED] = settings.historyEnabled
            prefs[SettingsRepository.KEY_WATCHED_COMPLETION_PERCENT] = settings.watchedCompletionPercent.coerceIn(80, 99)
            // A name that valueOf does not recognise throws inside runCatching and becomes null,
            // so the default name is stored. The same pattern is used for each enum-backed setting
            // below.
            prefs[SettingsRepository.KEY_AUDIO_PREFERENCE] =
                settings.audioPreference?.let { runCatching { AudioPreference.valueOf(it) }.getOrNull() }?.name
                    ?: AudioPreference.ORIGINAL.name
            prefs[SettingsRepository.KEY_SUBTITLE_PREFERENCE] =
                settings.subtitlePreference?.let { runCatching { SortOrder.valueOf(it) }.getOrNull() }?.name
                    ?: SortOrder.OFF.name
            prefs[SettingsRepository.KEY_RESUME_LAST_CHANNEL] = settings.resumeLastChannel
            prefs[SettingsRepository.KEY_BUFFER_PROFILE] =
                settings.bufferProfile?.let { runCatching { BufferProfile.valueOf(it) }.getOrNull() }?.name
                    ?: BufferProfile.BALANCED.name
            prefs[SettingsRepository.KEY_DECODER_PROFILE] =
                settings.decoderProfile?.let { runCatching { DecoderProfile.valueOf(it) }.getOrNull() }?.name
                    ?: DecoderProfile.AUTO.name
            prefs[SettingsRepository.KEY_PARENTAL_FILTER] = settings.parentalFilterEnabled
            prefs[SettingsRepository.KEY_TEXT_SIZE] =
                settings.textSize?.let { runCatching { Quality.valueOf(it) }.getOrNull() }?.name ?: Quality.NORMAL.name
            prefs[SettingsRepository.KEY_HIGH_CONTRAST] = settings.highContrast
            prefs[SettingsRepository.KEY_REDUCE_MOTION] = settings.reduceMotion
            prefs[SettingsRepository.KEY_EXPIRY_REMINDER_DAYS] = settings.expiryReminderDays.coerceIn(1, 30)
            prefs[SettingsRepository.KEY_SEEK_BACK_SECONDS] = settings.seekBackSeconds.coerceIn(5, 120)
            prefs[SettingsRepository.KEY_SEEK_FORWARD_SECONDS] = settings.seekForwardSeconds.coerceIn(5, 120)
            prefs[SettingsRepository.KEY_LIVE_QUALITY] =
                settings.liveQuality?.let { runCatching { LiveQuality.valueOf(it) }.getOrNull() }?.name
                    ?: LiveQuality.AUTO.name
            prefs[SettingsRepository.KEY_AUTO_HIDE_UNSUITED_LIVE_QUALITIES] = settings.autoHideUnsuitedLiveQualities
            prefs[SettingsRepository.KEY_SHOW_LIVE_DELAY_CHANNELS] = settings.showLiveDelayChannels
            prefs[SettingsRepository.KEY_SHOW_LIVE_AFRICA_CHANNELS] = settings.showLiveAfricaChannels
            prefs[SettingsRepository.KEY_SHOW_LIVE_CANADA_CHANNELS] = settings.showLiveCanadaChannels
            prefs[SettingsRepository.KEY_SHOW_LIVE_REUNION_CHANNELS] = settings.showLiveReunionChannels
            prefs[SettingsRepository.KEY_CATALOG_SYNC_FREQUENCY] =
                settings.catalogSyncFrequency?.let { runCatching { CatalogSyncFrequency.valueOf(it) }.getOrNull() }?.name
                    ?: CatalogSyncFrequency.DAILY.name
            // Each hidden category list is limited to its first 200 items before it becomes a set.
            prefs[SettingsRepository.KEY_HIDDEN_LIVE_CATEGORIES] = settings.hiddenLiveCategories.take(200).toSet()
            prefs[SettingsRepository.KEY_HIDDEN_MOVIE_CATEGORIES] = settings.hiddenMovieCategories.take(200).toSet()
            prefs[SettingsRepository.KEY_HIDDEN_SERIES_CATEGORIES] = settings.hiddenSeriesCategories.take(200).toSet()
            Unit
        }
        4 -> {
            val prefs = capturedThis as MutablePreferences
            val repo = firstCapture as SettingsRepository
            val account = secondCapture as HistoryEntry
            // Removes any stored item with the same contentId and updatedAt as the new entry, so
            // saving it again does not duplicate it. Then it appends the entry, sorts with
            // ComparatorBody(5) and keeps the last 100.
            val list = repo.decodeItems(prefs[SettingsRepository.KEY_RECENT_LIST] ?: "")
                .filterNot { profile ->
                    profile.contentId == account.contentId && profile.updatedAt == account.updatedAt
                }
                .plus(account)
                .sortedWith(ComparatorBody(5))
                .takeLast(100)
            // Replaces the whole list under KEY_RECENT_LIST.
            prefs[SettingsRepository.KEY_RECENT_LIST] = repo.json.encodeToString(list)
            Unit
        }
        5 -> {
            val query = secondCapture as String
            val repo = firstCapture as SettingsRepository
            val prefs = capturedThis as MutablePreferences
            val activeProfileId = prefs[SettingsRepository.KEY_ACTIVE_PROFILE]
            // Recent searches are kept under a separate key for each active profile id. All
            // callers with no active profile share the key with no suffix.
            val key = stringPreferencesKey("recent_searches_" + (activeProfileId ?: ""))
            // Any decode failure, including a missing value, starts from an empty list.
            val existing = runCatching {
                repo.json.decodeFromString<List<String>>(
                    prefs[key] ?: "",
                )
            }.getOrDefault(
                emptyList(),
            )
            // Moves the query to the front and drops earlier copies that differ only in case, then
            // keeps 8. For example, the query "Sport" with stored ["News","sport"] gives
            // ["Sport","News"].
            val updated = (listOf(query) + existing.filterNot { it.equals(query, ignoreCase = true) })
                .take(8)
            prefs[key] = repo.json.encodeToString(updated)
            Unit
        }
        // Starts two child coroutines in the captured scope, from g0.b0_2 bodies 1 and 2, with the
        // same pair of captures.
        6 -> {
            val scope = capturedThis as CoroutineScope
            val pointerScope = firstCapture as i2.a0_2
            val state = secondCapture as g0.z0_2
            // UNDISPATCHED runs each block on the current thread until its first suspension, so
            // the first block starts before the second launch call.
            scope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = g0.b0_2(pointerScope, state, null, 1) as suspend CoroutineScope.() -> Unit,
            )
            scope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = g0.b0_2(pointerScope, state, null, 2) as suspend CoroutineScope.() -> Unit,
            )
        }
        // Marks a transition complete for each entry in the observed set that is neither on the
        // back stack nor in the pending collection.
        7 -> {
            val entries = (capturedThis as y0.l2_2).value as Set<g7.d_2>
            val navigator: g7.a0_2 = firstCapture as h7.p_2
            val pending = secondCapture as m1.r_2
            for (item in entries) {
                // Reads the back stack value anew for each item.
                if (!navigator.state.backStack.value.contains(item) && !pending.contains(item)) {
                    navigator.state.markTransitionComplete(item)
                }
            }
            Unit
        }
        else -> {
            // Computes which series have completed episodes and either clears the loaded set or
            // starts a fresh load job.
            val viewModel = capturedThis as PlaybackViewModel
            val items = ((firstCapture as y0.l2_2).value as Catalog).series
            val records = (secondCapture as y0.l2_2).value as List<WatchRecord>
            // Builds a map from series contentId to its completed episode ids. For example,
            // records A/ep1 completed, A/ep2 not completed and B/ep3 not completed give {A:{ep1},
            // B:{}}.
            val progressData = records
                .filter { it.type == "SERIES" && it.episodeId != null }
                .groupBy { it.contentId }
                .mapValues { (_, progress) -> progress.filter { it.completed }.mapNotNullTo(hashSetOf()) { it.episodeId } }
            // Only series with at least one completed episode are loaded. In the example above
            // that is {A}.
            val targetKeys = progressData.filterValues { it.isNotEmpty() }.keys
            // With no targets, the running job is cancelled and _loadedSeries is set to empty.
            if (targetKeys.isEmpty()) {
                viewModel.loadJob?.cancel(null)
                viewModel._loadedSeries.value = emptySet()
            } else {
                // The previous job is cancelled before the new one is stored, so loadJob holds at
                // most the latest load.
                viewModel.loadJob?.cancel(null)
                // Runs on Dispatchers.IO and receives a LinkedHashMap copy of the progress map.
                viewModel.loadJob = viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = ReleaseLoadCoroutine(items, targetKeys, LinkedHashMap(progressData), viewModel),
                )
            }
            Unit
        }
    }
}
