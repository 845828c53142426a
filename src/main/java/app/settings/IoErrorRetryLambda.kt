package app.settings

import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

object IoErrorRetryLambda {
    // An I/O failure while reading is replaced by empty preferences; any other error is rethrown
    suspend fun catchIoError(collector: FlowCollector<Any?>, cause: Throwable) {
        if (cause is IOException) {
            // Readers then see no stored keys and fall back to their defaults instead of failing.
            collector.emit(emptyPreferences())
        } else {
            // Non-I/O errors propagate to whoever collects the flow.
            throw cause
        }
    }
}
