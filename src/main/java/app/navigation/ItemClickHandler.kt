/*
 * Click handler whose behaviour is chosen by kind; most kinds cast the argument to MediaEntry and
 * route it through the PlaybackViewModel and navigator. Some kinds play movies directly and then
 * go to "movie_details", while others hand entries to openItem or selectItem. Kind 11 opens a
 * search hit's channel, and kind 12 plays an item and lets NavigationCallback kind 5 move to the
 * player. Any other kind treats the argument as a Boolean finished flag.
 */
package app.navigation

import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.ProgramSearchHit
import app.playback.PlaybackViewModel
import app.screens.openItem
import app.screens.selectItem
import g7.a
import g7.b
import g7.g
import g7.k
import g7.e

class ItemClickHandler(
    private val presenter: PlaybackViewModel,
    private val navigator: g7.u_2,
    private val kind: Int
) : (Any?) -> Unit {
        /**
         * The argument's runtime type must match the kind, because each branch uses an unchecked
         * cast that throws ClassCastException on a mismatch.
         */
        override fun invoke(p1: Any?) {
            when (kind) {
                0 -> {
                    val entry = p1 as MediaEntry
                    // Example: with kind 0, a MOVIE entry calls playMovie and then pushes
                    // "movie_details", while an entry of any other type goes to openItem.
                    if (entry.type == ContentType.MOVIE) {
                        presenter.playMovie(entry)
                        navigator.navigate("movie_details")
                    } else {
                        openItem(
                            presenter = presenter,
                            router = navigator,
                            entry = entry
                        )
                    }
                }
                // Kinds 1, 2, 4, 7, 8 and 10 all do the same thing: they hand the entry to
                // openItem.
                1 -> {
                    val entry = p1 as MediaEntry
                    openItem(
                        presenter = presenter,
                        router = navigator,
                        entry = entry
                    )
                }
                2 -> {
                    val entry = p1 as MediaEntry
                    openItem(
                        presenter = presenter,
                        router = navigator,
                        entry = entry
                    )
                }
                // Kind 3 has no type check, so playMovie and "movie_details" follow for any entry
                // type.
                3 -> {
                    val entry = p1 as MediaEntry
                    presenter.playMovie(entry)
                    navigator.navigate("movie_details")
                }
                4 -> {
                    val entry = p1 as MediaEntry
                    openItem(
                        presenter = presenter,
                        router = navigator,
                        entry = entry
                    )
                }
                // Kinds 5 and 9 use selectItem rather than openItem.
                5 -> {
                    val entry = p1 as MediaEntry
                    selectItem(
                        presenter = presenter,
                        navigator = navigator,
                        entry = entry
                    )
                }
                // Kind 6 repeats kind 0's logic exactly.
                6 -> {
                    val entry = p1 as MediaEntry
                    if (entry.type == ContentType.MOVIE) {
                        presenter.playMovie(entry)
                        navigator.navigate("movie_details")
                    } else {
                        openItem(
                            presenter = presenter,
                            router = navigator,
                            entry = entry
                        )
                    }
                }
                7 -> {
                    val entry = p1 as MediaEntry
                    openItem(
                        presenter = presenter,
                        router = navigator,
                        entry = entry
                    )
                }
                8 -> {
                    val entry = p1 as MediaEntry
                    openItem(
                        presenter = presenter,
                        router = navigator,
                        entry = entry
                    )
                }
                9 -> {
                    val entry = p1 as MediaEntry
                    selectItem(
                        presenter = presenter,
                        navigator = navigator,
                        entry = entry
                    )
                }
                10 -> {
                    val entry = p1 as MediaEntry
                    openItem(
                        presenter = presenter,
                        router = navigator,
                        entry = entry
                    )
                }
                11 -> {
                    // A search hit is not opened itself; its channel is what openItem receives.
                    val hit = p1 as ProgramSearchHit
                    openItem(
                        presenter = presenter,
                        router = navigator,
                        entry = hit.channel
                    )
                }
                12 -> {
                    val entry = p1 as MediaEntry
                    // The result goes to NavigationCallback kind 5, which pushes "player" with
                    // MARK_RESULT_B only when it receives true.
                    presenter.playItem(
                        item = entry,
                        onResult = NavigationCallback(navigator, 5)
                    )
                }
                else -> {
                    // Reached by kind 13, set by the two-argument constructor, and by any kind
                    // above 12; false does nothing.
                    val finished = p1 as Boolean
                    if (finished) {
                        // If the route read through navigator.b.g() and k.e equals "home", the
                        // player is opened with MARK_FLAG_H; otherwise playback stops. A null
                        // entry gives null, so it counts as not home.
                        if (navigator.b.g()?.let { it.k.e as String? } == "home") {
                            navigator.a("player", NavRouteAction.MARK_FLAG_H)
                        } else {
                            presenter.stopPlayback()
                        }
                    }
                }
            }
        }
        
        /**
         * Builds the Boolean-handling variant, since kind 13 falls into the else branch.
         */
        constructor(navigator: g7.u_2, presenter: PlaybackViewModel) : this(
            presenter = presenter,
            navigator = navigator,
            kind = 13
        )
    }
