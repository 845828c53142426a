/*
 * Bundles many suspend lambda bodies into one class: the constructor that is used sets kind and
 * spreads the captured values across the five untyped slots, first through fifth, and
 * invokeSuspend casts them back according to kind. invoke never runs the receiver itself. It calls
 * create, which builds a new instance from the same slots and, for some kinds, stores the invoke
 * argument in a spare slot, then runs invokeSuspend on that copy. Slot positions differ from one
 * constructor to the next, so a constructor, its case in create and its branch in invokeSuspend
 * must change together. Branches cover detail loading, paged search, control auto-hide, position
 * polling, progress reporting, delayed preparing, focus restoring, plus two helpers that run a
 * recomposer and re-read a block after change notifications.
 */
package app.playback

import z.*
import t1.*
import y0.*
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.media3.exoplayer.ExoPlayer
import androidx.paging.cachedIn
import detail.DetailError
import detail.DetailIdle
import detail.DetailLoaded
import detail.DetailLoading
import detail.DetailState
import events.PlaybackEvents
import focus.ScreenFocusState
import kotlin.math.roundToLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import app.iptv.AppSettingsState
import model.CatalogItem
import app.iptv.ContentType
import app.iptv.MediaEntry
import player.isMenuOpen
import player.isSettingsOpen
import player.resumePosition
import player.setControlsVisible
import player.setOverlayVisible
import player.setPlaybackPosition

/**
 * Suspend lambda bodies shared by several screens; [kind] selects which body runs.
 */
class PlaybackCoroutine2 : suspend (Any?) -> Any? {
    /**
     * Fixed by the constructor; it selects both the slot order create copies and the branch
     * invokeSuspend runs. A value outside 0..19 runs the else branch, and create copies it as 20.
     */
    val kind: Int
    /**
     * Slot meaning depends on kind: with kind 0, first is the view model, second the entry and
     * third the callback, while kind 1 keeps the content type in fourth. create also writes the
     * invoke argument into first, second, fourth or fifth for some kinds.
     */
    var first: Any? = null
    var second: Any? = null
    /**
     * Every constructor assigns third, so it alone can be a val; kind 19 keeps its block here.
     */
    val third: Any?
    var fourth: Any? = null
    var fifth: Any? = null

    /**
     * Kind 0 loads details for one entry; c1 is told whether the loaded details were published.
     */
    constructor(p0: PlaybackViewModel, s: MediaEntry, c1: (Boolean) -> Unit) {
        kind = 0
        this.first = p0
        this.second = s
        this.third = c1
    }

    /**
     * Kind 1 runs a search; fifth stays null here and create fills it with the ProducerScope
     * passed to invoke.
     */
    constructor(p0: PlaybackViewModel, u: ContentType, s1: String, s2: String?) {
        kind = 1
        this.first = p0
        this.fourth = u
        this.second = s1
        this.third = s2
    }

    /**
     * Kind 5: w1, w2 and w3 land in fourth, first and third, so create passes those slots back in
     * that order.
     */
    constructor(player: ExoPlayer?, s: MediaEntry?, w1: Any?, w2: Any?, w3: Any?) {
        kind = 5
        this.fifth = player
        this.second = s
        this.fourth = w1
        this.first = w2
        this.third = w3
    }

    /**
     * Layout for kinds 2, 3, 8 and 9 and for unknown kinds: o1..o5 go to fifth, fourth, first,
     * second, third, the same order create reads them back in, so a copy keeps every value in its
     * slot.
     */
    constructor(
        o1: Any?,
        o2: Any?,
        o3: Any?,
        o4: Any?,
        o5: Any?,
        i: Int
    ) {
        kind = i
        this.fifth = o1
        this.fourth = o2
        this.first = o3
        this.second = o4
        this.third = o5
    }

    /**
     * Four-value layout: o1..o4 go to fourth, first, second, third, which leaves fifth free for
     * the invoke argument in kinds 7, 10, 12, 14, 15 and 17.
     */
    constructor(o1: Any?, o2: Any?, o3: Any?, o4: Any?, i: Int) {
        kind = i
        this.fourth = o1
        this.first = o2
        this.second = o3
        this.third = o4
    }

    /**
     * Three-value layout for kinds 13, 16 and 18; kinds 16 and 18 get the invoke argument in
     * fourth through create.
     */
    constructor(o1: Any?, o2: Any?, o3: Any?, i: Int) {
        kind = i
        this.first = o1
        this.second = o2
        this.third = o3
    }

