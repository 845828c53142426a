/*
 * Exposes the coroutine suspension marker object as a static field.
 */
package ob

/** kotlin.coroutines.intrinsics.CoroutineSingletons; only COROUTINE_SUSPENDED is read. */
object a_2 {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
