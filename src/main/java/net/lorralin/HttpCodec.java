/*
 * Declares the steps an HTTP codec exposes: writing request headers and a body Sink, reading
 * response headers and a body Source, flush, finish and cancel control, and access to its
 * StreamExchange.
 */
package net.lorralin;

import java.io.IOException;

import okio.Sink;
import okio.Source;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpCodec {
    Sink createRequestBody(Request request, long contentLength);

    void finishRequest();

    StreamExchange getConnection();

    boolean isReused();

    void cancel();

    void flushRequest();

    long reportedContentLength(Response response);

    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    void writeRequestHeaders(Request request) throws IOException;

    Source openResponseBody(Response response);
}
