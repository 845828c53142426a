package androidx.lifecycle

import android.view.View

/**
 * R8-merged ViewTreeLifecycleOwner and ViewTreeViewModelStoreOwner: `d(view)` finds the view tree's
 * LifecycleOwner, `h(view, owner)` sets it, `e(view)` finds the view tree's ViewModelStoreOwner.
 */
object l0_2 {
    @JvmStatic fun d(view: View): LifecycleOwner? = view.findViewTreeLifecycleOwner()

    @JvmStatic fun h(view: View, owner: LifecycleOwner?) = view.setViewTreeLifecycleOwner(owner)

    @JvmStatic fun e(view: View): ViewModelStoreOwner? = view.findViewTreeViewModelStoreOwner()
}
