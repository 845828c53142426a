package mc

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

/** R8-merged kotlinx.coroutines.flow.FlowKt: each member hands on to its real function. */
@Suppress("UNCHECKED_CAST")
object u0_2 {
    /** asStateFlow */
    @JvmStatic fun <T> k(flow: MutableStateFlow<T>): StateFlow<T> = flow.asStateFlow()

    /** flowOn */
    @JvmStatic fun <T> p(flow: Flow<T>, dispatcher: CoroutineDispatcher): Flow<T> = flow.flowOn(dispatcher)

    /** mapLatest */
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic fun s(flow: Flow<*>, transform: Function<*>): Flow<Any?> =
        (flow as Flow<Any?>).mapLatest(transform as suspend (Any?) -> Any?)
}
