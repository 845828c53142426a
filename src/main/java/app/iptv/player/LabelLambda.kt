package app.iptv.player

import kotlin.jvm.internal.Lambda
import x.SizeModifiers

class LabelLambda(
    val icon: b2.VectorIcon?,
    val label: String?,
    val size: Float,
    val highlighted: Boolean
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as y0.ComposerState
        val flags = (p2 as Number).toInt()
        // Runs the body unless the low two flag bits equal 2, which means nothing changed and the
        // group can be skipped.
        if (composer.shouldRun(flags and 1, (flags and 3) != 2)) {
            val modifier = SizeModifiers.size(o1.EmptyModifier.instance, size)
            // The icon tint is fully opaque white when highlighted and 84% white otherwise.
            val tint = v1.Colors.withAlpha(v1.Colors.white, if (highlighted) 1.0f else 0.84f, 14)
            v0.IconComposable.icon(icon, label, modifier, tint, composer, 0, 0)
        } else {
            composer.skipGroup()
        }
        return Unit
    }
}
