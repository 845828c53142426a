/*
 * Static wrappers over android.os.Trace async sections. A begin and its matching end must pass the
 * same name and cookie.
 */
package app.trace;

import android.os.Trace;

public abstract class TraceSections {
    public static void beginAsync(int n, String str) {
        Trace.beginAsyncSection(str, n);
    }

    public static void endAsync(int i, String str) {
        Trace.endAsyncSection(str, i);
    }

    public static boolean isTracing() {
        if (!Trace.isEnabled()) {
            return false;
        }
        return true;
    }
}
