package runtime

import androidx.compose.runtime.MutableState

/** A Compose MutableState of any value. */
typealias MutableValue = MutableState<Any?>
