/*
 * Wraps an already-open BufferedSource as an okhttp3 ResponseBody, reporting the length given at
 * construction and parsing the media type from the stored string.
 */
package net.lorralin;

import okio.BufferedSource;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class RealResponseBody extends ResponseBody {
    public final long contentLength;
    public final String urlString;
    public final BufferedSource source;

    public RealResponseBody(String urlString, long contentLength, BufferedSource source) {
        this.urlString = urlString;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return this.contentLength;
    }

    @Override
    public final MediaType contentType() {
        // A null or unparseable string yields null instead of an exception, because MediaType.get
        // throws IllegalArgumentException on bad input.
        String str = this.urlString;
        if(str != null) {
            try {
                return MediaType.get(str);
            } catch(IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    @Override
    public final BufferedSource source() {
        return this.source;
    }
}
