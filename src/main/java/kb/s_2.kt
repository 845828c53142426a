/*
 * Holds the shared empty read-only map in a static field.
 */
package kb

/** kotlin.collections.EmptyMap; `j` is its INSTANCE. */
object s_2 {
    @JvmField val j: Map<Any?, Nothing> = emptyMap()
}
