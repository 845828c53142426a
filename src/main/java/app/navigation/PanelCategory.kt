/*
 * Value pairing a category name with its count, passed as the item list to SettingsHubContent.
 */
package app.navigation

data class PanelCategory(val name: String, val count: Int)
