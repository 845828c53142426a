/*
 * Static wrappers around Android builder and surface calls for view translation requests, surface
 * transactions and picture-in-picture auto-enter.
 */
package media;

import android.app.PictureInPictureParams;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.ViewTranslationRequest;

public abstract class ApiHelper {
    public static final ViewTranslationRequest.Builder newTranslationRequest(AutofillId autofillId, long l) {
        return new ViewTranslationRequest.Builder(autofillId, l);
    }

    public static final void setTranslationText(ViewTranslationRequest.Builder builder, TranslationRequestValue translationRequestValue) {
        // The value is attached under the key android:text, the key the translation framework uses
        // for a view's text.
        builder.setValue("android:text", translationRequestValue);
    }

    public static final void applyTransaction(AttachedSurfaceControl attachedSurfaceControl, SurfaceControl.Transaction transaction) {
        // The transaction is applied together with the next frame drawn for the attached surface
        // rather than immediately.
        attachedSurfaceControl.applyTransactionOnDraw(transaction);
    }

    public static final PictureInPictureParams.Builder disableAutoEnter(PictureInPictureParams.Builder builder) {
        // Unlike enableAutoEnter, this returns the builder so further builder calls can be
        // chained.
        return builder.setAutoEnterEnabled(false);
    }

    public static final void enableAutoEnter(PictureInPictureParams.Builder builder) {
        builder.setAutoEnterEnabled(true);
    }

    public static final void noOp() {
    }
}