    constructor(list: List<*>, list1: ArrayList<*>) {
        kind = 11
        this.second = list
        this.third = list1
    }

    /**
     * Kind 4 reports playback progress; f receives the entry id, a resume position and the
     * duration.
     */
    constructor(
        s: MediaEntry?,
        b: AppSettingsState,
        player: ExoPlayer?,
        f: (String, Long, Long) -> Unit
    ) {
        kind = 4
        this.second = s
        this.fourth = b
        this.first = player
        this.third = f
    }

    /**
     * Kind 19 keeps the block in third; create puts the collector passed to invoke into second.
     */
    constructor(a: () -> Any?) {
        kind = 19
        this.third = a
    }

    /** Returns a fresh copy of this lambda bound to [value]. */
    fun create(value: Any?): PlaybackCoroutine2 {
        return when (kind) {
            0 -> PlaybackCoroutine2(first as PlaybackViewModel, second as MediaEntry, third as (Boolean) -> Unit)
            1 -> PlaybackCoroutine2(first as PlaybackViewModel, fourth as ContentType, second as String, third as String?)
                .also { it.fifth = value }
            2 -> PlaybackCoroutine2(fifth, fourth, first, second, third, 2)
            3 -> PlaybackCoroutine2(fifth, fourth, first, second, third, 3)
            4 -> PlaybackCoroutine2(
                second as MediaEntry?,
                fourth as AppSettingsState,
                first as ExoPlayer?,
                third as (String, Long, Long) -> Unit
            )
            5 -> PlaybackCoroutine2(fifth as ExoPlayer?, second as MediaEntry?, fourth, first, third)
            6 -> PlaybackCoroutine2(fourth, first, second, third, 6)
            7 -> PlaybackCoroutine2(fourth, first, second, third, 7).also { it.fifth = value }
            8 -> PlaybackCoroutine2(fifth, fourth, first, second, third, 8)
            9 -> PlaybackCoroutine2(fifth, fourth, first, second, third, 9)
            10 -> PlaybackCoroutine2(fourth, first, second, third, 10).also { it.fifth = value }
            11 -> PlaybackCoroutine2(second as List<*>, third as ArrayList<*>).also { it.first = value }
            12 -> PlaybackCoroutine2(fourth, first, second, third, 12).also { it.fifth = value }
            13 -> PlaybackCoroutine2(first, second, third, 13)
            14 -> PlaybackCoroutine2(fourth, first, second, third, 14).also { it.fifth = value }
            15 -> PlaybackCoroutine2(fourth, first, second, third, 15).also { it.fifth = value }
            16 -> PlaybackCoroutine2(first, second, third, 16).also { it.fourth = value }
            17 -> PlaybackCoroutine2(fourth, first, second, third, 17).also { it.fifth = value }
            18 -> PlaybackCoroutine2(first, second, third, 18).also { it.fourth = value }
            19 -> PlaybackCoroutine2(third as () -> Any?).also { it.second = value }
            else -> PlaybackCoroutine2(fifth, fourth, first, second, third, 20)
        }
    }

    /**
     * Running on a fresh copy keeps the receiver's slots unchanged by the argument, so the same
     * instance can be invoked more than once.
     */
    override suspend operator fun invoke(p1: Any?): Any? {
        return create(p1).invokeSuspend()
    }

