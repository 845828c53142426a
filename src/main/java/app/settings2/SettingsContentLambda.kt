/*
 * Renders five pieces of the settings and library UI from one composable lambda, with caseIndex
 * choosing the piece. Case 0 is the content-protection section with the adult-filter toggle and
 * PIN entry. Case 1 is a width-responsive header row with an optional back button, title and
 * subtitle. Case 2 is a padded box that takes focus and pointer input and hosts a content slot.
 * Case 3 is a "show results" panel row, and any other index is the "all French content" category
 * row. The three constructor values are cast to different types in each case, so a caller must
 * pass the types its caseIndex expects. Every case first asks shouldExecute and otherwise calls
 * skipToGroupEnd. Callback lambdas are cached with rememberedValue and rebuilt only when their
 * inputs are reported changed.
 */
package app.settings2

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import runtime.compose.ItemContentSlot
import app.iptv.AppSettingsState
import focus.ActionTarget
import focus.FocusModifiers
import font.FontWeights
import foundation.NodeHelpers
import foundation.RectangleModifier
import gestures.PointerHandlerLambda
import graphics.ColorConversions
import graphics.ColorSpec
import icons.ProtectionIcons
import iconsets.FamilyStrings
import input.ClickModifier
import keyboard.KeyboardSpec
import kotlin.jvm.internal.Lambda
import layout.Arrangements
import layout.BoxLayouts
import layout.Colors
import layout.ColumnLayouts
import layout.ConstraintsScope
import layout.ModifierFactory
import layout.PaddingValuesScope
import layout.SettingsColumnLayout
import layout.SettingsPanelScope
import layout.WeightModifier
import lazy.ItemProvider
import library.CategorySelectAction
import app.navigation.LibraryPanelData
import app.navigation.NavigationKt
import app.navigation.RetryController
import material.IconButtons
import material.MaterialText
import material.SettingsTextStyles
import material.SettingsThemeAccess
import material.TextInputs
import material.ThemeColors
import material.ThemeColorsKey
import node.ComposeNodeProperties
import platform.StringResources
import app.input.StateUpdateLambda
import ranges.Ranges
import runtime.ComposableFactory
import runtime.ComposerEmpty
import runtime.RuntimeComposer
import runtime.ValueState
import saveable.ComposerScopeState
import text.TextStyleSpec
import transform.TextWrapper
import unit.FloatCompare
import units.TextUnits
import util.Preconditions
import vector.ItemLambda
import widgets.EmptyStateMessage

/**
 * Holds the three captured values and the case selector; invoke receives a scope, the composer and
 * a changed bitmask as an Int-convertible Number.
 */
