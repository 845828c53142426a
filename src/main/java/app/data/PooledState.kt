/*
 * Holds one of many unrelated structures in the same three fields, and the integer type set by
 * each constructor says which one. The roles are a growable key-value array turned into a map, a
 * list of sized intervals with a key-to-index table, packed rectangles linked into a tree, a
 * transport-stream timestamp search, a cursor over a SparseArray, listener event dispatch, a
 * string splitter, a mutex-guarded numbered list and an HTTP status line. Each method casts data,
 * count and extra to what its own constructor stored. Calling it on an instance built by another
 * constructor fails at those casts or reads fields that were never set.
 */
package app.data

import p2.*
import android.os.Handler
import android.util.SparseArray
import android.view.MotionEvent
import b0.h1_2
import d7.d1_2
import d7.r0_2
import d7.w0_2
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import p2.q2
import u9.c2_2
import u9.p0_2

class PooledState : t5.i_2, z9.t_2<Any?> {
    /**
     * Role tag fixed at construction; only toString branches on it (value 14), and every other
     * method relies on the caller having used the matching constructor.
     */
    @JvmField
    val type: Int

    /**
     * Main storage for the active role: pair array, interval vector, key map, SparseArray,
     * LongArray of rectangles, timestamp adjuster, controller or protocol.
     */
    @JvmField
    var data: Any? = null

    /**
     * Reused as entry count, running item total, first index of a key window, SparseArray cursor,
     * PCR pid, window index, sequence number or status code.
     */
    @JvmField
    var count: Int = 0

    /**
     * Secondary storage: duplicate record, cached interval, key window, traversal stack, scratch
     * buffer, listeners, mutex, split strategy or status message.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Sets only the type and leaves the other fields at their defaults.
     */
    constructor(marker: Char, type: Int) {
        this.type = type
    }

    /**
     * Status code, protocol and message feed the type-14 status line built in toString.
     */
    constructor(code: Int, type: Int, protocol: Any?, message: String?) {
        this.type = type
        this.data = protocol
        this.count = code
        this.extra = message
    }

    constructor(changes: ArrayList<*>, count: Int, event: MotionEvent) {
        this.type = 5
        this.data = changes
        this.count = count
        this.extra = event
        // The fields are assigned before this check, so an empty list still throws after they are
        // set.
        if (changes.isEmpty()) {
            throw IllegalArgumentException("changes cannot be empty")
        }
    }

    /**
     * Collects the keys of items first..last across the intervals: extra keeps them in item order,
     * offset by count, and data maps each key to its index.
     */
    constructor(range: dc.d_2, intervalContent: b0.p_2) {
        this.type = 2
        val intervals = intervalContent.k()
        val first = range.j
        // A negative start is reported through w.a_2.c, and construction goes on after the call.
        if (first < 0) {
            w.a_2.c("negative nearestRange.first")
        }
        // The end is clamped to the last item, so with 8 items a range of 3..20 becomes 3..7.
        val last = Math.min(range.k, intervals.count - 1)
        // An empty or inverted range leaves an empty key map and a zero-length key array, so
        // getKey returns null and getIndex returns -1 for any argument.
        if (last < first) {
            this.data = m.p0_2.a as m.c0_2<Any?>
            extra = arrayOfNulls<Any>(0)
            count = 0
        } else {
            // Example: first 3 and last 7 give 5 slots, and item 5 is stored at extra[5 - 3] =
            // extra[2].
            val size = last - first + 1
            extra = arrayOfNulls<Any>(size)
            count = first
            val keyMap = m.c0_2<Any?>(size)
            val vector = intervals.data as z0.b_2<b0.l_2>
            if (first < 0 || first >= intervals.count) {
                w.a_2.e(b0.w_2.p("Index ", first, ", size ").append(intervals.count).toString())
            }
            if (last < 0 || last >= intervals.count) {
                w.a_2.e(b0.w_2.p("Index ", last, ", size ").append(intervals.count).toString())
            }
            if (last < first) {
                w.a_2.a("toIndex (" + last + ") should be not smaller than fromIndex (" + first + ")")
            }
            // Finds the interval that holds the first item, using the same lookup as intervalAt;
            // later intervals are reached by stepping through the vector one at a time.
            var position = b0.p_2.e(first, vector)
            var start = (vector.j[position] as b0.l_2).a
            // Walks the intervals in order while they start at or before the last wanted item.
            while (start <= last) {
                val interval = vector.j[position] as b0.l_2
                val keyFactory = interval.c.getKey()
                val intervalStart = interval.a
                var index = Math.max(first, intervalStart)
                // Clips the item range to this interval: an interval starting at 5 with size 5
                // covers 5..9, and with last = 7 the loop stops at 7.
                val intervalEnd = Math.min(last, interval.b + intervalStart - 1)
                if (index <= intervalEnd) {
                    while (true) {
                        // Items without a user key fall back to a positional key
                        val key = keyFactory?.invoke(index - intervalStart) ?: b0.j_2(index)
                        keyMap.g(index, key)
                        (extra as Array<Any?>)[index - count] = key
                        if (index == intervalEnd) {
                            break
                        }
                        index++
                    }
                }
                // Moves to the next interval's start by adding this interval's size.
                start += interval.b
                position++
            }
            // The map is published only once every key in the window has been recorded.
            this.data = keyMap
        }
    }

