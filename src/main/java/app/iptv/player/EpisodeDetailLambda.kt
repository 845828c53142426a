/*
 * Lays out a detail screen inside a constraints scope: a poster with a media-type badge beside a
 * column of header, title, optional episode line, progress, description and action buttons, then
 * the episode section when a series is set. The available width and height decide one compact
 * flag, from which most paddings, sizes, text styles and line counts take their value. Each layout
 * node opened with startNode is filled by the same setters and closed by an end(true) in reverse
 * order, so added children must keep that nesting balanced.
 */
package app.iptv.player

import d3.FontWeights
import f0.RoundedShapes
import app.icons.Icons
import j8.DetailComposables
import kotlin.jvm.internal.Lambda
import l3.DpValues
import m2.ScaleModes
import o1.Alignments
import o1.EmptyModifier
import o1.ModifierMaterializer
import o2.NodeOps
import app.scheduler.PlaybackIcons
import r.InlineHelpers
import r.SurfaceModifiers
import s1.ClipModifiers
import t1.FocusModifiers
import v0.ColorSchemeLocals
import v0.IconComposable
import v0.Palette
import v0.TextComposable
import v0.TypeScale
import v0.TypeScaleLocals
import v1.Colors
import v1.Shapes
import v4.Buttons
import x.Arrangements
import x.BoxPolicies
import x.BoxScopeImpl
import x.ColumnPolicies
import x.LayoutModifiers
import x.RowPolicies
import x.SizeModifiers
import x.WeightModifier
import y.Preconditions
import y0.ComposeHelpers
import y0.ComposerState
import z2.TextStyling

/**
 * Target must be non-null because its media and episode are read directly, while series decides
 * whether the seasons button, spacer and episode section appear.
 */
