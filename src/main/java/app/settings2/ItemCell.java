/*
 * Renders one settings group row inside a lazy list. Each call receives the item scope, the index,
 * the composer and a change mask. It looks up the group at that index in $themes and hands it to
 * SettingsScreensKt.SettingsGroupCard with the captured number, spacing, update callback, section
 * and focus requester. The selected section is read from the shared $themeState, and one
 * StateSetter for that state is remembered and used as the selection callback.
 */
package app.settings2;

import androidx.compose.runtime.Composer;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.ui.focus.FocusRequester;
import app.input.StateSetter;

import java.util.List;

import androidx.compose.runtime.MutableState;

public final class ItemCell implements kotlin.jvm.functions.Function4 {
    public final List $themes;
    public final int $number;
    public final float $spacing;
    public final kotlin.jvm.functions.Function1 $onUpdate;
    public final SettingsSection $theme;
    public final FocusRequester $modifier;
    public final MutableState $themeState;

    public ItemCell(List list, int i, float f, kotlin.jvm.functions.Function1 callback, SettingsSection errorCode, FocusRequester target, MutableState state) {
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
        LazyItemScope scope = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty;
        // If the caller left the scope bits unset, this computes them here: 4 if the scope
        // changed, 2 if not.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The index gets the same treatment one bit group higher: 32 if changed, 16 if not.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Masking with 0x93 gives 146 only when the scope reads unchanged (2), the index reads
        // unchanged (16) and bit 128 is set; only then may the row be skipped.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            // index must lie within $themes, or List.get throws.
            SettingsGroupSpec item = (SettingsGroupSpec) this.$themes.get(index);
            composer.startReplaceGroup(518575701);
            MutableState themeState = this.$themeState;
            SettingsSection value = (SettingsSection) themeState.getValue();
            Object setter = composer.rememberedValue();
            // The setter is created on the first composition only and is reused on every later
            // pass, because no key is checked here.
            if (setter == y0.k_2.a) {
                setter = new StateSetter(themeState, 7);
                composer.updateRememberedValue(setter);
            }
            kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) setter;
            FocusRequester modifier = this.$modifier;
            SettingsScreensKt.SettingsGroupCard(item, this.$number, this.$spacing, value, onSelect, this.$onUpdate, this.$theme, modifier, composer, 12607488);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return jb.e0_2.a;
    }
}
