package net.lorralin;

import java.io.IOException;

import kd.d0_2;
import kd.e0_2;

import net.http.b0_2;
import net.http.c0_2;
import net.http.x_2;

public interface HttpCodec {
    d0_2 createRequestBody(x_2 request, long contentLength);

    void finishRequest();

    StreamExchange getConnection();

    boolean isReused();

    void cancel();

    void flushRequest();

    long reportedContentLength(c0_2 response);

    /**
     * These two header methods are the only ones here declared to throw IOException.
     */
    b0_2 readResponseHeaders(boolean expectContinue) throws IOException;

    void writeRequestHeaders(x_2 request) throws IOException;

    e0_2 openResponseBody(c0_2 response);
}
