/*
 * Renders three composable bodies from one lambda class, chosen by kind: a bordered one-line input
 * row with a placeholder and a clear button, a device-activation column that adapts to its width,
 * and a padded lazy grid. Each public constructor fixes kind and packs its arguments into the
 * shared generic fields, and invoke casts them back according to kind. Every branch merges the
 * caller's change flags with the composer's own check and skips to the group end when nothing
 * changed. Otherwise it emits layout nodes with the same open, configure and close sequence, and
 * caches click handlers in remembered slots, using the EMPTY sentinel to detect the first run.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.input

import y0.*
import actions.ClearFieldAction
import activation.ActivationFieldSlots
import activation.ActivationParts
import app.ui.Alignments
import app.ui.EmptyModifier
import app.ui.Materializer
import appicons.AppIcons
import buttons.IconContent
import catalog.GridContent
import catalog.LayoutMode
import draw.Clipping
import errors.ArgumentErrors
import androidx.compose.ui.focus.FocusRequester as FocusControl
import font.FontWeights
import font.Fonts
import foundation.Decorations
import foundation.LayoutHelpers
import graphics.ColorValues
import graphics.Colors
import graphics.SolidBrush
import grid.Grids
import handlers.DeviceIdAction
import handlers.MigrateAction
import icons.FieldIcons
import iconset.ActionIcons
import kotlin.jvm.internal.Lambda
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.Boxes
import layout.Columns
import androidx.compose.foundation.layout.BoxWithConstraintsScope as ConstraintsScope
import layout.maxWidth
import layout.LayoutWeight
import layout.Rows
import layout.Sizing
import layout.Spacing
import material.Buttons
import material.ColorScheme
import material.ColorSchemes
import material.IconViews
import material.TextFields
import material.TextViews
import node.NodeOps
import androidx.compose.ui.platform.ClipboardManager as Clipboard
import androidx.compose.runtime.Composer
import runtime.changedBoolean
import runtime.changedInt
import runtime.currentLocals
import runtime.end
import runtime.shouldExecute
import runtime.MutableValue
import runtime.NodeUpdates
import runtime.Remembered
import androidx.compose.foundation.shape.RoundedCornerShape as RoundedShape
import shape.Shapes
import app.iptv.DeviceActivation as ActivationState
import style.TextAlignment
import text.TextChecks
import toggles.StateToggle
import unit.DpCompare
import units.TextUnits
import androidx.compose.ui.graphics.vector.ImageVector
import vector.ImageVectorBuilder

/**
 * The fields carry different meanings per kind. For kind 0 they are shape, focused flag,
 * validator, action, placeholder and focus requester. For kind 1 they are activation state,
 * profile-form flag, continue callback, action, clipboard and profile id. For kind 2 they are grid
 * list, state holder, content list, action, extras list and layout mode. Lambda arity 3 matches
 * invoke's slot content or constraints scope, composer and change flags.
 */
