/*
 * Movie name plus an optional year, used as a key for caching.
 */
package app.titles

data class MovieIdentity(
    val name: String,
    val year: Int?
)
