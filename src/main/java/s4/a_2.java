/*
 * Gives Java callers that hold an explicit Composer the ViewModelStoreOwner in scope. It reads the
 * composition local through its getter with that composer.
 */
package s4;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

/** androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner; {@code a(composer)} is its current value. */
public final class a_2 {
    /**
     * Private, so no instances exist and only the static reader is used.
     */
    private a_2() {
    }

    public static ViewModelStoreOwner a(Composer composer) {
        return LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
    }
}
