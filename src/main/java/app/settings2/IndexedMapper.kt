/*
 * Draws one of three settings layouts chosen by kind, and reuses its five loosely typed fields
 * differently in each. Kind 0 lays out a scrollable settings hub with one to three columns, plus a
 * focus effect and list content that are remembered against their keys. Kind 1, set by the
 * secondary constructor, draws one navigation item per destination plus a menu item whose expanded
 * flag, read from state, drives a dropdown of the same destinations. Any other kind draws a row of
 * CountChip filters, one per ContentType, counting three lists. Click and dismiss actions are
 * recreated only when their listed keys change.
 */
package app.settings2

import l3.*
import o1.*
import t1.*
import v0.*
import x.*
import y0.*
import app.actions.StateUpdateAction
import app.catalog.ContentType
import app.components.CountChip
import app.list.ScrollableList
import app.search.DropdownMenuContent
import app.navigation.AppDestination
import app.navigation.AppNavigator
import app.navigation.DestinationContent
import app.navigation.IconSet
import app.navigation.ItemSelectAction
import app.playback.StateLambda
import app.theme.AccentColor
import kotlin.jvm.internal.Lambda

/**
 * The primary constructor is used directly for kinds 0 and 2. The casts in invoke assume each
 * field holds the type that kind expects, and a mismatch throws ClassCastException.
 */
