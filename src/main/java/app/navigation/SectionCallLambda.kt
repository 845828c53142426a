/*
 * Stores every argument of one ShellLayout.ShellScaffold call and repeats that call with the given
 * composer each time it is invoked.
 */
package app.navigation

import app.iptv.ActivationStatus as Filter

/** Restarts [ShellLayout.ShellScaffold] with the same arguments on recomposition. */
class SectionCallLambda(
    private val tag: String?,
    private val onDismiss: yb.c_2,
    private val key: Long?,
    private val filter: Filter,
    private val expanded: Boolean,
    private val header: i1.h_2,
    private val body: i1.h_2,
    private val footer: i1.h_2,
    private val padding: Int
) : kotlin.jvm.internal.Lambda<Any?>(2), yb.e_2 {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as y0.g0_2
        // padding goes to y0.q_2.M with bit 0 set, so the repeated call always sees that bit on;
        // the second invoke argument is ignored.
        val flags = y0.q_2.M(padding or 1)
        ShellLayout.ShellScaffold(tag, onDismiss, key, filter, expanded, header, body, footer, composer, flags)
        return jb.e0_2.a
    }
}
