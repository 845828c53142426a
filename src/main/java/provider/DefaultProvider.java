/*
 * Picks a mode object by platform level, using RetryPredicate on API 34 and above and FallbackMode
 * below it. It then passes the powers of two from 1 to 128 to one static call.
 */
package provider;

import android.os.Build;

import modes.AppThemeMode;
import modes.FallbackMode;
import modes.RetryPredicate;

public final class DefaultProvider implements Provider {
    public final AppThemeMode implementation;

    public DefaultProvider() {
        AppThemeMode mode = Build.VERSION.SDK_INT >= 34 ? RetryPredicate.INSTANCE : FallbackMode.INSTANCE;
        implementation = mode;
        android.support.v4.media.session.b_2.i(new Integer[]{1, 2, 4, 8, 16, 32, 64, 128});
    }
}