    constructor(source: d1_2) {
        this.type = 8
        this.data = SparseArray<Any>()
        this.extra = source
        // -1 marks that lookup has no cursor yet; lookup resets it to 0 on its first call.
        this.count = -1
    }

    /**
     * Sets up timestamp search: count is the PCR pid passed to the packet reader, data converts
     * PCR values and extra is the scratch buffer refilled on each search.
     */
    constructor(pcrPid: Int, timestampAdjuster: x4.e0_2) {
        this.type = 0
        this.count = pcrPid
        this.data = timestampAdjuster
        this.extra = x4.t_2()
    }

    constructor(type: Int, marker: Byte) {
        this.type = type
        // Type 6 gets a list, a mutex and a last index of -1 for the numbered-list methods; every
        // other type gets an interval vector with 16 initial slots for addInterval.
        when (type) {
            6 -> {
                data = h1_2()
                extra = sc.c_2()
                count = -1
            }
            else -> data = z0.b_2<b0.l_2>(arrayOfNulls<b0.l_2>(16))
        }
    }

    constructor(strategy: t9.s_2) {
        this.type = 11
        val trimmer = t9.b_2.o
        this.extra = strategy
        this.data = trimmer
        // Integer.MAX_VALUE is stored next to the strategy; this file does not read it.
        this.count = Integer.MAX_VALUE
    }

    /**
     * Listeners receive the media events built by the load methods through dispatchEvent.
     */
    constructor(listeners: CopyOnWriteArrayList<l5.h0_2>, windowIndex: Int, mediaPeriodId: l5.c0_2?) {
        this.type = 7
        this.extra = listeners
        this.count = windowIndex
        this.data = mediaPeriodId
    }

    constructor(value: q2) {
        this.type = 10
        this.data = value
    }

    constructor(capacity: Int) {
        this.type = 12
        // Each entry takes two slots, a key followed by its value, so capacity counts pairs.
        this.data = arrayOfNulls<Any>(capacity * 2)
        this.count = 0
    }

    /**
     * The sequence number is passed on to the task that f posts.
     */
    constructor(session: w0_2, controller: d7.x_2, sequenceNumber: Int) {
        this.type = 4
        this.extra = session
        this.data = controller
        this.count = sequenceNumber
    }

    companion object {
        /**
         * Long.MIN_VALUE + 1, used by the timestamp search to mean that a packet carried no PCR.
         */
        private const val TIME_UNSET = -9223372036854775807L

        @JvmStatic
        fun onSeparator(separator: String): PooledState {
            // Rejects an empty separator through v4.f_2.y with the given message.
            v4.f_2.y("The separator may not be the empty string.", separator.length != 0)
            // A one-character separator gets a character matcher, and longer ones get a strategy
            // built from the whole string.
            if (separator.length == 1) {
                val c = separator[0]
                val matcher = t9.e_2(c, 0)
                return PooledState(r6.j_2(7, matcher))
            }
            return PooledState(f7.h0_2(separator, 4))
        }
    }

