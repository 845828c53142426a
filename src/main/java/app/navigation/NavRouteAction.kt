/*
 * Packs 25 small navigation callbacks into one function type, picked by kind, so each can be
 * handed out as a shared companion instance; the private constructor means those are the only
 * instances. Most kinds configure a NavOptionsBuilder or PopUpToBuilder passed in as input and
 * return Unit, while kinds 15 to 17 read a WatchRecord or MediaEntry and return a value. Several
 * builder kinds pass a sibling instance as the popUpTo block, so one instance configures the
 * options and another the pop.
 */
package app.navigation

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.watch.WatchRecord
import app.iptv.MediaEntry

// Navigation option builders and list helpers, selected by kind.
class NavRouteAction private constructor(
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Needed for the casts of sibling instances to PopUpToBuilder.() -> Unit. These work because
     * an extension function type receives its receiver as the first argument, so the builder
     * arrives as input.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // Kinds 0, 1 and 21 only cast input and discard the result, returning Unit; a wrong
            // input type still throws.
            0 -> (input as Number).toLong()

            1 -> (input as Number).toLong()

            2 -> {
                val builder = input as PopUpToBuilder
                builder.inclusive = true
            }

            3 -> {
                val builder = input as NavOptionsBuilder
                // Pops back to the activation route. ACTIVATION_ROUTE is kind 2, which makes the
                // pop inclusive, so that entry is removed as well.
                builder.popUpTo("activation", ACTIVATION_ROUTE as (PopUpToBuilder.() -> Unit))
            }

            4 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            5 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            6 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            7 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            8 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            9 -> {
                val builder = input as NavOptionsBuilder
                builder.popUpTo(0)
            }

            10 -> {
                val builder = input as NavOptionsBuilder
                builder.popUpTo(0)
            }

            11 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            12 -> {
                val builder = input as PopUpToBuilder
                builder.inclusive = true
            }

            13 -> {
                val builder = input as NavOptionsBuilder
                // Same inclusive pop through kind 12, plus single-top, so an existing top copy of
                // the target is reused.
                builder.popUpTo("activation", ACTIVATION_ROUTE_ALT as (PopUpToBuilder.() -> Unit))
                builder.launchSingleTop = true
            }

            14 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            15 -> {
                input as WatchRecord
                // Only series records naming their episode pass. The type match against "SERIES" is
                // case-sensitive.
                return input.type == "SERIES" && input.episodeId != null
            }

            16 -> {
                val w = input as WatchRecord
                // Key joins profile and series id, e.g. profile p1 and series 42 give "p1:42".
                return "${w.profileId}:${w.contentId}"
            }

            17 -> {
                val e = input as MediaEntry
                return e.id
            }

            18 -> {
                val builder = input as PopUpToBuilder
                builder.saveState = true
            }

            19 -> {
                val builder = input as NavOptionsBuilder
                // HOME_ROUTE is kind 18, which saves the state of popped entries; restoreState
                // then brings back saved state for the destination reached.
                builder.popUpTo("home", HOME_ROUTE as (PopUpToBuilder.() -> Unit))
                builder.launchSingleTop = true
                builder.restoreState = true
            }

            20 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            21 -> input as Boolean

            22 -> {
                val builder = input as NavOptionsBuilder
                builder.launchSingleTop = true
            }

            23 -> {
                val builder = input as PopUpToBuilder
                builder.inclusive = true
            }

            else -> {
                val builder = input as NavOptionsBuilder
                // Reached only by kind 24. PLAYER_ROUTE is kind 23, so the player entry is popped
                // inclusively.
                builder.popUpTo("player", PLAYER_ROUTE as (PopUpToBuilder.() -> Unit))
                builder.launchSingleTop = true
            }
        }
        // Every kind without an explicit return ends here.
        return Unit
    }

    /**
     * Kinds 3, 13, 19 and 24 read their sibling instances only when invoked, after this object is
     * initialized, so declaration order here does not matter.
     */
    companion object {
        val NO_OP_0 = NavRouteAction(0)
        val NO_OP_1 = NavRouteAction(1)
        val ACTIVATION_ROUTE = NavRouteAction(2)
        val POP_UP_ROUTE_ONE = NavRouteAction(3)
        val MARK_RESULT_A = NavRouteAction(4)
        val MARK_RESULT_B = NavRouteAction(5)
        val MARK_RESULT_C = NavRouteAction(6)
        val MARK_RESULT_D = NavRouteAction(7)
        val MARK_RESULT_E = NavRouteAction(8)
        val RESET_STATE_A = NavRouteAction(9)
        val RESET_STATE_B = NavRouteAction(10)
        val MARK_FLAG_F = NavRouteAction(11)
        val ACTIVATION_ROUTE_ALT = NavRouteAction(12)
        val MARK_FLAG_G = NavRouteAction(13)
        val MARK_FLAG_H = NavRouteAction(14)
        val SERIES_FILTER = NavRouteAction(15)
        val SERIES_LABEL = NavRouteAction(16)
        val ITEM_TITLE = NavRouteAction(17)
        val HOME_ROUTE = NavRouteAction(18)
        val MARK_FLAG_I = NavRouteAction(19)
        val MARK_FLAG_J = NavRouteAction(20)
        val MARK_FLAG_K = NavRouteAction(21)
        val MARK_FLAG_L = NavRouteAction(22)
        val PLAYER_ROUTE = NavRouteAction(23)
        val MARK_FLAG_M = NavRouteAction(24)
    }
}