    /**
     * Most branches return Unit. Kind 11 can return first, kinds 18 and 19 return what their
     * helper returns, and the else branch returns what chain.a() returns.
     */
    suspend fun invokeSuspend(): Any? {
        when (kind) {
            0 -> {
                val onResult = third as (Boolean) -> Unit
                val entry = second as MediaEntry
                val vm = first as PlaybackViewModel
                val detailState = vm.detailState
                // selectedItem is set before the fetch, so a later call for another entry makes
                // isSelected false for this one and its result or error is dropped without touching detailState.
                vm.selectedItem = entry
                // Loading is published before the suspending fetch, so observers see progress
                // while the repository call runs.
                detailState.value = DetailLoading
                val state: DetailState = try {
                    val details = vm.repository.fetchDetails(entry)
                    // This check after the fetch stops a slow response for an older entry from
                    // overwriting the newer selection's state; onResult still gets false.
                    if (!vm.isSelected(entry)) {
                        onResult(false)
                        return Unit
                    } else {
                        val loaded = DetailLoaded(details)
                        onResult(true)
                        loaded
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // onResult(false) fires for every failure, even when the entry is no longer
                    // selected; only the state write is skipped then.
                    onResult(false)
                    if (!vm.isSelected(entry)) return Unit
                    // Used as the fallback text when the exception carries no message.
                    DetailError(e.message ?: "Impossible d\u2019ouvrir cette s\u00e9rie.")
                }
                detailState.value = state
                return Unit
            }

            1 -> {
                val vm = first as PlaybackViewModel
                val repository = vm.repository
                // fifth holds the ProducerScope given to invoke. Pages are cached in that scope,
                // so combining them with other flows does not reload them while the scope lives.
                val scope = fifth as ProducerScope<Any?>
                val type = fourth as ContentType
                val query = second as String
                val extra = third as String?
                val pages = repository.search(type, query, extra).cachedIn(scope)
                // combine emits once each of the four flows has emitted, then again on every later
                // emission from any of them; collect suspends until the flows complete or the
                // scope is cancelled.
                combine(pages, repository.favorites, repository.progress, vm.filterState, CombineLambda(5, null, 0))
                    .collect(CollectorLambda(scope, 0))
                return Unit
            }

            2 -> {
                // Returns at once when the number in fifth is zero, fourth is false, or first or
                // second is true; only otherwise does the timer start.
                if ((fifth as State<Number>).value.toInt() == 0
                    || !(fourth as State<Boolean>).value || (first as State<Boolean>).value
                    || (second as State<Boolean>).value
                ) {
                    return Unit
                }
                // Hide the controls after three seconds without interaction
                delay(3000L)
                // A cancellation during the delay ends the branch before this line, so the
                // controls stay as they are.
                setControlsVisible(third as MutableState<Boolean>, false)
                return Unit
            }

            3 -> {
                val player = fifth as ExoPlayer?
                while ((fourth as State<Boolean>).value && !(first as State<Boolean>).value && player != null) {
                    var position = player.currentPosition
                    // A negative position is clamped to 0 before it is stored.
                    if (position < 0L) {
                        position = 0L
                    }
                    setPlaybackPosition(second as y0.d1_2, position)
                    // Duration is only written when positive, because ExoPlayer reports
                    // C.TIME_UNSET, a negative value, until the duration is known.
                    if (player.duration > 0L) {
                        (third as y0.d1_2).h(player.duration)
                    }
                    delay(250L)
                }
                return Unit
            }

            4 -> {
                val player = first as ExoPlayer?
                val entry = second as MediaEntry?
                if (entry == null || !(fourth as AppSettingsState).saveProgress || entry.type == ContentType.LIVE || player == null) {
                    return Unit
                }
                val id = entry.id
                // The first report comes ten seconds after start, so a session shorter than that
                // reports nothing.
                delay(10000L)
                // Report the playback progress every ten seconds
                while (true) {
                    var position = player.currentPosition
                    if (position < 0L) {
                        position = 0L
                    }
                    // An unknown negative duration is sent as 0, so the callback never receives a
                    // negative duration.
                    var duration = player.duration
                    if (duration < 0L) {
                        duration = 0L
                    }
                    val onProgress = third as (String, Long, Long) -> Unit
                    onProgress(id, resumePosition(position, duration), duration)
                    // The loop has no exit of its own; it ends only when the coroutine is
                    // cancelled, normally while suspended here.
                    delay(10000L)
                }
            }

            5 -> {
                val player = fifth as ExoPlayer?
                if ((fourth as State<Number>).value.toInt() <= 0 || player == null) {
                    return Unit
                }
                // The wait depends on first: a value of 1 or less gives 900 ms, while 2 or more
                // gives 1800 ms.
                val wait = if ((first as State<Number>).value.toInt() <= 1) 900L else 1800L
                delay(wait)
                // Both checks run after the wait, so an entry cleared or third turned true during
                // the delay skips prepare.
                if (second as MediaEntry? != null && !(third as State<Boolean>).value) {
                    player.prepare()
                    (player as b0.m0_2).S()
                }
                return Unit
            }

            6 -> {
                val message = fourth as MutableState<String?>
                val current = message.value
                // Only a non-null message starting with this prefix is handled; any other message
                // is left alone.
                if (current == null || !current.startsWith("Passage en ")) {
                    return Unit
                }
                delay(8000L)
                // Only clear the notice if it was not replaced in the meantime
                if (message.value == current) {
                    // current is compared by equality, so if the same text is posted again within
                    // the eight seconds, it still counts as unchanged and is cleared.
                    message.value = null
                    (first as MutableState<Boolean>).value = true
                    setOverlayVisible(second as MutableState<Boolean>, false)
                    // These steps run in order: the message is cleared, first is set to true, the
                    // overlay is hidden, then third's current value is posted.
                    PlaybackEvents.post((third as State<String?>).value)
                }
                return Unit
            }

            7 -> {
                // After 60 ms the three states are checked; focus is requested only when no menu
                // or settings is open and second is false.
                delay(60L)
                if (!isMenuOpen(fourth as MutableState<*>) && !isSettingsOpen(first as MutableState<*>)
                    && !(second as State<Boolean>).value
                ) {
                    val focusRequester = third as t1.u_2
                    // runCatching discards any exception from the request, so a failed request
                    // does not end the coroutine with an error.
                    runCatching { t1.u_2.a(focusRequester) }
                }
                return Unit
            }

            8 -> {
                val textState = fifth as g0.t0
                try {
                    val source = fourth as MutableState<*>
                    // changes is a BlockFlow built on a kind 19 instance, whose body is
                    // collectWithRetry.
                    val changes = BlockFlow(PlaybackCoroutine2(a0.p_2(source, 2)))
                    val collector = bb.u0_2(textState, first as e3.x_2, second as r0.w0_2, third as e3.k_2, 1)
                    changes.collect(collector)
                } catch (e: Throwable) {
                    // g0.p0_2.k(textState) runs on both normal completion and any throwable,
                    // including cancellation; the throwable is rethrown afterwards.
                    g0.p0_2.k(textState)
                    throw e
                }
                g0.p0_2.k(textState)
                return Unit
            }

            9 -> {
                val requester = fifth as d0.c_2
                val value = fourth as e3.w_2
                val fieldState = (first as g0.t0).a
                val textLayout = (second as g0.t1_2).a
                val offsetMapping = third as e3.p_2
                val offset = offsetMapping.v(z2.m0_2.e(value.b))
                // Text length 5 with offset 5 takes the box of character 4, offset 2 takes
                // character 2, and offset 0 on empty text builds a rectangle one unit wide whose
                // height is the low 32 bits of the packed size.
                val rect: u1.e_2 = if (offset < textLayout.a.a.k.length) {
                    textLayout.b(offset)
                } else if (offset != 0) {
                    textLayout.b(offset - 1)
                } else {
                    val size = g0.d1_2.b(fieldState.b, fieldState.g, fieldState.h)
                    u1.e_2(0.0F, 0.0F, 1.0F, (size and 0xffffffffL).toInt().toFloat())
                }
                requester.a(rect)
                return Unit
            }

            10 -> {
                val items = fourth as List<*>
                val selected = second as State<*>
                // Linear search for the item whose id equals the selected value; index ends at -1
                // when nothing matches, and then the branch returns.
                var index = 0
                val iterator = items.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    // A null selected value never matches a non-null id here.
                    if ((iterator.next() as CatalogItem).id.equals(selected.value as String?)) {
                        break
                    }
                    index++
                }
                if (index < 0) {
                    return Unit
                }
                z.m_2.i(first as z.m_2, index + 3)
                // withFrameNanos suspends until the next frame, so the focus request runs after
                // the call above has had a frame.
                withFrameNanos { }
                val focusRequester = third as t1.u_2
                runCatching { t1.u_2.a(focusRequester) }
                return Unit
            }

            11 -> {
                val iterator = (second as List<*>).iterator()
                if (!iterator.hasNext()) {
                    return first
                }
                if (iterator.next() != null) {
                    throw ClassCastException()
                }
                throw NullPointerException()
            }

            12 -> {
                val progress = second as y0.b1_2
                val inBackGesture = third as MutableState<Boolean>
                val transitionState = fourth as h7.i_2
                val backStack = first as State<List<*>>
                val backEvents = fifth as Flow<Any?>
                var entry: g7.d_2? = null
                // Only with more than one back stack entry is there an entry below the top:
                // progress goes to 0, and both the top entry and the one below it are passed to
                // transitionState.g.
                if (backStack.value.size > 1) {
                    progress.h(0.0F)
                    entry = backStack.value.lastOrNull() as g7.d_2?
                    transitionState.g(entry!!)
                    transitionState.g(backStack.value[backStack.value.size - 2] as g7.d_2)
                }
                try {
                    // collect returns when backEvents completes; the top entry captured above is
                    // then passed to e with false.
                    backEvents.collect(h7.v_2(backStack, inBackGesture, progress, 0))
                    if (backStack.value.size > 1) {
                        inBackGesture.value = false
                        transitionState.e(entry!!, false)
                    }
                    return Unit
                } catch (e: CancellationException) {
                }
                // Reached after cancellation; the gesture flag is cleared when the stack still has
                // more than one entry.
                if (backStack.value.size > 1) {
                    inBackGesture.value = false
                }
                return Unit
            }

            13 -> {
                val transition = third as p.t1_2
                val targetState = second
                val seekable = first as p.a1_2
                val current = seekable.b.value
                // On a new target, the transition is restarted at time 0 toward it and seekable.b
                // is updated before d is read.
                if (targetState != current) {
                    p.a1_2.s1(seekable)
                    seekable.B1(0.0F)
                    transition.p(targetState)
                    transition.n(0L)
                    seekable.n1(current)
                    seekable.b.value = targetState
                }
                // seekable.d is read between mutex.h() and mutex.b(null); the finally block makes
                // the second call run even if the read throws.
                val mutex = seekable.k
                mutex.h()
                val latched: Any?
                try {
                    latched = seekable.d
                } finally {
                    mutex.b(null)
                }
                if (targetState != latched) {
                    // Long.MIN_VALUE in m selects waiting for a frame with p_3 instead of calling
                    // w1.
                    if (seekable.m == Long.MIN_VALUE) {
                        withFrameNanos(seekable.p_3)
                    } else {
                        seekable.w1()
                    }
                    p.a1_2.v1(seekable)
                }
                val currentState = seekable.c
                val fraction = seekable.i
                if (currentState.value == targetState) {
                    return Unit
                }
                // Animation state is rebuilt only while fraction is below 1.0 and either no
                // animation exists or the current one still has a spec.
                if (fraction.g() < 1.0F) {
                    var animation = seekable.o
                    if (animation == null || animation.b != null) {
                        val spec = animation?.b
                        var velocity = p.a1_2.s
                        if (spec != null) {
                            val initial = animation!!.f ?: p.a1_2.s
                            velocity = spec.f(animation.a, animation.e, p.a1_2.t, initial) as p.l_2
                        } else if (animation != null && animation.a != 0L) {
                            val duration = animation.g
                            // Dividing nanoseconds by 1E9 gives seconds and velocity is 1 /
                            // seconds, so a 500_000_000 duration gives 0.5 s and velocity 2.0;
                            // zero or negative seconds keep the default velocity.
                            val seconds = (if (duration == Long.MIN_VALUE) seekable.f else duration).toFloat() / 1E09F
                            if (!(seconds <= 0.0F)) {
                                velocity = p.l_2(1.0F / seconds)
                            }
                        }
                        if (animation == null) {
                            animation = p.t0()
                        }
                        val start = animation.e
                        animation.b = null
                        animation.c = false
                        animation.d = fraction.g()
                        start.e(fraction.g(), 0)
                        animation.g = seekable.f
                        val total = animation.g
                        animation.a = 0L
                        animation.f = velocity
                        // Remaining time is (1 - fraction) × total, rounded; fraction 0.25 with
                        // total 400 gives 300.
                        animation.h = ((1.0 - fraction.g()) * total).roundToLong()
                        seekable.o = animation
                    }
                }
                p.a1_2.t1(seekable)
                seekable.n1(targetState)
                p.a1_2.u1(seekable)
                seekable.B1(0.0F)
                return Unit
            }

            14 -> {
                val autofill = second as p0.b_2
                val host = fourth as p2.o0_2
                val scope = fifth as CoroutineScope
                val callback = p0.k_2(host.j)
                val session = p0.r_2(host.j, p0.a_2(third as p0.m_2), callback)
                // The launch happens only while o0.d_2.a is true; the session is created either
                // way.
                if (o0.d_2.a) {
                    scope.launch(block = AutofillCoroutine(autofill, callback, null, 24))
                }
                (first as ((p0.r_2) -> Unit)?)?.invoke(session)
                autofill.c = session
                // If host.a throws, autofill.c is set back to null before the rethrow, so it keeps
                // the session only after host.a returns normally.
                try {
                    host.a(session)
                } catch (e: Throwable) {
                    autofill.c = null
                    throw e
                }
                return Unit
            }

            15 -> {
                val scope = fifth as CoroutineScope
                val pointerScope = fourth as i2.a0_2
                // fifth is the scope passed to invoke; it and first through third go into t.z_2.
                t.p2_2.d(pointerScope, t.z_2(scope, first as g0.k1_2, second as g0.i1_2, third as t.l1_2, null))
                return Unit
            }

            16 -> {
                val converter = second as t.e2_2
                val latest = third as kotlin.jvm.internal.d0_2
                val node = first as t.t2_2
                val scrollScope = fourth as t.c2_2
                // Delta from the latest event is applied once before the loop, so the first event
                // takes effect even if it already has c set.
                var delta = converter.i(converter.e((latest.j as t.r2).a))
                val state = node.b as t.e2_2
                state.g(state.e(scrollScope.a(1, state.h(state.d(delta)))))
                // Each pass waits for one event. Its packed position is split into high and low 32
                // bits, each reinterpreted as Float bits, and fed to tracker.j and tracker.k with
                // the event time.
                while (!(latest.j as t.r2).c) {
                    latest.j = coroutineScope(p3.f_2(13, node.f, null))
                    val event = latest.j as t.r2
                    val tracker = node.e as rc.c_2
                    val time = event.b
                    val position = event.a
                    (tracker.j as j2.d_2).a(Float.fromBits((position shr 32).toInt()), time)
                    (tracker.k as j2.d_2).a(Float.fromBits((position and 0xffffffffL).toInt()), time)
                    // A second event returned by G is also fed to the trackers and folded into
                    // latest with a(next) before the delta is applied.
                    val next = t.t2_2.G(node.f)
                    if (next != null) {
                        val nextTracker = node.e as rc.c_2
                        val nextTime = next.b
                        val nextPosition = next.a
                        (nextTracker.j as j2.d_2).a(Float.fromBits((nextPosition shr 32).toInt()), nextTime)
                        (nextTracker.k as j2.d_2).a(Float.fromBits((nextPosition and 0xffffffffL).toInt()), nextTime)
                        latest.j = (latest.j as t.r2).a(next)
                    }
                    delta = converter.i(converter.e((latest.j as t.r2).a))
                    val nextState = node.b as t.e2_2
                    nextState.g(nextState.e(scrollScope.a(1, nextState.h(nextState.d(delta)))))
                }
                return Unit
            }

            17 -> {
                val focus = fourth as ScreenFocusState
                // With no items there is nothing to restore, so no frame is awaited.
                if (focus.itemCount.g() <= 0) {
                    return Unit
                }
                withFrameNanos { }
                if (focus.shouldRestoreFocus()) {
                    val primary = first as t1.u_2
                    val secondary = second as t1.u_2
                    val fallback = third as t1.u_2
                    runCatching {
                        t1.u_2.a(
                            if (!focus.hasPrimary() || !focus.isPrimaryFocused()) {
                                if (focus.hasPrimary()) secondary else fallback
                            } else {
                                primary
                            }
                        )
                    }
                }
                return Unit
            }

            // create stores the invoke argument in fourth; it must be a CoroutineScope.
            18 -> return runRecomposer(fourth)
            // create stores the invoke argument in second; it must be a FlowCollector.
            19 -> return collectWithRetry(second)
            else -> {
                val request = fifth as n9.g_2
                // third is used only as a null test for the last argument.
                val chain = f9.j_2(
                    request, (fourth as z8.s_2).c.a, 0, request, first as o9.h_2,
                    second as z8.g_2, third as z8.k_2? != null
                )
                return chain.a()
            }
        }
    }

