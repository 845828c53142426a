/*
 * Packs twelve behaviours into one two-argument lambda, chosen by kind: 0 to 10 each have a
 * branch, and every other value falls to the last one. first and second are captured values cast
 * to what each branch needs. Most branches treat p1 as the composer and p2 as the changed bits,
 * while kinds 5, 6, 9 and 10 take other data. Kind 10 returns a flow, and every other branch
 * returns Unit.
 */
package app.input

import v0.*
import x.*
import y0.*
import app.playback.CombineBlock
import app.playback.ContentViewModel
import app.playback.RemoteSearchBlock
import app.playback.SearchFilterBlock
import app.iptv.player.ClickHandler
import app.search.StateContentLambda
import app.settings2.ComposableSingletons
import ja.SharedContent
import kotlin.jvm.internal.Lambda
import mc.u0_2
import o1.q_2
import o2.f1_2
import o2.g1_2
import o2.j0_2
import p2.h2_2
import p2.x_2
import app.playlist.ContentRepositoryImpl
import app.ui4.TextInputs
import app.iptv.ContentDetails
import app.iptv.ContentType
import app.iptv.Episode
import app.iptv.ScreenState
import app.iptv.SessionState
import v0.p0_2
import v0.v_2
import app.ui5.Components
import app.account.ui.ScreenModel
import x.i1_2
import y0.g0_2
import y0.w0_2

