package app.titles

/** The base that ErrorResult extends; no file holds its other results. */
sealed class SearchResult
