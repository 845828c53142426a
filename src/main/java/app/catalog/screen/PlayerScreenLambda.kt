/*
 * Serves as a one-argument callback whose behaviour depends on kind. Kind 0 fills a z.f_2 scope
 * with a header, one CategoryLambda row per label and an empty-list item when there are no labels.
 * Kind 1 reads the ExoPlayer position and flips control visibility. Kind 2 rebuilds the
 * excluded-category set after a toggle and saves it through SettingsScreens. Any other kind
 * attaches and sets up a p3.v_2 popup.
 */
package app.catalog.screen

import z.*
import androidx.media3.exoplayer.ExoPlayer
import components.ListItemLambda
import player.PlayerStates
import app.settings2.SettingsScreens
import settings.SettingsSection
import storage.PreferencesStore

class PlayerScreenLambda : Function1<Any?, Any?> {
    val kind: Int
    val subject: Any?
    val extra: Any?
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?

    constructor(
        player: ExoPlayer,
        currentTime: y0.d1_2,
        controlsVisible: y0.w0_2,
        menuVisible: y0.w0_2,
        activityTrigger: y0.w0_2,
    ) {
        this.kind = 1
        this.subject = player
        this.extra = currentTime
        this.primary = controlsVisible
        this.secondary = menuVisible
        this.tertiary = activityTrigger
    }

    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = argument as z.f_2
                val primaryState = primary as y0.w0_2
                val tertiaryState = tertiary as y0.w0_2
                val extraState = extra as y0.w0_2
                val header = HeaderItemLambda(primaryState, secondary as y0.w0_2, tertiaryState, extraState, 0)
                scope.p(null, i1.h_2(header, true, -563646073), 3)
                val labels = subject as List<*>
                val secondaryState = secondary as y0.w0_2
                val size = labels.size
                val keyLambda = ListItemLambda(labels, 7, false)
                val contentTypeLambda = ListItemLambda(labels, 8, false)
                // The rows get the same four states as the header, in the same slots, with labels
                // as their items.
                val row = CategoryLambda(labels, primaryState, secondaryState, tertiaryState, extraState, 0)
                scope.q(size, keyLambda, contentTypeLambda, i1.h_2(row, true, 802480018))
                // The header is added even for an empty list, and the emptyListItem follows it
                // only in that case.
                if (labels.isEmpty()) {
                    scope.p(null, CatalogSingletons.emptyListItem, 3)
                }
                Unit
            }
            1 -> {
                val activityTrigger = tertiary as y0.w0_2
                val currentTime = extra as y0.d1_2
                val position = (subject as ExoPlayer).currentPosition
                // ExoPlayer.currentPosition is in milliseconds, and negative values are clamped,
                // so -1 becomes 0.
                PlayerStates.setCurrentTime(currentTime, if (position < 0L) 0L else position)
                val controlsVisible = primary as y0.w0_2
                // Visible controls are hidden unless the menu is visible. Visible with the menu
                // closed gives false, hidden gives true, and an open menu always gives true.
                PlayerStates.setControlsVisible(
                    controlsVisible,
                    !PlayerStates.getControlsVisible(controlsVisible) ||
                            PlayerStates.getMenuVisible(secondary as y0.w0_2)
                )
                // The trigger rises by one on every call, whatever the visibility result.
                PlayerStates.setActivityTrigger(activityTrigger, PlayerStates.getActivityTrigger(activityTrigger) + 1)
                Unit
            }
            2 -> {
                val checked = argument as Boolean
                val label = primary as String
                // toMutableSet makes a copy, so the set held in subject is not changed. Unchecking
                // adds the label to the exclusions and checking removes it.
                val set = (subject as Set<String>).toMutableSet()
                if (checked) {
                    set.remove(label)
                } else {
                    set.add(label)
                }
                SettingsScreens.updateExcludedCategories(
                    secondary as Function1<*, *>,
                    tertiary as SettingsSection,
                    extra as PreferencesStore,
                    set
                )
                Unit
            }
            else -> {
                val popup = subject as p3.v_2
                popup.y.addView(popup, popup.z)
                popup.o(primary as Function0<*>, secondary as p3.a0_2, tertiary as String, extra as l3.m_2)
                // The b0.b0_2 value is what invoke returns here, unlike the Unit returned by the
                // other branches.
                b0.b0_2(13, popup)
            }
        }
    }

    /**
     * kind comes last and must match the types that the chosen branch casts.
     */
    constructor(
        subject: Any?,
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        extra: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.subject = subject
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.extra = extra
    }
}
