package font;

import async.DefaultExceptionHandler;

public final class DefaultHandlerHolder {
    public static final ErrorHandler DEFAULT_HANDLER;

    static {
        DefaultExceptionHandler defaultExceptionHandler = DefaultExceptionHandler.INSTANCE;
        // Index 0 routes exceptions to the failure path of ErrorHandler.
        DEFAULT_HANDLER = new ErrorHandler(defaultExceptionHandler, 0);
    }
}
