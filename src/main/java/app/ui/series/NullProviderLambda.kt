/*
 * Creates a new mutable state holding null on each call.
 */
package app.ui.series

import runtime.ComposerHelpers

object NullProviderLambda : () -> Any? {
    override fun invoke(): Any? = ComposerHelpers.mutableStateOf(null)
}
