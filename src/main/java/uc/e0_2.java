/*
 * Response body whose content type, length and source are fixed at construction and returned as
 * given, without being read or checked.
 */
package uc;

public final class e0_2 extends okhttp3.ResponseBody {
    public final okhttp3.MediaType l;
    public final long m;
    public final okio.BufferedSource n;

    public e0_2(okhttp3.MediaType l, long m, okio.BufferedSource n) {
        this.l = l;
        this.m = m;
        this.n = n;
    }

    @Override
    public final long contentLength() {
        // Reports exactly the length passed in, whether or not it matches the bytes in the source.
        return m;
    }

    @Override
    public final okio.BufferedSource source() {
        return n;
    }

    @Override
    public final okhttp3.MediaType contentType() {
        return l;
    }
}
