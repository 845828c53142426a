/*
 * Holds one shared composable lambda, created once at class load, that wraps the
 * SearchFieldSlots.INSTANCE content.
 */
package app.input;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class AvatarDefaults {
    public static final ComposableLambda defaultColor = ComposableLambdaKt.composableLambdaInstance(1154717550, false, SearchFieldSlots.INSTANCE);
}
