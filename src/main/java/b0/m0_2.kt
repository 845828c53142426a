/*
 * Abstract base whose default methods cast this to b5.i0_2 and drive it: moving between items of
 * the timeline from s0(), offset skips, a 0 to 100 percentage, and list edits. One field, a_3, is
 * fixed by the constructor and reused for timeline queries, for path collection in U0/V0, and as
 * the cache for a1. Most moves end in the abstract j1, and f1 runs when there is no target.
 */
package b0

import java.util.ArrayList
import p.t1_2

abstract class m0_2 : u4.b1_2 {
  /**
   * Each use casts a_3 to the type it needs: player methods need the u4.j1_2 from kind 3, V0 needs
   * the ArrayList from kind 1, and a1 needs the m.w_2 built for any kind outside 1 to 4. A
   * mismatched kind makes that cast throw ClassCastException.
   */
  @JvmField
  val a_3: Any?

  constructor(source: t5.j0_2?) {
    this.a_3 = source
  }

  constructor(kind: Int) {
    a_3 =
        when (kind) {
          1 -> ArrayList<Any?>()
          2 -> y0.q_2.B(false)
          3 -> u4.j1_2()
          4 -> Any()
          else -> {
            m.m_2.a
            m.w_2()
          }
        }
  }

  override fun A(): u4.l0_2? {
    val player = this as b5.i0_2
    val timeline = player.s0()
    if (timeline.p()) {
      return null
    }
    return timeline.m(player.X(), a_3 as u4.j1_2, 0L).c
  }

  /**
   * Asks timeline.e for the index after X(). A result of -1, or an empty timeline, ends in f1().
   * The current index itself goes to j1 with true, and any other index goes to j1 with false.
   */
  override fun C() {
    val player = this as b5.i0_2
    val timeline = player.s0()
    val nextWindowIndex: Int
    if (timeline.p()) {
      nextWindowIndex = -1
    } else {
      val currentIndex = player.X()
      player.R1()
      val repeatMode = player.H
      // A repeat mode of 1 reaches the timeline as 0, and every other value passes through
      // unchanged (2 stays 2). d1, e1, H0 and m1 repeat this mapping.
      val mode = if (repeatMode == 1) 0 else repeatMode
      player.R1()
      nextWindowIndex = timeline.e(currentIndex, mode, player.I)
    }
    if (nextWindowIndex == -1) {
      f1()
      return
    }
    if (nextWindowIndex == player.X()) {
      j1(player.X(), -9223372036854775807L, true)
      return
    }
    j1(nextWindowIndex, -9223372036854775807L, false)
  }

  override fun D0(positionMs: Long) {
    k1(5, positionMs)
  }

  override fun F(index: Int, mediaItem: u4.l0_2) {
    val items = u9.m0_2.o(mediaItem)
    (this as b5.i0_2).p0(index, index + 1, items)
  }

  /**
   * Returns 0 unless command 16 is available and both position and duration differ from
   * -9223372036854775807L.
   */
  override fun H(): Int {
    if (!Y(16)) {
      return 0
    }
    val player = this as b5.i0_2
    val position = player.w()
    val duration = player.getDuration()
    if (position != -9223372036854775807L && duration != -9223372036854775807L) {
      // Returned before any division, so scaled / duration never divides by zero.
      if (duration == 0L) {
        return 100
      }
      x4.g0_2.a
      // Example: scaled = 3000000 with duration 120000 takes the first branch and gives 25.
      val scaled = u.b_2.l(position, 100L)
      // When the multiplication saturates, the duration is divided first instead.
      return x4.g0_2.i(
          u1.h_2.s(
              if (scaled != Long.MAX_VALUE && scaled != Long.MIN_VALUE) scaled / duration
              else position / (duration / 100L)),
          0,
          100)
    }
    return 0
  }

