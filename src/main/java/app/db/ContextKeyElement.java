/*
 * Coroutine context element that carries a ConnectionWrapper, so code running in that context can
 * look the wrapper up under the shared Key.
 */
package app.db;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextKeyElement implements CoroutineContext.Element {
    /**
     * There is one static key for all instances, so a lookup by Key finds whichever element is
     * present.
     */
    public static final o5.b_2 Key = new o5.b_2(16);
    public final ConnectionWrapper wrapper;

    public ContextKeyElement(ConnectionWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final Object fold(Object obj, Function2 function2) {
        // The operation is applied once, because this element is the whole context.
        return function2.invoke(obj, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return j8.a_2.g0(this, coroutineContext);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return j8.a_2.U(this, key);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return Key;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return j8.a_2.c0(this, key);
    }
}
