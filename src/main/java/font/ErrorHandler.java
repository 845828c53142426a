package font;

import async.ExceptionHandler;

import coroutines.AbstractCoroutineElement;
import coroutines.CoroutineElementKey;
import coroutines.TaskContext;

public final class ErrorHandler extends AbstractCoroutineElement implements ExceptionHandler {
    public final /* synthetic */ int index;

    public /* synthetic */ ErrorHandler(CoroutineElementKey key, int i) {
        super(key);
        this.index = i;
    }

    @Override
    public final void onException(Throwable th, TaskContext coroutineContext) {
        // Index 0 takes the failure path. Any other index, not only 1, takes the cancellation
        // path.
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

    private final void handleFailure(Throwable th, TaskContext coroutineContext) {
    }

    private final void handleCancellation(Throwable th, TaskContext coroutineContext) {
    }

}
