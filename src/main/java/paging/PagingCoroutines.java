package paging;

import kotlin.coroutines.CoroutineContext;

import ui.ContextProvider;

public abstract class PagingCoroutines {
    /**
     * Resolved once, when the class loads, from the shared lazy context.
     */
    public static final CoroutineContext dispatcher = (CoroutineContext) ContextProvider.lazyContext.getValue();
}
