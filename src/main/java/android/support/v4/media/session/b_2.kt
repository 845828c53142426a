@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package android.support.v4.media.session

/**
 * R8-merged bag of static functions kept under this name: each member hands on to its real function.
 * O, N, h and Q (called from app/cache2/Catalog*Continuation) are the app's own suspend functions, not library ones.
 */
object b_2 {
    /** kotlin.ResultKt.throwOnFailure: rethrows the exception a failed coroutine result carries. */
    @JvmStatic fun S(result: Any?) {
        if (result is Result.Failure) throw result.exception
    }

    /** kotlin.ResultKt.createFailure: the failed result that resumeWith takes. */
    @JvmStatic fun q(exception: Throwable): Any = createFailure(exception)

    /** kotlin.collections.CollectionsKt.listOf(element) */
    @JvmStatic fun <T> G(element: T): List<T> = listOf(element)

    /** kotlin.collections.SetsKt.setOf(vararg elements) */
    @JvmStatic fun <T> i(elements: Array<out T>): Set<T> = setOf(*elements)
}
