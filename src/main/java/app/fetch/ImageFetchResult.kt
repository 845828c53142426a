package app.fetch

import z8.k_2

import c9.h_2

/**
 * Result of fetching an image.
 */
data class ImageFetchResult(
    val image: k_2,
    val isSampled: Boolean,
    val dataSource: h_2
) : FetchResult