class ComposableActionLambda(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // The first argument is not used; this lambda always takes two arguments.
    constructor(arity: Int, kind: Int, second: Any?, first: String) : this(first, kind, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Kinds 0 and 1 cast p2 only to check that it is a Number, and pass fixed values from
            // y0.q_2.M instead of the caller's bits.
            0 -> {
                val composer = p1 as g0_2
                (p2 as Number).toInt()
                Headers.Header(first as String, second as q_2, composer, y0.q_2.M(49))
                return Unit
            }
            1 -> {
                val composer = p1 as g0_2
                (p2 as Number).toInt()
                Components.InfoLine(first as String, second as String, composer, y0.q_2.M(55))
                return Unit
            }
            2 -> {
                val composer = p1 as g0_2
                val changed = (p2 as Number).toInt()
                val onClick = second as () -> Unit
                val state = first as w0_2<*>
                // The low two bits of changed drive this test: changed = 2 gives (2 and 3) = 2, so
                // false is passed, while 0 or 3 pass true. When T returns false, only W is called.
                // Kinds 3, 4, 7, 8 and the last branch use the same test.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Unlike ||, or evaluates both f calls on every pass. A new ClickHandler is
                    // stored with l0 only when either call reports a change or the slot still
                    // holds y0.k_2.a; otherwise the stored handler is reused.
                    val invalid = composer.f(state) or composer.f(onClick)
                    var handler = composer.Q()
                    if (invalid || handler === y0.k_2.a) {
                        handler = ClickHandler(onClick, state, 1)
                        composer.l0(handler)
                    }
                    v0.n_2.f(
                        handler as () -> Unit, null, false, null, null, null,
                        ComposableSingletons.iconButtonContent, composer, 805306368, 510
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as g0_2
                val changed = (p2 as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    p0_2.b(first as v_2, null, SharedContent.headerSlot, second as i1.h_2, composer, 384)
                } else {
                    composer.W()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as g0_2
                val changed = (p2 as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // active is read from first on every pass, and content runs only while it is
                    // true.
                    val active = (first as m2.e0_2).g.value as Boolean
                    val content = second as Function2<g0_2, Int, Any?>
                    composer.d0(active)
                    val activeChanged = composer.g(active)
                    if (active) {
                        content.invoke(composer, 0)
                    } else {
                        // A nonzero composer.l means nodes were already emitted, which the message
                        // marks as not allowed at this point.
                        if (composer.l != 0) {
                            y0.l_2.a("No nodes can be emitted before calling deactivateToEndGroup")
                        }
                        if (!composer.S) {
                            // While inactive and not S, V runs when activeChanged is false. When
                            // it is true, the span from reader.g to reader.h is passed to y0.q_2.l
                            // with composer.s.
                            if (!activeChanged) {
                                composer.V()
                            } else {
                                // Removes the nodes of the group that just became inactive
                                val reader = composer.G
                                val groupStart = reader.g
                                val groupEnd = reader.h
                                val changeList = composer.M
                                changeList.d(false)
                                changeList.b.f.k0(c1.i_2.c)
                                y0.q_2.l(groupStart, groupEnd, composer.s)
                                composer.G.t()
                            }
                        }
                    }
                    // When y is set and the reader's i has reached z, z is reset to -1 and y is
                    // cleared. p(false) then runs on both the active and inactive paths.
                    if (composer.y && composer.G.i == composer.z) {
                        composer.z = -1
                        composer.y = false
                    }
                    composer.p(false)
                } else {
                    composer.W()
                }
                return Unit
            }
            // Kind 5 takes a canvas and a layer. If layoutNode.I() holds, both are stored and the
            // observer runs with onCommit and second, leaving T false; otherwise only T is set to
            // true.
            5 -> {
                val canvas = p1 as v1.q_2
                val layer = p2 as y1.c_2
                val coordinator = first as g1_2
                val layoutNode = coordinator.x
                if (layoutNode.I()) {
                    coordinator.Q = canvas
                    coordinator.P = layer
                    val snapshotObserver = (j0_2.a(layoutNode) as x_2).snapshotObserver
                    g1_2.V
                    val onCommit = o2.d_2.n
                    snapshotObserver.a.d(coordinator, onCommit, second as f1_2)
                    coordinator.T = false
                } else {
                    coordinator.T = true
                }
                return Unit
            }
            // Kind 6 adds item at index only when first's b.c returns false for item.f, then calls
            // target.q.j(Unit). A skipped item triggers neither call.
            6 -> {
                val index = (p1 as Number).toInt()
                val item = p2 as w2.q_2
                val target = second as q1.e_2
                if (!(first as h2_2).b.c(item.f)) {
                    target.j(index, item)
                    target.q.j(Unit)
                }
                return Unit
            }
            7 -> {
                val composer = p1 as g0_2
                val changed = (p2 as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    TextInputs.TextInput(first as String, second as (String) -> Unit, composer, 0)
                } else {
                    composer.W()
                }
                return Unit
            }
            // Both states are read each time the branch runs, so a change to either shows on the
            // next pass.
            8 -> {
                val composer = p1 as g0_2
                val changed = (p2 as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    Components.DetailsPane(
                        (first as w0_2<*>).value as ScreenState,
                        ((second as w0_2<*>).value as SessionState).current,
                        composer,
                        0
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            // The episode is handed to the view model before navigating to "player".
            9 -> {
                val details = p1 as ContentDetails
                val episode = p2 as Episode
                (first as ContentViewModel).playEpisode(details, episode)
                (second as g7.u_2).navigate("player")
                return Unit
            }
            // Types other than LIVE and MOVIE search through RemoteSearchBlock. LIVE filters
            // viewModel.liveItems. MOVIE combines movies, favourites, progress and filterState
            // with CombineBlock, and it casts repository to ContentRepositoryImpl, which throws
            // for any other implementation. The LIVE and MOVIE sources then pass through
            // SearchFilterBlock and u0_2.p.
            10 -> {
                val search = p1 as String
                val filter = p2 as String?
                val viewModel = first as ContentViewModel
                val type = second as ContentType
                val repository = viewModel.repository
                val live = ContentType.LIVE
                val flow: mc.i_2<*>
                if (type != live && type != ContentType.MOVIE) {
                    val block = RemoteSearchBlock(viewModel, type, search, filter, null)
                    val overflow = lc.a_2.SUSPEND
                    val context = nb.i_2.j
                    flow = mc.e_2(block, context, -2, overflow)
                } else {
                    val source: mc.i_2<*>
                    if (type == live) {
                        source = viewModel.liveItems
                    } else {
                        val repositoryImpl = repository as ContentRepositoryImpl
                        val movies = repositoryImpl.moviesFlow
                        val favorites = u0_2.k(repositoryImpl.movieFavoritesState)
                        val progress = u0_2.k(repositoryImpl.movieProgressState)
                        val filterState = viewModel.filterState
                        val combiner = CombineBlock(5, null, 1)
                        val flows = arrayOf<mc.i_2<*>>(movies, favorites, progress, filterState)
                        source = mc.j0_2(flows, combiner)
                    }
                    flow = u0_2.p(u0_2.s(source, SearchFilterBlock(null, search, type, filter)), jc.k0_2.a)
                }
                return flow
            }
            else -> {
                // Any kind above 10 or below 0 takes this branch and wraps
                // StateContentLambda(state, model, 4) as the content of x.c_2.a.
                val composer = p1 as g0_2
                val changed = (p2 as Number).toInt()
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val modifier = x.c_2.t(i1_2.c)
                    val state = first as w0_2<*>
                    val model = second as ScreenModel
                    x.c_2.a(
                        modifier, null,
                        i1.n_2.d(1017050117, StateContentLambda(state, model, 4), composer),
                        composer, 3072, 6
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
        }
    }
}
