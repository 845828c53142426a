/*
 * Exposes the theme accent's packed colour bits as a Long field for Java code.
 */
package ja

/** The app's accent (app.theme.AppColors) as the packed colour value the decompiled callers pass. */
object AppColors {
    @JvmField val accent: Long = app.theme.AppColors.accent.value.toLong()
}
