/*
 * Suspend lambda that prepares a statement from key on the owner's connection, passes it to block,
 * and returns the block's result. invoke builds a fresh copy through create, bound to the given
 * continuation, and runs it straight away. The statement is handed to u1.b_2.b on both the success
 * path and the failure path, so it is never left open.
 */
package app.db;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class KeyedBlock extends SuspendLambda implements Function1<Object, Object> {
    public final ConnectionWrapper owner;
    public final String key;
    public final Function1 block;

    public KeyedBlock(ConnectionWrapper connectionWrapper, String str, Function1 block, Continuation continuation) {
        super(1, continuation);
        this.owner = connectionWrapper;
        this.key = str;
        this.block = block;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new KeyedBlock(this.owner, this.key, this.block, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The only argument is cast to Continuation, so any other type fails before the body runs.
        return ((KeyedBlock) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.S(obj);
        // key is used as the SQL text; prepare runs before the try, so if it fails there is no
        // statement to pass on.
        androidx.sqlite.SQLiteStatement statement = this.owner.connection.prepare(this.key);
        Function1 block = this.block;
        Object result;
        try {
            // The block runs synchronously with no suspension point here, and its value is
            // returned as is.
            result = block.invoke(statement);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // Because this call sits in a finally block, it runs before the throwable leaves
                // and receives it as the second argument; the original exception is then rethrown
                // unchanged.
                u1.b_2.b(statement, th);
            }
        }
        // the statement is closed on success as well
        u1.b_2.b(statement, null);
        return result;
    }
}
