/*
 * Declares ten shared composable lambdas. Each is built once at class load by
 * ComposableLambdaKt.composableLambdaInstance from a fixed integer key, a tracked flag of false
 * and a content object from DialogLambdas or SettingsButtonContent. The field names speak of
 * colors and tints, but each lambda wraps dialog or button content, such as the delete warning
 * text, the PIN code dialog, the icon rows or the cancel button. Callers should therefore choose a
 * field by the content it wraps.
 */
package app.settings2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PaletteColors {
    public static final ComposableLambda borderTint = ComposableLambdaKt.composableLambdaInstance(742062671, false, DialogLambdas.DeleteWarningText);
    public static final ComposableLambda dividerPaint = ComposableLambdaKt.composableLambdaInstance(243060957, false, SettingsButtonContent.ICON_ROW_LARGE);
    public static final ComposableLambda highlightTint = ComposableLambdaKt.composableLambdaInstance(1021635015, false, SettingsButtonContent.DELETE_BUTTON);
    public static final ComposableLambda overlayTint = ComposableLambdaKt.composableLambdaInstance(412317146, false, DialogLambdas.PinCodeDialog);
    public static final ComposableLambda primaryAccent = ComposableLambdaKt.composableLambdaInstance(358622985, false, DialogLambdas.BackToSettingsButton);
    public static final ComposableLambda ripplePaint = ComposableLambdaKt.composableLambdaInstance(466437976, false, SettingsButtonContent.ICON_ROW_SMALL);
    public static final ComposableLambda secondaryAccent = ComposableLambdaKt.composableLambdaInstance(1533760859, false, DialogLambdas.ProfileNameDialog);
    public static final ComposableLambda shadowTint = ComposableLambdaKt.composableLambdaInstance(72007022, false, DialogLambdas.CharacterRangeHint);
    public static final ComposableLambda surfaceTint = ComposableLambdaKt.composableLambdaInstance(1797882569, false, SettingsButtonContent.CANCEL_BUTTON);
    public static final ComposableLambda tertiaryAccent = ComposableLambdaKt.composableLambdaInstance(-1793544754, false, DialogLambdas.ProfileDeleteDialog);
}
