/*
 * Drains the process-wide preference stores and the application's start work after a test, so that
 * nothing queued by one test blocks or leaks into the next. drainStores does its work off the main
 * thread through offMainThread while the main looper keeps running. StoresDrained wraps it as a
 * JUnit rule for tests that do not use ProvisionedXtream.
 */
package app.testing

import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.settings.dataStore
import com.elrino.iptv.PhnxApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's preference stores (settings and activation) are one per process, and a store runs a write's change in
 * the writer's context while it holds the store's lock. A write made from the main thread (a view model, a screen)
 * that is still queued on the main looper when a test ends stays queued for good (the next test starts on a new
 * looper queue), and every later write of the process waits on it. [drainStores] runs the main looper until a write
 * made after the test's has gone through each store, and until the app's start work (PhnxApplication.appScope:
 * the workers it enqueues) has ended, which otherwise runs into a later test without its application; this rule
 * does it after the test, for tests without [ProvisionedXtream] (which does it itself). Put it outside a compose rule, so that the screen is gone first.
 */
class StoresDrained : ExternalResource() {
    override fun after() = drainStores()
}

fun drainStores() {
    val context = RuntimeEnvironment.getApplication()
    // The activation DataStore is obtained by reflection, calling that static method of
    // ActivationStoreKt with the application context. The cast to DataStore<Preferences> is
    // unchecked.
    @Suppress("UNCHECKED_CAST")
    val activation = Class.forName("app.settings.ActivationStoreKt")
        .getMethod("access\$getActivationDataStore", Context::class.java).invoke(null, context) as DataStore<Preferences>
    offMainThread("the stores were not drained", 60_000) {
        (context as? PhnxApplication)?.appScope?.coroutineContext?.job?.children?.forEach { it.join() }
        // An empty edit is queued behind any pending write, so its completion means each store's
        // earlier writes have gone through.
        listOf(context.dataStore, activation).forEach { it.edit { } }
    }
}

/** Runs [block] off the main thread while the main looper runs (a store write begun there goes first), [limitMs] at most. */
fun offMainThread(failure: String, limitMs: Long, block: suspend () -> Unit) {
    // The block runs on an IO thread, while the loop below keeps the main looper moving so that
    // main-thread work the block waits on can run.
    val job = CoroutineScope(Dispatchers.IO).launch { block() }
    val end = System.currentTimeMillis() + limitMs
    while (!job.isCompleted) {
        // check throws an IllegalStateException carrying failure once limitMs has passed, e.g.
        // after 20 s for leaveNeverActivated.
        check(System.currentTimeMillis() < end) { failure }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
