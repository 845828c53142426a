package z

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable

/** Obfuscated LazyListStateKt. */
object n_2 {
    /** rememberLazyListState() from a composable. */
    @Composable
    @JvmStatic
    fun a(): LazyListState = rememberLazyListState()
}
