/*
 * Turns a stream of table version arrays into sets of changed table names for the observer. Each
 * emit compares the incoming array with the snapshot kept in state, then stores the incoming array
 * as the new snapshot. So each comparison is against the previous emission.
 */
package app.sql

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Emits the names of tables whose version changed since the previous snapshot.
class TableObserverFlow(
    val state: Ref.ObjectRef<IntArray?>,
    val requireAll: Boolean,
    val observer: FlowCollector<Set<String>>,
    val tableNames: Array<String>,
    val versionIndices: IntArray
) : FlowCollector<IntArray> {
    override suspend fun emit(value: IntArray) {
        val tableVersions = value

        val ref = this.state
        val local =  ref.element
        val names = this.tableNames
        when {
            // The first array has nothing to compare against, so all names are emitted only when
            // requireAll is set.
            local === null -> {
                if (this.requireAll) {
                    val set = names.toSet()
                    this.observer.emit(set)
                }
            }
            else -> {
                ref.let {
                    val invalidatedSet = mutableListOf<String>()
                    var index0 = 0
                    var index = 0
                    while (index0 < names.size) {
                        val nameIndex = index0
                        val nextIndex = nameIndex + 1
                        val position = index

                        val previous = checkNotNull(it.element)
                        val versionIndex = this.versionIndices[position]

                        // Name i is checked at slot versionIndices[i] of both arrays. With names
                        // [a, b], versionIndices [0, 3], previous [5,0,0,7] and new [5,0,0,8],
                        // only b is added.
                        val tuple = Pair(first = previous[versionIndex], second = tableVersions[versionIndex])

                        if (!(tuple.first.toInt() == tuple.second)) {
                            invalidatedSet.add(names[nameIndex])
                        }

                        index0 = nextIndex
                        index = position + 1
                    }

                    // Nothing is emitted when no version changed; toSet also collapses repeated
                    // names.
                    if (!invalidatedSet.isEmpty()) {
                        invalidatedSet.toSet().let {
                            this.observer.emit(it)
                        }
                    }
                }
            }
        }

        ref.element = tableVersions
    }
}
