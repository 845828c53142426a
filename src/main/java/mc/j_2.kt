package mc

/** kotlinx.coroutines.flow.FlowCollector */
typealias j_2<T> = kotlinx.coroutines.flow.FlowCollector<T>
