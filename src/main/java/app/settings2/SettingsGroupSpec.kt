package app.settings2

/**
 * sections is typed List<Any>, so nothing here limits what element types it holds.
 */
data class SettingsGroupSpec(
    val id: String,
    val title: String,
    val subtitle: String,
    val icon: b2.f_2,
    val sections: List<Any>,
)
