/*
 * Statement that runs a query into a Cursor and reports whether it has finished.
 */
package db.sqlite;

public interface Statement extends AutoCloseable {

    boolean isDone();

    Cursor executeQuery(String sql);
}