class SettingsContentLambda(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val caseIndex: Int
) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        // Sentinel that rememberedValue returns for an empty slot; every cache check compares
        // against it, so the first composition always builds and stores the lambda.
        val emptyChanges = ComposerEmpty.empty
        // Base modifier onto which each case chains height, width, focus and tag modifiers.
        val modifier = EmptyModifier.instance

        when (caseIndex) {
            0 -> {
                val settingPanel = scope as SettingsPanelScope

                val cmp = composer as RuntimeComposer
                var intValue = (changed as Number).toInt()
                // onChangeA is captured with pinState by the action button's lambda, while
                // onChangeB is captured with the profile by the toggle handler.
                val onChangeA = thirdArg as Function1<Any?, Any?>
                val onChangeB = secondArg as Function1<Any?, Any?>
                val profile = firstArg as AppSettingsState
                // The second flag is false only when changed masked with 17 equals exactly 16. For
                // example, changed 16 gives false, and 0 or 1 gives true.
                if (cmp.shouldExecute(intValue and 1, intValue and 17 != 16)) {
                    val argsArray = arrayOfNulls<Any>(0)
                    // The typed PIN lives in saveable state with no keys, starting from whatever
                    // StateInitializer.INSTANCE supplies. It is never seeded from profile.pin, so
                    // the field begins independent of the stored PIN.
                    val pinState = ComposerScopeState.rememberSaved(
                        argsArray,
                        StateInitializer.INSTANCE,
                        cmp,
                        48
                    ) as ValueState<String>
                    SettingsScreensKt.sectionHeader(
                        "Protection des contenus",
                        ProtectionIcons.shield(),
                        cmp,
                        6
                    )
                    val protectionEnabled = profile.adultFilter
                    val pinValue = profile.pin
                    // Any non-null pin, including an empty string, counts as existing, and this
                    // flag is passed to toggleRow next to the filter state.
                    val hasPin = pinValue != null
                    // The toggle handler is rebuilt when onChangeB or the profile is reported
                    // changed; otherwise the cached TextStyleUpdater is reused, so toggleRow keeps
                    // getting the same callback instance.
                    val changedFlag = cmp.changed(onChangeB) or cmp.changedInstance(profile)
                    var lambdaAdult = cmp.rememberedValue()
                    if (changedFlag || lambdaAdult == emptyChanges) {
                        lambdaAdult = TextStyleUpdater(11, profile, onChangeB)
                        cmp.updateRememberedValue(lambdaAdult)
                    }
                    SettingsScreensKt.toggleRow(
                        "Filtrer les contenus adultes",
                        "Masque les catégories Adult, Adulte, XXX et 18+.",
                        protectionEnabled,
                        hasPin,
                        lambdaAdult as Function1<Any?, Any?>,
                        cmp,
                        54,
                        0
                    )
                    Colors.spacer(ModifierFactory.height(modifier, 14f), cmp)
                    // The title and the button label both switch on whether a PIN is stored, so
                    // creating and replacing a PIN share this one form.
                    val title = if (pinValue == null) "Créer un code PIN" else "Modifier le code PIN"
                    MaterialText.text(
                        title,
                        null,
                        0L,
                        0L,
                        FontWeights.label,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        cmp,
                        1572864,
                        0,
                        262078
                    )
                    // The hint is drawn in the muted color read from the theme colors provided
                    // through ThemeColorsKey.local.
                    MaterialText.text(
                        "Le code doit contenir exactement 4 chiffres.",
                        null,
                        (cmp.consume(ThemeColorsKey.local) as ThemeColors).muted,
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
                        cmp,
                        6,
                        0,
                        262138
                    )
                    val spacing = 10f
                    Colors.spacer(ModifierFactory.height(modifier, spacing), cmp)
                    val pinText = pinState.getValue()
                    // The field's change handler is cached per pinState and built as
                    // StateUpdateLambda with selector 5.
                    val changedPin = cmp.changed(pinState)
                    var lambdaPin = cmp.rememberedValue()
                    if (changedPin || lambdaPin == emptyChanges) {
                        lambdaPin = StateUpdateLambda(pinState, 5)
                        cmp.updateRememberedValue(lambdaPin)
                    }
                    // Full-width PIN input bound to pinText and the cached handler, labelled with
                    // AppThemeMode.pinFieldLabel and given KeyboardSpec(123).
                    TextInputs.field(
                        pinText,
                        lambdaPin as Function1<Any?, Any?>,
                        ModifierFactory.fillWidth(modifier, 1.0f),
                        false,
                        null,
                        AppThemeMode.pinFieldLabel,
                        null,
                        null,
                        TextWrapper(),
                        KeyboardSpec(123),
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        cmp,
                        1573248,
                        12779520,
                        8208312
                    )
                    Colors.spacer(ModifierFactory.height(modifier, spacing), cmp)
                    val buttonLabel = if (pinValue == null) "Activer la protection" else "Enregistrer le nouveau PIN"
                    // The button action captures both onChangeA and pinState, so a change to
                    // either forces a new SettingsTextAction.
                    val changedButton = cmp.changed(onChangeA) or cmp.changed(pinState)
                    var lambdaButton = cmp.rememberedValue()
                    if (changedButton || lambdaButton == emptyChanges) {
                        lambdaButton = SettingsTextAction(onChangeA, pinState, 0)
                        cmp.updateRememberedValue(lambdaButton)
                    }
                    // The fifth argument is true only when the entered text is exactly 4
                    // characters long. For example, "123" gives false and "1234" gives true; the
                    // length check counts any characters, not only digits.
                    EmptyStateMessage.button(
                        buttonLabel,
                        lambdaButton as Function0<Any?>,
                        ModifierFactory.fillWidth(modifier, 1.0f),
                        false,
                        pinState.getValue().length == 4,
                        ProtectionIcons.shield(),
                        cmp,
                        384,
                        8
                    )
                } else {
                    // When shouldExecute declines, the composer moves past this group without
                    // emitting the section again.
                    cmp.skipToGroupEnd()
                }
            }
            // Header row whose paddings, spacing and text sizes derive from the maximum width
            // reported by ConstraintsScope.
            1 -> {
                val boxScope = scope as ConstraintsScope

                val cmp = composer as RuntimeComposer
                var intValue = (changed as Number).toInt()
                // If bits 6 of changed are clear, the composer is asked whether boxScope changed,
                // and 4 (changed) or 2 (unchanged) is merged in. For example, changed 0 with an
                // unchanged scope becomes 2.
                if (intValue and 6 == 0) {
                    intValue = intValue or if (cmp.changed(boxScope)) 4 else 2
                }
                // Bits 19 are then compared with 18. A value of 18 (unchanged scope plus 16) makes
                // the flag false, while 2 or 4 make it true.
                if (cmp.shouldExecute(intValue and 1, intValue and 19 != 18)) {
                    // Below 600 the layout uses fixed sizes; wider layouts scale with the available width.
                    val narrowFlag = if (FloatCompare.compare(boxScope.maxWidth(), 600f) < 0) 1 else 0
                    // scale is maxWidth / 1531 clamped to 0.52..1.4. For example, 1000 gives about
                    // 0.653, 700 gives 0.457 and is raised to 0.52, and 2400 gives 1.57 and is
                    // capped at 1.4. It only matters when the width is 600 or more.
                    val scale = Ranges.clamp(boxScope.maxWidth() / 1531.0f, 0.52f, 1.4f)
                    // Narrow layouts use fixed paddings of 14, 12, 14 and 10. Wide layouts use 42,
                    // 11, 28 and 11, with all but the third multiplied by scale; at scale 0.653
                    // these become about 27.4, 7.2, 28 and 7.2.
                    val padding = Colors.paddingEach(
                        ModifierFactory.fillWidth(modifier, 1.0f),
                        if (narrowFlag != 0) 14f else 42.0f * scale,
                        if (narrowFlag != 0) 12f else 11.0f * scale,
                        if (narrowFlag != 0) 14f else 28f,
                        if (narrowFlag != 0) 10f else 11.0f * scale
                    )
                    val alignment = AlignmentConstants.rowAlignment
                    val arrangement = Arrangements.horizontalStart
                    // Children of the row are spaced 8 apart when narrow and 14 otherwise.
                    val spacing = Arrangements.spacedBy(if (narrowFlag != 0) 8f else 14f)
                    val backAction = firstArg as ErrorCode?
                    val onBack = secondArg as Function0<Any?>
                    val target = thirdArg as ActionTarget
                    // Measure policy for the outer row node emitted below, built from that spacing
                    // and the row alignment.
                    val rowLayout = SettingsColumnLayout.measurePolicy(spacing, alignment, cmp, 48)
                    // The key hash, current locals and materialized modifier are gathered before
                    // startNode, then pushed into the node through the ComposeNodeProperties
                    // setters.
                    val hashCode = java.lang.Long.hashCode(cmp.compoundKeyHash)
                    val localState = cmp.currentLocals()
                    val paddedModifier = ComposedModifiers.materialize(padding, cmp)
                    val factoryB = ComposeNodeProperties.factory
                    cmp.startNode()
                    // A node is created only while the composer is inserting; otherwise the
                    // existing node is reused and receives the new properties.
                    if (cmp.inserting) {
                        cmp.createNode(factoryB)
                    } else {
                        cmp.useNode()
                    }
                    val setRow = ComposeNodeProperties.setPolicy
                    ComposableFactory.update(rowLayout, cmp, setRow)
                    val setState = ComposeNodeProperties.setLocals
                    ComposableFactory.update(localState, cmp, setState)
                    val hashBoxed = hashCode
                    val setHash = ComposeNodeProperties.setHash
                    ComposableFactory.update(hashBoxed, cmp, setHash)
                    val setModifier = ComposeNodeProperties.applyCheck
                    ComposableFactory.reconcile(cmp, setModifier)
                    val setPadded = ComposeNodeProperties.setModifier
                    ComposableFactory.update(paddedModifier, cmp, setPadded)
                    // The back button appears only when backAction is non-null. Each branch opens
                    // and closes its own keyed replace group, the empty branch included.
                    if (backAction != null) {
                        cmp.startReplaceGroup(-1785759466)
                        // The button runs onBack, attaches the ActionTarget from thirdArg for
                        // focus and is tagged "settings_back".
                        IconButtons.iconButton(
                            onBack,
                            StringResources.tagged(
                                FocusModifiers.attach(modifier, target),
                                "settings_back"
                            ),
                            false,
                            null,
                            null,
                            AppThemeMode.backIcon,
                            cmp,
                            1572864,
                            60
                        )
                        cmp.endGroup(false)
                    } else {
                        cmp.startReplaceGroup(-1798879968)
                        cmp.endGroup(false)
                    }
                    if (!(1.0f > 0.0)) {
                        Preconditions.fail("invalid weight; must be greater than zero")
                    }
                    // Text column weighted 1.0 with the fill flag set; it holds the title and
                    // subtitle beside the optional back button.
                    val weightModifier = WeightModifier(1.0f, true)
                    val columnLayout = ColumnLayouts.measurePolicy(
                        Arrangements.verticalTop,
                        AlignmentConstants.columnAlignment,
                        cmp,
                        0
                    )
                    val hashCode1 = java.lang.Long.hashCode(cmp.compoundKeyHash)
                    val localState1 = cmp.currentLocals()
                    val weightPadded = ComposedModifiers.materialize(weightModifier, cmp)
                    cmp.startNode()
                    if (cmp.inserting) {
                        cmp.createNode(factoryB)
                    } else {
                        cmp.useNode()
                    }
                    ComposableFactory.update(columnLayout, cmp, setRow)
                    ComposableFactory.update(localState1, cmp, setState)
                    // Updates the hash and applies the check in one helper call, the same steps
                    // the outer node performs separately.
                    NodeHelpers.updateHashAndCheck(hashCode1, cmp, setHash, cmp, setModifier)
                    ComposableFactory.update(weightPadded, cmp, setPadded)
                    // The header texts come from backAction's title and subtitle when it is
                    // present, otherwise from the fixed settings strings.
                    val titleText = if (backAction != null) backAction.title else "Paramètres"
                    val titleStyle: TextStyleSpec
                    if (narrowFlag != 0) {
                        cmp.startReplaceGroup(425797498)
                        titleStyle = (cmp.consume(SettingsThemeAccess.local) as SettingsTextStyles).headline
                        cmp.endGroup(false)
                    } else {
                        cmp.startReplaceGroup(425798938)
                        titleStyle = (cmp.consume(SettingsThemeAccess.local) as SettingsTextStyles).headline
                        cmp.endGroup(false)
                    }
                    val titleAlign = FontWeights.title
                    // Narrow layouts use 28 sp and 34 sp. Wide layouts use 56 and 64 times scale,
                    // packed with TextUnits.pack; at scale 0.653 these are about 36.6 and 41.8.
                    val titleSizeA = if (narrowFlag != 0) TextUnits.sp(28) else TextUnits.pack(56.0f * scale, 4294967296L)
                    val titleSizeB = if (narrowFlag != 0) TextUnits.sp(34) else TextUnits.pack(64.0f * scale, 4294967296L)
                    MaterialText.text(
                        titleText,
                        null,
                        ColorSpec.titleColor,
                        titleSizeA,
                        titleAlign,
                        null,
                        0L,
                        null,
                        titleSizeB,
                        0,
                        false,
                        0,
                        0,
                        titleStyle,
                        cmp,
                        1573248,
                        0,
                        128938
                    )
                    val subtitle = if (backAction != null) backAction.subtitle else "Personnalisez votre expérience Orbit sur cet appareil."
                    // The subtitle color is fixed, built from an ARGB long rather than taken from
                    // the theme.
                    val subtitleColor = ColorConversions.fromArgb(4289639616L)
                    // Narrow layouts let the subtitle take two lines, while wide layouts limit it
                    // to one.
                    val maxLines = if (narrowFlag != 0) 2 else 1
                    val subtitleStyle = (cmp.consume(SettingsThemeAccess.local) as SettingsTextStyles).body
                    // The subtitle sizes are 14 and 20 sp when narrow, otherwise 24 and 28 times
                    // scale; the same headline-or-body split applies as for the title.
                    MaterialText.text(
                        subtitle,
                        null,
                        subtitleColor,
                        if (narrowFlag != 0) TextUnits.sp(14) else TextUnits.pack(24.0f * scale, 4294967296L),
                        null,
                        null,
                        0L,
                        null,
                        if (narrowFlag != 0) TextUnits.sp(20) else TextUnits.pack(28.0f * scale, 4294967296L),
                        2,
                        false,
                        maxLines,
                        0,
                        subtitleStyle,
                        cmp,
                        384,
                        384,
                        108522
                    )
                    // Closes the column node first and then the row node, the reverse of the order
                    // in which they were started.
                    cmp.endGroup(true)
                    cmp.endGroup(true)
                } else {
                    cmp.skipToGroupEnd()
                }
            }
            // A full-size box inside the given padding that receives pointer input and focus, then
            // composes the caller's content slot inside itself.
            2 -> {
                val paddingValues = scope as PaddingValuesScope

                val cmp = composer as RuntimeComposer
                var intValue = (changed as Number).toInt()
                val navState = firstArg as RetryController
                if (intValue and 6 == 0) {
                    // This is the same changed-bit completion as the header case, here asking
                    // whether paddingValues changed.
                    intValue = intValue or if (cmp.changed(paddingValues)) 4 else 2
                }
                if (cmp.shouldExecute(intValue and 1, intValue and 19 != 18)) {
                    val columnMod = Colors.paddingOf(ModifierFactory.fillAll, paddingValues)
                    // The pointer handler is cached per navState and rebuilt as
                    // PointerHandlerLambda(7, navState) when navState is reported changed;
                    // navState is also passed to pointerHandler beside it.
                    val changedNav = cmp.changed(navState)
                    var lambdaNav = cmp.rememberedValue()
                    if (changedNav || lambdaNav == emptyChanges) {
                        lambdaNav = PointerHandlerLambda(7, navState)
                        cmp.updateRememberedValue(lambdaNav)
                    }
                    // The modifier chain runs in this order: padding, pointer handler, the focus
                    // target from secondArg, and finally RectangleModifier.bounded around the
                    // whole chain.
                    val mergedModifier = RectangleModifier.bounded(
                        FocusModifiers.attach(
                            ClickModifier.pointerHandler(columnMod, navState, lambdaNav as PointerInputEventHandler),
                            secondArg as ActionTarget
                        )
                    )
                    val contentSlot = thirdArg as ItemContentSlot
                    val boxAlignment = BoxLayouts.measurePolicy(AlignmentConstants.boxAlignment, false)
                    val hashCode = java.lang.Long.hashCode(cmp.compoundKeyHash)
                    val localState = cmp.currentLocals()
                    val boxPadded = ComposedModifiers.materialize(mergedModifier, cmp)
                    val factoryB = ComposeNodeProperties.factory
                    cmp.startNode()
                    if (cmp.inserting) {
                        cmp.createNode(factoryB)
                    } else {
                        cmp.useNode()
                    }
                    ComposableFactory.update(boxAlignment, cmp, ComposeNodeProperties.setPolicy)
                    ComposableFactory.update(localState, cmp, ComposeNodeProperties.setLocals)
                    ComposableFactory.update(hashCode, cmp, ComposeNodeProperties.setHash)
                    ComposableFactory.reconcile(cmp, ComposeNodeProperties.applyCheck)
                    ComposableFactory.update(boxPadded, cmp, ComposeNodeProperties.setModifier)
                    // The content slot runs inside the box node with changed bits 0, before
                    // endGroup closes the node.
                    contentSlot.invoke(cmp, Integer.valueOf(0))
                    cmp.endGroup(true)
                } else {
                    cmp.skipToGroupEnd()
                }
            }
            // Library-panel row labelled "Afficher les résultats" that shows resultCount, takes
            // focus from firstArg and is tagged "panel_show_results".
            3 -> {
                val itemScope = scope as ItemProvider

                val cmp = composer as RuntimeComposer
                var intValue = (changed as Number).toInt()
                val onClick = thirdArg as Function0<Any?>
                // Uses the same skip test as case 0, where masked bits 17 must not equal 16.
                if (cmp.shouldExecute(intValue and 1, if (intValue and 17 != 16) true else false)) {
                    val rowStyle = FamilyStrings.resultsIcon()
                    val rowMod = StringResources.tagged(
                        FocusModifiers.attach(modifier, firstArg as ActionTarget),
                        "panel_show_results"
                    )
                    val resultCount = (secondArg as LibraryPanelData).resultCount
                    val changedRow = cmp.changed(onClick)
                    var lambdaRow = cmp.rememberedValue()
                    // The click handler is cached per onClick and wrapped as ItemLambda with
                    // selector 20.
                    if (changedRow || lambdaRow == emptyChanges) {
                        lambdaRow = ItemLambda(20, onClick)
                        cmp.updateRememberedValue(lambdaRow)
                    }
                    // This row passes false and true as its third and fourth arguments; the
                    // category row below passes isFrench in place of the false.
                    NavigationKt.panelRow(
                        "Afficher les résultats",
                        rowStyle,
                        false,
                        true,
                        rowMod,
                        resultCount,
                        false,
                        false,
                        lambdaRow as Function0<Any?>,
                        cmp,
                        3462,
                        192
                    )
                } else {
                    cmp.skipToGroupEnd()
                }
            }
            else -> {
                // Reached for any caseIndex other than 0 to 3; draws the "Tous les contenus FR"
                // category row from a LibraryPanelData.
                val itemScope = scope as ItemProvider

                val cmp = composer as RuntimeComposer
                var intValue = (changed as Number).toInt()
                val onClick = thirdArg as Function0<Any?>
                val navState = secondArg as RetryController
                val library = firstArg as LibraryPanelData
                if (cmp.shouldExecute(intValue and 1, if (intValue and 17 != 16) true else false)) {
                    // isFrench is true only when the library's categoryId equals the literal
                    // "__phnx_french__" exactly.
                    val isFrench = library.categoryId == "__phnx_french__"
                    val rowMod = StringResources.tagged(modifier, "category_french")
                    val resultCount = library.categoryCount()
                    // CategorySelectAction captures both navState and onClick, so a change
                    // reported for either rebuilds it.
                    val changedRow = cmp.changed(navState) or cmp.changed(onClick)
                    var lambdaRow = cmp.rememberedValue()
                    if (changedRow || lambdaRow == emptyChanges) {
                        lambdaRow = CategorySelectAction(navState, onClick, 1)
                        cmp.updateRememberedValue(lambdaRow)
                    }
                    NavigationKt.panelRow(
                        "Tous les contenus FR",
                        null,
                        isFrench,
                        true,
                        rowMod,
                        resultCount,
                        false,
                        false,
                        lambdaRow as Function0<Any?>,
                        cmp,
                        27702,
                        192
                    )
                } else {
                    cmp.skipToGroupEnd()
                }
            }
        }

        // Every branch falls through to here, so invoke always returns Unit whichever case ran.
        return Unit
    }
}