    fun forRect(id: Int, block: yb.g_2) {
        // Ids are compared only on their low 25 bits, the width of the id field in the metadata
        // word.
        val target = id and 0x1ffffff
        val rects = this.data as LongArray
        val size = this.count
        var index = 0
        // Scans whole triples only, stopping at the used length kept in count or where the array
        // runs out.
        while (index < rects.size - 2 && index < size) {
            if ((rects[index + 2].toInt() and 0x1ffffff) == target) {
                val topLeft = rects[index]
                val bottomRight = rects[index + 1]
                // Unpacks the high and low 32 bits of each corner word, so (10 shl 32) or 20
                // yields 10 and 20; only the first entry with a matching id is reported.
                block.j((topLeft shr 32).toInt(), topLeft.toInt(), (bottomRight shr 32).toInt(), bottomRight.toInt())
                return
            }
            index += 3
        }
    }

    /**
     * Appends an interval that starts at the running item total kept in count.
     */
    fun addInterval(size: Int, value: b0.v_2) {
        if (size < 0) {
            w.a_2.a("size should be >=0")
        }
        // Zero-size intervals are not stored, so every stored interval covers at least one item.
        if (size == 0) {
            return
        }
        // Sizes 3 and then 2 produce intervals starting at 0 and 3, and leave count at 5.
        val interval = b0.l_2(count, size, value)
        count += size
        (data as z0.b_2<b0.l_2>).b(interval)
    }

    /**
     * Builds a map from the first count key-value pairs in data.
     */
    fun createMap(throwOnDuplicate: Boolean): c2_2 {
        // A duplicate recorded in extra is checked both before and after the factory call, which
        // is passed this builder.
        if (throwOnDuplicate) {
            val duplicate = this.extra as u9.o0_2?
            if (duplicate != null) {
                throw duplicate.a()
            }
        }
        val map = c2_2.f(count, data as Array<Any?>, this)
        if (throwOnDuplicate) {
            val duplicate = this.extra as u9.o0_2?
            if (duplicate != null) {
                throw duplicate.a()
            }
        }
        return map
    }

    /**
     * Same as createMap(false), so a recorded duplicate never causes a throw here.
     */
    fun build(): p0_2 {
        return createMap(false)
    }

    override fun d(e: Throwable) {}

    /**
     * Each registered holder's a is handed to x4.g0_2.R together with a task made from the event
     * and that holder's listener.
     */
    fun dispatchEvent(event: x4.h_2) {
        for (holder in extra as CopyOnWriteArrayList<l5.h0_2>) {
            val listener = holder.b
            x4.g0_2.R(holder.a, b5.v_2(event, 24, listener))
        }
    }

    /**
     * Hands the received list, the controller and the stored sequence number to a task, and posts
     * it on the session's handler instead of running it here.
     */
    override fun f(o: Any?) {
        val list = o as List<*>
        val session = (extra as w0_2).g
        val handler: Handler = session.l
        val controller = this.data as d7.x_2
        val sequenceNumber = this.count
        val task = r0_2(this, sequenceNumber, list, controller)
        x4.g0_2.R(handler, b5.v_2(session, controller, task))
    }

    /**
     * Returns the interval that contains the item index. An index outside 0..count-1 is reported
     * first, and the lookup still runs.
     */
    fun intervalAt(index: Int): b0.l_2 {
        if (index < 0 || index >= count) {
            w.a_2.e(b0.w_2.p("Index ", index, ", size ").append(count).toString())
        }
        // The last interval found is cached in extra, so repeated lookups inside one interval skip
        // the search.
        val cached = this.extra as b0.l_2?
        if (cached != null) {
            val start = cached.a
            // The cache hits when start <= index < start + size; with start 3 and size 2 it serves
            // indexes 3 and 4 only.
            if (index < cached.b + start && start <= index) {
                return cached
            }
        }
        val intervals = this.data as z0.b_2<b0.l_2>
        val position = b0.p_2.e(index, intervals)
        val interval = intervals.j[position] as b0.l_2
        this.extra = interval
        return interval
    }

