package app.ui3;

import android.graphics.drawable.Drawable;
import kotlin.LazyThreadSafetyMode;

public abstract class DrawableSizes {
    public static final Object lazyValue = kb.l_2.g0(LazyThreadSafetyMode.NONE, new q7.g_2(11));

    // Packs width and height as two floats; the fallback value marks an unspecified size.
    public static final long intrinsicSize(Drawable drawable) {
        if(drawable.getIntrinsicWidth() >= 0 && drawable.getIntrinsicHeight() >= 0) {
            // Width goes in the high 32 bits, height in the low. For 24 by 16 the result is
            // 0x41C0000041800000.
            return ((long)Float.floatToRawIntBits(((float)drawable.getIntrinsicWidth()))) << 0x20 | ((long)Float.floatToRawIntBits(((float)drawable.getIntrinsicHeight()))) & 0xFFFFFFFFL;
        }
        return 9205357640488583168L;
    }
}
