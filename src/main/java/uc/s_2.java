/*
 * Immutable pair of request headers and a request body, both stored as given.
 */
package uc;

public final class s_2 {
    public final okhttp3.Headers a;
    public final okhttp3.RequestBody b;

    public s_2(okhttp3.Headers a, okhttp3.RequestBody b) {
        this.a = a;
        this.b = b;
    }
}