    /**
     * Returns the value whose key is the largest one not above the argument, and keeps the
     * position in count so nearby lookups move only a few steps.
     */
    fun lookup(key: Int): Any? {
        val entries = this.data as SparseArray<*>
        if (this.count == -1) {
            this.count = 0
        }
        // Moves back while the current key is above the argument, and stops at index 0.
        while (true) {
            val index = this.count
            if (index <= 0 || key >= entries.keyAt(index)) {
                break
            }
            this.count--
        }
        // Then moves forward while the next key is still not above the argument. With keys 0, 10
        // and 20, a lookup for 15 ends on key 10.
        while (this.count < entries.size() - 1 && key >= entries.keyAt(this.count + 1)) {
            this.count++
        }
        // A key below every stored key yields the value at index 0.
        return entries.valueAt(this.count)
    }

    /**
     * Reads the key-to-index table built by the range constructor and returns -1 for an unknown
     * key.
     */
    fun getIndex(key: Any?): Int {
        val keys = this.data as m.c0_2<Any?>
        val slot = keys.d(key)
        if (slot >= 0) {
            return keys.c[slot]
        }
        return -1
    }

    /**
     * Scans whole packets from the current position for PCR values and compares each converted
     * time with the target to return a result for the search.
     */
    override fun j(input: t5.p_2, targetTimestamp: Long): t5.h_2 {
        val position = input.getPosition()
        // Search at most 600 transport stream packets of 188 bytes
        val bytesToSearch = Math.min(112800L, input.c() - position).toInt()
        val buffer = this.extra as x4.t_2
        // The buffer is resized to the bytes that will be read, and the read starts at the current
        // position, so every offset below is relative to that position.
        buffer.K(bytesToSearch)
        input.q(buffer.a, 0, bytesToSearch)
        val limit = buffer.c
        var lastPacketEnd = -1L
        var lastPcrPacketStart = -1L
        var lastPcrTime = TIME_UNSET
        // Each pass needs at least one full 188-byte packet left in the buffer.
        while (buffer.a() >= 188) {
            val bytes = buffer.a
            var packetStart = buffer.b
            // Skips ahead to the next sync byte, so the search can start in the middle of a
            // packet.
            while (packetStart < limit && bytes[packetStart] != 71.toByte()) {
                packetStart++
            }
            val packetEnd = packetStart + 188
            if (packetEnd > limit) {
                break
            }
            // A packet whose PCR does not belong to the pid in count, or which carries none,
            // returns TIME_UNSET and is skipped.
            val pcr = kb.l_2.k0(buffer, packetStart, count)
            if (pcr != TIME_UNSET) {
                val pcrTime = (this.data as x4.e0_2).b(pcr)
                // If the first PCR found is already past the target, the result carries that time;
                // otherwise it points at the start of the last packet whose PCR was not past it.
                if (pcrTime > targetTimestamp) {
                    if (lastPcrTime == TIME_UNSET) {
                        return t5.h_2(-1, pcrTime, position)
                    }
                    return t5.h_2(0, TIME_UNSET, position + lastPcrPacketStart)
                }
                // A PCR less than 100000 before the target is close enough, and the result points
                // at this packet's offset.
                if (100000L + pcrTime > targetTimestamp) {
                    return t5.h_2(0, TIME_UNSET, position + packetStart)
                }
                lastPcrTime = pcrTime
                lastPcrPacketStart = packetStart.toLong()
            }
            buffer.N(packetEnd)
            lastPacketEnd = packetEnd.toLong()
        }
        // All PCRs found were earlier than the target, so the result carries the last time and the
        // end offset of the last packet read.
        if (lastPcrTime != TIME_UNSET) {
            return t5.h_2(-2, lastPcrTime, position + lastPacketEnd)
        }
        // No PCR at all in the searched bytes.
        return t5.h_2.d
    }

