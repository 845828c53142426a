package app.navigation;

/**
 * Two i1.h_2 wrappers, one per MenuButtonLambda variant, created once at class load.
 */
public abstract class IconSet {
    public static final i1.h_2 textContent;
    public static final i1.h_2 iconContent;

    static {
        MenuButtonLambda menuButtonLambda = MenuButtonLambda.TEXT;
        textContent = new i1.h_2(menuButtonLambda, false, 1011903092);
        MenuButtonLambda menuButtonLambda2 = MenuButtonLambda.ICON;
        iconContent = new i1.h_2(menuButtonLambda2, false, 1626256505);
    }
}
