package app.navigation

/**
 * The result a [RetryController] holds (null until one is set). SearchLabelUpdater gives it a new search
 * query through copy; no file reads any other field of it.
 */
data class RetryResult(val query: String)
