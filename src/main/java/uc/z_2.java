/*
 * Request body that sends the first c bytes of an array with a given media type. For example, with
 * an array of 10 bytes and c equal to 4, it reports length 4 and writes bytes 0 to 3.
 */
package uc;

public final class z_2 extends okhttp3.RequestBody {
    public final okhttp3.MediaType b;
    public final int c;
    public final byte[] d;

    public z_2(okhttp3.MediaType b, int c, byte[] d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final long contentLength() {
        // The length is c, not d.length. The two agree only when the whole array is sent.
        return c;
    }

    @Override
    public final okhttp3.MediaType contentType() {
        return b;
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) throws java.io.IOException {
        byte[] d = this.d;
        // c must not exceed the array's length, or the write fails with an index error.
        sink.write(d, 0, c);
    }
}