    /**
     * Reads from the key window using count as its first index; an index outside the window
     * returns null.
     */
    fun getKey(index: Int): Any? {
        val keys = this.extra as Array<Any?>
        val offset = index - count
        if (offset >= 0 && offset < keys.size) {
            return keys[offset]
        }
        return null
    }

    /**
     * Numbers the list so that the last item gets count. With count 9 and three items the numbers
     * are 7, 8 and 9.
     */
    suspend fun indexedEntries(): List<kb.v_2> {
        val mutex = this.extra as sc.c_2
        // h() and b(null) in finally bracket the read, so restore cannot change count or the list
        // between the two reads.
        mutex.h()
        try {
            val items = (data as h1_2).b()
            val firstIndex = this.count - items.size + 1
            return items.mapIndexed { index, item -> kb.v_2(index + firstIndex, item as k7.j0_2) }
        } finally {
            mutex.b(null)
        }
    }

    // Each entry takes three longs: (left, top), (right, bottom) and a metadata word holding
    // flag bits 60-63, the distance to the last child in bits 50-59, the parent id in bits 25-49
    // and the id in bits 0-24.
    fun insert(
        id: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        parentId: Int = -1,
        bit61: Boolean,
        bit62: Boolean,
        bit63: Boolean,
        lastChildOffset: Int = -1
    ) {
        // Appends a triple at the used length and grows both arrays together, so the traversal
        // stack in extra is never shorter than the rectangle array.
        val rects = this.data as LongArray
        val index = this.count
        val newSize = index + 3
        this.count = newSize
        val capacity = rects.size
        if (capacity <= newSize) {
            val newCapacity = Math.max(capacity * 2, newSize)
            this.data = Arrays.copyOf(rects, newCapacity)
            extra = Arrays.copyOf(extra as LongArray, newCapacity)
        }
        val items = this.data as LongArray
        // Left goes in the high half and top in the masked low half, so a negative top does not
        // spill into the left value.
        items[index] = (left.toLong() shl 32) or (top.toLong() and 0xffffffffL)
        items[index + 1] = (right.toLong() shl 32) or (bottom.toLong() and 0xffffffffL)
        // Bit 60 is always set on insert, and the bits for the last-child distance are written as
        // zero.
        val flags = ((if (bit63) 1L else 0L) shl 63) or ((if (bit62) 1L else 0L) shl 62) or
            ((if (bit61) 1L else 0L) shl 61) or (1L shl 60) or (Math.min(0, 1023).toLong() shl 50)
        val parent = parentId and 0x1ffffff
        items[index + 2] = flags or (parent.toLong() shl 25) or (id and 0x1ffffff).toLong()
        // With a parent, the search goes back from lastChildOffset, or from the previous entry, to
        // the parent's triple and records the new entry's distance there.
        if (parentId >= 0) {
            var cursor = if (lastChildOffset == -1) index - 3 else lastChildOffset
            while (cursor >= 0) {
                val metaIndex = cursor + 2
                val meta = items[metaIndex]
                if ((meta.toInt() and 0x1ffffff) == parent) {
                    // Distance is counted in entries: a parent at 3 and a child at 12 give 3, and
                    // values above 1023 are capped.
                    val distance = (index - cursor) / 3
                    items[metaIndex] = (meta and x2.a_2.a) or (Math.min(distance, 1023).toLong() shl 50)
                    return
                }
                cursor -= 3
            }
        }
    }

    /**
     * Converts the start and end times with x4.g0_2.a0 and sends the event, kind 1, to every
     * listener.
     */
    fun loadCanceled(
        loadInfo: l5.t_2,
        dataType: Int,
        trackType: Int,
        format: u4.t_2?,
        selectionReason: Int,
        selectionData: Any?,
        startTimeUs: Long,
        endTimeUs: Long
    ) {
        val mediaData = l5.y_2(dataType, trackType, format, selectionReason, selectionData, x4.g0_2.a0(startTimeUs), x4.g0_2.a0(endTimeUs))
        dispatchEvent(l5.f0_2(this, loadInfo, mediaData, 1))
    }

