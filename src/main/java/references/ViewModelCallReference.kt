/*
 * Turns a bound function reference into a Function1 that forwards its single String argument to
 * one of two PlaybackViewModel methods.
 */
package references

import app.playback.PlaybackViewModel
import kotlin.jvm.internal.FunctionReference

/** A bound reference to a one-String method of the search screen's view model; [kind] selects the method. */
class ViewModelCallReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val viewModel = receiver as PlaybackViewModel
        // Kind 15 sets the query, and every other kind toggles a favourite, so an unknown kind is
        // never rejected.
        when (kind) {
            15 -> viewModel.setQuery(p1 as String)
            else -> viewModel.toggleFavorite(p1 as String)
        }
        return Unit
    }
}
