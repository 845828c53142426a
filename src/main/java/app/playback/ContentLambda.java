/*
 * Renders one item of a lazy list for either of two lists, chosen by the constructor: mode 0 draws
 * a home shortcut tile and mode 1 draws a card for a program search hit. invoke receives the item
 * scope, index, composer and change flags, reads items at that index, and either emits the item
 * inside a replace group or, when the composer reports nothing to redo, skips to the group's end.
 * The shared callback field holds a HomeViewModel in mode 0 and a Function1 in mode 1.
 */
package app.playback;

import app.iptv.EpgProgram;
import app.iptv.ProgramSearchHit;
import app.iptv.player.UiActionLambda;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import draw.Clipping;
import font.FontWeights;
import r.m_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import graphics.RectShape;
import kotlin.Unit;
import layout.Arrangements;
import layout.Columns;
import o1.a_2;
import o1.b_2;
import o2.f_2;
import ja.AppColors;
import v0.f4_2;
import shape.Shapes;
import text.TextChecks;
import theme.ColorScheme;
import theme.ColorSchemeLocal;
import app.ui.FlowHelper;
import v0.k4_2;
import x.c_2;
import x.i1_2;
import y0.q_2;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public final class ContentLambda implements Function4 {

    public final int mode;
    /**
     * Read by index in invoke; holds HomeShortcut items in mode 0 and ProgramSearchHit items in
     * mode 1.
     */
    public final List items;
    public final Object callback;
    public final boolean large;

    /**
     * Mode 0 keeps the screen size in callback, which invoke casts back to HomeViewModel and
     * compares with HomeViewModel.PHONE.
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
                LazyItemScope density = (LazyItemScope) item;
                int position = ((Number) index).intValue();
                Composer composer2 = (Composer) composer;
                int changed = ((Number) flags).intValue();
                HomeViewModel screenSize = (HomeViewModel) callback;
                int bits;
                // Bits 2 and 4 record whether the item scope stayed the same or changed and are
                // filled in only when the caller left both clear; bits 16 and 32 do the same for
                // the index.
                if ((changed & 6) == 0) {
                    bits = changed | (composer2.changed(density) ? 4 : 2);
                } else {
                    bits = changed;
                }
                if ((changed & 0x30) == 0) {
                    bits |= composer2.changed(position) ? 32 : 16;
                }
                // the group can only be skipped when neither argument changed
                boolean skippable = (bits & 0x93) == 146;
                boolean needsRestart = !skippable;
                // With flags 0 and both inputs unchanged, bits becomes 2 | 16 = 18, and 18 & 0x93
                // is 18, not 146, so the body still runs; skipping also needs bit 128 from the
                // caller and bit 1 clear.
                if (composer2.shouldExecute(needsRestart, bits & 1)) {
                    // items.get throws for an index outside the list, so the lazy item count must
                    // match items.size().
                    HomeShortcut posterPlaceholder = (HomeShortcut) items.get(position);
                    composer2.startReplaceGroup(-1531807419);
                    // Only an exact, case-sensitive label of "Films" sets the film flag passed to
                    // the tile.
                    boolean isFilm = posterPlaceholder.getLabel().equals("Films");
                    boolean isSmallScreen = screenSize == HomeViewModel.PHONE;
                    // Phones get width 185 and every other screen size 220; the same phone test is
                    // passed again as the tile's fourth argument.
                    float width = isSmallScreen ? 185 : 220;
                    Modifier modifier = i1_2.n(Modifier.Companion, width);
                    boolean onClick = screenSize == HomeViewModel.PHONE;
                    FlowHelper.ShortcutTile(posterPlaceholder, modifier, isFilm, onClick, large, composer2, 0);
                    composer2.endReplaceGroup();
                } else {
                    // Skipping keeps the content emitted earlier for this index.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            default: {
                LazyItemScope itemProvider = (LazyItemScope) item;
                final int position = ((Number) index).intValue();
                final Composer composer2 = (Composer) composer;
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
                    bits |= composer2.changed(position) ? 32 : 16;
                }
                boolean skippable = (bits & 0x93) == 146;
                boolean needsRestart = !skippable;
                if (composer2.shouldExecute(needsRestart, bits & 1)) {
                    ProgramSearchHit hit = (ProgramSearchHit) items.get(position);
                    composer2.startReplaceGroup(-1459938043);
                    // Cards are narrower when large is true: 220 then, 280 otherwise.
                    final float width = this.large ? 220 : 280;
                    // The card fills the row's height (fillMaxHeight).
                    Modifier modifier = i1_2.c(i1_2.n(Modifier.Companion, width), 1f);
                    // Clipping comes before the background, so the surface-variant fill follows
                    // the 16-radius rounded corners.
                    modifier = Clipping.clip(modifier, Shapes.rounded(16));
                    ColorScheme themeColors = (ColorScheme) composer2.consume(ColorSchemeLocal.local);
                    modifier = m_2.background(modifier, themeColors.getSurfaceVariant(), RectShape.shape);
                    // The click action is remembered and rebuilt only when onResult or the hit
                    // changes, so recomposing with the same pair hands clickable the same
                    // Function0 instance.
                    boolean inputsChanged = composer2.changed(onResult) | composer2.changed(hit);
                    Object currentItem = composer2.rememberedValue();
                    if (inputsChanged || currentItem == Composer.Companion.getEmpty()) {
                        currentItem = new UiActionLambda(onResult, 1, hit);
                        composer2.updateRememberedValue(currentItem);
                    }
                    modifier = c_2.o(m_2.clickable(modifier, false, null, (Function0) currentItem, 15), 12);
                    MeasurePolicy result4 = Columns.measurePolicy(Arrangements.columnTop, b_2.start, composer2, 0);
                    // The column node is built in place: a new node from the factory when the
                    // composer is inserting, otherwise the existing one reused, and then the
                    // measure policy, composition locals, key hash and materialized modifier are
                    // written into it before any children.
                    int hashCode = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap composerScopeState = composer2.getCurrentCompositionLocalMap();
                    Modifier composedModifiers = a_2.materialize(modifier, composer2);
                    Function0 factory = f_2.nodeFactory;
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(factory);
                    } else {
                        composer2.useNode();
                    }
                    q_2.setNodeValue(result4, composer2, f_2.setMeasurePolicy);
                    q_2.setNodeValue(composerScopeState, composer2, f_2.setLocalMap);
                    q_2.setNodeValue(hashCode, composer2, f_2.setKeyHash);
                    q_2.applyKeyHash(composer2, f_2.applyKeyHash);
                    q_2.setNodeValue(composedModifiers, composer2, f_2.setModifier);
                    // The program title is the first child; the texts after it become further
                    // children of the same column node until endNode.
                    EpgProgram epgProgram = hit.getProgram();
                    f4_2.b(
                            epgProgram.getTitle(),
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
                    // Style 3 is DateFormat.SHORT in the default locale, so a 21:05 start shows as
                    // 21:05 or 9:05 PM depending on locale, and the line reads e.g. "News · 9:05
                    // PM".
                    String formattedTime = DateFormat.getTimeInstance(3).format(new Date(epgProgram.getStartMs()));
                    String channelAndTime = hit.getChannel().getName() + " · " + formattedTime;
                    ColorScheme colors = (ColorScheme) composer2.consume(ColorSchemeLocal.local);
                    f4_2.b(
                            channelAndTime,
                            null,
                            colors.getOnSurfaceVariant(),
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
                            ((Typography) composer2.consume(k4_2.localTypography)).getBodySmall(),
                            composer2,
                            0,
                            24576,
                            114682
                    );
                    String category;
                    String category2 = epgProgram.getCategory();
                    // A null or blank category leaves category null, so no third line is drawn.
                    boolean isSet = !(category2 == null || TextChecks.isBlank(category2));

                    if (isSet) {
                        category = category2;
                    } else {
                        category = null;
                    }
                    // Both branches open a replace group with a different key and share the
                    // endReplaceGroup below, so the composer keeps the present and absent category
                    // as two distinct groups.
                    if (category == null) {
                        composer2.startReplaceGroup(-863499096);
                    } else {
                        composer2.startReplaceGroup(-863499095);
                        f4_2.b(
                                category,
                                null,
                                AppColors.accent,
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
                                ((Typography) composer2.consume(k4_2.localTypography)).getBodySmall(),
                                composer2,
                                384,
                                24576,
                                114682
                        );
                    }
                    composer2.endReplaceGroup();
                    // endNode closes the column node and the final endReplaceGroup closes the item
                    // group; this order must mirror the starts above.
                    composer2.endNode();
                    composer2.endReplaceGroup();
                } else {
                    // Skipping keeps the card emitted earlier for this index.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