  /**
   * An empty timeline or j() being true ends in f1(). Otherwise, when d1() finds a next index, the
   * same step as C runs.
   */
  override fun H0() {
    val player = this as b5.i0_2
    if (!player.s0().p() && !player.j()) {
      if (d1()) {
        val timeline = player.s0()
        val nextWindowIndex: Int
        if (timeline.p()) {
          nextWindowIndex = -1
        } else {
          val currentIndex = player.X()
          player.R1()
          val repeatMode = player.H
          val mode = if (repeatMode == 1) 0 else repeatMode
          player.R1()
          nextWindowIndex = timeline.e(currentIndex, mode, player.I)
        }
        if (nextWindowIndex == -1) {
          f1()
          return
        }
        if (nextWindowIndex == player.X()) {
          j1(player.X(), -9223372036854775807L, true)
          return
        }
        j1(nextWindowIndex, -9223372036854775807L, false)
        return
      }
      // With no next index, X() goes to j1 with false only when both T0() and n0() hold; otherwise
      // f1() runs.
      if (T0() && n0()) {
        j1(player.X(), -9223372036854775807L, false)
        return
      }
      f1()
      return
    }
    f1()
  }

  /**
   * Moves by player.n0 through l1, which clamps the target. K0 does the same with -player.m0.
   */
  override fun I0() {
    val player = this as b5.i0_2
    player.R1()
    l1(12, player.n0)
  }

  override fun K(): Boolean {
    val player = this as b5.i0_2
    return player.D() == 3 && player.x() && player.o0() == 0
  }

  override fun K0() {
    val player = this as b5.i0_2
    player.R1()
    l1(11, -player.m0)
  }

  override fun L(mediaItem: u4.l0_2) {
    val items = u9.m0_2.o(mediaItem)
    (this as b5.i0_2).O0(items)
  }

  override fun M(): Long {
    val player = this as b5.i0_2
    val timeline = player.s0()
    if (timeline.p()) {
      return -9223372036854775807L
    }
    return x4.g0_2.a0(timeline.m(player.X(), a_3 as u4.j1_2, 0L).m)
  }

  /**
   * When T0() holds and y() does not, the only outcomes are the previous index or f1(). Otherwise
   * the previous index is used only if Q0() is at most player.o0; if not, k1(7, 0L) restarts X()
   * at 0.
   */
  override fun P0() {
    val player = this as b5.i0_2
    if (!player.s0().p() && !player.j()) {
      val hasPreviousWindow = e1()
      if (T0() && !y()) {
        if (hasPreviousWindow) {
          m1(7)
          return
        }
        f1()
        return
      }
      if (hasPreviousWindow) {
        val position = player.Q0()
        player.R1()
        // Example: with o0 = 3000, Q0() = 2500 goes to the previous index, while Q0() = 5000
        // restarts X() at 0.
        if (position <= player.o0) {
          m1(7)
          return
        }
      }
      k1(7, 0L)
      return
    }
    f1()
  }

  override fun R() {
    m1(6)
  }

  override fun S() {
    (this as b5.i0_2).i(true)
  }

  override fun T0(): Boolean {
    val player = this as b5.i0_2
    val timeline = player.s0()
    return !timeline.p() && timeline.m(player.X(), a_3 as u4.j1_2, 0L).a()
  }

  override fun U() {
    j1((this as b5.i0_2).X(), -9223372036854775807L, false)
  }

  /**
   * Searches the tree under info for target and returns true on a hit, adding V0 entries as the
   * recursion unwinds. A childless node matches at once when a() is false. Otherwise an Int target
   * matches inside [c(), b()), or when it equals both ends if c() == b(). A non-Int target never
   * matches such a node.
   */
  open fun U0(index: Int, info: b1.c_2, target: Any?): Boolean {
    val children = info.d()
    var matched = false
    if (children == null) {
      if (!info.a()) {
        V0(index, info, null)
        return true
      }
      val start = info.c()
      val end = info.b()
      if (target is Int) {
        val value = target.toInt()
        // Example: c() = 10 and b() = 20 match 10 through 19, while c() = b() = 5 matches only 5.
        if (start <= value && value < end || start == end && start == target.toInt()) {
          matched = true
        }
        if (matched) {
          V0(info.e(), info, null)
        }
        return matched
      }
    } else {
      // A b1.b_2 child matches by equality with target, and a b1.c_2 child is searched
      // recursively. Any other child type throws IllegalStateException. The first matching child
      // ends the loop.
      val size = children.size
      for (childIndex in 0 until size) {
        val child = children[childIndex]
        if (child is b1.b_2) {
          if (child == target) {
            V0(info.e(), info, child)
            return true
          }
        } else {
          if (child !is b1.c_2) {
            throw IllegalStateException("Unexpected child source info $child")
          }
          // The child's V0 entries are added before this level's entry, so the list runs from
          // innermost to outermost.
          if (U0(index, child, target)) {
            V0(info.e(), info, child)
            return true
          }
        }
      }
    }
    return false
  }

