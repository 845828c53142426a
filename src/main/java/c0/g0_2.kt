package c0

/** Obfuscated name of [androidx.compose.foundation.pager.PagerState]. */
typealias g0_2 = androidx.compose.foundation.pager.PagerState
