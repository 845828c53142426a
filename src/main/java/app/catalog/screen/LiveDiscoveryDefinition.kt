/*
 * Immutable value holding an id, title and subtitle, compared field by field.
 */
package app.catalog.screen

data class LiveDiscoveryDefinition(
    val id: String,
    val title: String,
    val subtitle: String,
)
