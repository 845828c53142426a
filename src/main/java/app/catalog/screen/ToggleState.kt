/*
 * Writes a Boolean into a Compose state, so whatever reads it recomposes.
 */
package app.catalog.screen

import androidx.compose.runtime.MutableState

/** Sets a screen toggle (a dialog's or panel's shown flag) held in [state]. */
fun setToggleState(state: MutableState<Any?>, value: Boolean) {
    state.value = value
}
