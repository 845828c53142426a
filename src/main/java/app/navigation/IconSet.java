/*
 * Builds two shared composable lambdas once, when the class initializes. textContent wraps
 * MenuButtonLambda.TEXT and iconContent wraps MenuButtonLambda.ICON, so callers reuse the same
 * instances instead of building new ones each time.
 */
package app.navigation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class IconSet {
    public static final ComposableLambda textContent;
    public static final ComposableLambda iconContent;

    static {
        MenuButtonLambda menuButtonLambda = MenuButtonLambda.TEXT;
        // Each lambda gets its own fixed integer key, so the two instances stay distinct.
        textContent = ComposableLambdaKt.composableLambdaInstance(1011903092, false, menuButtonLambda);
        MenuButtonLambda menuButtonLambda2 = MenuButtonLambda.ICON;
        iconContent = ComposableLambdaKt.composableLambdaInstance(1626256505, false, menuButtonLambda2);
    }
}
