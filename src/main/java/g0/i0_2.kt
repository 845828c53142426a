/*
 * Holds three values and builds or updates a k0_2 node from them: c() creates a node with B and C
 * at -1, while g() writes the values only when one differs, then recomputes D and calls o2.k_2.m.
 */
package g0

internal class i0_2(
    val b: z2.n0_2,
    val c: Int,
    val d: Int,
) : o2.y0_2() {
    override fun c(): o1.p_2 {
        val node = k0_2()
        node.x = b
        node.y = c
        node.z = d
        node.B = -1
        node.C = -1
        return node
    }

    override fun g(node: o1.p_2) {
        val p = node as k0_2

        if (p.x != b || p.y != c || p.z != d) {
            p.x = b
            p.y = c
            p.z = d
            p.D = z2.e0_2.h(b, o2.k_2.v(p).I)
            p.A = true
            o2.k_2.m(p)
        }
    }

    override fun hashCode(): Int = 31 * (31 * b.hashCode() + c) + d

    override fun equals(other: Any?): Boolean =
        this === other ||
            (other is i0_2 && b == other.b && c == other.c && d == other.d)
}
