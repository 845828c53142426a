package app.settings2;

public abstract class PaletteColors {
    /**
     * Each palette entry wraps one composable lambda under a fixed key; changing a key breaks the
     * match with earlier compositions of that lambda.
     */
    public static final i1.h_2 borderTint = new i1.h_2(DialogLambdas.DeleteWarningText, false, 742062671);
    public static final i1.h_2 dividerPaint = new i1.h_2(SettingsButtonContent.ICON_ROW_LARGE, false, 243060957);
    public static final i1.h_2 highlightTint = new i1.h_2(SettingsButtonContent.DELETE_BUTTON, false, 1021635015);
    public static final i1.h_2 overlayTint = new i1.h_2(DialogLambdas.PinCodeDialog, false, 412317146);
    public static final i1.h_2 primaryAccent = new i1.h_2(DialogLambdas.BackToSettingsButton, false, 358622985);
    public static final i1.h_2 ripplePaint = new i1.h_2(SettingsButtonContent.ICON_ROW_SMALL, false, 466437976);
    public static final i1.h_2 secondaryAccent = new i1.h_2(DialogLambdas.ProfileNameDialog, false, 1533760859);
    public static final i1.h_2 shadowTint = new i1.h_2(DialogLambdas.CharacterRangeHint, false, 72007022);
    public static final i1.h_2 surfaceTint = new i1.h_2(SettingsButtonContent.CANCEL_BUTTON, false, 1797882569);
    public static final i1.h_2 tertiaryAccent = new i1.h_2(DialogLambdas.ProfileDeleteDialog, false, -1793544754);
}
