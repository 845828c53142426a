/*
 * Closeable session whose execute takes a flag, a two-argument block and a continuation.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public interface Session extends AutoCloseable {
    Object execute(boolean transactional, Function2 block, ContinuationImpl cont);
}