    fun loadCompleted(
        loadInfo: l5.t_2,
        dataType: Int,
        trackType: Int,
        format: u4.t_2?,
        selectionReason: Int,
        selectionData: Any?,
        startTimeUs: Long,
        endTimeUs: Long
    ) {
        val mediaData = l5.y_2(dataType, trackType, format, selectionReason, selectionData, x4.g0_2.a0(startTimeUs), x4.g0_2.a0(endTimeUs))
        // Same as loadCanceled except for kind 0.
        dispatchEvent(l5.f0_2(this, loadInfo, mediaData, 0))
    }

    /**
     * Resets the scratch buffer to the empty array from x4.g0_2.b.
     */
    override fun q() {
        val buffer = this.extra as x4.t_2
        val empty = x4.g0_2.b
        buffer.L(empty.size, empty)
    }

    fun loadError(
        loadInfo: l5.t_2,
        dataType: Int,
        trackType: Int,
        format: u4.t_2?,
        selectionReason: Int,
        selectionData: Any?,
        startTimeUs: Long,
        endTimeUs: Long,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // Sends the IOException and the canceled flag with the event.
        val mediaData = l5.y_2(dataType, trackType, format, selectionReason, selectionData, x4.g0_2.a0(startTimeUs), x4.g0_2.a0(endTimeUs))
        dispatchEvent(l5.g0_2(this, loadInfo, mediaData, error, wasCanceled))
    }

    fun loadStarted(
        loadInfo: l5.t_2,
        dataType: Int,
        trackType: Int,
        format: u4.t_2?,
        selectionReason: Int,
        selectionData: Any?,
        startTimeUs: Long,
        endTimeUs: Long,
        retryCount: Int
    ) {
        val mediaData = l5.y_2(dataType, trackType, format, selectionReason, selectionData, x4.g0_2.a0(startTimeUs), x4.g0_2.a0(endTimeUs))
        // Sends the retry count with the event.
        dispatchEvent(l5.e0_2(this, loadInfo, mediaData, retryCount))
    }

    override fun toString(): String {
        when (type) {
            14 -> {
                val builder = StringBuilder()
                // Any protocol other than HTTP_1_0 is written as HTTP/1.1.
                if (data as uc.w_2 == uc.w_2.HTTP_1_0) {
                    builder.append("HTTP/1.0")
                } else {
                    builder.append("HTTP/1.1")
                }
                // Produces a status line such as "HTTP/1.1 404 Not Found" from the code and
                // message given to the four-argument constructor.
                return builder.append(' ').append(count).append(' ').append(extra as String).toString()
            }
            else -> return super.toString()
        }
    }

    fun put(key: Any?, value: Any?): PooledState {
        // Needs two slots for the new pair: with count 2 it needs 6, so a 4-slot array is grown
        // through u9.g0_2.b first.
        val required = (this.count + 1) * 2
        val entries = this.data as Array<Any?>
        if (required > entries.size) {
            this.data = Arrays.copyOf(entries, u9.g0_2.b(entries.size, required))
        }
        u9.s_2.c(key, value)
        val table = this.data as Array<Any?>
        val size = this.count
        val slot = size * 2
        // The key goes in the even slot and the value in the next one, and count grows only after
        // both are written.
        table[slot] = key
        table[slot + 1] = value
        this.count = size + 1
        return this
    }

    fun putAll(entries: Iterable<Map.Entry<*, *>>): PooledState {
        // Only a Collection has a known size, so only then is the array grown once up front; other
        // iterables grow inside put.
        if (entries is Collection<*>) {
            val size = this.count
            val required = (entries.size + size) * 2
            val table = this.data as Array<Any?>
            if (required > table.size) {
                this.data = Arrays.copyOf(table, u9.g0_2.b(table.size, required))
            }
        }
        for (entry in entries) {
            put(entry.key, entry.value)
        }
        return this
    }

    suspend fun restore(entry: kb.v_2) {
        val mutex = this.extra as sc.c_2
        mutex.h()
        try {
            // Sets the number of the entry being restored as the current last index, then adds its
            // item, under the same lock as indexedEntries.
            this.count = entry.a
            (this.data as h1_2).a(entry.b as k7.j0_2)
        } finally {
            mutex.b(null)
        }
    }

