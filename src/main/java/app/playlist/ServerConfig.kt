package app.playlist

import app.iptv.LiveQuality
import kotlinx.coroutines.flow.Flow

/** Provider-side playback configuration: the live quality to prefer. */
class ServerConfig(val quality: Flow<LiveQuality>)
