package library.ui

/** The history screen's filter (HistoryContent keeps its name): every section, or movies, series or TV alone. */
enum class LibraryFilter { ALL, MOVIES, SERIES, TV }
