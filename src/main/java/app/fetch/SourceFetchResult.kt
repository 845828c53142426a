package app.fetch

import c9.p_2

import c9.h_2

/**
 * Result of fetching the raw source.
 */
data class SourceFetchResult(
    val source: p_2,
    val mimeType: String?,
    val dataSource: h_2
) : FetchResult
