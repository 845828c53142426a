package app.playback;

import app.iptv.EpgProgram;
import app.iptv.ProgramSearchHit;
import app.iptv.player.UiActionLambda;
import composition.ComposableFactory;
import composition.ComposerEmpty;
import composition.ComposerScopeState;
import composition.UiComposer;
import drawing.Clipping;
import fonts.FontWeights;
import foundation.ModifierEffects;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import graphics.Shapes;
import kotlin.Unit;
import layout.Arrangements;
import layout.Colors;
import layout.ColumnLayouts;
import layout.LayoutPolicy;
import layout.SizeModifiers;
import layoutnode.ComposeNodeFactory;
import layoutnode.ComposeNodeProperties;
import lazylist.ItemProvider;
import material.ColorLocals;
import material.MaterialText;
import material.SettingsTextStyles;
import material.SettingsThemeAccess;
import material.ThemeColors;
import modifier.AlignmentConstants;
import modifier.ComposedModifiers;
import modifier.EmptyUiModifier;
import modifier.UiModifier;
import palette.AppColors;
import shapes.Corners;
import sizing.Ranges;
import text.TextChecks;
import util.TextConcat;
import widgets.FlowHelper;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Item content for two lazy lists, chosen by mode: 0 draws home shortcut cards, 1 draws program
 * search hit cards.
 */
public final class ContentLambda implements Function4 {

    public final int mode;
    public final List items;
    public final Object callback;
    public final boolean large;

    /**
     * Mode 0 keeps the screen size in callback; invoke casts callback back to HomeViewModel.
     */
    public ContentLambda(List items, HomeViewModel screenSize, boolean large) {
        this.mode = 0;
        this.items = items;
        this.callback = screenSize;
        this.large = large;
    }

    /**
     * Mode 1 keeps the result callback in callback; invoke casts it to Function1, so the two
     * constructors must not be mixed up.
     */
    public ContentLambda(List items, boolean large, Function1 onResult) {
        this.mode = 1;
        this.items = items;
        this.large = large;
        this.callback = onResult;
    }

