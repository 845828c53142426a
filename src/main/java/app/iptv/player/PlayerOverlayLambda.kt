/*
 * One lambda class serves two dialogs. The PreviewData constructor sets variant 0 and leads to
 * PreviewDialog, and the PickerState constructor sets variant 1 and leads to
 * SettingsScreensKt.PickerDialog. Both store their values in the shared subject, extra and action
 * fields. invoke casts those fields back according to variant, uses the first argument as
 * composer, and passes changed with its low bit set through M.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda
import model.PreviewData
import settings.PickerState
import app.settings2.SettingsScreensKt
import ui.PlayerComposables

@Suppress("UNCHECKED_CAST")
class PlayerOverlayLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    val variant: Int
    val subject: Any?
    val visible: Boolean
    /**
     * extra holds the modifier for variant 1 but the save callback for variant 0, so the cast in
     * invoke is only valid for the matching variant.
     */
    val extra: Any?
    val action: Function0<Any?>
    val changed: Int

    constructor(
        pickerState: PickerState,
        visible: Boolean,
        modifier: o1.q_2,
        onDismissRequest: Function0<Any?>,
        changed: Int
    ) : super(2) {
        variant = 1
        subject = pickerState
        this.visible = visible
        extra = modifier
        // For the picker, action is the dismiss callback.
        action = onDismissRequest
        this.changed = changed
    }

    constructor(
        preview: PreviewData,
        visible: Boolean,
        onCancel: Function0<Any?>,
        onSave: Function0<Any?>,
        changed: Int
    ) : super(2) {
        variant = 0
        subject = preview
        this.visible = visible
        // For the preview, action is the cancel callback and extra the save callback.
        action = onCancel
        extra = onSave
        this.changed = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The constructors only ever set 0 or 1, and anything other than 0 is handled as the
        // picker.
        when (variant) {
            0 -> {
                val composer = p1 as y0.g0_2
                (p2 as Number).toInt()
                val preview = subject as PreviewData
                val onSave = extra as Function0<Any?>
                PlayerComposables.PreviewDialog(preview, visible, action, onSave, composer, y0.q_2.M(changed or 1))
                return Unit
            }
            else -> {
                val composer = p1 as y0.g0_2
                (p2 as Number).toInt()
                val state = subject as PickerState
                val modifier = extra as o1.q_2
                SettingsScreensKt.PickerDialog(state, visible, modifier, action, composer, y0.q_2.M(changed or 1))
                return Unit
            }
        }
    }
}
