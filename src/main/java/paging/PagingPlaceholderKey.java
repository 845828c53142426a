/*
 * Parcelable key for a list slot whose item is missing, identified only by its index; equality and
 * hashing use just that index.
 */
package paging;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringBuilders;

public final class PagingPlaceholderKey implements Parcelable {

    public static final Parcelable.Creator<PagingPlaceholderKey> CREATOR = new PlaceholderKeyCreator();
    public final int index;

    public PagingPlaceholderKey(int index) {
        this.index = index;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof PagingPlaceholderKey) && this.index == ((PagingPlaceholderKey) obj).index;
    }

    public final int hashCode() {
        return Integer.hashCode(this.index);
    }

    public final String toString() {
        return StringBuilders.finish(new StringBuilder("PagingPlaceholderKey(index="), this.index, ')');
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes only the index, which PlaceholderKeyCreator reads back with a single readInt.
        dest.writeInt(this.index);
    }
}
