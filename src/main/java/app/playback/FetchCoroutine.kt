/*
 * Writes a watch-history update for itemId with the given position and duration, running
 * WatchHistoryUpdater in the query context of the history DAO's database.
 */
package app.playback

import app.data.DatabaseContexts
import app.settings.WatchHistoryUpdater
import app.playlist.XtreamRepository
import app.ui.FlowHelper

suspend fun fetchCoroutine(viewModel: PlaybackViewModel, itemId: String, position: Long, duration: Long) {
    val repository = viewModel.repository
    // Any repository that is not an XtreamRepository throws ClassCastException here.
    val dao = (repository as XtreamRepository).historyDao
    FlowHelper.runInContext(
        DatabaseContexts.queryContext(dao.database),
        WatchHistoryUpdater(dao, position, itemId, duration, null)
    )
}
