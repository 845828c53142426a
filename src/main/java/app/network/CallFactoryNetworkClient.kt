/*
 * Turns an asynchronous OkHttp call into a suspending one. The request is built from a spec and
 * enqueued, and the response it resumes with is read inside use.
 */
package app.network

import app.callback.ContinuationCallback
import app.http.HttpResponse
import app.http.RequestSpec
import app.scheduler.JsonUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call.Factory as HttpClient
import okhttp3.Response

/**
 * Runs requests through [callFactory] asynchronously and hands the converted response to a
 * reader. The underlying response is always closed afterwards.
 */
data class CallFactoryNetworkClient(private val callFactory: HttpClient) {
    companion object {
        suspend inline fun <reified T> execute(
            callFactory: HttpClient,
            spec: RequestSpec,
            crossinline read: suspend (HttpResponse) -> T,
        ): T {
            val request = JsonUtils.buildRequest(spec)
            val call = callFactory.newCall(request)
            // Suspends until the callback resumes the continuation with a response or an error.
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                // The same callback object also acts as the cancellation handler while the call is
                // running.
                continuation.invokeOnCancellation(callback)
            }
            // read runs before the response is closed, so it has to finish reading the body here.
            return response.use { read(JsonUtils.responseSource(it)) }
        }
    }
}
