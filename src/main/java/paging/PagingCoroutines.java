/*
 * Holds the shared main-thread coroutine context from AndroidUiDispatcher that ItemCountSource
 * hands to its dispatcher.
 */
package paging;

import kotlin.coroutines.CoroutineContext;

import androidx.compose.ui.platform.AndroidUiDispatcher;

public abstract class PagingCoroutines {
    public static final CoroutineContext dispatcher = AndroidUiDispatcher.Companion.getMain();
}
