package lc

/** kotlinx.coroutines.channels.BufferOverflow */
typealias a_2 = kotlinx.coroutines.channels.BufferOverflow
