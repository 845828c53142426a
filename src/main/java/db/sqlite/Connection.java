/*
 * Entry point that prepares SQL text into Statements and reports whether it is connected.
 */
package db.sqlite;

public interface Connection {
    Statement prepare(String sql);
    boolean isConnected();
}
