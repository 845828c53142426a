/*
 * Rebuilds PagingPlaceholderKey objects from a parcel by reading the one int that writeToParcel
 * wrote, and creates typed arrays of them.
 */
package paging;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlaceholderKeyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new PagingPlaceholderKey(in.readInt());
    }

    @Override
    public final Object[] newArray(int size) {
        return new PagingPlaceholderKey[size];
    }
}
