package androidx.lifecycle

import android.view.View

/** Obfuscated bag of the view-tree owner lookups (ViewTreeLifecycleOwner, ViewTreeViewModelStoreOwner). */
object l0_2 {
    /** View.findViewTreeLifecycleOwner() */
    @JvmStatic fun d(view: View): LifecycleOwner? = view.findViewTreeLifecycleOwner()

    /** View.setViewTreeLifecycleOwner(owner) */
    @JvmStatic fun h(view: View, owner: LifecycleOwner?) = view.setViewTreeLifecycleOwner(owner)

    /** View.findViewTreeViewModelStoreOwner() */
    @JvmStatic fun e(view: View): ViewModelStoreOwner? = view.findViewTreeViewModelStoreOwner()
}