class EpisodeDetailLambda(
    val series: app.iptv.SeriesInfo?,
    val target: app.iptv.PlaybackTarget,
    val onResume: Function0<Any?>?,
    val onSelect: Function1<Any?, Any?>?,
    val posterSource: String?,
    val position: Long,
    val focusTarget: t1.FocusTarget?,
    val onShowSeasons: Function0<Any?>?
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is the constraints scope, p2 the composer and p3 the change flags; the flags are adjusted
     * for the scope before the method decides whether to run the body.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as x.ConstraintsScope
        val composer = p2 as ComposerState
        var flags = (p3 as Number).toInt()
        // When neither bit 1 nor bit 2 is set, the scope's state is recorded: 4 if
        // hasChanged(scope) is true, else 2. For example, p3 = 0 with an unchanged scope becomes
        // 2.
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.hasChanged(scope)) 4 else 2)
        }
        // Only bits 0, 1 and 4 (mask 0x13) are compared with 18: flags 18 gives false, while 19 or
        // 2 give true. runFlag carries bit 0 alongside it into shouldRun.
        val shouldRun = (flags and 0x13) != 18
        val runFlag = flags and 1
        val applier = composer.applier
        if (composer.shouldRun(runFlag, shouldRun)) {
            // Compact layout when the available space is below 850 x 540
            val compact: Boolean
            // Both dimensions must reach the threshold for the full layout. For example, 900 by
            // 500 is compact because the height falls short, while exactly 850 by 540 passes the
            // >= 0 checks and is full.
            if (DpValues.compare(scope.maxWidth(), 850f) >= 0 && DpValues.compare(scope.maxHeight(), 540f) >= 0) {
                compact = false
            } else {
                compact = true
            }
            // Compact and full values side by side: padding 20 or 54, poster width 118 or 212,
            // corner radius 16 or 24. The radius is reused for the poster clip and its border.
            val horizontalPadding = if (compact) 20f else 54f
            val posterWidth = if (compact) 118f else 212f
            val cornerRadius = if (compact) 16f else 24f
            val titleStyle: TextStyling
            // Each branch opens a group with its own key and the shared end(false) below closes
            // it, so the group structure is balanced whichever style is read.
            if (compact) {
                composer.startGroup(-1197238505)
                titleStyle = (composer.consume(TypeScaleLocals.typeScale) as TypeScale).smallHeadline
            } else {
                composer.startGroup(-1197237098)
                titleStyle = (composer.consume(TypeScaleLocals.typeScale) as TypeScale).largeHeadline
            }
            composer.end(false)
            // This value goes in the same argument slot where the title text passes 2 and the
            // episode line passes 1, so the description gets 2 or 4 there.
            val descriptionLines = if (compact) 2 else 4
            val fillSize = SizeModifiers.fillSize
            // The outer column fills the available size, padded 20 or 54 horizontally and 16 or 38
            // vertically.
            val columnModifier = LayoutModifiers.paddingSymmetric(fillSize, horizontalPadding, if (compact) 16f else 38f)
            val top = Arrangements.top
            val columnAlign = Alignments.columnAlignment
            val columnPolicy = ColumnPolicies.columnPolicy(top, columnAlign, composer, 6)
            val keyHash = composer.compoundKey.hashCode()
            val locals = composer.currentLocals()
            val materialized = ModifierMaterializer.materialize(columnModifier, composer)
            val nodeFactory = NodeOps.constructorFactory
            // The node is created on first composition (inserting) and reused otherwise; the same
            // branch precedes every node in this method.
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setPolicy = NodeOps.setMeasurePolicy
            ComposeHelpers.applySetter(columnPolicy, composer, setPolicy)
            val setLocals = NodeOps.setLocals
            ComposeHelpers.applySetter(locals, composer, setLocals)
            val setKeyHash = NodeOps.setKeyHash
            ComposeHelpers.applySetter(keyHash, composer, setKeyHash)
            val nodeCheck = NodeOps.nodeCheck
            ComposeHelpers.attachKeyHash(composer, nodeCheck)
            val setModifier = NodeOps.setModifier
            ComposeHelpers.applySetter(materialized, composer, setModifier)
            val base = EmptyModifier.instance
            val fullWidth = SizeModifiers.fillWidth(base, 1.0f)
            val weight = 1.0
            if (!(weight > 0.0)) {
                Preconditions.fail("invalid weight; must be greater than zero")
            }
            // The poster-and-info row spans the full width and carries a WeightModifier of 1.0;
            // the episode section is added to the column only after this row closes.
            val rowModifier = fullWidth.chain(WeightModifier(1.0f, false))
            val rowArrangement = Arrangements.spacedBy(if (compact) 20f else 38f)
            val rowAlign = Alignments.rowAlignment
            val rowPolicy = RowPolicies.rowPolicy(rowArrangement, rowAlign, composer, 48)
            val rowKeyHash = composer.compoundKey.hashCode()
            val rowLocals = composer.currentLocals()
            val rowMaterialized = ModifierMaterializer.materialize(rowModifier, composer)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeHelpers.applySetter(rowPolicy, composer, setPolicy)
            ComposeHelpers.applySetter(rowLocals, composer, setLocals)
            InlineHelpers.setKeyHashIfNeeded(rowKeyHash, composer, setKeyHash, composer, nodeCheck)
            ComposeHelpers.applySetter(rowMaterialized, composer, setModifier)
            // Poster box: a fixed width of 118 or 212, a 0.6666667 (2:3) aspect ratio, clipped to
            // corners of 16 or 24.
            val posterModifier = ClipModifiers.clip(
                LayoutModifiers.aspectRatio(SizeModifiers.width(base, posterWidth), 0.6666667f),
                RoundedShapes.rounded(cornerRadius)
            )
            val colorLocal = ColorSchemeLocals.colorScheme
            val surface = (composer.consume(colorLocal) as Palette).surfaceColor
            val rectangle = Shapes.rectangle
            val backgroundModifier = SurfaceModifiers.background(posterModifier, surface, rectangle)
            val white = Colors.white
            // Adds the surface-colour background, then a 1-unit border of white at 0.18 alpha
            // using the same corner radius as the clip.
            val borderedModifier = SurfaceModifiers.border(
                backgroundModifier,
                1f,
                Colors.withAlpha(white, 0.18f, 14),
                RoundedShapes.rounded(cornerRadius)
            )
            val boxAlign = Alignments.boxAlignment
            val boxPolicy = BoxPolicies.boxPolicy(boxAlign, false)
            val boxKeyHash = composer.compoundKey.hashCode()
            val boxLocals = composer.currentLocals()
            val boxMaterialized = ModifierMaterializer.materialize(borderedModifier, composer)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeHelpers.applySetter(boxPolicy, composer, setPolicy)
            ComposeHelpers.applySetter(boxLocals, composer, setLocals)
            InlineHelpers.setKeyHashIfNeeded(boxKeyHash, composer, setKeyHash, composer, nodeCheck)
            ComposeHelpers.applySetter(boxMaterialized, composer, setModifier)
            val currentTarget = target
            val media = currentTarget.media
            val episode = currentTarget.episode
            val title = media.title
            // The poster image fills the box with crop scaling and gets the media title;
            // posterSource is passed through unchanged, null included.
            DetailComposables.posterImage(posterSource, title, fillSize, ScaleModes.crop, 0.0f, composer, 1573248, 1976)
            val badgeAlign = Alignments.badgeAlignment
            // The badge is aligned in the poster box, padded 10 on all sides, clipped to a circle
            // and filled with the primary colour, then padded 10 by 5 around its 18-unit icon.
            val badgeModifier = BoxScopeImpl.instance.align(base, badgeAlign)
            val badgeSpacing = 10f
            val badgeBoxModifier = LayoutModifiers.paddingSymmetric(
                SurfaceModifiers.background(
                    ClipModifiers.clip(LayoutModifiers.paddingAll(badgeModifier, badgeSpacing), RoundedShapes.circle()),
                    (composer.consume(colorLocal) as Palette).primaryColor,
                    rectangle
                ),
                badgeSpacing,
                5f
            )
            val badgePolicy = BoxPolicies.boxPolicy(boxAlign, false)
            val badgeKeyHash = composer.compoundKey.hashCode()
            val badgeLocals = composer.currentLocals()
            val badgeMaterialized = ModifierMaterializer.materialize(badgeBoxModifier, composer)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeHelpers.applySetter(badgePolicy, composer, setPolicy)
            ComposeHelpers.applySetter(badgeLocals, composer, setLocals)
            InlineHelpers.setKeyHashIfNeeded(badgeKeyHash, composer, setKeyHash, composer, nodeCheck)
            ComposeHelpers.applySetter(badgeMaterialized, composer, setModifier)
            val iconRegistry = Icons.registry
            // Icons.iconFor picks the badge icon from media.type, and the icon is tinted white.
            IconComposable.icon(Icons.iconFor(media.type), null, SizeModifiers.size(base, 18f), white, composer, 3504, 0)
            // The first end(true) closes the badge and the second closes the poster box, which
            // returns to the row.
            composer.end(true)
            composer.end(true)
            if (!(weight > 0.0)) {
                Preconditions.fail("invalid weight; must be greater than zero")
            }
            // The info column carries a WeightModifier of 1.0 with true as its second argument,
            // and spaces its children 8 or 14 apart.
            val columnWeight = WeightModifier(1.0f, true)
            val infoPolicy = ColumnPolicies.columnPolicy(Arrangements.spacedBy(if (compact) 8f else 14f), columnAlign, composer, 0)
            val infoKeyHash = composer.compoundKey.hashCode()
            val infoLocals = composer.currentLocals()
            val infoMaterialized = ModifierMaterializer.materialize(columnWeight, composer)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeHelpers.applySetter(infoPolicy, composer, setPolicy)
            ComposeHelpers.applySetter(infoLocals, composer, setLocals)
            InlineHelpers.setKeyHashIfNeeded(infoKeyHash, composer, setKeyHash, composer, nodeCheck)
            ComposeHelpers.applySetter(infoMaterialized, composer, setModifier)
            // Header row: the resume icon (25 or 32 units, primary colour) and the fixed label "EN
            // PAUSE" in the primary colour with emphasis weight, 9 apart.
            val headerPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(9f), rowAlign, composer, 54)
            val headerKeyHash = composer.compoundKey.hashCode()
            val headerLocals = composer.currentLocals()
            val headerMaterialized = ModifierMaterializer.materialize(base, composer)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeHelpers.applySetter(headerPolicy, composer, setPolicy)
            ComposeHelpers.applySetter(headerLocals, composer, setLocals)
            InlineHelpers.setKeyHashIfNeeded(headerKeyHash, composer, setKeyHash, composer, nodeCheck)
            ComposeHelpers.applySetter(headerMaterialized, composer, setModifier)
            IconComposable.icon(
                PlaybackIcons.resumeIcon(),
                null,
                SizeModifiers.size(base, if (compact) 25f else 32f),
                (composer.consume(colorLocal) as Palette).primaryColor,
                composer,
                48,
                0
            )
            val primary = (composer.consume(colorLocal) as Palette).primaryColor
            val emphasis = FontWeights.emphasis
            val typeScaleLocal = TypeScaleLocals.typeScale
            TextComposable.text(
                "EN PAUSE", null, primary, 0L, emphasis, null, 0L, null, 0L, 0, false, 0, 0,
                (composer.consume(typeScaleLocal) as TypeScale).label, composer, 1572870, 0, 131002
            )
            composer.end(true)
            val seriesInfo = series
            // The heading is the series name when a series is set, otherwise the media title; the
            // elvis also falls back if the name itself is null.
            val heading = seriesInfo?.name ?: media.title
            TextComposable.text(
                heading, null, 0L, 0L, emphasis, null, 0L, null, 0L, 2, false, 2, 0,
                titleStyle, composer, 1572864, 24960, 110526
            )
            // Both branches open a keyed group and close it, which keeps the group structure
            // consistent whether or not an episode exists.
            if (episode == null) {
                composer.startGroup(-1372429137)
                composer.end(false)
            } else {
                composer.startGroup(-1372429136)
                // Season and episode numbers are zero-padded to two digits and joined with the
                // title. Season 1, episode 7, titled Pilot, gives "S01 · E07  Pilot", and 123
                // stays "123" because padStart never truncates.
                val season = episode.season.toString().padStart(2, '0')
                val number = episode.number.toString().padStart(2, '0')
                val episodeTitle = episode.title
                val line = InlineHelpers.startBuilder("S", season, " \u00b7 E", number, "  ").append(episodeTitle).toString()
                val lineStyle = (composer.consume(typeScaleLocal) as TypeScale).title
                TextComposable.text(
                    line, null, Colors.withAlpha(white, 0.88f, 14), 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                    lineStyle, composer, 384, 24960, 110586
                )
                composer.end(false)
            }
            // Progress for the target at the stored position sits between the title lines and the
            // description.
            DetailComposables.progressSection(currentTarget, position, composer, 8)
            // The description falls back from the episode overview to the series overview, then to
            // the media description, then to a fixed French notice. For example, with no episode,
            // no series and a null media description, the notice is shown.
            val description = episode?.overview
                ?: seriesInfo?.overview
                ?: media.description
                ?: "Aucune description n\u2019est fournie pour ce contenu."
            val faded = Colors.withAlpha(white, 0.74f, 14)
            val descriptionStyle: TextStyling
            // The description style is read under its own keyed group per branch, as the title
            // style is: body when compact, largeBody otherwise.
            if (compact) {
                composer.startGroup(1756865508)
                descriptionStyle = (composer.consume(typeScaleLocal) as TypeScale).body
            } else {
                composer.startGroup(1756866819)
                descriptionStyle = (composer.consume(typeScaleLocal) as TypeScale).largeBody
            }
            composer.end(false)
            TextComposable.text(
                description, null, faded, 0L, null, null, 0L, null, 0L, 2, false, descriptionLines, 0,
                descriptionStyle, composer, 384, 384, 110586
            )
            val actionsPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(12f), rowAlign, composer, 54)
            val actionsKeyHash = composer.compoundKey.hashCode()
            val actionsLocals = composer.currentLocals()
            val actionsMaterialized = ModifierMaterializer.materialize(base, composer)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeHelpers.applySetter(actionsPolicy, composer, setPolicy)
            ComposeHelpers.applySetter(actionsLocals, composer, setLocals)
            InlineHelpers.setKeyHashIfNeeded(actionsKeyHash, composer, setKeyHash, composer, nodeCheck)
            ComposeHelpers.applySetter(actionsMaterialized, composer, setModifier)
            // The resume button carries focusTarget through withFocusTarget and a width bound of
            // 190 when compact or 250 in the full layout.
            val resumeModifier = SizeModifiers.widthIn(
                FocusModifiers.withFocusTarget(base, focusTarget),
                if (compact) 190f else 250f,
                0.0f,
                2
            )
            val resumeIcon = PlaybackIcons.resumeIcon()
            val resume = onResume
            // The resume button calls onResume; the same callback object is later passed to
            // episodeSection.
            Buttons.actionButton("Reprendre la lecture", resume, resumeModifier, false, false, resumeIcon, composer, 6, 24)
            // The seasons button, which calls onShowSeasons, appears only when a series is set;
            // the empty else group keeps the end(false) below paired.
            if (seriesInfo != null) {
                composer.startGroup(-977425218)
                val seasonsIcon = android.support.v4.media.session.b_2.B()
                Buttons.actionButton("Saisons / \u00e9pisodes", onShowSeasons, null, false, false, seasonsIcon, composer, 3078, 20)
            } else {
                composer.startGroup(-1037536915)
            }
            composer.end(false)
            // These three calls close the actions row, the info column and the poster-and-info
            // row, in that order.
            composer.end(true)
            composer.end(true)
            composer.end(true)
            // With a series, a spacer of 10 (the badge spacing value) or 22 separates the row from
            // the episode section, which gets the compact flag, onResume and onSelect.
            if (seriesInfo != null) {
                composer.startGroup(604166769)
                LayoutModifiers.spacer(SizeModifiers.height(base, if (compact) badgeSpacing else 22f), composer)
                DetailComposables.episodeSection(currentTarget, compact, resume, onSelect, composer, 8)
            } else {
                composer.startGroup(543778242)
            }
            composer.end(false)
            composer.end(true)
        } else {
            // When shouldRun returns false, nothing above runs and skipGroup is called instead.
            composer.skipGroup()
        }
        return Unit
    }
}
