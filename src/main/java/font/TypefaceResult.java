/*
 * Wraps a created typeface; the constructor always marks it loaded, and getValue returns the
 * wrapped typeface as a plain object.
 */
package font;

import android.graphics.Typeface;

import state.SettingsBooleanState;

public final class TypefaceResult implements SettingsBooleanState {
    public final Object typeface;
    public final boolean isLoaded;

    public TypefaceResult(Typeface obj) {
        this.typeface = obj;
        this.isLoaded = true;
    }

    @Override
    public final Object getValue() {
        return this.typeface;
    }
}