    fun splitToList(sequence: CharSequence): List<String> {
        // The strategy builds the iterator from this splitter and the input.
        val iterator = (this.extra as t9.s_2).b(this, sequence)
        val list = ArrayList<String>()
        while (true) {
            val parts = iterator as t9.r_2
            if (!parts.hasNext()) {
                // The caller gets a read-only view of the collected parts.
                return Collections.unmodifiableList(list)
            }
            list.add(parts.next() as String)
        }
    }

    // Sets both bit 63 and bit 60 of the entry's metadata word to the given value
    fun updateFlags(id: Int, enabled: Boolean) {
        // Only the first entry whose low 25 bits match is changed.
        val target = id and 0x1ffffff
        val rects = this.data as LongArray
        val size = this.count
        var index = 0
        while (index < rects.size - 2 && index < size) {
            val metaIndex = index + 2
            val meta = rects[metaIndex]
            if ((meta.toInt() and 0x1ffffff) == target) {
                val bit = if (enabled) 1L else 0L
                // bit * Long.MIN_VALUE sets or clears bit 63, the mask 0x6fffffffffffffff clears
                // bits 63 and 60 first, and 1152921504606846976 is 1 shl 60.
                rects[metaIndex] = (bit * Long.MIN_VALUE) or ((0x6fffffffffffffffL and meta) or (1152921504606846976L * bit))
                return
            }
            index += 3
        }
    }

    // Moves every descendant of the given entry, walking the tree with an explicit stack
    fun offsetChildren(deltaX: Int, deltaY: Int, start: Long) {
        // Each stack word holds a parent id in bits 0-24, a scan start index in bits 25-49 and a
        // child span in bits 50-59. The stack is the extra array that insert grows together with
        // data.
        val rects = this.data as LongArray
        val stack = this.extra as LongArray
        stack[0] = start
        var depth = 1
        while (depth > 0) {
            depth--
            val entry = stack[depth]
            val parent = entry.toInt() and 0x1ffffff
            var cursor = (entry shr 25).toInt() and 0x1ffffff
            val span = (entry shr 50).toInt() and 0x3ff
            // A span of 1023 is the cap and cannot give an exact end, so the scan runs to count;
            // otherwise it covers span triples, e.g. span 2 from index 9 ends before 15.
            val end = if (span == 1023) count else span * 3 + cursor
            if (cursor < 0) {
                break
            }
            while (cursor < rects.size - 2 && cursor < end) {
                val metaIndex = cursor + 2
                val meta = rects[metaIndex]
                if (((meta shr 25).toInt() and 0x1ffffff) == parent) {
                    val topLeft = rects[cursor]
                    val bottomRightIndex = cursor + 1
                    val bottomRight = rects[bottomRightIndex]
                    // Adds deltaX to the high halves and deltaY to the low halves of both corners;
                    // the low half is masked so a negative y stays in 32 bits.
                    rects[cursor] = ((topLeft.toInt() + deltaY).toLong() and 0xffffffffL) or
                        (((topLeft shr 32).toInt() + deltaX).toLong() shl 32)
                    rects[bottomRightIndex] = ((bottomRight.toInt() + deltaY).toLong() and 0xffffffffL) or
                        (((bottomRight shr 32).toInt() + deltaX).toLong() shl 32)
                    // Copies bit 63 into bit 60 and leaves bit 60 set if it already was.
                    rects[metaIndex] = (((meta shr 63) and 1L) shl 60) or meta
                    // A child with a nonzero span has children of its own. It is pushed with a
                    // scan start just after its own triple and is handled after the current scan
                    // ends.
                    if (((meta shr 50).toInt() and 0x3ff) > 0) {
                        stack[depth] = (x2.a_2.b and meta) or (((cursor + 3) and 0x1ffffff).toLong() shl 25)
                        depth++
                    }
                }
                cursor += 3
            }
        }
    }
}
