/*
 * Composes the body of the TV guide screen inside a BoxWithConstraints scope. It derives size
 * flags from the available width, emits one column node and fills it with a title, a subtitle, an
 * optional status line and one of three bodies. The body is a syncing message while programs is
 * empty, a preparing message while programsByChannel holds null, and otherwise a remembered
 * ProgramListContent handed to GuideGrid.b. ProgramListContent creates a ProgramItemContent for
 * each channel, and those rows can write a (channel, program) pair into the state passed here as
 * errorMessage.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.guide

import y0.*
import java.lang.Float as DpMath
import androidx.compose.ui.focus.FocusRequester as ActionTarget
import t9.x_2 as GuideGrid
import app.iptv.MediaEntry
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import x.c_2 as Colors
import x.v_2 as ColumnPolicies
import x.i_2 as GridLayouts
import x.i1_2 as ModifierFactory
import x.invoke
import o1.b_2 as AlignmentConstants
import androidx.compose.ui.Modifier
import o1.a_2 as ModifierMaterializer
import o2.f_2 as NodeUpdaters
import v0.f4_2 as MaterialText
import androidx.compose.material3.Typography as SettingsTextStyles
import v0.accent
import v0.compactTitle
import v0.mutedText
import v0.statusText
import v0.title
import v0.k4_2 as SettingsThemeAccess
import androidx.compose.material3.ColorScheme as ThemeColors
import v0.w_2 as ThemeColorsAccess
import v4.EmptyStateMessage
import y0.q_2 as ComposableFactory
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState as ChannelHeader
import kotlin.jvm.internal.Lambda

/**
 * Holds the inputs captured by the guide screen. As a three-argument lambda it receives the
 * constraints scope, the Composer and the changed bit mask, and it always returns Unit. programs
 * only chooses between the empty message and the list; the rows themselves come from channels.
 */
