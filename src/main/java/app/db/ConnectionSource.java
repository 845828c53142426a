/*
 * Supplies an androidx SQLiteConnection to callers that need direct access.
 */
package app.db;

public interface ConnectionSource {
    androidx.sqlite.SQLiteConnection getConnection();
}
