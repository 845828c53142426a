package c0

/** Obfuscated name of the default [androidx.compose.foundation.pager.PagerState] (rememberPagerState's). */
typealias c_2 = androidx.compose.foundation.pager.PagerState
