package app.playback

/**
 * Layout class of the home feed, worked out from the available size (HomeFeedLayout): phone under
 * 600 dp, television from 680 dp wide with a landscape ratio, tablet otherwise.
 */
enum class HomeViewModel { PHONE, TABLET, TELEVISION }
