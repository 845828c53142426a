/*
 * Holds the arguments of one settings section call so that Compose can run that section again on
 * recomposition with the same style, content callback and change flags. A kind of 0, 1 or 2 picks
 * the action row, editor or options section, and any other value picks the extras section.
 */
package app.settings2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.iptv.AppSettingsState

/** Recomposes one of the settings sections; [kind] selects which one. */
internal class ComposableCallWrapper(private val style: AppSettingsState, private val content: (Any?) -> Unit, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    /**
     * The incoming p2 is ignored. Every branch passes the captured flags with their lowest bit
     * set, after running them through updateChangedFlags.
     */
    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            0 -> SettingsActionRow(style, content, p1, updateChangedFlags(changed or 1))
            1 -> SettingsEditorSection(style, content, p1, updateChangedFlags(changed or 1))
            2 -> SettingsOptionsSection(style, content, p1, updateChangedFlags(changed or 1))
            else -> SettingsExtrasSection(style, content, p1, updateChangedFlags(changed or 1))
        }
    }
}