class AuthScreenContent private constructor(
    @JvmField val kind: Int,
    @JvmField val stateData: Any?,
    @JvmField val stateHolder: MutableValue,
    @JvmField val items: Any?,
    @JvmField val onAction: (Any?) -> Unit,
    @JvmField val secondary: Any?,
    @JvmField val selection: Any?,
) : Lambda<Unit>(3), (Any?, Any?, Any?) -> Unit {
    /**
     * Kind 0: the focused value decides the border width and colour, and the validator's current
     * text decides whether the placeholder or the clear button shows.
     */
    constructor(
        shape: RoundedShape,
        focused: MutableValue,
        validator: InputValidator,
        onAction: (Any?) -> Unit,
        placeholder: String,
        focus: FocusControl,
    ) : this(0, shape, focused, validator, onAction, placeholder, focus)

    /**
     * Kind 1: showProfileForm switches between the profile button and the profile form, and
     * profileId holds the text typed into that form.
     */
    constructor(
        state: ActivationState,
        onContinue: () -> Unit,
        onAction: (Any?) -> Unit,
        clipboard: Clipboard,
        showProfileForm: MutableValue,
        profileId: MutableValue,
    ) : this(1, state, showProfileForm, onContinue, onAction, clipboard, profileId)

    /**
     * Kind 2: every list, the mode, stateHolder and onAction feed GridContent, which is rebuilt
     * whenever any of them reports a change.
     */
    constructor(
        grid: List<*>,
        content: List<*>,
        extras: List<*>,
        mode: LayoutMode,
        stateHolder: MutableValue,
        onAction: (Any?) -> Unit,
    ) : this(2, grid, stateHolder, content, onAction, extras, mode)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Sentinel returned by rememberedValue when a slot has never been written, so a comparison
        // with it detects the first composition of each cached callback.
        val empty = Remembered.EMPTY
        when (kind) {
            0 -> run {
                val inner = p1 as (Composer, Int) -> Unit
                val composer = p2 as Composer
                // p3 holds the caller's change bitmask for p1. It is declared var because it is
                // widened below before the skip decision.
                var changed = (p3 as Number).toInt()
                val shape = stateData as RoundedShape
                // When the bits for p1 are still unset, the composer is asked directly, and 4
                // (changed) or 2 (unchanged) is recorded in the mask.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changedInstance(inner)) 4 else 2
                }
                // The body runs when forced or when the masked bits do not show "unchanged and
                // skippable" (18); otherwise skipToGroupEnd reuses the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val root = EmptyModifier.INSTANCE
                    // Full-width modifier with a 48 height bound, then given a background in the
                    // scheme colour, clipped to the supplied shape.
                    val sized = Sizing.heightRange(Sizing.fillWidth(root, 1.0f), 48f, 0.0f, 2)
                    val colorKey = ColorSchemes.LOCAL
                    val filled = Decorations.background(sized, (composer.consume(colorKey) as ColorScheme).background, shape)
                    // Focus raises the border from 1 to 2. The colour is read in a separate
                    // replace group keyed per branch, so toggling focus swaps groups without
                    // disturbing the slots around it.
                    val borderWidth = if (stateHolder.value as Boolean) 2f else 1f
                    val borderColor: Long
                    if (stateHolder.value as Boolean) {
                        composer.startReplaceGroup(890802514)
                        borderColor = (composer.consume(colorKey) as ColorScheme).accent
                    } else {
                        composer.startReplaceGroup(890803762)
                        borderColor = (composer.consume(colorKey) as ColorScheme).border
                    }
                    // Closes whichever colour group was opened above. Both branches open exactly
                    // one group, so this single end keeps the groups balanced.
                    composer.end(false)
                    val padded = Spacing.padding(Decorations.border(filled, borderWidth, borderColor, shape), 12f, 6f)
                    val rowAlign = Alignments.rowAlignment
                    val validator = items as InputValidator
                    val placeholder = secondary as String
                    val focus = selection as FocusControl
                    val rowPolicy = Rows.measurePolicy(Arrangements.rowStart, rowAlign, composer, 48)
                    // The key hash and the current composition locals are captured before the node
                    // is opened, so the new row node can be tagged with them.
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val rowModifier = Materializer.materialize(padded, composer)
                    val createNode = NodeOps.constructor
                    // Node emission: a new node is created while inserting and the existing one is
                    // reused otherwise, then the policy, locals, key hash and modifier are pushed
                    // in. This row node stays open until the end(true) that comes after the
                    // clear-button group.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = NodeOps.setMeasurePolicy
                    NodeUpdates.set(rowPolicy, composer, setPolicy)
                    val setLocals = NodeOps.setLocals
                    NodeUpdates.set(locals, composer, setLocals)
                    val setKeyHash = NodeOps.setKeyHash
                    NodeUpdates.set(keyHash, composer, setKeyHash)
                    val applyKeyHash = NodeOps.applyKeyHash
                    NodeUpdates.runNodeAction(composer, applyKeyHash)
                    val setModifier = NodeOps.setModifier
                    NodeUpdates.set(rowModifier, composer, setModifier)
                    // An 18 dp leading icon in the content colour, followed by a 9 dp gap before
                    // the text area.
                    IconViews.icon(
                        FieldIcons.leading(), null, Sizing.size(root, 18f),
                        (composer.consume(colorKey) as ColorScheme).content, composer, 432, 0,
                    )
                    Spacing.spacer(Sizing.width(root, 9f), composer)
                    if (!(1.0f > 0.0)) {
                        ArgumentErrors.illegalArgument("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 with fill lets the inner box take all row width left over by
                    // the icon, the gap and the optional clear button.
                    val weight = LayoutWeight(1.0f, true)
                    val boxPolicy = Boxes.measurePolicy(Alignments.boxAlignment, false)
                    val boxKeyHash = composer.compoundKeyHash.hashCode()
                    val boxLocals = composer.currentLocals()
                    val boxModifier = Materializer.materialize(weight, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.set(boxPolicy, composer, setPolicy)
                    NodeUpdates.set(boxLocals, composer, setLocals)
                    LayoutHelpers.setCompositeKey(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    NodeUpdates.set(boxModifier, composer, setModifier)
                    // The placeholder shows only while the validator's text is empty. The
                    // non-empty branch still opens its own empty group, so the group count stays
                    // the same either way.
                    if (validator.getState().text.length == 0) {
                        composer.startReplaceGroup(1646591302)
                        TextViews.text(
                            placeholder, null, (composer.consume(colorKey) as ColorScheme).content, TextUnits.sp(13),
                            null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 24576, 24576, 245738,
                        )
                    } else {
                        composer.startReplaceGroup(-501085503)
                    }
                    composer.end(false)
                    // Draws the caller's text field content inside the weighted box, passing on
                    // only the change bits that belong to that slot.
                    inner(composer, changed and 0xe)
                    // Closes the weighted box node. The row node opened earlier stays open.
                    composer.end(true)
                    // The clear button appears only when there is text, which is the opposite
                    // condition from the placeholder above.
                    if (validator.getState().text.length > 0) {
                        composer.startReplaceGroup(1027020180)
                        // The non-short-circuit or runs both changed checks on every pass. This
                        // keeps the composer's slot reads aligned whichever result comes first.
                        val invalid = composer.changed(validator) or composer.changed(onAction)
                        var onClear = composer.rememberedValue()
                        // The ClearFieldAction is rebuilt when the validator or onAction change,
                        // or on first use. Otherwise the cached instance is handed to the button
                        // again.
                        if (invalid || onClear === empty) {
                            onClear = ClearFieldAction(validator, onAction, focus)
                            composer.updateRememberedValue(onClear)
                        }
                        // A 32 dp button whose content is the shared ClearIconContent instance.
                        Buttons.button(
                            onClear as () -> Unit, Sizing.size(root, 32f), false, null, null,
                            ClearIconContent.INSTANCE, composer, 1572912, 60,
                        )
                    } else {
                        composer.startReplaceGroup(1766841595)
                    }
                    composer.end(false)
                    // Closes the row node opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> run {
                val scope = p1 as ConstraintsScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Widths below 520 dp count as compact. For example, a maxWidth of 480 gives
                    // compact, so the logo uses 72, the title 22 sp and the subtitle 13 sp; at 600
                    // they become 88, 25 sp and 15 sp.
                    val compact = DpCompare.compare(scope.maxWidth(), 520f) < 0
                    val root = EmptyModifier.INSTANCE
                    val fillWidth = Sizing.fillWidth(root, 1.0f)
                    val columnAlign = Alignments.columnAlignment
                    val state = stateData as ActivationState
                    val onContinue = items as () -> Unit
                    val clipboard = secondary as Clipboard
                    val profileId = selection as MutableValue
                    // The outer column takes the full width with top arrangement and holds every
                    // part of the activation screen until the closing end(true).
                    val columnPolicy = Columns.measurePolicy(Arrangements.columnTop, columnAlign, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val columnModifier = Materializer.materialize(fillWidth, composer)
                    val createNode = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = NodeOps.setMeasurePolicy
                    NodeUpdates.set(columnPolicy, composer, setPolicy)
                    val setLocals = NodeOps.setLocals
                    NodeUpdates.set(locals, composer, setLocals)
                    val setKeyHash = NodeOps.setKeyHash
                    NodeUpdates.set(keyHash, composer, setKeyHash)
                    val applyKeyHash = NodeOps.applyKeyHash
                    NodeUpdates.runNodeAction(composer, applyKeyHash)
                    val setModifier = NodeOps.setModifier
                    NodeUpdates.set(columnModifier, composer, setModifier)
                    ActivationParts.logo(AppIcons.deviceIcon(), if (compact) 72 else 88, composer, 0)
                    Spacing.spacer(Sizing.height(root, if (compact) 10f else 14f), composer)
                    val titleColor = ActivationParts.TITLE_COLOR
                    TextViews.text(
                        "Activation de l\u2019application", null, titleColor,
                        if (compact) TextUnits.sp(22) else TextUnits.sp(25), FontWeights.TITLE,
                        null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 1573254, 0, 261034,
                    )
                    TextViews.text(
                        "Entrez l\u2019identifiant de votre appareil pour continuer", null, Colors.fromArgb(4291283665L),
                        if (compact) TextUnits.sp(13) else TextUnits.sp(15), null, null, 0L, TextAlignment(3), 0L, 0,
                        false, 0, 0, null, composer, 390, 0, 261098,
                    )
                    Spacing.spacer(Sizing.height(root, if (compact) 18f else 24f), composer)
                    val idBox = Sizing.fillWidth(root, 1.0f)
                    val medium = 14f
                    // The ID box is clipped to a 14-radius rounded shape and filled. Its border
                    // uses the content colour at 16% alpha, and its padding is smaller when
                    // compact.
                    val clipped = Clipping.clip(idBox, Shapes.rounded(medium))
                    val boxFill = Colors.fromArgb(3809679133L)
                    val rectangle = Colors.RECTANGLE
                    val filled = Decorations.background(clipped, boxFill, rectangle)
                    val thin = 1f
                    val contentColor = ColorValues.CONTENT
                    val bordered = Decorations.border(
                        filled, thin, ColorValues.withAlpha(contentColor, 0.16f, 14), Shapes.rounded(medium),
                    )
                    val small = 8f
                    val idRow = Spacing.padding(bordered, if (compact) 8f else 10f, small)
                    val rowAlign = Alignments.rowAlignment
                    val rowPolicy = Rows.measurePolicy(Arrangements.rowStart, rowAlign, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash.hashCode()
                    val rowLocals = composer.currentLocals()
                    val rowModifier = Materializer.materialize(idRow, composer)
                    // The ID row node uses the same create-or-reuse sequence as the column. It
                    // closes at the end(true) after its copy button.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.set(rowPolicy, composer, setPolicy)
                    NodeUpdates.set(rowLocals, composer, setLocals)
                    LayoutHelpers.updateCompositeKey(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    NodeUpdates.set(rowModifier, composer, setModifier)
                    IconViews.icon(
                        AppIcons.deviceIcon(), null, Sizing.size(root, if (compact) 23f else 27f),
                        contentColor, composer, 3120, 0,
                    )
                    Spacing.spacer(Sizing.width(root, if (compact) 9f else 13f), composer)
                    // A thin vertical divider, 1 wide and 32 tall at 12% alpha, separating the
                    // device icon from the ID text.
                    Boxes.box(
                        Decorations.background(
                            Sizing.height(Sizing.width(root, thin), 32f),
                            ColorValues.withAlpha(contentColor, 0.12f, 14), rectangle,
                        ),
                        composer, 6,
                    )
                    val deviceId = state.deviceId
                    val verifying = state.isChecking
                    if (!(1.0f > 0.0)) {
                        ArgumentErrors.illegalArgument("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 lets the device ID take the space between the divider and the
                    // copy button. Its start padding is 9 when compact and 14 otherwise.
                    TextViews.text(
                        deviceId,
                        Spacing.paddingWithDefaults(LayoutWeight(1.0f, true), if (compact) 9f else medium, 0.0f, 2),
                        titleColor, if (compact) TextUnits.sp(14) else TextUnits.sp(17), null, Fonts.IDENTIFIER,
                        0L, null, 0L, 2, false, 1, 0, null, composer, 384, 24960, 241512,
                    )
                    // The copy handler is cached and rebuilt only when clipboard or state change
                    // as instances. Both checks run on every pass because or does not
                    // short-circuit.
                    val idChanged = composer.changedInstance(clipboard) or composer.changedInstance(state)
                    var onIdClick = composer.rememberedValue()
                    if (idChanged || onIdClick === empty) {
                        onIdClick = DeviceIdAction(clipboard, state, 1)
                        composer.updateRememberedValue(onIdClick)
                    }
                    // The button content is a remembered composable lambda, built from IconContent
                    // with the compact flag, under a fixed key.
                    Buttons.button(
                        onIdClick as () -> Unit, null, false, null, null,
                        ComposableLambdas.rememberLambda(1334036401, IconContent(1, compact), composer),
                        composer, 1572864, 62,
                    )
                    // Closes the ID row node.
                    composer.end(true)
                    Spacing.spacer(Sizing.height(root, medium), composer)
                    // While checking, the primary button shows the verifying label with a refresh
                    // icon; otherwise it shows the continue label and icon.
                    val label = if (verifying) "V\u00e9rification\u2026" else "Continuer"
                    val icon: ImageVector?
                    if (verifying) {
                        var refresh = AppIcons.refreshIcon
                        // The refresh vector is built only the first time it is needed and stored
                        // in AppIcons.refreshIcon, so later compositions reuse the same
                        // ImageVector.
                        if (refresh == null) {
                            val builder = ImageVectorBuilder(
                                "Rounded.Refresh", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96,
                            )
                            val fill = SolidBrush(ColorValues.DEFAULT_FILL)
                            val path = LayoutHelpers.newPath(17.65f, 6.35f)
                            path.curveToRelative(-1.63f, -1.63f, -3.94f, -2.57f, -6.48f, -2.31f)
                            path.curveToRelative(-3.67f, 0.37f, -6.69f, 3.35f, -7.1f, 7.02f)
                            path.curveTo(3.52f, 15.91f, 7.27f, 20.0f, 12.0f, 20.0f)
                            path.curveToRelative(3.19f, 0.0f, 5.93f, -1.87f, 7.21f, -4.56f)
                            path.curveToRelative(0.32f, -0.67f, -0.16f, -1.44f, -0.9f, -1.44f)
                            path.curveToRelative(-0.37f, 0.0f, -0.72f, 0.2f, -0.88f, 0.53f)
                            path.curveToRelative(-1.13f, 2.43f, -3.84f, 3.97f, -6.8f, 3.31f)
                            path.curveToRelative(-2.22f, -0.49f, -4.01f, -2.3f, -4.48f, -4.52f)
                            path.curveTo(5.31f, 9.44f, 8.26f, 6.0f, 12.0f, 6.0f)
                            path.curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                            path.lineToRelative(-1.51f, 1.51f)
                            path.curveToRelative(-0.63f, 0.63f, -0.19f, 1.71f, 0.7f, 1.71f)
                            path.horizontalLineTo(19.0f)
                            path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                            path.verticalLineTo(6.41f)
                            path.curveToRelative(0.0f, -0.89f, -1.08f, -1.34f, -1.71f, -0.71f)
                            path.lineToRelative(-0.64f, 0.65f)
                            path.close()
                            ImageVectorBuilder.addPathDefault(builder, path.nodes, fill, null, 1.0f, 0, 2, 1.0f)
                            refresh = builder.build()
                            AppIcons.refreshIcon = refresh
                        }
                        icon = refresh
                    } else {
                        icon = ActionIcons.continueIcon()
                    }
                    // The continue button is enabled only while no check is running, so repeated
                    // taps cannot start overlapping checks.
                    ActivationParts.primaryButton(0, icon, label, composer, onContinue, !verifying)
                    // The message and its spacer appear only for a non-blank message. The colour
                    // comes from the status ordinal: 0 and 1 share a colour, 2 and 6 each have
                    // their own, and any other ordinal falls back to the last one.
                    if (!TextChecks.isBlank(state.message)) {
                        composer.startReplaceGroup(-1602149798)
                        Spacing.spacer(Sizing.height(root, 10f), composer)
                        val message = state.message
                        val ordinal = state.status.ordinal
                        // Message colour depends on the kind of status being shown.
                        val messageColor = when (ordinal) {
                            0, 1 -> Colors.fromArgb(4294941352L)
                            2 -> Colors.fromArgb(4284733584L)
                            6 -> Colors.fromArgb(4294953047L)
                            else -> Colors.fromArgb(4294934674L)
                        }
                        TextViews.text(
                            message, null, messageColor, TextUnits.sp(11), null, null, 0L, TextAlignment(3), 0L, 0,
                            false, 0, 0, null, composer, 24576, 0, 261098,
                        )
                    } else {
                        composer.startReplaceGroup(-1620816913)
                    }
                    composer.end(false)
                    Spacing.spacer(Sizing.height(root, medium), composer)
                    // A 1-high full-width divider at 8% alpha separates the activation controls
                    // from the profile section.
                    Boxes.box(
                        Decorations.background(
                            Sizing.height(Sizing.fillWidth(root, 1.0f), thin),
                            ColorValues.withAlpha(contentColor, 0.08f, 14), rectangle,
                        ),
                        composer, 6,
                    )
                    Spacing.spacer(Sizing.height(root, 12f), composer)
                    // While the profile form is hidden, one button shows. Its StateToggle handler
                    // is built once from stateHolder and never rebuilt, because it has no change
                    // keys.
                    if (!(stateHolder.value as Boolean)) {
                        composer.startReplaceGroup(-1601758609)
                        val profileIcon = ActionIcons.profileIcon()
                        var showForm = composer.rememberedValue()
                        if (showForm === empty) {
                            showForm = StateToggle(stateHolder, 20)
                            composer.updateRememberedValue(showForm)
                        }
                        ActivationParts.secondaryButton(
                            3462, profileIcon, "J\u2019ai d\u00e9j\u00e0 un profil Nova", composer,
                            showForm as () -> Unit, false,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1601605717)
                        TextViews.text(
                            "Associer un profil existant", null, contentColor, 0L, FontWeights.LABEL, null, 0L, null,
                            0L, 0, false, 0, 0, null, composer, 1573254, 0, 262074,
                        )
                        Spacing.spacer(Sizing.height(root, small), composer)
                        // The text field reads profileId on every composition. Its StateSetter
                        // handler is remembered once, so edits write back to the same
                        // MutableValue.
                        val value = profileId.value as String
                        val colors = ActivationParts.fieldColors(composer)
                        val fieldModifier = Sizing.fillWidth(root, 1.0f)
                        var onValueChange = composer.rememberedValue()
                        if (onValueChange === empty) {
                            onValueChange = StateSetter(profileId, 15)
                            composer.updateRememberedValue(onValueChange)
                        }
                        TextFields.textField(
                            value, onValueChange as (Any?) -> Unit, fieldModifier, false, null,
                            ActivationFieldSlots.LABEL, ActivationFieldSlots.PLACEHOLDER, null, null, null, null,
                            true, 0, 0, null, colors, composer, 102236592, 12582912, 4062904,
                        )
                        Spacing.spacer(Sizing.height(root, 10f), composer)
                        val profileIcon = ActionIcons.profileIcon()
                        val migrating = state.onboardingBusy
                        // MigrateAction captures onAction and profileId and is rebuilt only when
                        // onAction changes. Passing onboardingBusy as the button's last argument
                        // ties that button to the busy flag, whereas the first button passes
                        // false.
                        val actionChanged = composer.changed(onAction)
                        var onMigrate = composer.rememberedValue()
                        if (actionChanged || onMigrate === empty) {
                            onMigrate = MigrateAction(onAction, profileId, 1)
                            composer.updateRememberedValue(onMigrate)
                        }
                        ActivationParts.secondaryButton(
                            6, profileIcon, "Migrer ce profil", composer, onMigrate as () -> Unit, migrating,
                        )
                        composer.end(false)
                    }
                    val footer = state.onboardingError
                    // A notice appears only when onboardingError is not null. Both branches open a
                    // replace group with distinct keys, and the single end after them closes
                    // either one.
                    if (footer == null) {
                        composer.startReplaceGroup(-1600827463)
                    } else {
                        composer.startReplaceGroup(-1600827462)
                        ActivationParts.notice(footer, composer, 0)
                    }
                    composer.end(false)
                    // Closes the outer column node.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> run {
                val grid = stateData as List<*>
                val scope = p1 as ConstraintsScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Width sets the spacing. Below 390 dp the padding is 9, below 600 it is 12,
                    // from 1400 up it is 30, and otherwise 22. For example, 1000 dp is neither
                    // narrow nor compact and is under 1400, so the padding is 22, the content
                    // padding 20 and the item spacing 12.
                    val compact = DpCompare.compare(scope.maxWidth(), 600f) < 0
                    val narrow = DpCompare.compare(scope.maxWidth(), 390f) < 0
                    val horizontalPadding = if (narrow) 9f
                    else if (compact) 12f
                    else if (DpCompare.compare(scope.maxWidth(), 1400f) >= 0) 30f
                    else 22f
                    val gridModifier = Spacing.paddingWithDefaults(Sizing.fullSize, horizontalPadding, 0.0f, 2)
                    val contentPadding = Spacing.paddingValues(if (compact) 12f else 20f, 1)
                    val spacing = Arrangements.spacedBy(if (compact) 8f else 12f)
                    // Every input that GridContent captures is checked here with non-short-circuit
                    // or. A change in any list, the mode ordinal, stateHolder, onAction or either
                    // width flag rebuilds the content lambda.
                    val layoutChanged = composer.changedBoolean(compact) or composer.changedInstance(grid)
                    val invalid = composer.changedInstance(items as List<*>) or layoutChanged or
                        composer.changedInstance(secondary as List<*>) or
                        composer.changedInt((selection as LayoutMode).ordinal) or composer.changed(stateHolder) or
                        composer.changed(onAction) or composer.changedBoolean(narrow)
                    val mode = selection as LayoutMode
                    val content = items as List<*>
                    val extras = secondary as List<*>
                    var gridContent = composer.rememberedValue()
                    if (invalid || gridContent === empty) {
                        gridContent = GridContent(mode, grid, content, extras, compact, stateHolder, onAction, narrow)
                        composer.updateRememberedValue(gridContent)
                    }
                    // The lazy grid receives the cached or rebuilt GridContent as its
                    // item-building lambda, together with the computed padding and spacing.
                    Grids.lazyGrid(
                        gridModifier, null, contentPadding, spacing, null, null, false, null,
                        gridContent as (Any?) -> Unit, composer, 0, 490,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
