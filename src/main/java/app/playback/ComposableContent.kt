package app.playback

import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import common.LazyFactory
import forms.TextFields
import home.CategoryRows
import kotlin.jvm.internal.Lambda
import player.EpisodePanels
import runtime.ComposeFlags
import runtime.Composer
import ui.ModifierChain

private typealias Callback2 = Function2<Any?, Any?, Any?>

private typealias Callback1 = Function1<Any?, Any?>

private typealias Action0 = Function0<Any?>

/**
 * A two-argument composable wrapper; kind picks the target composable and the other fields carry
 * its arguments in that slot order.
 */
class ComposableContent private constructor(
    val kind: Int,
    val text: Any?,
    val label: Any?,
    val placeholder: Any?,
    val onChange: Any?,
    val onClick: Any?,
    val enabled: Boolean,
    val changed: Int,
) : Lambda<Any?>(2), Callback2 {

    /**
     * Each constructor fixes one kind, and the parameter names do not match the fields they fill:
     * here items goes into text, and the view model into placeholder.
     */
    constructor(items: List<*>?, label: String?, placeholder: HomeViewModel?, enabled: Boolean, onChange: Callback1?, onClick: Callback1?, changed: Int) : this(0, items, label, placeholder, onChange, onClick, enabled, changed)
    /**
     * Kind 1 stores an Action0 in label and a Float in onClick for the media card.
     */
    constructor(items: MediaEntry?, label: Action0?, placeholder: Action0?, onChange: ModifierChain?, onClick: Float?, enabled: Boolean, changed: Int) : this(1, items, label, placeholder, onChange, onClick, enabled, changed)
    /**
     * Kind 2 stores the session in label and the list in text.
     */
    constructor(label: PlaybackSession?, text: List<*>?, enabled: Boolean, placeholder: Action0?, onChange: Callback1?, onClick: Callback1?, changed: Int) : this(2, text, label, placeholder, onChange, onClick, enabled, changed)
    constructor(label: String?, onChange: Callback1?, enabled: Boolean, text: String?, placeholder: String?, onClick: Action0?, changed: Int) : this(3, text, label, placeholder, onChange, onClick, enabled, changed)

    override fun invoke(o: Any?, o2: Any?): Any? {
        val composer = o as Composer?
        (o2 as Number).toInt()
        when (this.kind) {
            0 -> {
                // The low bit is set before the flags are updated, and every branch does this the
                // same way.
                val flags = ComposeFlags.updateChangedFlags(changed or 1)
                CategoryRows.CategoryRow(text as List<*>?, label as String?, placeholder as HomeViewModel?, enabled, onChange as Callback1?, onClick as Callback1?, composer, flags)
            }
            1 -> {
                val flags = ComposeFlags.updateChangedFlags(changed or 1)
                LazyFactory.MediaCard(text as MediaEntry?, label as Action0?, placeholder as Action0?, onChange as ModifierChain?, onClick as Float?, enabled, composer, flags)
            }
            2 -> {
                val flags = ComposeFlags.updateChangedFlags(changed or 1)
                EpisodePanels.EpisodePanel(label as PlaybackSession?, text as List<*>?, enabled, placeholder as Action0?, onChange as Callback1?, onClick as Callback1?, composer, flags)
            }
            else -> {
                val flags = ComposeFlags.updateChangedFlags(changed or 1)
                TextFields.LabeledTextField(label as String?, onChange as Callback1?, enabled, text as String?, placeholder as String?, onClick as Action0?, composer, flags)
            }
        }
        return Unit
    }
}
