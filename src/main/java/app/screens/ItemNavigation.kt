/*
 * Turns a picked list entry, a resume request or a history record into playback or navigation.
 * openRecord matches a record against the catalogue and hands the found entry to openItem.
 * selectItem also sends live channels to openItem, so a live channel from any of these paths is
 * played through PlaybackViewModel.playChannel before the "player" route call. selectItem has the
 * view model resume series and other entries, passing a NavigationCallback of kind 5 instead of
 * navigating itself.
 */
package app.screens

import androidx.navigation.NavHostController
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.navigation.NavRouteAction
import app.navigation.NavigationCallback
import app.playback.PlaybackViewModel
import app.ui4.UiHelpers
import g7.a

/**
 * Opens an entry picked in a list (ItemClickHandler) as UiHelpers.openItem does (a movie's or series' details,
 * anything else plays and the player opens), but a live channel plays through PlaybackViewModel.playChannel, so
 * that it becomes the last live channel, and the player opens, as for a channel asked by the launch intent.
 */
fun openItem(presenter: PlaybackViewModel, router: NavHostController, entry: MediaEntry) {
    if (entry.type != ContentType.LIVE) return UiHelpers.openItem(presenter, router, entry)
    // Only LIVE entries get here; the channel goes to the view model before the route call below.
    presenter.playChannel(entry)
    router.a("player", NavRouteAction.MARK_FLAG_M)
}

/**
 * Resumes an entry (ItemClickHandler kinds 5 and 9): a series goes on from its last watched episode, a live
 * channel opens as [openItem] does, any other entry plays from where it stopped and the player opens.
 */
fun selectItem(presenter: PlaybackViewModel, navigator: NavHostController, entry: MediaEntry) {
    when (entry.type) {
        ContentType.SERIES -> presenter.resumeSeries(entry, NavigationCallback(navigator, 5))
        ContentType.LIVE -> openItem(presenter, navigator, entry)
        else -> presenter.playItem(entry, NavigationCallback(navigator, 5))
    }
}

/**
 * Opens a record of the watch history (AppScreenContent "history": SwitchAction kind 11, whose merged class holds
 * Compose internals and does not build): a film or series by its content id, a live channel by the channel key
 * its record was written with (XtreamRepository.liveChannelKey), anything else among the replays; a record that
 * matches nothing in [catalog] opens nothing.
 */
fun openRecord(presenter: PlaybackViewModel, navigator: NavHostController, catalog: app.iptv.Catalog, record: app.watch.WatchRecord) {
    // An unknown type string falls to the replays. A LIVE record with a null channelKey matches no
    // channel. When several entries match, find keeps the first.
    val found = when (record.type) {
        "MOVIE" -> catalog.movies.find { it.id == record.contentId }
        "LIVE" -> catalog.live.find { record.channelKey != null && app.playlist.XtreamRepository.liveChannelKey(it) == record.channelKey }
        "SERIES" -> catalog.series.find { it.id == record.contentId }
        else -> catalog.replays.find { it.id == record.contentId }
    }
    if (found != null) openItem(presenter, navigator, found)
}
