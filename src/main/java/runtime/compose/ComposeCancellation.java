/*
 * A cancellation exception whose stack trace is set from one of three fixed arrays chosen by
 * index, instead of being captured from the live stack.
 */
package runtime.compose;

import java.util.concurrent.CancellationException;

public abstract class ComposeCancellation extends CancellationException {
    public final int index;

    public ComposeCancellation(String str, int i) {
        super(str);
        this.index = i;
        // The superclass constructor filled the trace before index was set
        fillInStackTrace();
    }

    /**
     * Index 0 uses i1.n_2.a, 1 uses l2.b_2.a, and any other value uses w.b_2.a.
     */
    @Override
    public final Throwable fillInStackTrace() {
        switch (this.index) {
            case 0:
                setStackTrace(i1.n_2.a);
                return this;
            case 1:
                setStackTrace(l2.b_2.a);
                return this;
            default:
                setStackTrace(w.b_2.a);
                return this;
        }
    }
}
