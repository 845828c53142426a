/*
 * Maps a list position to a value, chosen by kind. Kind 0 gives a content type and any other kind
 * gives a key, both read from the owner's current snapshot.
 */
package paging;

import app.flow2.ItemSnapshot;
import app.iptv.MediaEntry;

import kotlin.jvm.functions.Function1;

public final class PlaceholderMapper implements Function1 {
    public final int kind;
    public final ItemCountSource owner;

    public PlaceholderMapper(ItemCountSource owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                MediaEntry mediaEntry = (MediaEntry) ((ItemSnapshot) this.owner.state.getValue()).get(intValue);
                // A missing entry yields the shared placeholder content type, so all empty slots
                // share one type.
                return mediaEntry == null ? PlaceholderContentType.INSTANCE : mediaEntry.type;
            default:
                int position = ((Integer) obj).intValue();
                MediaEntry entry = (MediaEntry) ((ItemSnapshot) this.owner.state.getValue()).get(position);
                // A missing entry gets a key built from its position, so position 7 gives
                // PagingPlaceholderKey(index=7) and each empty slot keeps a distinct key.
                return entry == null ? new PagingPlaceholderKey(position) : entry.id;
        }
    }
}
