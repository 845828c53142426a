/*
 * Adapts the top bar's button calls, which carry a composer and a changed mask, to composable
 * helpers. Each button wraps one UiHelpers call in compose(composer), and changed goes nowhere.
 * avatarStartColor picks one of four colour literals by avatar type; null and any unknown type
 * take the last one. avatarEndColor returns one literal whatever the type.
 */
package t9

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui4.UiHelpers
import runtime.ComposerHelpers.compose

/**
 * The top bar's buttons (ab.ScreenSectionLambda kind 2), called with the composer: the labelled button is
 * UiHelpers.channelRow, the icon button UiHelpers.labeledIcon; the avatar's gradient is FamilyAvatar's.
 */
object TopBarButtons {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun LabeledIconButton(icon: ImageVector, label: String, onClick: () -> Unit, composer: Composer, changed: Int) =
        compose(composer) { UiHelpers.channelRow(icon, label, onClick) }

    /**
     * Its parameters arrive in a different order from LabeledIconButton, with changed first and
     * compact last; compact reaches labeledIcon between label and onClick.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CompactIconButton(changed: Int, icon: ImageVector, label: String, composer: Composer, onClick: () -> Unit, compact: Boolean) =
        compose(composer) { UiHelpers.labeledIcon(icon, label, compact, onClick) }

    /** The start colour of the avatar's gradient, by its type (FamilyAvatar.labels; others as "family"). */
    @JvmStatic
    fun avatarStartColor(avatar: String?): Long = v1.y_2.d(
        when (avatar) {
            "man" -> 4280772253L
            "woman" -> 4287188623L
            "child" -> 4280784270L
            else -> 4290213426L
        },
    )

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun avatarEndColor(avatar: String?): Long = v1.y_2.d(4279705905L)
}