    /**
     * Takes the caller's scope job as recomposer.d. It throws if the recomposer holds a stored
     * failure (rethrown as is), is at or past ShuttingDown, or already has a job.
     */
    private suspend fun runRecomposer(o1: Any?): Any? {
        val parentJob = (o1 as CoroutineScope).coroutineContext.job
        val recomposer = first as y0.u1_2
        synchronized(recomposer.c) {
            val cause = recomposer.e
            if (cause != null) {
                throw cause
            }
            if ((recomposer.u.value as y0.r1_2) <= y0.r1_2.ShuttingDown) {
                throw IllegalStateException("Recomposer shut down")
            }
            if (recomposer.d != null) {
                throw IllegalStateException("Recomposer already running")
            }
            // The checks and this write share one lock, so two concurrent callers cannot both pass
            // the running check.
            recomposer.d = parentJob
            if (recomposer.y() != null) {
                y0.l_2.a("called outside of runRecomposeAndApplyChanges")
            }
        }
        val applyObserver = g0.r_2(22, recomposer)
        m1.o_2.e(m1.o_2.a)
        synchronized(m1.o_2.c) {
            // The observer collection is replaced by a new one holding the old entries plus
            // applyObserver, under m1.o_2.c, rather than changed in place.
            m1.o_2.h = (m1.o_2.h as Collection<Any?>) + applyObserver
        }
        val unregister = a7.g0_2(23, applyObserver)
        val info = recomposer.y
        // Register this recomposer in the shared map of running recomposers
        while (true) {
            // Lock-free update: read the map, build an updated copy, then compareAndSet, retrying
            // when another thread changed it first. If info is already present, updated is value
            // and the loop stops without writing.
            val running = y0.u1_2.z
            val value = running.value as d1.b_2
            var updated = value as g1.b_2
            val absent = h1.b_2.a
            val links = updated.l
            if (!links.containsKey(info)) {
                if (updated.isEmpty()) {
                    // On first insertion info becomes both ends j and k; otherwise the old last
                    // entry's link gets info as its second value, and info gets (last, absent).
                    val added = links.a(info, g1.a_2(absent, absent))
                    updated = g1.b_2(info, info, added)
                } else {
                    val last = updated.k
                    val lastLink = links.get(last) as g1.a_2
                    val added = links.a(last, g1.a_2(lastLink.a, info)).a(info, g1.a_2(last, absent))
                    updated = g1.b_2(updated.j, info, added)
                }
            }
            if (value === updated || running.compareAndSet(value, updated)) {
                break
            }
        }
        try {
            val composers: List<*>
            synchronized(recomposer.c) {
                // The composer list is taken under the lock and walked outside it.
                composers = recomposer.D()
            }
            val size = composers.size
            for (i in 0 until size) {
                for (slot in (composers[i] as y0.p_2).o.l) {
                    val scope = slot as? y0.o1_2
                    if (scope != null) {
                        scope.a?.s(scope, null)
                    }
                }
            }
            // Suspends until the inner block finishes or is cancelled; the finally block then
            // undoes the registrations made above.
            coroutineScope(r8.e_2(second as y0.t1_2, third as p2.t0, null, 19))
        } finally {
            unregister.e()
            synchronized(recomposer.c) {
                // d is cleared only while it is still this call's job, so a job set by another run
                // is left alone.
                if (recomposer.d === parentJob) {
                    recomposer.d = null
                }
                if (recomposer.y() != null) {
                    y0.l_2.a("called outside of runRecomposeAndApplyChanges")
                }
            }
            // Runs last, after the lock is released, on both normal and failing exits.
            y0.d_2.b(recomposer.y)
        }
        return Unit
    }

    /**
     * Emits the block's first value, then re-reads after every signal on changes and emits only
     * values not equal to the last one emitted; reads of 1, 1, 2 emit 1 then 2.
     */
    private suspend fun collectWithRetry(o1: Any?): Any? {
        val block = third as () -> Any?
        val collector = o1 as FlowCollector<Any?>
        val reader = r6.j_2(19, false)
        reader.k = y0.c2_2()
        val changes = Channel<Any?>(1)
        try {
            var last = reader.l(changes, block)
            collector.emit(last)
            // Re-read after every change notification and emit only new values
            while (true) {
                // The loop has no normal exit; it ends only through a throwable, cancellation
                // included.
                changes.receive()
                val next = reader.l(changes, block)
                if (next != last) {
                    collector.emit(next)
                    last = next
                }
            }
        } catch (e: Throwable) {
            // On any throwable the manager in reader.k gets i1(changes) and Y0(), and reader.k is
            // set to null before the throwable is rethrown.
            val manager = reader.k as b0.m0_2?
            manager?.i1(changes)
            val current = reader.k as b0.m0_2?
            if (current == null) {
                y0.k1_2.b("Called dispose on a manager that has been disposed of")
            }
            current!!.Y0()
            reader.k = null
            throw e
        }
    }
}
