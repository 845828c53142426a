/*
 * Suspend lambda with three variants chosen by classId. Variants 0 and 1 are bound to an
 * UpdateManager and return whatever querying its downloads with value gives. Variant 2 gets its
 * receiver only when invoked. In every case invoke builds a fresh copy through create, tied to the
 * caller's continuation, and runs its body at once.
 */
package app.update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DelayLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int classId;
    public final long value;
    /**
     * Holds the UpdateManager for variants 0 and 1, or the invocation argument for variant 2; it
     * is not final, because create sets it after construction.
     */
    public Object receiver;

    /**
     * This constructor always yields variant 2, and receiver stays null until create fills it in.
     */
    public DelayLambda(long value, Continuation continuation) {
        super(2, continuation);
        this.classId = 2;
        this.value = value;
    }

    /**
     * A classId other than 0 or 1 sends this instance into the variant 2 branches, which cast
     * receiver to a NestedScrollScope.
     */
    public DelayLambda(UpdateManager updateManager, long value, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.receiver = updateManager;
        this.value = value;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Variants 0 and 1 ignore obj and carry over the stored manager; only variant 2 takes its
        // receiver from obj.
        switch (this.classId) {
            case 0:
                return new DelayLambda((UpdateManager) this.receiver, this.value, continuation, 0);
            case 1:
                return new DelayLambda((UpdateManager) this.receiver, this.value, continuation, 1);
            default:
                {
                    DelayLambda lambda = new DelayLambda(this.value, continuation);
                    lambda.receiver = obj;
                    return lambda;
                }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                // The first argument must be a CoroutineScope even though create ignores it,
                // because the cast runs before any work.
                return ((DelayLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((DelayLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                {
                    // Variant 2 expects a NestedScrollScope here rather than a CoroutineScope; any other type
                    // fails with ClassCastException.
                    DelayLambda lambda = (DelayLambda) create((androidx.compose.foundation.gestures.NestedScrollScope) obj, (Continuation) obj2);
                    Unit unit = Unit.INSTANCE;
                    // The body's return value is dropped, so this branch of invoke yields Unit
                    // regardless of what the body returns.
                    lambda.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int classId = this.classId;
        long value = this.value;
        switch (classId) {
            case 0:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    android.support.v4.media.session.b_2.S(obj);
                    // The result of query is returned directly as the lambda's result, and
                    // variants 0 and 1 behave the same way.
                    return ((UpdateManager) this.receiver).downloads.query(value);
                }
            case 1:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    android.support.v4.media.session.b_2.S(obj);
                    return ((UpdateManager) this.receiver).downloads.query(value);
                }
            default:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    android.support.v4.media.session.b_2.S(obj);
                    // Variant 2 scrolls the receiving scope by value (a packed Offset) as user input
                    // (1), and returns Unit.
                    t.c2_2.scrollBy((androidx.compose.foundation.gestures.NestedScrollScope) this.receiver, value, 1);
                    return Unit.INSTANCE;
                }
        }
    }
}
