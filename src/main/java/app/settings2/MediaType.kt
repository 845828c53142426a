package app.settings2

/** The three catalogues whose categories the bouquets panel hides (hidden_live/movie/series_categories). */
enum class MediaType { LIVE, MOVIES, SERIES }
