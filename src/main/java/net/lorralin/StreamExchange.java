package net.lorralin;

import java.io.IOException;

import net.http.g0_2;

import yc.p_2;

public interface StreamExchange {
    void cancel();

    g0_2 getConnection();

    /**
     * Receives the context together with the IOException raised for it.
     */
    void onFailure(p_2 context, IOException e);

    void release();
}