  open fun V0(index: Int, info: b1.c_2, child: Any?) {
    val entry = n1.b_2(index, null, null)
    (a_3 as ArrayList<Any?>).add(entry)
  }

  override fun Y(command: Int): Boolean {
    val player = this as b5.i0_2
    player.R1()
    return player.Q.a(command)
  }

  /**
   * Memoizes by index alone in the m.w_2 held by a_3. A miss maps each item of provider.a(index)
   * through m2.o0_2.e(value) and stores the result, so a later call with another value gets the
   * list built for the first value.
   */
  open fun a1(provider: k0_2, index: Int, value: Long): List<*> {
    val cache = a_3 as m.w_2
    val cached = cache.b(index) as List<*>?
    if (cached != null) {
      return cached
    }
    val items = provider.a(index)
    val size = items.size
    val results = ArrayList<Any?>(size)
    for (itemIndex in 0 until size) {
      results.add((items[itemIndex] as m2.o0_2).e(value))
    }
    cache.i(index, results)
    return results
  }

  open fun d1(): Boolean {
    val player = this as b5.i0_2
    val timeline = player.s0()
    val nextWindowIndex: Int
    if (timeline.p()) {
      nextWindowIndex = -1
    } else {
      val currentIndex = player.X()
      player.R1()
      val repeatMode = player.H
      val mode = if (repeatMode == 1) 0 else repeatMode
      player.R1()
      nextWindowIndex = timeline.e(currentIndex, mode, player.I)
    }
    return nextWindowIndex != -1
  }

  override fun e(speed: Float) {
    val player = this as b5.i0_2
    val parameters = player.c()
    player.d(u4.v0_2(speed, parameters.b))
  }

  open fun e1(): Boolean {
    val player = this as b5.i0_2
    val timeline = player.s0()
    val previousWindowIndex: Int
    if (timeline.p()) {
      previousWindowIndex = -1
    } else {
      val currentIndex = player.X()
      player.R1()
      val repeatMode = player.H
      val mode = if (repeatMode == 1) 0 else repeatMode
      player.R1()
      previousWindowIndex = timeline.k(currentIndex, mode, player.I)
    }
    return previousWindowIndex != -1
  }

  open fun f1() {
    (this as b5.i0_2).R1()
  }

  open fun g1(index: Int, value: Any?, info: b1.c_2, child: Any?) {
    if (value != y0.k_2.a) {
      return
    }
    V0(index, info, null)
  }

  override fun i0() {
    (this as b5.i0_2).i(false)
  }

  override fun k(mediaItemIndex: Int) {
    j1(mediaItemIndex, -9223372036854775807L, false)
  }

  /**
   * Equal indices do nothing. Otherwise the one-item range at currentIndex goes to l0 together
   * with newIndex.
   */
  override fun k0(currentIndex: Int, newIndex: Int) {
    if (currentIndex != newIndex) {
      (this as b5.i0_2).l0(currentIndex, currentIndex + 1, newIndex)
    }
  }

  open fun k1(type: Int, positionMs: Long) {
    j1((this as b5.i0_2).X(), positionMs, false)
  }

  /**
   * The target is Q0() + offsetMs, capped at the duration when that is known and floored at 0.
   * Example: Q0() = 8000, offset 15000 and duration 20000 give 20000, while Q0() = 3000 with
   * offset -5000 gives 0.
   */
  open fun l1(type: Int, offsetMs: Long) {
    val player = this as b5.i0_2
    val positionMs = player.Q0() + offsetMs
    val durationMs = player.getDuration()
    k1(
        type,
        Math.max(
            if (durationMs != -9223372036854775807L) Math.min(positionMs, durationMs)
            else positionMs,
            0L))
  }

