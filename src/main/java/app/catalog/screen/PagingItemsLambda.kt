/*
 * Holds three four-argument lambdas chosen by kind. Kind 0 is a paging list item: it marks the
 * presenter as being accessed, sends a hint for the index, checks the index against the snapshot,
 * and composes the item content when the item is present. Kind 1 records a rectangle and requests
 * autofill for one semantics node. Other kinds show the detail screen with a remembered back
 * callback.
 */
package app.catalog.screen

import y0.*
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.autofill.AutofillManager
import detail.DetailScreen
import detail.DetailViewModel
import app.flow2.n1_2
import model.LibraryItem
import search.NavigateBackCallback

// Several four-argument lambdas share this class; `kind` selects which one runs.
class PagingItemsLambda(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(4), yb.g_2 {

    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        when (this.kind) {
            0 -> {
                val index = (second as Number).toInt()
                val composer = third as y0.g0_2
                var flags = (fourth as Number).toInt()
                // When neither bit 0x30 is set, the index's change state is folded in: 32 if
                // composer.d(index) reports a change, otherwise 16. For example, flags 0 with a
                // changed index becomes 32.
                if ((flags and 0x30) == 0) {
                    flags = flags or (if (composer.d(index)) 32 else 16)
                }
                // The item is skipped when flags masked with 0x91 equal 144; for example, flags
                // 0x90 passes false as the second argument.
                if (composer.T(flags and 1, (flags and 0x91) != 144)) {
                    val pagingItems = owner as l7.c_2
                    val presenter = pagingItems.b
                    val accessFlag = presenter.j
                    var previous: Any?
                    do {
                        previous = accessFlag.value
                        previous as Boolean
                    } while (!accessFlag.l(previous, true))
                    presenter.h = true
                    presenter.i = index
                    // Verbose logging, level 2 on Android, is used only when the Paging tag is
                    // loggable at that level.
                    if (Build.ID != null && Log.isLoggable("Paging", 2)) {
                        val message = "Accessing item index[$index]"
                        Log.v("Paging", message, null)
                    }
                    val hintReceiver = presenter.b
                    // The hint is sent only when a hint receiver is present, and it is sent before
                    // the bounds check, so an out-of-range index still produces one.
                    if (hintReceiver != null) {
                        hintReceiver.c(presenter.d.a(index))
                    }
                    val snapshot: n1_2 = presenter.d
                    // Valid indexes run from 0 up to snapshot.e(). Anything else falls through to
                    // the exception below.
                    if (index >= 0) {
                        if (index < snapshot.e()) {
                            // The index is shifted by the snapshot's offset c. For example, with c
                            // of 10 and b of 20, index 15 maps to 5 and is passed to snapshot.b;
                            // index 35 maps to 25, outside the range, and is skipped.
                            val localIndex = index - snapshot.c
                            if (localIndex >= 0 && localIndex < snapshot.b) {
                                snapshot.b(localIndex)
                            }
                            // The same retry pattern sets the access flag back to false once the
                            // index is known to be valid.
                            val resetFlag = presenter.j
                            var current: Any?
                            do {
                                current = resetFlag.value
                                current as Boolean
                            } while (!resetFlag.l(current, false))
                            // A null item opens group 49980851 with no content, while a present
                            // item opens group 49980852 and passes the item to payload with flags
                            // 48; p(false) then closes whichever group was opened.
                            val item = (pagingItems.c.value as k7.t_2).get(index) as LibraryItem?
                            if (item == null) {
                                composer.b0(49980851)
                            } else {
                                composer.b0(49980852)
                                (payload as i1.h_2).invoke(item, composer, 48)
                            }
                            composer.p(false)
                            return jb.e0_2.a
                        }
                    }
                    // For example, index 7 with a size of 5 throws with the message Index: 7,
                    // Size: 5.
                    throw IndexOutOfBoundsException(b0.w_2.p("Index: ", index, ", Size: ").append(snapshot.e()).toString())
                }
                composer.W()
                return jb.e0_2.a
            }
            1 -> {
                val left = (first as Number).toInt()
                val top = (second as Number).toInt()
                val right = (third as Number).toInt()
                val bottom = (fourth as Number).toInt()
                val autofill = owner as p1.b_2
                // The four integers are written into the owner's reused Rect, and that same Rect
                // is then passed as the bounds of the autofill request for the payload node's k
                // id.
                autofill.o.set(left, top, right, bottom)
                val manager = autofill.j
                val view = autofill.l
                val semanticsId = (payload as o2.g0_2).k
                val bounds: Rect = autofill.o
                (manager.k as AutofillManager).requestAutofill(view, semanticsId, bounds)
                return jb.e0_2.a
            }
            else -> {
                val composer = third as y0.g0_2
                val viewModel = owner as DetailViewModel?
                val navController = payload as g7.u_2?
                val navChanged = composer.h(navController)
                var onBack = composer.Q()
                // The back callback is rebuilt only when the nav controller changes or the slot is
                // still empty; otherwise the cached instance reaches the detail screen.
                if (navChanged || onBack === y0.k_2.a) {
                    onBack = NavigateBackCallback(navController, 0)
                    composer.l0(onBack)
                }
                DetailScreen.detailScreen(viewModel, onBack as yb.a_2?, composer, 0)
                return jb.e0_2.a
            }
        }
    }
}
