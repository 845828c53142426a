/*
 * Packs one of several deferred catalog actions into a single no-argument function object. The
 * constructor stores up to five values in untyped slots plus a kind code, and invoke casts the
 * slots back and runs the branch that kind selects. Each secondary constructor places its
 * arguments in the slots its branch reads, so what a slot holds depends on kind. Branch 2 returns
 * a built query, and every other branch returns Unit.
 */
package app.catalog.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.cache2.CatalogRepository
import app.iptv.MediaEntry
import app.iptv.ContentType as MediaType
import app.load.LoadRequest
import app.load.Loader
import app.navigation.RetryController
import app.result.LoadCallback
import app.vod.SuspendTaskLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The slots are Any? and are cast only inside invoke. If the primary constructor is given values
 * of other types than its kind's branch expects, the failure appears later, as a
 * ClassCastException when the action runs.
 */
class CatalogActionRunner(
    private val value: Any?,
    private val target: Any?,
    private val other: Any?,
    private val extra: Any?,
    private val state: Any?,
    private val kind: Int
) : () -> Any? {

    /**
     * Kind 3 puts key in value, and loader, refresh, request and callback in target, other, extra
     * and state.
     */
    constructor(
        loader: Loader,
        refresh: () -> Unit,
        request: LoadRequest,
        key: String,
        callback: LoadCallback
    ) : this(key, loader, refresh, request, callback, 3)

    /**
     * Kind 4 puts the focus requester in value, which leaves target for the retry controller.
     */
    constructor(
        retryController: RetryController,
        onPending: () -> Unit,
        scope: CoroutineScope,
        listState: z.m_2,
        focusRequester: FocusRequester
    ) : this(focusRequester, retryController, onPending, scope, listState, 4)

    /**
     * Kind 0 puts label in value, where invoke compares it with the resume marker.
     */
    constructor(
        onSelect: (String) -> Unit,
        entry: MediaEntry,
        label: String,
        onResume: (MediaEntry) -> Unit,
        onOpen: (MediaEntry) -> Unit
    ) : this(label, onSelect, onResume, onOpen, entry, 0)

    /**
     * Any kind outside 0 to 3 falls to the else branch, which is the retry-or-scroll action built
     * by the kind 4 constructor.
     */
    override fun invoke(): Any? {

        when (kind) {

            // The entry's id is reported first, and then the entry goes to exactly one of the two
            // entry callbacks.
            0 -> {

                val handler =
                    target as (String) -> Unit

                val entry =
                    state as MediaEntry

                handler.invoke(entry.id)

                // Only a label equal to this marker picks the callback in slot other. Any other
                // label opens the entry through the callback in slot extra.
                if (value == "__phnx_resume__") {

                    (other as (MediaEntry) -> Unit).invoke(entry)

                } else {

                    (extra as (MediaEntry) -> Unit).invoke(entry)
                }
            }

            // Kind 1 has no secondary constructor. It sets the title from value, which may be
            // null, and resets the subtitle to null and both flags to false, so none of them keep
            // values from an earlier title.
            1 -> {

                val title =
                    target as MutableState<String?>

                val sub =
                    other as MutableState<String?>

                val search =
                    extra as MutableState<Boolean?>

                val sort =
                    state as MutableState<Boolean?>

                val v = value as String?

                title.value = v

                sub.value = null

                search.value = false

                sort.value = false
            }

            // This is the only branch that returns a value other than Unit.
            2 -> {

                val category =
                    state as String?

                val mediaType =
                    extra as MediaType

                // profileId is cast as non-null, while category may be null and is passed through
                // unchanged.
                val profileId =
                    other as String

                val repository =
                    target as CatalogRepository

                // Without a search query the plain entry listing is paged, otherwise the full-text search.
                return if (value == null)

                    repository
                        .dao
                        .buildEntriesQuery(
                            profileId,
                            mediaType.name,
                            category
                        )

                else

                    repository
                        .dao
                        .buildSearchQuery(
                            profileId,
                            mediaType.name,
                            category,
                            value as String
                        )
            }

            // The stored key from slot value becomes the third argument of Loader.load, between
            // the request and the callback.
            3 -> {

                val lr =
                    target as Loader

                val refresh =
                    other as () -> Unit

                val supervisor =
                    extra as LoadRequest

                val callback =
                    state as LoadCallback

                lr.load(
                    refresh,
                    supervisor,
                    value as String,
                    callback
                )
            }

            else -> {

                // While a retry is pending, only the pending callback runs, and no scroll or focus
                // task is launched.
                if (
                    (target as RetryController).isPending()
                ) {

                    (other as () -> Unit).invoke()

                } else {

                    val scope =
                        extra as CoroutineScope

                    val listState =
                        state as z.m_2

                    val focusRequester =
                        value as FocusRequester

                    // The launched job is not kept here. It belongs to the caller's scope and is
                    // cancelled along with that scope.
                    scope.launch(

                        block = SuspendTaskLambda(

                            listState,
                            focusRequester,
                            null,
                            16
                        )
                    )
                }
            }
        }

        // Every kind except 2 ends here, because kind 2 returns from inside its own branch.
        return Unit
    }
}
