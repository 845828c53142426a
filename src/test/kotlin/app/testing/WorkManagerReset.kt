/*
 * Clears WorkManagerImpl's static delegate and its private static default instance by reflection,
 * so that the next call builds a WorkManager for the current test's application.
 */
package app.testing

import androidx.work.impl.WorkManagerImpl

/**
 * Forgets the WorkManager an earlier test left in WorkManagerImpl's statics (PhnxApplication's start makes one on
 * first use, as its Configuration.Provider allows), so that the next test gets one for its own app.
 */
fun resetWorkManager() {
    WorkManagerImpl.setDelegate(null)
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
}
