/*
 * A restart lambda that runs SectionHeader again with the stored texts. It ignores the changed
 * argument it receives and uses the stored changed value instead.
 */
package hb

import androidx.compose.runtime.Composer
import app.library.FavoriteListContent
import kotlin.jvm.internal.Lambda

/**
 * A restart lambda with two texts; kind 1 (the only one a built file makes) is FavoriteListContent.SectionHeader's,
 * which runs it again with the same title and subtitle.
 */
class u_2(
    @JvmField val changed: Int,
    @JvmField val kind: Int,
    @JvmField val first: String,
    @JvmField val second: String,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        check(kind == 1) { "kind $kind" }
        // Bit 0 is set before M sees the value, e.g. 6 becomes 7.
        FavoriteListContent.SectionHeader(first, second, composer as Composer, y0.q_2.M(changed or 1))
        return Unit
    }
}
