package app.db;

/**
 * Gives access to the connection behind a session object.
 */
public interface ConnectionSource {
    b8.a_2 getConnection();
}
