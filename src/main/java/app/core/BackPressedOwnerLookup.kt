/*
 * Finds the back-dispatcher owner for the current composition in up to three steps. It first tries
 * the value provided through backPressedOwnerLocal. If that is null, it walks up the hosting
 * view's parents looking for an owner tag, and if that also fails it unwraps the local Context
 * chain. Each path opens and closes its own composer group, so the group structure stays balanced
 * whichever path runs. The first non-null owner wins, and null is returned when every step fails.
 */
package app.core

import y0.*
import activity.BackDispatcherOwner

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewParent

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import app.dispatch.QueueChecker

import com.elrino.iptv.R

import common.ViewTree

import androidx.compose.runtime.Composer
import runtime.ProvidableLocal

object BackPressedOwnerLookup {
    val backPressedOwnerLocal = ProvidableLocal(QueueChecker(8))

    fun findBackPressedOwner(composer: Composer): BackDispatcherOwner? {
        // A provided owner skips the view walk; only the empty marker group below is recorded.
        var owner: BackDispatcherOwner? = composer.consume(this.backPressedOwnerLocal) as BackDispatcherOwner?
        if (owner == null) {
            composer.startGroup(1208426157)
            var view: View? = composer.consume(AndroidCompositionLocals_androidKt.f) as View
            // Walk up the view tree until a view carries the owner tag.
            while (true) {
                if (view != null) {
                    val tag = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner)
                    // A tag of any other type counts as no owner, and the walk moves on to the
                    // parent.
                    owner = if (tag is BackDispatcherOwner) tag else null
                    if (owner == null) {
                        val parent: ViewParent? = ViewTree.parentOf(view)
                        // A parent that is not a View ends the walk with a null view, and the next
                        // pass then sets owner to null.
                        view = if (parent is View) parent else null
                        continue
                    }
                } else {
                    owner = null
                }
                composer.endGroup(false)
                break
            }
        } else {
            composer.startGroup(1208423708)
            composer.endGroup(false)
        }
        if (owner == null) {
            composer.startGroup(1208428160)
            var context: Context? = composer.consume(AndroidCompositionLocals_androidKt.b) as Context?
            while (true) {
                // Only ContextWrapper layers are unwrapped. A Context that is not a wrapper, or
                // null, yields null, even if that Context implements BackDispatcherOwner.
                if (context is ContextWrapper) {
                    if (context is BackDispatcherOwner) {
                        break
                    }
                    context = context.baseContext
                } else {
                    context = null
                    break
                }
            }
            val contextOwner: BackDispatcherOwner? = context as BackDispatcherOwner?
            composer.endGroup(false)
            return contextOwner
        }
        composer.startGroup(1208423789)
        composer.endGroup(false)
        return owner
    }
}
