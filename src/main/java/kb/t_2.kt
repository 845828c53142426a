/*
 * Holds the shared empty read-only set in a static field.
 */
package kb

/** kotlin.collections.EmptySet; `j` is its INSTANCE. */
object t_2 {
    @JvmField val j: Set<Nothing> = emptySet()
}
