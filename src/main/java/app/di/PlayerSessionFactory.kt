/*
 * Each call builds a new PlayerSession whose ActionScope and session share one SessionState built
 * with timeout.
 */
package app.di

import app.iptv.player.ActionScope
import app.session.PlayerSession
import app.session.state.SessionState

class PlayerSessionFactory(val timeout: Long) : () -> PlayerSession {
    override fun invoke(): PlayerSession {
        val grace = SessionState('\u0000', 3)
        return PlayerSession(ActionScope(timeout, grace), grace)
    }
}
