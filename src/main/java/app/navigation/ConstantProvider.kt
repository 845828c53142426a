/*
 * Returns false, null or Unit for kind 0, 1 or any other value; the companion holds one shared
 * instance of each.
 */
package app.navigation

/**
 * No-argument lambdas that return a fixed value.
 */
class ConstantProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> false
        1 -> null
        else -> Unit
    }

    companion object {
        val FALSE_PROVIDER = ConstantProvider(0)

        val NULL_PROVIDER = ConstantProvider(1)

        val UNIT_PROVIDER = ConstantProvider(2)
    }
}
