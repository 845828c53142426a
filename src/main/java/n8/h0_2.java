/*
 * Gathers static helpers that turn numbers into packed TextUnit longs and return rounded material
 * icons. It also holds a mutable static slot for caching an icon.
 */
package n8;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.FavoriteKt;
import androidx.compose.material.icons.rounded.NetworkCheckKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * R8-merged bag (compose-ui TextUnitKt, material-icons getters): each member hands on to its real function.
 * TextUnit goes as its packed long. {@code d} is the cache field of Rounded.PictureInPictureAlt, whose builder the
 * caller inlined.
 */
public final class h0_2 {
    /**
     * Starts as null and is written by callers; nothing in this class reads it.
     */
    public static ImageVector d;

    private h0_2() {
    }

    /** Int.sp */
    public static long x(int value) {
        // Returns the integer in sp units as its packed long.
        return TextUnitKt.getSp(value);
    }

    /** TextUnit(value, type), the type as its raw long */
    public static long F(float value, long type) {
        // pack takes the unit-type bits first and the float value second, combining both into one
        // long.
        return TextUnitKt.pack(type, value);
    }

    /** the provider-test icon (its getter's name is lost; Rounded.NetworkCheck) */
    public static ImageVector y() {
        // Both icon getters read from the shared Icons.Rounded instance.
        return NetworkCheckKt.getNetworkCheck(Icons.Rounded.INSTANCE);
    }

    /** the favourites shortcut icon (its getter's name is lost; Rounded.Favorite) */
    public static ImageVector u() {
        return FavoriteKt.getFavorite(Icons.Rounded.INSTANCE);
    }
}
