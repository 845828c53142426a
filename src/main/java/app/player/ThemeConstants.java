/*
 * Holds a light and a dark composable lambda, each created once in the static initializer from the
 * matching ThemeContentLambda constant and shared by every caller.
 */
package app.player;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ThemeConstants {
   public static final ComposableLambda darkTheme;
   public static final ComposableLambda lightTheme;

   static {
      lightTheme = ComposableLambdaKt.composableLambdaInstance(430917593, false, ThemeContentLambda.LIGHT);
      darkTheme = ComposableLambdaKt.composableLambdaInstance(1170413767, false, ThemeContentLambda.DARK);
   }
}
