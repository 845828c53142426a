package jc

/** kotlinx.coroutines.Job */
typealias c1_2 = kotlinx.coroutines.Job
