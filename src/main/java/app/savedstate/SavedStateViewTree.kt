/*
 * Wraps the AndroidX view-tree lookup, which gives null when no view up the tree holds an owner.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.findViewTreeSavedStateRegistryOwner

/** The saved-state registry owner that a view or one of its parents holds. */
object SavedStateViewTree {
    fun findOwner(view: View) = view.findViewTreeSavedStateRegistryOwner()
}
