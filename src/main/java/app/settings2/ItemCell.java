package app.settings2;

import app.input.StateSetter;

import java.util.List;

import y0.w0_2;

/**
 * Composes one settings row for the item at a given index, shared across rows.
 */
public final class ItemCell implements kotlin.jvm.functions.Function4 {
    public final List $themes;
    public final int $number;
    public final float $spacing;
    public final kotlin.jvm.functions.Function1 $onUpdate;
    public final ErrorCode $theme;
    public final t1.u_2 $modifier;
    public final w0_2 $themeState;

    public ItemCell(List list, int i, float f, kotlin.jvm.functions.Function1 callback, ErrorCode errorCode, t1.u_2 target, w0_2 state) {
        this.$themes = list;
        this.$number = i;
        this.$spacing = f;
        this.$onUpdate = callback;
        this.$theme = errorCode;
        this.$modifier = target;
        this.$themeState = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        z.b_2 scope = (z.b_2) obj;
        int index = ((Number) obj2).intValue();
        y0.g0_2 composer = (y0.g0_2) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty;
        // Scope and index are compared only when the caller hasn't already supplied their change
        // state in the flags.
        if ((changed & 6) == 0) {
            dirty = (composer.f(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.d(index) ? 32 : 16;
        }
        // Mask 0x93 covers the scope, index and force bits; 146 means nothing changed, so the row
        // can be skipped.
        if (composer.T(dirty & 1, (dirty & 0x93) != 146)) {
            SettingsGroupSpec item = (SettingsGroupSpec) this.$themes.get(index);
            composer.b0(518575701);
            w0_2 themeState = this.$themeState;
            ErrorCode value = (ErrorCode) themeState.getValue();
            Object setter = composer.Q();
            // The setter is created once per slot and reused across recompositions.
            if (setter == y0.k_2.a) {
                setter = new StateSetter(themeState, 7);
                composer.l0(setter);
            }
            kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) setter;
            t1.u_2 modifier = this.$modifier;
            // The last argument is a fixed set of change flags passed to SettingsItem.
            SettingsScreensKt.SettingsItem(item, this.$number, this.$spacing, value, onSelect, this.$onUpdate, this.$theme, modifier, composer, 12607488);
            composer.p(false);
        } else {
            composer.W();
        }
        return jb.e0_2.a;
    }
}
