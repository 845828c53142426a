/*
 * Filters a channel list in one of two modes chosen by kind, as a suspend function of four
 * arguments. invoke casts its arguments, builds a new instance that holds the caller's
 * continuation, copies the values into that instance's fields and runs invokeSuspend at once. Kind
 * 0 reads them as query, catalog and item list and returns ranked matches. Any other kind reads
 * them as item list, catalog and device activation and narrows the list by profile type. Neither
 * branch suspends, so invoke returns the finished list directly.
 */
package app.playback

import app.iptv.Catalog
import app.iptv.DeviceActivation
import app.iptv.MediaEntry
import app.model.ChannelItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class ChannelFilterSuspend(
  arity: Int,
  completion: Continuation<Any?>?,
  val kind: Int,
) : SuspendLambda(arity, completion), Function4<Any?, Any?, Any?, Any?, Any?> {
  /**
   * Both lateinit fields are set by invoke before invokeSuspend reads them; reading them on an
   * instance that invoke did not fill throws UninitializedPropertyAccessException.
   */
  lateinit var items: List<Any?>
  lateinit var catalog: Catalog
  /**
   * Holds the query String for kind 0 and the DeviceActivation for every other kind; invokeSuspend
   * casts it to match, so a value of the wrong type throws ClassCastException.
   */
  var extra: Any? = null

  override fun invokeSuspend(result: Any?): Any? {
    when (kind) {
      0 -> {
        val query = extra as String
        val catalog = this.catalog
        val list = items
        val trimmed = query.trim()
        val found: List<Any?>
        // Because the query is trimmed first, a query of only spaces also returns an empty list
        // rather than matching every item.
        if (trimmed.isBlank()) {
          found = emptyList()
        } else {
          // Entries with a null key are left out of the map. toMap keeps the last pair for a
          // repeated key, so two entries keyed "a" leave only the second.
          val pairs = ArrayList<Pair<String, MediaEntry>>()
          for (entry in catalog.entries) {
            val key = entry.key
            val pair = if (key != null) Pair(key, entry) else null
            if (pair != null) {
              pairs.add(pair)
            }
          }
          val byKey = pairs.toMap()
          // The item list is wrapped lazily and filtered by a QueryMatcher built from the trimmed
          // query and the key map before the later steps.
          val candidates = list.asSequence()
          val matches = fc.n_2.b0(candidates.filter(QueryMatcher(trimmed, 0, byKey)), KeyFilter(0, byKey))
          val selector = EntryFunctions.selector
          val mapped = fc.c_2(matches, selector, 0)
          val order = EntryOrder(0)
          // At most 80 results are returned
          found = fc.n_2.d0(fc.n_2.c0(fc.j_2(mapped, 2, order), 80))
        }
        return found
      }
      else -> {
        val entries = items
        val catalog = this.catalog
        // A null profile makes the safe call yield null, which is not equal to "child", so the
        // full list is returned.
        val profile = (extra as DeviceActivation).profile
        // Child profiles only see the items whose id belongs to the catalog's allowed channels
        if (profile?.type == "child") {
          val keys = fc.n_2.a0(catalog.channelList().asSequence().filter(EntryFunctions.predicate), EntryFunctions.keyOf)
          // Keys go into a HashSet so each item costs one constant-time lookup; repeated keys
          // collapse into one.
          val allowed = HashSet<Any?>()
          for (key in keys) {
            allowed.add(key)
          }
          val filtered = ArrayList<Any?>()
          for (item in entries) {
            // Every item is cast to ChannelItem, so any other element type throws. Items that pass
            // keep their original order.
            if (allowed.contains((item as ChannelItem).id)) {
              filtered.add(item)
            }
          }
          return filtered
        }
        // For non-child profiles the same list object passed in is returned, not a copy.
        return entries
      }
    }
  }

  /**
   * The argument order depends on kind: kind 0 takes (query, catalog, list, continuation) and any
   * other kind takes (list, catalog, activation, continuation). A new instance is created each
   * call, so this instance's fields are never changed.
   */
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
    when (kind) {
      0 -> {
        val query = p1 as String
        val catalog = p2 as Catalog
        val list = p3 as List<Any?>
        val continuation = p4 as Continuation<Any?>
        val lambda = ChannelFilterSuspend(4, continuation, 0)
        lambda.extra = query
        lambda.catalog = catalog
        lambda.items = list
        return lambda.invokeSuspend(Unit)
      }
      else -> {
        val list = p1 as List<Any?>
        val catalog = p2 as Catalog
        val activation = p3 as DeviceActivation
        val continuation = p4 as Continuation<Any?>
        val lambda = ChannelFilterSuspend(4, continuation, 1)
        lambda.items = list
        lambda.catalog = catalog
        lambda.extra = activation
        return lambda.invokeSuspend(Unit)
      }
    }
  }
}
