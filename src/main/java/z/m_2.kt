package z

import androidx.compose.foundation.lazy.LazyListState

/** Obfuscated name of [LazyListState]. */
typealias m_2 = LazyListState

/** state.requestScrollToItem(index) (its $default form, offset 0). */
fun LazyListState.Companion.i(state: LazyListState, index: Int) = state.requestScrollToItem(index)
