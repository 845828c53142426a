package app.update;

import java.io.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that installs a release from a file through the bound UpdateManager. Manager,
 * file and release are captured at construction. invoke builds a copy through create, tied to the
 * given continuation, runs its body at once and returns Unit. Both classId variants do identical
 * work in every method.
 */
public final class WriteLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int classId;
    public final UpdateManager manager;
    public final File file;
    public final ReleaseInfo release;

    public WriteLambda(UpdateManager updateManager, File file, ReleaseInfo release, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.manager = updateManager;
        this.file = file;
        this.release = release;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                // The copy keeps the same manager, file and release, and the scope argument is
                // dropped.
                return new WriteLambda(this.manager, this.file, this.release, continuation, 0);
            default:
                return new WriteLambda(this.manager, this.file, this.release, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        // Both arguments are cast before branching, so a wrong type throws ClassCastException
        // before installRelease can run.
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (classId) {
            case 0:
                {
                    WriteLambda write = (WriteLambda) create(scope, continuation);
                    Unit unit = Unit.INSTANCE;
                    // The body's return value is ignored, so invoke always reports Unit to its
                    // caller.
                    write.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    WriteLambda write = (WriteLambda) create(scope, continuation);
                    Unit unit = Unit.INSTANCE;
                    write.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int classId = this.classId;
        Unit unit = Unit.INSTANCE;
        ReleaseInfo release = this.release;
        File file = this.file;
        UpdateManager manager = this.manager;
        switch (classId) {
            case 0:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    android.support.v4.media.session.b_2.S(obj);
                    // installRelease runs synchronously with no suspension point, so any exception
                    // it throws goes straight to whoever called invoke.
                    manager.installRelease(file, release);
                    return unit;
                }
            default:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    android.support.v4.media.session.b_2.S(obj);
                    manager.installRelease(file, release);
                    return unit;
                }
        }
    }
}