class IndexedMapper(
    @JvmField val enabled: Boolean,
    @JvmField val items: Any?,
    @JvmField val selectedKey: Any?,
    @JvmField val navigator: Any?,
    @JvmField val onSelect: Any?,
    @JvmField val state: Any?,
    @JvmField val kind: Int,
) : Lambda<Unit>(3), (Any?, y0.g0_2, Int) -> Unit {

    /**
     * Fixes kind at 1 and types the fields for the navigation layout: items is the destination
     * list, selectedKey the current route, and state the menu's expanded flag.
     */
    constructor(
        items: List<*>,
        selectedKey: String,
        enabled: Boolean,
        onSelect: Function1<*, *>,
        navigator: AppNavigator,
        state: y0.w0_2<*>,
    ) : this(enabled, items, selectedKey, navigator, onSelect, state, 1)

    /**
     * Every branch first checks a rendering condition derived from changed. When that check fails,
     * only composer.W runs.
     */
    override fun invoke(receiver: Any?, composer: y0.g0_2, changed: Int) {
        val modifier = o1.n_2.b
        val empty = y0.k_2.a
        // scale stays 1.0 except in kind 0 with three columns, where it stretches the padding and
        // spacing.
        var scale = 1.0f
        when (kind) {
            0 -> {
                val scope = receiver as x.u_2
                var flags = changed
                val section = selectedKey as SettingsSection
                // When neither the 2 nor the 4 bit is set, 4 is added if composer.f(scope) reports
                // a change, and 2 otherwise. For example, changed 0 becomes 2, and (2 and 0x13) is
                // 2, not 18, so the body runs.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.f(scope)) 4 else 2
                }
                if (composer.T(flags and 1, (flags and 0x13) != 18)) {
                    // The section state is created from section only when nothing is stored yet.
                    // Later calls with a different section leave the stored state unchanged.
                    var remembered = composer.Q()
                    if (remembered === empty) {
                        remembered = y0.q_2.B(section)
                        composer.l0(remembered)
                    }
                    val sectionState = remembered as y0.w0_2<*>
                    // Number of columns follows the available width
                    val columns = if (l3.f_2.a(scope.d(), 800f) >= 0) {
                        3
                    } else if (l3.f_2.a(scope.d(), 560f) >= 0) {
                        2
                    } else {
                        1
                    }
                    // In this kind, items holds the list state, state holds the focus requester
                    // and navigator holds a callback, so these field names do not describe their
                    // contents here.
                    val listState = items as z.m_2
                    val focusRequester = state as t1.u_2
                    val callback = navigator as Function0<*>
                    // The focus effect is keyed on enabled, columns, listState, the section
                    // ordinal and the callback. focusRequester is passed in but is not a key, so
                    // replacing only it keeps the old effect.
                    val keysChanged = composer.g(enabled) or composer.d(columns) or composer.f(listState) or
                        composer.d(section.ordinal) or composer.f(callback)
                    var effect = composer.Q()
                    if (keysChanged || effect === empty) {
                        effect = SettingsFocusEffect(enabled, columns, listState, focusRequester, callback, section, null)
                        composer.l0(effect)
                    }
                    y0.q_2.i(Unit, composer, effect as Function2<*, *, *>)
                    if (columns == 3) {
                        // With three columns, the first argument to a.a_2.n is the smaller of
                        // scope.d()/1531 and scope.c()/730, with 0.48 and 1.4 as its other
                        // arguments. For example, 1600 and 900 give min(1.045, 1.233), which is
                        // 1.045.
                        scale = a.a_2.n(Math.min(scope.d() / 1531.0f, scope.c() / 730.0f), 0.48f, 1.4f)
                    }
                    // At scale 1.045, three columns give padding of about 25.1 and item spacing of
                    // about 13.6. One or two columns use a fixed 12 for both.
                    val padding = if (columns == 3) 24.0f * scale else 12f
                    val listModifier = p2.l0_2.v(x.i1_2.c, "settings_hub")
                    val contentPadding = x.a1_2(padding, 2f, padding, 10f)
                    val arrangement = x.i_2.h(if (columns == 3) 13.0f * scale else 12f)
                    val onItemSelect = onSelect as Function1<*, *>
                    // The list content is rebuilt when columns, scale, onItemSelect or the section
                    // ordinal change. focusRequester and sectionState are captured without being
                    // keys.
                    val layoutChanged = composer.d(columns) or composer.c(scale) or composer.f(onItemSelect)
                    val contentChanged = composer.d(section.ordinal) or layoutChanged
                    var content = composer.Q()
                    if (contentChanged || content === empty) {
                        content = SettingsListContent(columns, scale, onItemSelect, section, focusRequester, sectionState)
                        composer.l0(content)
                    }
                    ScrollableList(
                        listModifier, listState, contentPadding, arrangement, null, null, false, null,
                        content as Function1<*, *>, composer, 6, 488,
                    )
                } else {
                    composer.W()
                }
            }
            1 -> {
                val rowScope = receiver as x.g1_2
                var flags = changed
                val onItemSelect = onSelect as Function1<*, *>
                val current = selectedKey as String
                val destinations = items as List<*>
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.f(rowScope)) 4 else 2
                }
                if (composer.T(flags and 1, (flags and 0x13) != 18)) {
                    composer.b0(-557226903)
                    for (entry in destinations) {
                        val destination = entry as AppDestination
                        // A destination counts as selected when its route equals selectedKey
                        // exactly, so several destinations sharing a route would all show as
                        // selected.
                        val selected = current == destination.route
                        val indicator = v1.y_2.d(4282059277L)
                        val colors = v0.n_2.g(AccentColor, indicator, composer)
                        var icon: i1.h_2? = null
                        // When enabled is true the item gets no icon content; only the other path
                        // builds the kind-0 DestinationContent icon. Both paths close with the
                        // composer.p(false) that follows.
                        if (enabled) {
                            composer.b0(-1751427071)
                        } else {
                            composer.b0(-1751415879)
                            icon = i1.n_2.d(-2004131003, DestinationContent(destination, 0), composer)
                        }
                        composer.p(false)
                        // The select action is rebuilt when onItemSelect or the destination
                        // changes, so each destination keeps its own ItemSelectAction across
                        // passes.
                        val itemChanged = composer.f(onItemSelect) or composer.f(destination)
                        var onClick = composer.Q()
                        if (itemChanged || onClick === empty) {
                            onClick = ItemSelectAction(onItemSelect, destination, 2)
                            composer.l0(onClick)
                        }
                        val label = i1.n_2.d(1546637153, DestinationContent(destination, 1), composer)
                        v0.k1_2.b(
                            rowScope, selected, onClick as Function0<*>, label, null, false, icon, false, colors,
                            composer, (flags and 0xe) or 0xc00, 344,
                        )
                    }
                    composer.p(false)
                    // The menu sits in a box given weight 1.0 within the row scope, with a row
                    // nested inside. The composer.p(true) after the menu item balances the row,
                    // and the one after the dropdown balances the box, so the dropdown is emitted
                    // inside the box.
                    val boxModifier = x.g1_2.a(rowScope, modifier, 1.0f)
                    val appNavigator = navigator as AppNavigator
                    val menuState = state as y0.w0_2<*>
                    val boxPolicy = x.o_2.d(o1.b_2.j, false)
                    val boxHash = composer.T.hashCode()
                    val boxLocals = composer.l()
                    val boxMaterialized = o1.a_2.c(boxModifier, composer)
                    val constructor = o2.f_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }
                    val setMeasurePolicy = o2.f_2.e
                    y0.q_2.L(boxPolicy, composer, setMeasurePolicy)
                    val setLocals = o2.f_2.d
                    y0.q_2.L(boxLocals, composer, setLocals)
                    val setHash = o2.f_2.f
                    y0.q_2.L(boxHash, composer, setHash)
                    val setKeyHash = o2.f_2.g
                    y0.q_2.H(composer, setKeyHash)
                    val setModifier = o2.f_2.c
                    y0.q_2.L(boxMaterialized, composer, setModifier)
                    val rowPolicy = x.e1_2.a(x.i_2.a, o1.b_2.s, composer, 0)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = o1.a_2.c(modifier, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }
                    y0.q_2.L(rowPolicy, composer, setMeasurePolicy)
                    y0.q_2.L(rowLocals, composer, setLocals)
                    r.h1_2.o(rowHash, composer, setHash, composer, setKeyHash)
                    y0.q_2.L(rowMaterialized, composer, setModifier)
                    // The menu entry is selected when no destination matches the current route
                    var noneSelected = true
                    // An empty destination list leaves noneSelected true, so the menu item shows
                    // as selected.
                    if (!destinations.isEmpty()) {
                        for (entry in destinations) {
                            if ((entry as AppDestination).route == current) {
                                noneSelected = false
                                break
                            }
                        }
                    }
                    val menuIndicator = v1.y_2.d(4282059277L)
                    val menuColors = v0.n_2.g(AccentColor, menuIndicator, composer)
                    val menuModifier = p2.l0_2.v(modifier, "phone_menu")
                    // As with the destination items, an icon is supplied only when enabled is
                    // false.
                    val menuIcon = if (!enabled) IconSet.menuIcon else null
                    // The menu's click action is keyed only on appNavigator, so a new menuState
                    // instance alone does not rebuild it.
                    val navigatorChanged = composer.f(appNavigator)
                    var openMenu = composer.Q()
                    if (navigatorChanged || openMenu === empty) {
                        openMenu = StateUpdateAction(appNavigator, 17, menuState)
                        composer.l0(openMenu)
                    }
                    v0.k1_2.b(
                        x.g1_2.a, noneSelected, openMenu as Function0<*>, IconSet.menuLabel, menuModifier, false,
                        menuIcon, false, menuColors, composer, 27654, 336,
                    )
                    composer.p(true)
                    // The cast requires state to hold a Boolean; any other value throws when this
                    // layout is drawn.
                    val expanded = menuState.value as Boolean
                    var dismiss = composer.Q()
                    // The dismiss action has no keys, so it is built once and keeps the first
                    // menuState it saw.
                    if (dismiss === empty) {
                        dismiss = StateLambda(menuState, 19)
                        composer.l0(dismiss)
                    }
                    v0.m_2.a(
                        expanded, dismiss as Function0<*>, null, 0L, null, null, null, 0L, 0.0f, 0.0f,
                        i1.n_2.d(342338781, DropdownMenuContent(destinations, onItemSelect, menuState, 1), composer),
                        composer, 48,
                    )
                    composer.p(true)
                    // Returning here skips composer.W, which runs only when the rendering check
                    // fails.
                    return
                }
                composer.W()
            }
            else -> {
                // This layout never reads the receiver, so it tests changed directly without
                // adding the scope bits.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val rowModifier = x.i1_2.e(modifier, 1.0f)
                    // Chip spacing is 7 when enabled is true and 10 otherwise.
                    val arrangement = x.i_2.h(if (enabled) 7f else 10f)
                    val first = items as List<*>
                    val second = selectedKey as List<*>
                    val third = navigator as List<*>
                    val selectedType = onSelect as ContentType
                    val filterState = state as y0.w0_2<*>
                    val rowPolicy = x.e1_2.a(arrangement, o1.b_2.s, composer, 0)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = o1.a_2.c(rowModifier, composer)
                    val constructor = o2.f_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }
                    y0.q_2.L(rowPolicy, composer, o2.f_2.e)
                    y0.q_2.L(rowLocals, composer, o2.f_2.d)
                    y0.q_2.L(rowHash, composer, o2.f_2.f)
                    y0.q_2.H(composer, o2.f_2.g)
                    y0.q_2.L(rowMaterialized, composer, o2.f_2.c)
                    composer.b0(518709954)
                    for (type in ContentType.entries) {
                        // The first type counts the entries of all three lists
                        val count = when (type.ordinal) {
                            // For example, lists of sizes 2, 3 and 4 give counts 9, 2, 3 and 4 for
                            // ordinals 0 to 3. A ContentType with more than four entries would
                            // throw NoWhenBranchMatchedException here.
                            0 -> first.size + second.size + third.size
                            1 -> first.size
                            2 -> second.size
                            3 -> third.size
                            else -> throw NoWhenBranchMatchedException()
                        }
                        val label = type.label
                        val selected = selectedType == type
                        if (!(1.0f > 0.0)) {
                            y.a_2.a("invalid weight; must be greater than zero")
                        }
                        val weight = x.t0(1.0f, true)
                        // The chip action is rebuilt when filterState or the type's ordinal
                        // changes. StateUpdateAction receives the type, the code 21 and
                        // filterState, so each chip's click is tied to its own type.
                        val filterChanged = composer.f(filterState) or composer.d(type.ordinal)
                        var onClick = composer.Q()
                        if (filterChanged || onClick === empty) {
                            onClick = StateUpdateAction(type, 21, filterState)
                            composer.l0(onClick)
                        }
                        CountChip(label, count, selected, weight, onClick as Function0<*>, composer, 0)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
        }
    }
}
