/*
 * Bundles a shortcut's label, subtitle, b2.f_2 icon and the callback run when it is clicked.
 */
package app.playback

data class HomeShortcut(
    val label: String,
    val subtitle: String,
    val icon: b2.f_2,
    val onClick: () -> Unit
)
