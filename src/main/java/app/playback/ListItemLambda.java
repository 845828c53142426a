/*
 * Draws one media entry of a lazy list through EmptyStateMessage.show, passing two remembered
 * actions built from onPlay and onMore for the entry at the given index. invoke fills the change
 * bits for the item provider and index, and skips the row when the composer reports nothing to
 * redo.
 */
package app.playback;

import app.iptv.MediaEntry;
import composition.ComposerEmpty;
import composition.UiComposer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.Unit;
import lazylist.ItemProvider;
import v4.EmptyStateMessage;
import java.util.ArrayList;

public final class ListItemLambda implements Function4 {

    public final ArrayList list;
    public final Function1 onPlay;
    public final Function1 onMore;

    public ListItemLambda(ArrayList list, Function1 onPlay, Function1 onMore) {
        this.list = list;
        this.onPlay = onPlay;
        this.onMore = onMore;
    }

    @Override
    public final Object invoke(Object item, Object index, Object composer, Object flags) {
        ItemProvider density = (ItemProvider) item;
        int position = ((Number) index).intValue();
        UiComposer composer2 = (UiComposer) composer;
        int changed = ((Number) flags).intValue();
        int bits;
        if ((changed & 6) == 0) {
            bits = changed | (composer2.changed(density) ? 4 : 2);
        } else {
            bits = changed;
        }
        if ((changed & 0x30) == 0) {
            // The index is checked with changedInt, setting 32 if it changed and 16 if not.
            bits |= composer2.changedInt(position) ? 32 : 16;
        }
        // the group can only be skipped when neither argument changed
        boolean skippable = (bits & 0x93) == 146;
        boolean needsRestart = !skippable;
        if (composer2.shouldExecute(bits & 1, needsRestart)) {
            // list.get throws for an index outside the list, so the lazy item count must match
            // list.size().
            MediaEntry entry = (MediaEntry) list.get(position);
            composer2.startReplaceGroup(782357562);
            Function1 key = onPlay;
            // The play action is rebuilt only when onPlay or the entry changes; the more action
            // below follows with onMore and selector 7 and reads the next remembered slot, so both
            // blocks must keep this order.
            boolean inputsChanged = composer2.changed(key) | composer2.changed(entry);
            Object cached = composer2.rememberedValue();
            if (inputsChanged || cached == ComposerEmpty.EMPTY) {
                cached = new ValueInvoker(key, entry, 6);
                composer2.updateRememberedValue(cached);
            }
            Function0 playAction = (Function0) cached;
            key = onMore;
            inputsChanged = composer2.changed(key) | composer2.changed(entry);
            cached = composer2.rememberedValue();
            if (inputsChanged || cached == ComposerEmpty.EMPTY) {
                cached = new ValueInvoker(key, entry, 7);
                composer2.updateRememberedValue(cached);
            }
            EmptyStateMessage.show(entry, playAction, (Function0) cached, null, null, false, composer2, 0, 56);
            composer2.end(false);
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
