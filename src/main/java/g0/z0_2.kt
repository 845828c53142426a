@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package g0

/** androidx.compose.foundation.text.TextDragObserver (internal to foundation: the text's drag observer). */
typealias z0_2 = androidx.compose.foundation.text.TextDragObserver
