/*
 * Request body that writes one ByteString in full. Its length is the string's byte count and it
 * reports no content type.
 */
package uc;

public final class y_2 extends okhttp3.RequestBody {
    public final okio.ByteString b;

    public y_2(okio.ByteString b) {
        this.b = b;
    }

    @Override
    public final long contentLength() {
        return b.size();
    }

    @Override
    public final okhttp3.MediaType contentType() {
        // With a null type, the body contributes no Content-Type of its own.
        return null;
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) throws java.io.IOException {
        // The whole ByteString is written, so the byte count matches contentLength.
        sink.write(b);
    }
}
