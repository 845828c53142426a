package app.player;

/**
 * Shared light and dark theme content, built once when the class is loaded.
 */
public abstract class ThemeConstants {
   public static final i1.h_2 darkTheme;
   public static final i1.h_2 lightTheme;

   static {
      lightTheme = new i1.h_2(ThemeContentLambda.LIGHT, false, 430917593);
      darkTheme = new i1.h_2(ThemeContentLambda.DARK, false, 1170413767);
   }
}
