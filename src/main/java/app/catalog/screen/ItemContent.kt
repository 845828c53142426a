/*
 * Renders one lazy-list row for one of two catalog lists, chosen by kind when the instance is
 * built. Kind 0 draws a live-channel group card from a LiveDiscoveryCardModel, and kind 1 draws a
 * clickable season chip from a Season. Both branches first complete the caller's change flags for
 * scope and index. They then either skip the row, or open a replace group, remember a
 * SelectionAction as the click handler and close the group. The fields name and target are shared
 * slots whose types depend on kind, so each branch casts them back before use.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.catalog.screen

import androidx.compose.runtime.State as StateHolder
import app.iptv.Season
import androidx.compose.foundation.lazy.LazyItemScope as ItemProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState as IntState
import androidx.compose.ui.Modifier
import app.catalog.screen.ActionRunner as SelectionAction
import draw.Clipping as ClipModifiers
import graphics.RectShape
import layout.SizeModifiers
import layout.Spacing as Colors
import material.TextViews as MaterialText
import r.m_2 as ModifierChain
import runtime.Remembered as ComposerEmpty
import runtime.end as endReplaceGroup
import runtime.shouldExecute as skipping
import shape.Shapes as CornerShapes
import text.LabelFormat
import text.StringsKt
import theme.ColorScheme
import theme.ColorSchemeLocal
import y0.g as intValue

class ItemContent private constructor(
    val kind: Int,
    val items: List<*>,
    val name: Any?,
    val wide: Boolean,
    val compact: Boolean,
    val target: Any?
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Kind 0: name carries the selected group id and target carries the click callback.
     */
    constructor(
        items: List<*>,
        name: String?,
        wide: Boolean,
        compact: Boolean,
        onClick: Function1<Any?, Any?>
    ) : this(0, items, name, wide, compact, onClick)

    /**
     * Kind 1: name carries the selected-season int state and target carries the season state
     * holder, so the argument order here differs from the field order.
     */
    constructor(
        items: List<*>,
        selectedSeason: IntState,
        seasonState: StateHolder<*>,
        wide: Boolean,
        compact: Boolean
    ) : this(1, items, selectedSeason, wide, compact, seasonState)

    override fun invoke(scopeArg: Any?, indexArg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        when (kind) {
            0 -> {
                val provider = scopeArg as ItemProvider
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val onClick = target as Function1<Any?, Any?>
                val selectedId = name as String?
                // Change flags for the item scope (bits 1-2) and the index (bits 4-5)
                var i = flags
                // When neither bit of mask 6 is set, the caller gave no status for the scope, so
                // the composer is asked: 0x4 if it changed, 0x2 if not.
                if ((flags and 6) == 0) {
                    i = flags or if (composer.changed(provider)) 0x4 else 0x2
                }
                // The index gets the same treatment under mask 0x30: 0x20 when changed, 0x10 when
                // the same.
                if ((flags and 0x30) == 0) {
                    i = i or if (composer.changed(index)) 0x20 else 0x10
                }
                // The row body runs unless the lowest bit is clear and the bits under mask 0x93
                // equal exactly 0x92, a pattern that contains the unchanged marks 0x10 and 0x2 set
                // above. Otherwise the composer skips to the group's end.
                if (composer.skipping(i and 1, (i and 0x93) != 0x92)) {
                    val group = items[index] as LiveDiscoveryCardModel
                    composer.startReplaceGroup(-300870875)
                    val definition = group.definition
                    val title = definition.title
                    val id = definition.id
                    val subtitle = definition.subtitle
                    val count = group.count
                    val image = group.image
                    // Selection is plain equality between the selected id and this group's id.
                    val selected = selectedId == id
                    // The card key is the part of the id after the live prefix, passed through
                    // StringsKt.replace and placed behind a fixed live_group_ prefix.
                    val key = "live_group_" + StringsKt.replace(
                        StringsKt.substringAfter(id, "__phnx_live_"),
                        "__"
                    )
                    // wide takes precedence over compact: wide gives 310 by 138, compact alone
                    // gives 224 by 108, and neither gives 270 by 122.
                    val itemWidth = if (wide) 310f else if (compact) 224f else 270f
                    val itemHeight = if (wide) 138f else if (compact) 108f else 122f
                    // The three checks are joined with the non-short-circuit or, so the composer
                    // records every input even when an earlier one has already changed.
                    val invalid = composer.changed(onClick) or composer
                        .changed(selectedId) or composer.changed(definition)
                    var onSelect = composer.rememberedValue()
                    // A new SelectionAction replaces the remembered one only when an input changed
                    // or the slot is still empty, so recompositions with unchanged inputs reuse
                    // the same handler instance.
                    if (invalid || onSelect == ComposerEmpty.value) {
                        onSelect = SelectionAction(onClick, selectedId, definition, 0)
                        composer.updateRememberedValue(onSelect)
                    }
                    ItemComposables.liveChannelCard(
                        title,
                        subtitle,
                        count,
                        image,
                        selected,
                        key,
                        itemWidth,
                        itemHeight,
                        onSelect as Function0<Any?>,
                        composer,
                        0
                    )
                    composer.endReplaceGroup(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val provider = scopeArg as ItemProvider
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val seasonState = target as StateHolder<*>
                val selectedSeason = name as IntState
                var i = flags
                if ((flags and 6) == 0) {
                    i = flags or if (composer.changed(provider)) 0x4 else 0x2
                }
                if ((flags and 0x30) == 0) {
                    i = i or if (composer.changed(index)) 0x20 else 0x10
                }
                if (composer.skipping(i and 1, (i and 0x93) != 0x92)) {
                    // The element at index must be a Season, or the cast throws.
                    val season = items[index] as Season
                    composer.startReplaceGroup(1554702107)
                    // A chip is selected when its season number equals the current value of
                    // selectedSeason, so the highlight follows that state.
                    val selected = season.number == selectedSeason.intValue()
                    val label = LabelFormat.withPrefix(season.number, "Saison ")
                    // The base modifier fills the size and then clips to the small corner shape;
                    // the background and click handling are chained after it.
                    val shaped = ClipModifiers.clip(SizeModifiers.fill(Modifier), CornerShapes.small())
                    // Selected season chips use the highlighted colors
                    val background: Long
                    if (selected) {
                        // Each branch opens its own replace group, so the two color lookups sit in
                        // distinct groups, which are closed right after the if.
                        composer.startReplaceGroup(-781123014)
                        background = (composer.consume(ColorSchemeLocal.local) as ColorScheme).primary
                    } else {
                        composer.startReplaceGroup(-781121759)
                        background = (composer.consume(ColorSchemeLocal.local) as ColorScheme).surfaceVariant
                    }
                    composer.endReplaceGroup(false)
                    val filled = ModifierChain.background(shaped, background, RectShape.shape)
                    // The season is compared by instance while the two states use changed; a
                    // difference in any of them rebuilds the handler.
                    val invalid = composer.changed(selectedSeason) or composer
                        .changedInstance(season) or composer.changed(seasonState)
                    var onSelect = composer.rememberedValue()
                    if (invalid || onSelect == ComposerEmpty.value) {
                        onSelect = SelectionAction(season, selectedSeason, seasonState, 3)
                        composer.updateRememberedValue(onSelect)
                    }
                    // Padding shrinks with the layout flags: wide gives 13 instead of 17 on the
                    // first axis and compact gives 8 instead of 10 on the second, so wide and
                    // compact together yield 13 and 8.
                    val modifier = Colors.padding(
                        ModifierChain.clickable(filled, false, null, onSelect as Function0<Any?>, 15),
                        if (wide) 13 else 17,
                        if (compact) 8 else 10
                    )
                    val textColor: Long
                    // The text color mirrors the background choice above, again with one replace
                    // group per branch.
                    if (selected) {
                        composer.startReplaceGroup(-781111492)
                        textColor = (composer.consume(ColorSchemeLocal.local) as ColorScheme).onPrimary
                    } else {
                        composer.startReplaceGroup(-781110173)
                        textColor = (composer.consume(ColorSchemeLocal.local) as ColorScheme).onSurfaceVariant
                    }
                    composer.endReplaceGroup(false)
                    MaterialText.text(
                        label,
                        modifier,
                        textColor,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262136
                    )
                    // Closes the outer replace group opened before the chip was built.
                    composer.endReplaceGroup(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
