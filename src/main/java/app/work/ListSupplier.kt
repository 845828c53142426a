/*
 * Kind 0 yields the third list element as an Int; other kinds yield the whole list.
 */
package app.work

class ListSupplier(
    val kind: Int,
    val values: List<Any>
) : Function0<Any?> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> values[2] as Int
            else -> values
        }
    }
}
