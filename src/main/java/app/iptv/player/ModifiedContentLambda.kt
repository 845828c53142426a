/*
 * Wraps one of two deferred composable calls chosen by the constructor: variant 0 calls itemRow
 * with an index, target and click callback, and variant 1 calls Layouts.layout with a modifier and
 * content lambda. The integer argument is cast but unused.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda

class ModifiedContentLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    val variant: Int
    /**
     * value and mask swap roles between variants. In variant 0, value is the row index and mask
     * the change flags; in variant 1, value is the change flags and mask the defaults. The low bit
     * is set on whichever field holds the flags.
     */
    val value: Int
    val subject: Any?
    val callback: Function<*>?
    val mask: Int

    constructor(index: Int, target: app.iptv.PlaybackTarget?, onClick: Function0<Any?>?, flags: Int) : super(2) {
        variant = 0
        value = index
        subject = target
        callback = onClick
        mask = flags
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val currentVariant = variant
        val composer = p1 as y0.ComposerState
        (p2 as Number).toInt()
        return when (currentVariant) {
            0 -> {
                val target = subject as app.iptv.PlaybackTarget?
                val onClick = callback as Function0<Any?>?
                val flags = y0.ComposeHelpers.updateFlags(mask or 1)
                j8.DetailComposables.itemRow(value, target, onClick, composer, flags)
                Unit
            }
            else -> {
                m2.Layouts.layout(
                    subject as o1.UiModifier?,
                    callback as Function2<Any?, Any?, Any?>?,
                    composer,
                    y0.ComposeHelpers.updateFlags(value or 1),
                    mask
                )
                Unit
            }
        }
    }

    constructor(modifier: o1.UiModifier?, content: Function2<Any?, Any?, Any?>?, flags: Int, defaults: Int) : super(2) {
        variant = 1
        subject = modifier
        callback = content
        value = flags
        mask = defaults
    }
}
