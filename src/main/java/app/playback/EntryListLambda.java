/*
 * Draws one resume row of a lazy list: invoke reads the ResumeEntry at the given index, looks up
 * its watched time in the map by playable id, and passes the media, watched time, stored duration,
 * view model type and expanded flag to FlowHelper.resumeEntryRow along with two remembered actions
 * built from onClick and onSelect. When the composer reports nothing to redo, the whole row is
 * skipped and its earlier output kept.
 */
package app.playback;

import app.iptv.MediaEntry;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.Unit;
import app.ui.FlowHelper;
import java.util.List;
import java.util.Map;

public final class EntryListLambda implements Function4 {

    public final HomeViewModel type;
    public final Function1 onSelect;
    public final Function1 onClick;
    public final List items;
    /**
     * Keyed by playable id, with Long values that invoke reads as the watched time.
     */
    public final Map durations;
    public final boolean expanded;

    public EntryListLambda(HomeViewModel type, List items, Map map, Function1 onClick, Function1 onSelect, boolean expanded) {
        this.items = items;
        this.durations = map;
        this.type = type;
        this.expanded = expanded;
        this.onClick = onClick;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object item, Object index, Object composer, Object flags) {
        LazyItemScope density = (LazyItemScope) item;
        int position = ((Number) index).intValue();
        Composer composer2 = (Composer) composer;
        int changed = ((Number) flags).intValue();
        int bits;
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
        if (composer2.shouldExecute(needsRestart, bits & 1)) {
            ResumeEntry record = (ResumeEntry) items.get(position);
            composer2.startReplaceGroup(944978419);
            MediaEntry media = record.getMedia();
            String playableId = record.getPlayableId();
            Long durationMs = record.getDurationMs();
            Map durationMap = durations;
            Long watchedMs = (Long) durationMap.get(playableId);
            // An entry missing from the map counts as 0 watched, so a title never started gets
            // watched = 0 while durationMs still comes from the record.
            long watched = (watchedMs != null ? watchedMs : 0L);

            Function1 key = onClick;
            // Each action is rebuilt only when its callback or the media changes; the two blocks
            // read consecutive remembered slots, so their order must stay the same on every
            // composition.
            boolean inputsChanged = composer2.changed(key) | composer2.changed(media);
            Object cached = composer2.rememberedValue();
            if (inputsChanged || cached == Composer.Companion.getEmpty()) {
                cached = new ValueInvoker(key, media, 4);
                composer2.updateRememberedValue(cached);
            }
            Function0 playAction = (Function0) cached;

            key = onSelect;
            inputsChanged = composer2.changed(key) | composer2.changed(media);
            cached = composer2.rememberedValue();
            if (inputsChanged || cached == Composer.Companion.getEmpty()) {
                // The selection action follows the same pattern with onSelect and selector 5,
                // while the play action above uses onClick with 4.
                cached = new ValueInvoker(key, media, 5);
                composer2.updateRememberedValue(cached);
            }
            Function0 selectAction = (Function0) cached;
            FlowHelper.resumeEntryRow(media, watched, durationMs, type, expanded, playAction, selectAction, composer2, 0);
            composer2.endReplaceGroup();
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
