package app.db;

import app.ui.d0_2;
import kotlin.jvm.functions.Function0;

public final class QueryCallable implements Function0 {
    public final int classId;
    public final d0_2 driver;
    public final String fileName;

    /**
     * The constructor takes classId last, unlike the field order.
     */
    public QueryCallable(d0_2 driver, String fileName, int classId) {
        this.classId = classId;
        this.driver = driver;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                {
                    // read-only connection
                    androidx.sqlite.SQLiteConnection connection = this.driver.f(this.fileName);
                    a.a_2.u(connection, "PRAGMA query_only = 1");
                    return connection;
                }
            default:
                // Any classId other than 0, negatives included, takes this branch.
                return this.driver.f(this.fileName);
        }
    }
}
