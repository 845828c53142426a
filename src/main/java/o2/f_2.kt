/*
 * Reads the layout-node factory and updater functions from the node companion by reflection when
 * the object is first loaded, and keeps each one as a static field. A second set of descriptive
 * fields points at the same function objects.
 */
package o2

/**
 * Obfuscated ComposeUiNode.Companion: the node factory and updaters of the inlined Layout. ComposeUiNode is
 * published for inlined code only, so its companion is read through its JVM getters.
 */
object f_2 {
    /**
     * getField reads the public static Companion field; passing null to get works because the
     * field is static.
     */
    private val companion: Any = Class.forName("androidx.compose.ui.node.ComposeUiNode").getField("Companion").get(null)

    /**
     * Invokes the named public getter on the companion. A missing getter throws
     * NoSuchMethodException, which fails the object's initialisation.
     */
    private fun property(getter: String): Any = companion.javaClass.getMethod(getter).invoke(companion)

    /** Constructor. */
    @JvmField
    val b: Function0<*> = property("getConstructor") as Function0<*>

    /** SetModifier. */
    @JvmField
    val c: Function2<*, *, *> = property("getSetModifier") as Function2<*, *, *>

    /** SetResolvedCompositionLocals. */
    @JvmField
    val d: Function2<*, *, *> = property("getSetResolvedCompositionLocals") as Function2<*, *, *>

    /** SetMeasurePolicy. */
    @JvmField
    val e: Function2<*, *, *> = property("getSetMeasurePolicy") as Function2<*, *, *>

    /** SetCompositeKeyHash. */
    @JvmField
    val f: Function2<*, *, *> = property("getSetCompositeKeyHash") as Function2<*, *, *>

    /** ApplyOnDeactivatedNodeAssertion, the reconcile step. */
    @JvmField
    val g: Function1<*, *> = property("getApplyOnDeactivatedNodeAssertion") as Function1<*, *>

    /** The guide's names for the same factory and updaters. */
    @Suppress("UNCHECKED_CAST")
    @JvmField val nodeFactory: () -> Any? = b as () -> Any?
    @JvmField val setModifier: Function2<*, *, *> = c
    @JvmField val setLocalMap: Function2<*, *, *> = d
    @JvmField val setMeasurePolicy: Function2<*, *, *> = e
    @JvmField val setKeyHash: Function2<*, *, *> = f
    @JvmField val applyKeyHash: Function1<*, *> = g
}
