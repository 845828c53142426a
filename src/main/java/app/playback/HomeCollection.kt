/*
 * Names the collections that a home row's full list can open.
 */
package app.playback

/**
 * The collections "Voir tout" opens (route collection/{collection}, HomeRoute). HomeRoute picks the list and
 * the title by ordinal, so the order is the one its two `when` blocks read.
 */
enum class HomeCollection {
    /**
     * Position matters: HomeRoute reads ordinals, so inserting or reordering constants changes
     * which list a given ordinal opens.
     */
    CONTINUE,
    RELEASES_THIS_YEAR,
    MOVIES,
    SERIES,
    REPLAYS,
    MOVIES_THIS_YEAR,
    SERIES_THIS_YEAR,
    TOP_RATED_MOVIES,
    TOP_RATED_SERIES,
}
