package app.ui

/** The filter of the catalogue screens before the user picks one (PlaybackViewModel.filterState). */
object DefaultFilter
