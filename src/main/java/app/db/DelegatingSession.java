/*
 * Adapts either a ConnectionWrapper or an ActionHelper to both ConnectionSource and QueryRunner,
 * and classId picks which type target is cast to.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import query.QueryRunner;

public final class DelegatingSession implements ConnectionSource, QueryRunner {
    public final int classId;
    public final Object target;

    /**
     * classId 0 requires a ConnectionWrapper target, and any other value requires an ActionHelper;
     * a mismatch throws ClassCastException on first use.
     */
    public DelegatingSession(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final Object run(String str, Function1 block, ContinuationImpl continuation) {
        // Key, block and continuation are forwarded unchanged, so both suspension and the result
        // come from the target's run.
        switch (this.classId) {
            case 0:
                return ((ConnectionWrapper) this.target).run(str, block, continuation);
            default:
                return ((ActionHelper) this.target).run(str, block, continuation);
        }
    }

    @Override
    public final androidx.sqlite.SQLiteConnection getConnection() {
        // This reads the target's connection field directly, with no new connection opened.
        switch (this.classId) {
            case 0:
                return ((ConnectionWrapper) this.target).connection;
            default:
                return ((ActionHelper) this.target).connection;
        }
    }
}
