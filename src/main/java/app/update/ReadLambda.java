package app.update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda bound to an UpdateManager whose body calls
 * UpdateCheckContinuationKt.fetchUpdateInfo and returns what it gives. classId selects one of two
 * variants, but the branches of create, invoke and invokeSuspend all do the same work. invoke
 * casts its arguments, builds a fresh copy tied to the given continuation, and runs it straight
 * away.
 */
public final class ReadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int classId;
    public final UpdateManager manager;

    public ReadLambda(UpdateManager updateManager, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.manager = updateManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                // The scope argument is ignored, so only the manager and the variant carry over to
                // the copy.
                return new ReadLambda(this.manager, continuation, 0);
            default:
                // Any classId other than 0 becomes variant 1 in the copy.
                return new ReadLambda(this.manager, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        // Both casts run before the switch, so a first argument that is not a CoroutineScope fails
        // even though the scope is never used.
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (classId) {
            case 0:
                return ((ReadLambda) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ReadLambda) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int classId = this.classId;
        UpdateManager manager = this.manager;
        switch (classId) {
            case 0:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    android.support.v4.media.session.b_2.S(obj);
                    // This lambda is passed as the continuation, so fetchUpdateInfo can suspend
                    // and later resume it; its return value, including the suspension marker, goes
                    // back unchanged.
                    return UpdateCheckContinuationKt.fetchUpdateInfo(manager, this);
                }
            default:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    android.support.v4.media.session.b_2.S(obj);
                    return UpdateCheckContinuationKt.fetchUpdateInfo(manager, this);
                }
        }
    }
}
