package app.catalog.screen

/** A live category as the category chips select it: by [id], a second click on the selected one clears it. */
data class LiveCategory(val id: String)
