/*
 * Result reader for a statement: positional bind methods set parameters, moveToNext steps through
 * rows, and typed getters read columns; the two default helpers read column 0 only.
 */
package db.sqlite;

public interface Cursor extends AutoCloseable {
    void bindBlob(int i, byte[] bArr);

    void bindDouble(int i, double d);

    void bindLong(int i, long j);

    void bindNull(int i);

    void bindText(int i, String str);

    void clearBindings();

    byte[] getBlob(int i);

    int getColumnCount();

    String getColumnName(int i);

    double getDouble(int i);

    long getLong(int i);

    String getText(int i);

    boolean isNull(int i);

    boolean moveToNext();

    void reset();

    default int getInt() {
        // The int cast keeps only the low 32 bits, so larger values wrap.
        return (int) getLong(0);
    }

    default boolean getBoolean() {
        // Any nonzero value counts as true.
        return getLong(0) != 0;
    }
}
