/*
 * Single-method interface that takes an OkHttp interceptor chain and returns a response.
 */
package uc;

public interface q_2 {
    okhttp3.Response a(okhttp3.Interceptor.Chain chain);
}
