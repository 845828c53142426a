/*
 * Receives the measured maxWidth from a constraints-aware box and decides whether the panel is
 * compact. It then draws a surface with the 0xFF0A0A0A background color. The surface's content is
 * a SettingsHubContent built from the categories, query, search callback, retry controller and
 * scroll state.
 */
package app.navigation

import l3.*
import v0.*
import x.*
import y0.*
import app.settings2.SettingsHubContent
import v0.k1_2

class BoxWithConstraintsContent(
    private val items: List<PanelCategory>,
    private val query: String,
    private val onSearch: (String) -> Unit,
    private val searchState: RetryController,
    private val scrollState: y0.w0_2
) : (x.u_2, y0.g0_2, Int) -> Unit {
    override fun invoke(maxWidth: x.u_2, g0: y0.g0_2, changed: Int) {
        val maxWidth2: x.u_2
        var changed2: Int
        maxWidth2 = maxWidth
        changed2 = changed
        // Only when both bits under mask 6 are clear are they filled in from g0.f(maxWidth2): 4
        // when it returns true, 2 otherwise.
        if (changed and 6 == 0) {
            changed2 = changed or if (g0.f(maxWidth2)) 4 else 2
        }
        // Drawing happens only when g0.T allows it, given bit 0 and whether the bits under mask 19
        // differ from 18; otherwise g0.W() is called.
        if (g0.T(changed2 and 1, changed2 and 19 != 18)) {
            val maxWidth3 = maxWidth2.d()
            // Narrow layouts (below 380) switch the panel to its compact form
            val compact = l3.f_2.a(maxWidth3, 380) < 0
            val panelBg = v1.y_2.d(0xFF0A0A0A)
            val color = panelBg
            val shadowElevation = 0
            val shape = null
            val modifier = null
            val color2 = 0L
            k1_2.a(modifier, color, color2, shadowElevation, shape, i1.n_2.d(-2056443480, SettingsHubContent(items, query, compact, onSearch, searchState, scrollState), g0), g0, 199728)
        } else {
            g0.W()
        }
    }
}
