/*
 * Holds one shared set of layout parameters that wraps the view's content in both width and
 * height.
 */
package app.compose

import android.view.ViewGroup

/** The layout of the Compose view that is an activity's whole content. */
object ComposeContent {
    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
