package app.ui.series

/**
 * No-op callback for places that require a Long listener but have nothing to do with it.
 */
object LongValueLambda : (Long) -> Unit {
    override fun invoke(value: Long) {
        // Ignores the value.
    }
}
