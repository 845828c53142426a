/*
 * Shared no-argument lambda that does nothing, for callbacks needing no action.
 */
package app.account.ui

object NoOpAction : Function0<Unit> {
    override operator fun invoke() = Unit
}
