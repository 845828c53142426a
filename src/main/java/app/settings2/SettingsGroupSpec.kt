package app.settings2

/**
 * sections are the SettingsSection tiles the group shows, in order.
 */
data class SettingsGroupSpec(
    val id: String,
    val title: String,
    val subtitle: String,
    val icon: b2.f_2,
    val sections: List<SettingsSection>,
)
