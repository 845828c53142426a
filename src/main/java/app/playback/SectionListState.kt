package app.playback

/** What ReplaySectionContent's sections hand their rails: the home feed's layout class. */
typealias SectionListState = HomeViewModel
