/*
 * Applies value to a w2.y_2 receiver through w2.w_2.e and returns Unit. All three kind branches do
 * the same, so kind has no effect.
 */
package app.catalog.screen

class SemanticsLambda(
    val kind: Int,
    val value: Boolean,
) : Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? =
        when (kind) {
            0 -> {
                val properties = receiver as w2.y_2
                w2.w_2.e(properties, value)
                Unit
            }
            1 -> {
                val properties = receiver as w2.y_2
                w2.w_2.e(properties, value)
                Unit
            }
            else -> {
                val properties = receiver as w2.y_2
                w2.w_2.e(properties, value)
                Unit
            }
        }
}
