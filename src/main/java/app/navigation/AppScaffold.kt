/*
 * Lays out the shell behind the gate. scaffold measures the available width, provides the
 * icon-rotation flag to everything below, and hands navigationDrawer a body that stacks the
 * optional compact header, the top bar and the screen content. ShellScaffold adapts untyped
 * callers to scaffold, and RailDefaults holds a shared empty action.
 */
package app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.iptv.ActivationStatus

/**
 * The frame of every screen behind the gate: the side panel (navigationDrawer) beside the screen, with the
 * top bar (rail: notice, search, notifications, profile) above it. Under 600 dp the side panel gives way to
 * the header's tabs and menu.
 */
object AppScaffold {
    /** The search state the top bar's search button hands on (UiHelpers.errorPanel). */
    val LocalNavigationConfig = staticCompositionLocalOf { SearchState() }

    /** [enabled] is the reduce-motion setting: the side panel's icons then do not turn. */
    @Composable
    fun scaffold(
        current: String,
        onNavigate: (String) -> Unit,
        timeout: Long?,
        status: ActivationStatus?,
        enabled: Boolean,
        railContent: ComposableLambda,
        headerContent: ComposableLambda,
        content: ComposableLambda,
    ) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // 600 dp is the compact breakpoint. For example, a 480 dp wide screen is compact and
            // gets the header, while a 960 dp screen is not.
            val compact = maxWidth < 600.dp
            // The reduce-motion value is provided as LocalIconRotationDisabled, so everything
            // composed inside the drawer reads it from there.
            CompositionLocalProvider(LocalIconRotationDisabled provides enabled) {
                // The compact flag also goes to navigationDrawer, and the last two composable
                // slots are left empty.
                navigationDrawer(
                    current, onNavigate, timeout, status, compact,
                    {
                        Column(Modifier.fillMaxSize()) {
                            // The header is composed only in compact layouts, above the top bar.
                            if (compact) headerContent.invoke(currentComposer, 0)
                            railContent.invoke(currentComposer, 0)
                            // weight(1f) gives the content all the height left after the header
                            // and the top bar.
                            Box(Modifier.weight(1f).fillMaxWidth()) { content.invoke(currentComposer, 0) }
                        }
                    },
                    {},
                    {},
                )
            }
        }
    }
}

/** The shell's scaffold under the name SectionCallLambda (its restart lambda) gives it. */
typealias ShellLayout = AppScaffold

/** [AppScaffold.scaffold] with an explicit composer, as SectionCallLambda calls it. */
@Suppress("UNCHECKED_CAST")
fun AppScaffold.ShellScaffold(
    current: String?, onNavigate: (Any?) -> Any?, timeout: Long?, status: ActivationStatus?, enabled: Boolean,
    railContent: ComposableLambda, headerContent: ComposableLambda, content: ComposableLambda, composer: Composer, changed: Int,
) {
    // A null current route becomes the empty string, and the typed (String) -> Unit callback
    // forwards to the untyped one. Unlike PlayerComposables, this passes the caller's changed mask
    // through.
    val body: @Composable () -> Unit = { scaffold(current.orEmpty(), { onNavigate(it) }, timeout, status, enabled, railContent, headerContent, content) }
    (body as (Composer, Int) -> Unit).invoke(composer, changed)
}

/** Default values of the shell's optional parameters. */
object RailDefaults {
    /**
     * A single shared empty action for optional callbacks.
     */
    val noOp: () -> Unit = {}
}
