@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package nc

/** kotlinx.coroutines.flow.internal.AbortFlowException */
internal typealias a_2 = kotlinx.coroutines.flow.internal.AbortFlowException
