/*
 * Holds one shared composable lambda built once from IconCacheLambda.CONTENT, for callers to
 * render.
 */
package app.navigation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class IconCache {
    public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(-253704109, false, IconCacheLambda.CONTENT);
}
