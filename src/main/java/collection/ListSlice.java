/*
 * Presents a read-only window over a contiguous range of a source list without copying elements;
 * reads and nested sublists shift indexes by the stored offset into the shared source.
 */
package collection;

import app.media.ui.ReadOnlyList;

import app.scheduler.JsonUtils;

import lists.SourceList;

import java.util.List;

public final class ListSlice extends ReadOnlyList {
    public final SourceList source;
    public final int offset;
    public final int size;

    public ListSlice(SourceList sourceList, int i, int i2) {
        super(0);
        this.source = sourceList;
        this.offset = i;
        // Bounds are checked against the source size before size is derived as end minus start;
        // for example start 2 and end 5 give size 3.
        JsonUtils.checkRangeIndexes(i, i2, sourceList.getSize());
        this.size = i2 - i;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int n) {
        JsonUtils.checkElementIndex(n, this.size);
        return this.source.get(this.offset + n);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        JsonUtils.checkRangeIndexes(fromIndex, toIndex, this.size);
        // The nested slice points at the original source with offsets added, so a slice of a slice
        // never reads through the intermediate slice.
        return new ListSlice(this.source, this.offset + fromIndex, this.offset + toIndex);
    }
}
