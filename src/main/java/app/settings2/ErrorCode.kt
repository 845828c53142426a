package app.settings2

/**
 * The settings sections under the name the decompiled settings parts give them (ItemCell, SettingsListContent's
 * eleven ordinals, StateUpdater's name): one enum, SettingsSection.
 */
typealias ErrorCode = SettingsSection
