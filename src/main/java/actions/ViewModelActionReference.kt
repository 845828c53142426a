/*
 * A bound method reference whose invoke calls one of three no-argument methods on the
 * PlaybackViewModel it holds as receiver, chosen by kind.
 */
package actions

import app.playback.PlaybackViewModel
import kotlin.jvm.internal.FunctionReference

/** A bound reference to a no-argument method of the search screen's view model; [kind] selects the method. */
class ViewModelActionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? {
        // The receiver must be a PlaybackViewModel; anything else fails here with
        // ClassCastException.
        val viewModel = receiver as PlaybackViewModel
        // Kind 22 retries the search and kind 23 remembers it. Every other kind, not just one,
        // clears the recent searches.
        when (kind) {
            22 -> viewModel.retrySearch()
            23 -> viewModel.rememberSearch()
            else -> viewModel.clearRecentSearches()
        }
        // The called method's own result is dropped, and Unit is always returned.
        return Unit
    }
}
