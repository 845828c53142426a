/*
 * Re-exports the layout-node factory and setters held by o2.f_2 under descriptive names, read once
 * when NodeOps is first loaded.
 */
package node

/** The ComposeUiNode factory and setters an emitted layout node is built with. */
object NodeOps {
    @JvmField val constructor: Function0<*> = o2.f_2.b
    @JvmField val setMeasurePolicy: Function2<*, *, *> = o2.f_2.e
    @JvmField val setLocals: Function2<*, *, *> = o2.f_2.d
    @JvmField val setKeyHash: Function2<*, *, *> = o2.f_2.f
    @JvmField val applyKeyHash: Function1<*, *> = o2.f_2.g
    @JvmField val setModifier: Function2<*, *, *> = o2.f_2.c
}
