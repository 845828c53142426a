/*
 * Supplies a lazy list layout with its items: the count, each index's key and content type, the
 * index for a key, and the composable body for an index. Keys come from keyMapping first and fall
 * back to the interval content, while index lookups go only through keyMapping. Item wraps each
 * index's content in a pinnable item tied to the state's pinned items and keeps a restarter, so
 * one item can recompose by itself.
 */
package app.dispatch

import y0.*
import app.data.PooledState
import composable.rememberComposableLambda
import lazylayout.LazyItemProvider
import lazylayout.pinnableItem
import androidx.compose.runtime.Composer

class ItemProvider(
  val state: StateHolder,
  val items: LazyListIntervalContent,
  val keyMapping: PooledState,
) : LazyItemProvider {

  override val count: Int
    get() = items.intervals.size

  override fun Item(i: Int, key: Any, composer: Composer, changed: Int) {
    composer.startRestartGroup(1493551140)
    // Change flags for the index, the key and this provider, merged with the caller's flags.
    val dirty = (if (composer.changed(i)) 4 else 2) or changed or
      (if (composer.changed(key)) 32 else 16) or
      (if (composer.changedInstance(this)) 256 else 128)
    // The body runs unless the merged flags show that nothing changed and skipping is allowed;
    // otherwise the group is skipped to its end and the earlier output is kept.
    if (composer.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
      pinnableItem(
        key,
        i,
        state.pinnedItems,
        rememberComposableLambda(726189336, ItemContent(this, i, 0), composer),
        composer,
        dirty shr 3 and 14 or 0xC00 or (dirty shl 3 and 112),
      )
    } else {
      composer.skipToGroupEnd()
    }
    // When the group can restart, its scope keeps an ItemRestarter built from this provider, the
    // index, the key and the caller's flags.
    val scope = composer.endRestartGroup()
    if (scope != null) {
      scope.block = ItemRestarter(this, i, key, changed, 0)
    }
  }

  override fun getKey(i: Int): Any {
    // A key from keyMapping wins, and a null there falls back to the key the interval content
    // gives for the index.
    return keyMapping.getKey(i) ?: items.getKey(i)
  }

  override fun getContentType(i: Int): Any? {
    return items.getContentType(i)
  }

  override fun getIndexOf(key: Any): Int {
    return keyMapping.getIndex(key)
  }

  /**
   * Equality and hashCode use only items, so two providers over equal content are equal even when
   * their state or keyMapping differs.
   */
  override fun equals(that: Any?): Boolean {
    if (this === that) return true
    if (that !is ItemProvider) return false
    return items == that.items
  }

  override fun hashCode(): Int {
    return items.hashCode()
  }
}
