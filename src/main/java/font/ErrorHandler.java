/*
 * Coroutine exception handler whose index, fixed at construction, picks which of two handling
 * methods runs; both handling methods have empty bodies, so the exception is not acted on.
 */
package font;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final /* synthetic */ int index;

    public /* synthetic */ ErrorHandler(CoroutineContext.Key key, int i) {
        super(key);
        this.index = i;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        // Index 0 routes to handleFailure; any other value routes to handleCancellation.
        switch (this.index) {
            case 0: {
                this.handleFailure(th, coroutineContext);
                break;
            }
            default: {
                this.handleCancellation(th, coroutineContext);
            }
        }
    }

    private final void handleFailure(Throwable th, CoroutineContext coroutineContext) {
    }

    private final void handleCancellation(Throwable th, CoroutineContext coroutineContext) {
    }

}
