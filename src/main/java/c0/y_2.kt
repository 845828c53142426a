package c0

/** Obfuscated name of [androidx.compose.foundation.pager.PagerScope]. */
typealias y_2 = androidx.compose.foundation.pager.PagerScope
