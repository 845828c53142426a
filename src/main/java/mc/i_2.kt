package mc

/** kotlinx.coroutines.flow.Flow; `b(collector)` is collect. */
typealias i_2<T> = kotlinx.coroutines.flow.Flow<T>
