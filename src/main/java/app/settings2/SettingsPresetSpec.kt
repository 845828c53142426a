package app.settings2

/** A settings preset as its list keys it (ItemLabelMapper kind 27: by [id]). */
data class SettingsPresetSpec(val id: String)