class GuideScreenContent(
    val programs: List<*>,
    val channelHeader: ChannelHeader,
    val channels: List<MediaEntry>,
    val programsByChannel: MutableState<Any?>,
    val now: Long,
    val selectedChannel: MutableState<String?>,
    val onProgramClick: Function1<Any?, Any?>,
    val statusMessage: MutableState<String?>,
    val scrollState: ActionTarget,
    val errorMessage: MutableState<Any?>
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        scope: Any?,
        composer: Any?,
        changed: Any?
    ): Any? {
        scope as BoxWithConstraintsScope
        composer as Composer
        var changedFlags = (changed as Number).toInt()
        // When the caller left the scope bits (mask 6) unset, the composer fills them in: 4 if
        // scope differs from the last composition, 2 if it does not.
        if ((changedFlags and 6) == 0) {
            changedFlags = changedFlags or if (composer.changed(scope)) 4 else 2
        }
        // The body runs whenever the masked bits differ from 18. For example, changed = 0 with an
        // unchanged scope gives 2, so the body runs; otherwise skipping is left to shouldExecute.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
            // maxWidth is compared as a float against the dp thresholds 600 and 390, so every
            // small width is also compact.
            val isCompact = DpMath.compare(scope.maxWidth(), 600f) < 0
            val isSmall = DpMath.compare(scope.maxWidth(), 390f) < 0
            // Example: a width of 380 gives 9, 500 gives 12, 900 gives 20, and 1400 or more gives
            // 28. Despite its name, this value is the amount handed to paddingAxes below, not a
            // count.
            val gridColumns = if (isSmall) 9f else if (isCompact) 12f else {
                if (DpMath.compare(scope.maxWidth(), 1400f) >= 0) 28f else 20f
            }

            // Column layout node, emitted inline.
            val columnModifier = Colors.paddingAxes(ModifierFactory.fillWidth, gridColumns, 0.0f, 2)
            val measurePolicy = ColumnPolicies.measurePolicy(GridLayouts.top, AlignmentConstants.start, composer, 0)
            val keyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(columnModifier, composer)
            val factory = NodeUpdaters.nodeFactory
            // The column node opened here is closed only by end(true) near the bottom, so the
            // title, texts and body emitted in between become its children. The node values below
            // must be set after createNode or useNode so that they apply to this node.
            composer.startReusableNode()
            // A new node is created only while inserting; on recomposition the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            ComposableFactory.setNodeValue(measurePolicy, composer, NodeUpdaters.setMeasurePolicy)
            ComposableFactory.setNodeValue(localMap, composer, NodeUpdaters.setLocalMap)
            ComposableFactory.setNodeValue(keyHash, composer, NodeUpdaters.setKeyHash)
            ComposableFactory.applyKeyHash(composer, NodeUpdaters.applyKeyHash)
            ComposableFactory.setNodeValue(materialized, composer, NodeUpdaters.setModifier)

            // Each branch opens a replace group with its own key so the composer can tell which
            // title style was used. The end(false) after the if closes whichever group was opened.
            val titleStyle = if (isCompact) {
                composer.startReplaceGroup(-1626853099)
                (composer.consume(SettingsThemeAccess.localTypography) as SettingsTextStyles).compactTitle
            } else {
                composer.startReplaceGroup(-1626851690)
                (composer.consume(SettingsThemeAccess.localTypography) as SettingsTextStyles).title
            }
            composer.end(false)
            MaterialText.Text(
                "Guide TV", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                titleStyle, composer, 6, 0, 131070
            )

            val colorsLocal = ThemeColorsAccess.localColors
            val mutedColor = (composer.consume(colorsLocal) as ThemeColors).mutedText
            val topSpacing = 4f
            // Compact layouts leave 10 below the subtitle instead of 16; the top gap is 4 in both
            // cases.
            val bottomSpacing = if (isCompact) 10f else 16f
            MaterialText.Text(
                "En direct maintenant et programmes à suivre.",
                Colors.paddingSides(Modifier, 0.0f, topSpacing, 0.0f, bottomSpacing, 5),
                mutedColor, 0L, null, null, 0L, null, 0L, 0, false, 2, 0, null,
                composer, 6, 24576, 245752
            )

            val status = statusMessage.value
            // An empty group is still opened and closed when there is no status, so both branches
            // keep the same group structure.
            if (status == null) {
                composer.startReplaceGroup(1107464137)
                composer.end(false)
            } else {
                composer.startReplaceGroup(1107464138)
                val accentColor = (composer.consume(colorsLocal) as ThemeColors).accent
                val statusStyle =
                    (composer.consume(SettingsThemeAccess.localTypography) as SettingsTextStyles).statusText
                MaterialText.Text(
                    status,
                    Colors.paddingSides(Modifier, 0.0f, 0.0f, 0.0f, 8f, 7),
                    accentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    statusStyle, composer, 48, 0, 131064
                )
                composer.end(false)
            }

            // An empty program list wins over every other state: the syncing message shows even if
            // programsByChannel is already filled.
            if (programs.isEmpty()) {
                composer.startReplaceGroup(1107674845)
                EmptyStateMessage.Message(
                    "Guide en cours de synchronisation",
                    "Le dernier catalogue reste disponible pendant le téléchargement XMLTV.",
                    composer,
                    54
                )
                composer.end(false)
            } else if ((programsByChannel.value as Map<*, *>?) == null) {
                composer.startReplaceGroup(1107858148)
                EmptyStateMessage.Message(
                    "Préparation du guide",
                    "Les programmes sont en cours d'organisation.",
                    composer,
                    54
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(1108004344)
                // Row gap passed to GuideGrid.b: 7 on compact widths, 10 otherwise.
                val programColumns = GridLayouts.spacedBy(if (isCompact) 7f else 10f)
                // The list builder is rebuilt only when one of these inputs changes. channels is
                // compared by instance, and the rest by the composer's changed checks. scrollState
                // and errorMessage are not among these keys.
                val listInvalid = composer.changedInstance(channels) or composer.changed(programsByChannel) or
                    composer.changed(now) or composer.changed(isCompact) or composer.changed(isSmall) or
                    composer.changed(selectedChannel) or composer.changed(onProgramClick)
                var listContent = composer.rememberedValue()
                // ComposerDefaults.empty marks a slot that has never stored a value, so the first
                // composition always builds the content.
                if (listInvalid || listContent === ComposerDefaults.empty) {
                    // The width flags change names here: isCompact becomes the builder's isLive,
                    // isSmall becomes its isCompact, and errorMessage becomes its reminders.
                    val content = ProgramListContent(
                        programs = channels,
                        isLive = isCompact,
                        isCompact = isSmall,
                        listState = scrollState,
                        selectedChannel = selectedChannel,
                        onProgramClick = onProgramClick,
                        programsByChannel = programsByChannel,
                        now = now,
                        reminders = errorMessage
                    )
                    composer.updateRememberedValue(content)
                    listContent = content
                }

                GuideGrid.b(
                    null,
                    channelHeader,
                    null,
                    programColumns,
                    null,
                    null,
                    false,
                    null,
                    listContent as Function1<Any?, Any?>,
                    composer,
                    0,
                    493
                )
                composer.end(false)
            }
            // Closes the column node opened by startReusableNode.
            composer.end(true)
        } else {
            // Skipping keeps the previously composed column unchanged.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
