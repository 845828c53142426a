/*
 * Declares cancel, release and failure callbacks for a connection, and exposes its okhttp3 Route.
 */
package net.lorralin;

import java.io.IOException;

import okhttp3.Route;

import okhttp3.Call;

public interface StreamExchange {
    void cancel();

    Route getConnection();

    void onFailure(Call context, IOException e);

    void release();
}