  override fun m0(mediaItem: u4.l0_2) {
    val items = u9.m0_2.o(mediaItem)
    (this as b5.i0_2).O0(items)
  }

  /**
   * Works like C but asks timeline.k for the previous index. A result of -1 ends in f1(), and the
   * current index goes to j1 with true.
   */
  open fun m1(type: Int) {
    val player = this as b5.i0_2
    val timeline = player.s0()
    val previousWindowIndex: Int
    if (timeline.p()) {
      previousWindowIndex = -1
    } else {
      val currentIndex = player.X()
      player.R1()
      val repeatMode = player.H
      val mode = if (repeatMode == 1) 0 else repeatMode
      player.R1()
      previousWindowIndex = timeline.k(currentIndex, mode, player.I)
    }
    if (previousWindowIndex == -1) {
      f1()
      return
    }
    if (previousWindowIndex == player.X()) {
      j1(player.X(), -9223372036854775807L, true)
      return
    }
    j1(previousWindowIndex, -9223372036854775807L, false)
  }

  /**
   * Returns -9223372036854775807L on an empty timeline, or when field f of the timeline.m result
   * equals that value. Otherwise it returns x4.g0_2.y(window.g) - window.f - player.p().
   */
  override fun n(): Long {
    val window = a_3 as u4.j1_2
    val player = this as b5.i0_2
    val timeline = player.s0()
    if (timeline.p()) {
      return -9223372036854775807L
    }
    if (timeline.m(player.X(), window, 0L).f == -9223372036854775807L) {
      return -9223372036854775807L
    }
    return x4.g0_2.y(window.g) - window.f - player.p()
  }

  override fun n0(): Boolean {
    val player = this as b5.i0_2
    val timeline = player.s0()
    return !timeline.p() && timeline.m(player.X(), a_3 as u4.j1_2, 0L).i
  }

  /**
   * Converts a b1.b_2 to a b1.c_2 through o1, returns a b1.c_2 unchanged, and throws
   * IllegalStateException for anything else.
   */
  open fun p1(source: Any?): b1.c_2 {
    if (source is b1.b_2) {
      return o1(source)
    }
    if (source !is b1.c_2) {
      throw IllegalStateException("Unexpected child source info $source")
    }
    return source
  }

  override fun q0(list: List<u4.l0_2>) {
    (this as b5.i0_2).s(Int.MAX_VALUE, list)
  }

  override fun r(mediaItemIndex: Int, positionMs: Long) {
    j1(mediaItemIndex, positionMs, false)
  }

  override fun t0(mediaItem: u4.l0_2, startPositionMs: Long) {
    val items = u9.m0_2.o(mediaItem)
    (this as b5.i0_2).f(items, 0, startPositionMs)
  }

  override fun w0(): Boolean {
    return true
  }

  override fun x0(index: Int) {
    (this as b5.i0_2).F0(index, index + 1)
  }

  override fun y(): Boolean {
    val player = this as b5.i0_2
    val timeline = player.s0()
    return !timeline.p() && timeline.m(player.X(), a_3 as u4.j1_2, 0L).h
  }

  override fun z() {
    (this as b5.i0_2).F0(0, Int.MAX_VALUE)
  }

  abstract fun W0(value: lc.y_2)

  abstract fun X0()

  abstract fun Y0()

  abstract fun Z0(): Any?

  abstract fun b1(): Any?

  abstract fun c1(info: b1.b_2): Int

  abstract fun h1(value: lc.y_2): yb.c_2

  abstract fun i1(value: lc.l_2)

  /**
   * Every default move in this class ends here. The last argument is true only when the next or
   * previous index equals X().
   */
  abstract fun j1(windowIndex: Int, positionMs: Long, isRepeatingCurrentItem: Boolean)

  abstract fun n1(value: Any?)

  abstract fun o1(info: b1.b_2): b1.c_2

  abstract fun q1(value: t1_2)

  abstract fun r1()
}
