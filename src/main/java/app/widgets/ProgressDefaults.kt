/*
 * Exposes the accent colour's packed bits as a Long field for Java callers.
 */
package app.widgets

/** The fill of the watched-share bars (LandscapeCardContent): the app's accent. */
object ProgressDefaults {
    @JvmField val fillColor: Long = app.theme.AppColors.accent.value.toLong()
}
