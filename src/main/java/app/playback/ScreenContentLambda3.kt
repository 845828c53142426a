/*
 * Renders one of three composable bodies, chosen by the mode fixed in whichever constructor built
 * the instance. Each constructor packs its arguments into the same six shared fields, and invoke
 * casts them back to the types that mode expects. Mode 0 builds a scaffold whose content lambda is
 * remembered and rebuilt only when its inputs change. Mode 1 forwards its values to
 * EmptyStateMessage.show, and mode 2 resolves a title from the route and draws a header. The casts
 * hold only because each mode reads the fields in the layout its own constructor wrote.
 */
package app.playback

import y0.*
import app.navigation.AppDestination
import app.navigation.NavigationItems
import b2.Alignment
import e3.TextStyle
import kotlin.jvm.internal.Lambda
import o1.ModifierChain
import t9.ContentScaffold
import v4.EmptyStateMessage
import x.Colors
import x.Theme
import y0.ComposableFactory
import androidx.compose.runtime.Composer
import y0.ComposerEmpty
import kotlin.jvm.functions.Function2 as Function2

/**
 * A two-argument composable lambda that takes the composer and its changed flags.
 */
class ScreenContentLambda3 : Lambda<Unit>, Function2<Composer, Int, Unit> {
    // Selects which of the three composable bodies invoke renders.
    private val mode: Int
    /**
     * Holds the HomeViewModel in mode 0, the title in mode 1 and the route string in mode 2.
     */
    private val subject: Any?
    private val content: Function1<Any?, Any?>
    /**
     * Holds the categories list in mode 0, the ModifierChain in mode 1 and the settings route in
     * mode 2.
     */
    private val payload: Any?
    private val extra: Any?
    private val flag: Boolean
    /**
     * Holds onGroupSelected in mode 0, an Alignment in mode 1 and navigateBack in mode 2.
     */
    private val handler: Any?

    constructor(
        selectedTag: HomeViewModel,
        categories: List<*>,
        counts: Map<*, *>,
        onHomeModeSelected: Function1<Any?, Any?>,
        onGroupSelected: Function1<Any?, Any?>,
        showGroups: Boolean
    ) : super(2) {
        this.mode = 0
        this.subject = selectedTag
        this.payload = categories
        this.extra = counts
        this.flag = showGroups
        this.content = onHomeModeSelected
        this.handler = onGroupSelected
    }

    constructor(
        title: String,
        body: Function1<Any?, Any?>,
        modifier: ModifierChain,
        titleStyle: TextStyle,
        bodyStyle: Alignment,
        secondaryAction: Boolean,
        actionRequester: Int
    ) : super(2) {
        this.mode = 1
        this.subject = title
        this.content = body
        this.payload = modifier
        this.extra = titleStyle
        this.handler = bodyStyle
        this.flag = secondaryAction
    }

    constructor(
        route: String,
        topBar: Function1<Any?, Any?>,
        viewModel: Boolean,
        settingsRoute: String,
        searchRoute: String,
        navigateBack: Function0<Any?>
    ) : super(2) {
        this.mode = 2
        this.subject = route
        this.content = topBar
        this.flag = viewModel
        this.payload = settingsRoute
        this.extra = searchRoute
        this.handler = navigateBack
    }

    override fun invoke(composer: Composer, changed: Int) {
        val passedValue = this.subject
        val mutableRouteKey = this.handler
        val maxWindowSize = this.extra
        val state = this.payload
        // The else branch covers mode 2, the only value left after the first two constructors.
        when (this.mode) {
            0 -> {
                val route: Int = changed
                val uiState = passedValue as HomeViewModel
                // The body runs only when composer.shouldExecute allows it, given whether the low
                // two bits of changed differ from 2. Otherwise the whole group is skipped.
                if (composer.shouldExecute(route and 1, (route and 3) != 2)) {
                    val intrinsicSize = Theme.defaultArrangement
                    // The TELEVISION value gets padding 10, and every other value gets 14.
                    val contentPadding = Theme.padding(if (uiState === HomeViewModel.TELEVISION) 10 else 14)
                    val spacedBy = Colors.spacing(3, 1)
                    // Plain or, not ||, makes every changed check run on each pass. All six inputs
                    // are therefore recorded even after an earlier one has already reported a
                    // change.
                    val replacement = composer.changedInstance(state as List<*>) or
                        composer.changedInstance(maxWindowSize as Map<*, *>) or
                        composer.changed(uiState.ordinal) or
                        composer.changed(flag) or
                        composer.changed(content) or
                        composer.changed(mutableRouteKey as Function1<Any?, Any?>)
                    val typography: List<*> = state
                    val think: Map<*, *> = maxWindowSize
                    val context: Callback1 = mutableRouteKey
                    // The cached content lambda is reused across recompositions. A fresh
                    // FilterBarContent is built and stored when any input changed or nothing has
                    // been remembered yet.
                    var localJanKey = composer.rememberedValue()
                    if (replacement || localJanKey === ComposerEmpty.Empty) {
                        localJanKey = FilterBarContent(typography, think, uiState, flag, content, context, 1)
                        composer.updateRememberedValue(localJanKey)
                    }
                    ContentScaffold.Scaffold(
                        null, null, spacedBy, contentPadding, null, null, false, null,
                        localJanKey as Function1<Any?, Any?>, composer, 384, 491
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val json: String = passedValue as String
                val roundButton = state as ModifierChain
                val tab = maxWindowSize as TextStyle
                val row = mutableRouteKey as Alignment
                // The key from groupKey is passed to show as its final argument.
                val computed: Int = ComposableFactory.groupKey(3457)
                EmptyStateMessage.show(json, content, roundButton, tab, row, flag, composer, computed)
            }

            else -> {
                val layout: Int = changed
                val monsterName = passedValue as String
                if (composer.shouldExecute(layout and 1, (layout and 3) != 2)) {
                    val navigationItemContext: List<*> = NavigationItems.itemsWithGuide
                    val escapeTable = navigationItemContext.iterator()
                    var infoText: AppDestination?
                    while (true) {
                        if (!escapeTable.hasNext()) {
                            infoText = null
                            break
                        }
                        val l = escapeTable.next() as AppDestination
                        if (l.route == monsterName) {
                            infoText = l
                            break
                        }
                    }
                    // A matched destination supplies its label. Otherwise two fixed routes get
                    // their own titles and anything else falls back to a default, so if no
                    // destination has the route "search", that route yields "Recherche".
                    val damager = if (infoText != null) infoText.label
                    else if (monsterName == "search") "Recherche"
                    else if (monsterName == "notifications") "Notifications"
                    else "Lumen TV"
                    val uv = state as String
                    val result = maxWindowSize as String
                    val resp = mutableRouteKey as Function0<Any?>
                    // Header receives the resolved title, the stored content, flag and two
                    // strings, and the navigateBack callback, with 0 as its changed flags.
                    ContentScaffold.Header(damager, content, flag, uv, result, resp, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
