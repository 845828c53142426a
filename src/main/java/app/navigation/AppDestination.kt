/*
 * Immutable value holding a navigation route string, its display label and its icon.
 */
package app.navigation

data class AppDestination(
    @JvmField
    val route: String,
    @JvmField
    val label: String,
    @JvmField
    val icon: b2.f_2
)
