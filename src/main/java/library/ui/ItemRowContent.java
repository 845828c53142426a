/*
 * Renders one row of a Compose lazy list of watch records. It is a Function4 called with the item
 * scope, the row index, the Composer and packed change flags. The constructor-fixed variant picks
 * one of three same-shaped branches. Each branch folds change bits for the scope and index into
 * the flags and skips when nothing changed. Otherwise it fetches the WatchRecord at that index
 * from items and draws FavoriteListContent.HistoryRecordCard with the stored listener, compact and
 * selectable values inside its own replace group.
 */
package library.ui;

import java.util.List;

import app.library.FavoriteListContent;
import app.watch.WatchRecord;
import jb.e0_2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import androidx.compose.foundation.lazy.LazyItemScope;

public final class ItemRowContent implements Function4 {
    /**
     * Picks the branch in invoke: 0 passes true as the card's third argument with flags 0x180 and
     * 0, while any other value passes false with 0 and 4.
     */
    public final int variant;
    public final List items;
    public final Function1 listener;
    public final boolean compact;
    public final boolean selectable;

    public ItemRowContent(List items, Function1 listener, boolean compact, boolean selectable, int variant) {
        this.variant = variant;
        this.items = items;
        this.listener = listener;
        this.compact = compact;
        this.selectable = selectable;
    }

    @Override
    public final Object invoke(Object item, Object index, Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                LazyItemScope itemProvider = (LazyItemScope)item;
                int intValue = ((Number)index).intValue();
                Composer composer0 = (Composer)composer;
                int num = ((Number)flags).intValue();
                // Change flags: bits 1-2 describe the scope argument, bits 4-5 the index argument
                int slots = num;
                // The scope is checked only when the caller left both scope bits clear: a changed
                // scope adds 4 and an unchanged one adds 2.
                if((num & 6) == 0) {
                    slots = num | (composer0.changed(itemProvider) ? 4 : 2);
                }
                if((num & 0x30) == 0) {
                    slots |= (composer0.changed(intValue) ? 0x20 : 16);
                }
                // 0x93 keeps bits 0, 1, 4 and 7. It equals 146 only when both arguments report
                // unchanged (2 and 16), 0x80 is set and bit 0 is clear. For example, slots 146
                // gives false and lets shouldExecute skip; bit 0 is passed in separately.
                if(composer0.shouldExecute((slots & 0x93) != 146, slots & 1)) {
                    // List.get throws IndexOutOfBoundsException if the index lies outside items,
                    // and the cast expects the element to be a WatchRecord.
                    WatchRecord record = (WatchRecord)this.items.get(intValue);
                    // Each branch uses a distinct group key, so rows drawn by different variants
                    // are kept in separate groups.
                    composer0.startReplaceGroup(536038057);
                    FavoriteListContent.HistoryRecordCard(record, this.listener, true, this.compact, this.selectable, composer0, 0x180, 0);
                    composer0.endReplaceGroup();
                }
                else {
                    // A skipped row keeps what was composed before.
                    composer0.skipToGroupEnd();
                }
                return e0_2.a;
            case 1:
                LazyItemScope itemProvider1 = (LazyItemScope)item;
                int intValue1 = ((Number)index).intValue();
                Composer composer1 = (Composer)composer;
                int num1 = ((Number)flags).intValue();
                int slots1 = num1;
                if((num1 & 6) == 0) {
                    slots1 = num1 | (composer1.changed(itemProvider1) ? 4 : 2);
                }
                if((num1 & 0x30) == 0) {
                    slots1 |= (composer1.changed(intValue1) ? 0x20 : 16);
                }
                if(composer1.shouldExecute((slots1 & 0x93) != 146, slots1 & 1)) {
                    WatchRecord record1 = (WatchRecord)this.items.get(intValue1);
                    composer1.startReplaceGroup(-1924707802);
                    FavoriteListContent.HistoryRecordCard(record1, this.listener, false, this.compact, this.selectable, composer1, 0, 4);
                    composer1.endReplaceGroup();
                }
                else {
                    composer1.skipToGroupEnd();
                }
                return e0_2.a;
            // Any variant other than 0 or 1 lands here; it behaves like case 1 except for the
            // group key.
            default:
                LazyItemScope itemProvider2 = (LazyItemScope)item;
                int intValue2 = ((Number)index).intValue();
                Composer composer2 = (Composer)composer;
                int num2 = ((Number)flags).intValue();
                int slots2 = num2;
                if((num2 & 6) == 0) {
                    slots2 = num2 | (composer2.changed(itemProvider2) ? 4 : 2);
                }
                if((num2 & 0x30) == 0) {
                    slots2 |= (composer2.changed(intValue2) ? 0x20 : 16);
                }
                if(composer2.shouldExecute((slots2 & 0x93) != 146, slots2 & 1)) {
                    WatchRecord record2 = (WatchRecord)this.items.get(intValue2);
                    composer2.startReplaceGroup(-112190051);
                    FavoriteListContent.HistoryRecordCard(record2, this.listener, false, this.compact, this.selectable, composer2, 0, 4);
                    composer2.endReplaceGroup();
                }
                else {
                    composer2.skipToGroupEnd();
                }
                return e0_2.a;
        }
    }
}
