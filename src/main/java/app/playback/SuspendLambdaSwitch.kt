package app.playback

import app.iptv.DeviceActivation
import app.iptv.ThemeMode
import app.settings.SettingsRepository
import app.core.MutablePrefs
import app.flow2.FlowCombiner
import app.flow2.FlowScope
import app.flow2.SuspendingFlowOperator
import app.sequence.CacheEvent
import app.sequence.SequenceEmpty
import app.sequence.SequenceError
import app.sequence.SequenceEvent
import app.sequence.SequenceIdle
import app.sequence.SequenceLoading
import app.tasks.ScopeLambda
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that uses a type tag to pick how each value is transformed before it is
 * passed on to [downstream].
 */
class SuspendLambdaSwitch(
    val downstream: FlowCollector<*>,
    val type: Int,
) : FlowCollector<Any?> {

    // The repository is accepted for the callers' convenience but not kept.
    @Suppress("UNUSED_PARAMETER")
    constructor(
        downstream: FlowCollector<*>,
        repository: SettingsRepository,
        type: Int,
    ) : this(downstream, type)

    /**
     * Each branch casts value to the type its producer emits for that tag, so a tag paired with
     * the wrong upstream fails with ClassCastException on the first value.
     */
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                // Whether the activated profile uses the child avatar
                val device = value as DeviceActivation
                // The flag is true only when a profile exists and its avatarId equals "child"; a
                // missing profile gives false.
                @Suppress("UNCHECKED_CAST")
                (downstream as FlowCollector<Any?>).emit(device.userProfile?.avatarId == "child")
            }
            1 -> {
                // Active profile ID from the preferences
                @Suppress("UNCHECKED_CAST")
                val next = (value as MutablePrefs)[SettingsRepository.KEY_ACTIVE_PROFILE]
                (downstream as FlowCollector<Any?>).emit(next)
            }
            2 -> {
                // Favorite IDs, empty when none are stored
                @Suppress("UNCHECKED_CAST")
                val prefs = value as MutablePrefs
                // A missing key yields an empty set, so downstream never sees null for favorites.
                val raw = prefs[SettingsRepository.KEY_FAVORITE_IDS]
                    ?: emptySet()
                (downstream as FlowCollector<Any?>).emit(raw)
            }
            3 -> {
                // Theme mode, falling back to the default when missing or unknown
                @Suppress("UNCHECKED_CAST")
                val prefs = value as MutablePrefs
                val mode = prefs[SettingsRepository.KEY_THEME_MODE]
                // An absent key and a stored name that is no longer a ThemeMode constant both map
                // to PHNX_RED, so an unknown value never ends the flow.
                val result = if (mode != null) {
                    runCatching { ThemeMode.valueOf(mode) }.getOrElse { ThemeMode.PHNX_RED }
                } else {
                    ThemeMode.PHNX_RED
                }
                (downstream as FlowCollector<Any?>).emit(result)
            }
            4 -> {
                // Full application settings state
                @Suppress("UNCHECKED_CAST")
                (downstream as FlowCollector<Any?>).emit(
                    SettingsRepository.toSettings(value as MutablePrefs)
                )
            }
            5 -> {
                // Last used live channel ID
                @Suppress("UNCHECKED_CAST")
                val prefs = value as MutablePrefs
                (downstream as FlowCollector<Any?>)
                    .emit(prefs[SettingsRepository.KEY_LAST_LIVE_CHANNEL])
            }
            // Only a CacheEvent carries data; any other state reaching here fails the collection
            // instead of emitting a placeholder.
            6 -> {
                // DataStore state: data is passed on, a final error is rethrown
                when (val event = value as SequenceEvent) {
                    is SequenceError -> throw event.error
                    is SequenceIdle, is SequenceLoading, is SequenceEmpty -> {
                        // Idle, loading and empty states are not expected at this point, so they
                        // are treated as an internal error rather than skipped.
                        throw IllegalStateException(
                            "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                        )
                    }
                    is CacheEvent -> {
                        @Suppress("UNCHECKED_CAST")
                        (downstream as FlowCollector<Any?>).emit(event.value)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // The combined flow itself is emitted as one value, so downstream receives a flow per
            // scope rather than its items.
            7 -> {
                // Wraps the scope's cached flow together with its receivers
                val scope = value as FlowScope
                // Tag 3 selects the ScopeLambda step that runs on each value of the scope's cached
                // flow.
                val scanned = SuspendingFlowOperator(
                    ScopeLambda(3, scope, null),
                    scope.cache.flow as FlowOperator
                )
                val combinedWithScope = FlowCombiner(
                    FlowPair(
                        scanned,
                        MappedAction(2, scope, null)
                    ),
                    scope.source.uiReceiver,
                    scope.source.hintReceiver,
                    ScopeHandler(15, scope)
                )
                @Suppress("UNCHECKED_CAST")
                (downstream as FlowCollector<Any?>).emit(combinedWithScope)
            }
            // A pair whose second component is null is dropped, so downstream sees only set values
            // and may see nothing for a given upstream value.
            8 -> {
                // Passes on the second component when it is set
                val second = (value as Pair<*, *>).second
                if (second != null) {
                    @Suppress("UNCHECKED_CAST")
                    (downstream as FlowCollector<Any?>).emit(second)
                }
            }
            else -> {
                // Pass-through of non-null values
                if (value != null) {
                    @Suppress("UNCHECKED_CAST")
                    (downstream as FlowCollector<Any?>).emit(value)
                }
            }
        }
    }
}