    @Override
    public final Object invoke(Object item, Object index, Object composer, Object flags) {
        switch (mode) {
            case 0: {
                ItemProvider density = (ItemProvider) item;
                int position = ((Number) index).intValue();
                UiComposer composer2 = (UiComposer) composer;
                int changed = ((Number) flags).intValue();
                HomeViewModel screenSize = (HomeViewModel) callback;
                int bits;
                // When the caller has not already marked the item provider in bits 1 to 2, ask the
                // composer and store 4 for changed or 2 for unchanged.
                if ((changed & 6) == 0) {
                    bits = changed | (composer2.changed(density) ? 4 : 2);
                } else {
                    bits = changed;
                }
                // Bits 4 to 5 play the same role for the position: 32 for changed, 16 for
                // unchanged.
                if ((changed & 0x30) == 0) {
                    bits |= composer2.changedInt(position) ? 32 : 16;
                }
                // the group can only be skipped when neither argument changed
                boolean skippable = (bits & 0x93) == 146;
                boolean needsRestart = !skippable;
                if (composer2.shouldExecute(bits & 1, needsRestart)) {
                    // The position indexes items directly, so items must be at least as long as
                    // the count the lazy list was given, or get throws.
                    HomeShortcut posterPlaceholder = (HomeShortcut) items.get(position);
                    composer2.startReplaceGroup(-1531807419);
                    // Only a label of exactly "Films" sets the flag, since equals matches case and
                    // spacing exactly.
                    boolean isFilm = posterPlaceholder.label.equals("Films");
                    boolean isSmallScreen = screenSize == HomeViewModel.PHONE;
                    // Phone screens get 185-wide cards and every other size gets 220.
                    float width = isSmallScreen ? 185 : 220;
                    UiModifier modifier = SizeModifiers.width(EmptyUiModifier.INSTANCE, width);
                    boolean onClick = screenSize == HomeViewModel.PHONE;
                    FlowHelper.shortcutCard(posterPlaceholder, modifier, isFilm, onClick, large, composer2, 0);
                    composer2.end(false);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            default: {
                ItemProvider itemProvider = (ItemProvider) item;
                final int position = ((Number) index).intValue();
                final UiComposer composer2 = (UiComposer) composer;
                int changed = ((Number) flags).intValue();
                final Function1 onResult;
                onResult = (Function1) callback;
                int bits;
                if ((changed & 6) == 0) {
                    bits = changed | (composer2.changed(itemProvider) ? 4 : 2);
                } else {
                    bits = changed;
                }
                if ((changed & 0x30) == 0) {
                    bits |= composer2.changedInt(position) ? 32 : 16;
                }
                // 146 is 0x92, meaning both arguments unchanged with bit 0 clear; any other
                // pattern forces the body to run again.
                boolean skippable = (bits & 0x93) == 146;
                boolean needsRestart = !skippable;
                if (composer2.shouldExecute(bits & 1, needsRestart)) {
                    ProgramSearchHit hit = (ProgramSearchHit) items.get(position);
                    composer2.startReplaceGroup(-1459938043);
                    // Large layouts use the narrower 220 card and others use 280, the reverse of
                    // the shortcut branch.
                    final float width = this.large ? 220 : 280;
                    UiModifier modifier = Ranges.adjust(SizeModifiers.width(EmptyUiModifier.INSTANCE, width));
                    modifier = Clipping.clip(modifier, Corners.rounded(16));
                    ThemeColors themeColors = (ThemeColors) composer2.consume(ColorLocals.CURRENT);
                    modifier = ModifierEffects.background(modifier, themeColors.cardColor, Shapes.DEFAULT);
                    // Both checks use the non-short-circuit | so that each one consumes its slot
                    // on every pass; || would skip the second check and shift later slots.
                    boolean inputsChanged = composer2.changed(onResult) | composer2.changed(hit);
                    Object currentItem = composer2.rememberedValue();
                    // The click action is rebuilt only when the callback or hit changes, or on
                    // first composition, so the clickable modifier keeps a stable lambda.
                    if (inputsChanged || currentItem == ComposerEmpty.EMPTY) {
                        currentItem = new UiActionLambda(onResult, 1, hit);
                        composer2.updateRememberedValue(currentItem);
                    }
                    modifier = Colors.pad(ModifierEffects.clickable(modifier, false, null, (Function0) currentItem, 15), 12);
                    LayoutPolicy result4 = ColumnLayouts.policy(Arrangements.VERTICAL, AlignmentConstants.HORIZONTAL, composer2, 0);
                    int hashCode = Long.hashCode(composer2.compoundKeyHash);
                    ComposerScopeState composerScopeState = composer2.currentLocals();
                    UiModifier composedModifiers = ComposedModifiers.materialize(modifier, composer2);
                    ComposeNodeFactory factory = ComposeNodeProperties.Constructor;
                    composer2.startReusableNode();
                    // A new node is created only while inserting; otherwise the existing node is
                    // reused and its properties are set again below.
                    if (composer2.inserting) {
                        composer2.createNode(factory);
                    } else {
                        composer2.useNode();
                    }
                    ComposableFactory.set(result4, composer2, ComposeNodeProperties.SetMeasurePolicy);
                    ComposableFactory.set(composerScopeState, composer2, ComposeNodeProperties.SetLocals);
                    ComposableFactory.set(hashCode, composer2, ComposeNodeProperties.SetKeyHash);
                    ComposableFactory.check(composer2, ComposeNodeProperties.VerifyNode);
                    ComposableFactory.set(composedModifiers, composer2, ComposeNodeProperties.SetModifier);
                    EpgProgram epgProgram = hit.program;
                    MaterialText.text(
                            epgProgram.title,
                            null,
                            0L,
                            0L,
                            FontWeights.STRONG,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            2,
                            0,
                            null,
                            composer2,
                            1572864,
                            24576,
                            245694
                    );
                    // Style 3 is DateFormat.SHORT, giving the start time in the device locale, for
                    // example 20:30 or 8:30 PM.
                    String formattedTime = DateFormat.getTimeInstance(3).format(new Date(epgProgram.startMs));
                    String channelAndTime = TextConcat.concat(hit.channel.name, " · ", formattedTime);
                    ThemeColors colors = (ThemeColors) composer2.consume(ColorLocals.CURRENT);
                    MaterialText.text(
                            channelAndTime,
                            null,
                            colors.textColor,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            1,
                            0,
                            ((SettingsTextStyles) composer2.consume(SettingsThemeAccess.TYPOGRAPHY)).caption,
                            composer2,
                            0,
                            24576,
                            114682
                    );
                    String category;
                    String category2 = epgProgram.category;
                    // Null and blank categories are treated the same, so whitespace alone never
                    // shows as a category line.
                    boolean isSet = !(category2 == null || TextChecks.isBlankText(category2));

                    if (isSet) {
                        category = category2;
                    } else {
                        category = null;
                    }
                    // The two branches open groups with different keys, so that adding or removing
                    // the category text does not disturb slot positions.
                    if (category == null) {
                        composer2.startReplaceGroup(-863499096);
                    } else {
                        composer2.startReplaceGroup(-863499095);
                        MaterialText.text(
                                category,
                                null,
                                AppColors.ACCENT,
                                0L,
                                null,
                                null,
                                0L,
                                null,
                                0L,
                                0,
                                false,
                                1,
                                0,
                                ((SettingsTextStyles) composer2.consume(SettingsThemeAccess.TYPOGRAPHY)).caption,
                                composer2,
                                384,
                                24576,
                                114682
                        );
                    }
                    // These calls close, in order, the category group, the column node and the
                    // item group opened earlier; they must stay balanced with those starts.
                    composer2.end(false);
                    composer2.end(true);
                    composer2.end(false);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
