/*
 * Holds one shared exception handler, built once at class load with the coroutine exception
 * handler key and selector 0.
 */
package font;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class DefaultHandlerHolder {
    public static final ErrorHandler DEFAULT_HANDLER;

    static {
        CoroutineExceptionHandler.Key defaultExceptionHandler = CoroutineExceptionHandler.Key;
        DEFAULT_HANDLER = new ErrorHandler(defaultExceptionHandler, 0);
    }
}
