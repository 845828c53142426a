package app.catalog.screen

class CategorySelector(
    @JvmField val selectedCategory: y0.w0_2,
    @JvmField val selectedEntry: y0.w0_2,
    @JvmField val menuExpanded: y0.w0_2,
) : kotlin.jvm.internal.FunctionReferenceImpl(
    1,
    // The owner, LibraryScreen's file class (kotlin.jvm.internal.q_2 after R8), no file holds; the referenced
    // function's body is inlined below, so this class stands as its owner.
    CategorySelector::class.java,
    "selectCategory",
    "LibraryScreen\$selectCategory(Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Ljava/lang/String;)V",
    0,
), yb.c_2 {

    /**
     * Choosing a category also clears the selected entry and closes the menu, so no entry from the
     * previous category stays selected.
     */
    override fun invoke(value: Any?): Any? {
        val category = value as String?
        selectedCategory.value = category
        selectedEntry.value = null
        menuExpanded.value = false
        return jb.e0_2.a
    }
}
