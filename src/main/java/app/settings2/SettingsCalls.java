/*
 * Offers static Java entry points that forward straight to SettingsScreensKt composables, so
 * restart lambdas can call them with an explicit Composer and change masks. No state is kept; each
 * method only makes its call. Three of them forward to composables with names other than their
 * own.
 */
package app.settings2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.iptv.AppSettingsState;
import app.iptv.DeviceActivation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * SettingsScreens' composables called with the composer and the change masks, as the decompiled restart lambdas
 * (BouquetSectionHeader, ContentWrapper, ComposableWrapper) call them: each hands its arguments and masks on unchanged.
 */
public final class SettingsCalls {
    /**
     * No instances are made; only the static methods are used.
     */
    private SettingsCalls() {
    }

    /**
     * Both masks pass through untouched, so the bits of defaults still mark the parameters left to
     * their defaults.
     */
    public static void SettingsToggleRow(String title, String description, boolean checked, boolean enabled,
            Function1 onCheckedChange, Composer composer, int changed, int defaults) {
        SettingsScreensKt.SettingsToggleRow(title, description, checked, enabled, onCheckedChange, composer, changed,
                defaults);
    }

    /** ContentWrapper's SettingsScreen: one section tile of the settings home (SettingsFamilyItem). */
    public static void SettingsScreen(SettingsSection section, boolean wide, float scale, boolean focused,
            Function0 onFocus, Modifier modifier, Function0 onClick, Composer composer, int changed) {
        SettingsScreensKt.SettingsFamilyItem(section, wide, scale, focused, onFocus, modifier, onClick, composer,
                changed);
    }

    /** ComposableWrapper's SettingsItem: the account panel (ActivationSection). */
    public static void SettingsItem(DeviceActivation activation, AppSettingsState settings, boolean checking,
            String statusMessage, Function0 onCheckActivation, Function0 onRefreshFlux, Function1 onSettings,
            Composer composer, int changed) {
        // Callbacks and status text go on in the same order they arrive.
        SettingsScreensKt.ActivationSection(activation, settings, checking, statusMessage, onCheckActivation,
                onRefreshFlux, onSettings, composer, changed);
    }

    /** BouquetPanel's SettingPanel: the card a panel's column is drawn in (SettingsCard). */
    public static void SettingPanel(Function3 content, Composer composer, int changed) {
        // The raw Function3 is passed unchanged as the card's content lambda.
        SettingsScreensKt.SettingsCard(content, composer, changed);
    }
}
