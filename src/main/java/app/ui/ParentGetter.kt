/*
 * Returns a view parent's own parent, or null when it has none.
 */
package app.ui

import android.view.ViewParent

object ParentGetter : (ViewParent) -> ViewParent? {
    override fun invoke(parent: ViewParent): ViewParent? = parent.parent
}
