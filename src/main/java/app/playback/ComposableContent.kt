/*
 * Wraps one of four composable calls in a two-argument function that receives a Composer, so the
 * call can run later with arguments captured at construction. Each secondary constructor stores
 * its typed arguments in the shared untyped fields and fixes kind. invoke casts the fields back to
 * the types that constructor took and forwards them, with the composer and an adjusted changed
 * mask, to CategoryRow, MediaCard, EpisodePanel or LabeledTextField.
 */
package app.playback

import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import common.LazyFactory
import forms.TextFields
import home.CategoryRows
import kotlin.jvm.internal.Lambda
import player.EpisodePanels
import runtime.ComposeFlags
import androidx.compose.runtime.Composer
import ui.ModifierChain

/**
 * The primary constructor is private, so kind is always 0 to 3; kind 1 keeps a ModifierChain in
 * onChange and a Float in onClick.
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
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    constructor(items: List<*>?, label: String?, placeholder: HomeViewModel?, enabled: Boolean, onChange: Function1<Any?, Any?>?, onClick: Function1<Any?, Any?>?, changed: Int) : this(0, items, label, placeholder, onChange, onClick, enabled, changed)
    constructor(items: MediaEntry?, label: Function0<Any?>?, placeholder: Function0<Any?>?, onChange: ModifierChain?, onClick: Float?, enabled: Boolean, changed: Int) : this(1, items, label, placeholder, onChange, onClick, enabled, changed)
    /**
     * Here label carries the PlaybackSession and text carries the list, and invoke passes label
     * first.
     */
    constructor(label: PlaybackSession?, text: List<*>?, enabled: Boolean, placeholder: Function0<Any?>?, onChange: Function1<Any?, Any?>?, onClick: Function1<Any?, Any?>?, changed: Int) : this(2, text, label, placeholder, onChange, onClick, enabled, changed)
    constructor(label: String?, onChange: Function1<Any?, Any?>?, enabled: Boolean, text: String?, placeholder: String?, onClick: Function0<Any?>?, changed: Int) : this(3, text, label, placeholder, onChange, onClick, enabled, changed)

    override fun invoke(o: Any?, o2: Any?): Any? {
        val composer = o as Composer?
        (o2 as Number).toInt()
        when (this.kind) {
            0 -> {
                // The stored changed mask gets its lowest bit set before updateChangedFlags, and
                // every branch does the same.
                val flags = ComposeFlags.updateChangedFlags(changed or 1)
                CategoryRows.CategoryRow(text as List<*>?, label as String?, placeholder as HomeViewModel?, enabled, onChange as Function1<Any?, Any?>?, onClick as Function1<Any?, Any?>?, composer, flags)
            }
            1 -> {
                val flags = ComposeFlags.updateChangedFlags(changed or 1)
                LazyFactory.MediaCard(text as MediaEntry?, label as Function0<Any?>?, placeholder as Function0<Any?>?, onChange as ModifierChain?, onClick as Float?, enabled, composer, flags)
            }
            2 -> {
                val flags = ComposeFlags.updateChangedFlags(changed or 1)
                EpisodePanels.EpisodePanel(label as PlaybackSession?, text as List<*>?, enabled, placeholder as Function0<Any?>?, onChange as Function1<Any?, Any?>?, onClick as Function1<Any?, Any?>?, composer, flags)
            }
            else -> {
                val flags = ComposeFlags.updateChangedFlags(changed or 1)
                TextFields.LabeledTextField(label as String?, onChange as Function1<Any?, Any?>?, enabled, text as String?, placeholder as String?, onClick as Function0<Any?>?, composer, flags)
            }
        }
        return Unit
    }
}
