/*
 * Bundles the arguments for one of five UI calls into a single two-argument function object, and
 * `kind` picks which call invoke makes. Each constructor stores its arguments in the shared value,
 * flag and callback slots, so invoke must cast those slots back to the types its kind expects. The
 * integer passed to invoke is ignored; only the stored changedFlags reach the calls.
 */
package app.playback

import app.iptv.Quality
import app.labels.ItemCountLabelKt
import app.settings2.SettingsScreensKt
import app.ui.FlowHelper
import app.widgets.QualitySelectorKt

class ActionLambda : Function2<y0.g0_2, Int, Unit> {
    val kind: Int
    val value: Any?
    val flag: Boolean
    val callback: Any?
    val changedFlags: Int

    /**
     * This is the only constructor that can produce kinds 2 and 3. Value and callback must match
     * the casts invoke makes for the chosen kind, or invoke throws ClassCastException.
     */
    constructor(value: Any?, flag: Boolean, callback: Function1<*, *>, changedFlags: Int, kind: Int) {
        this.kind = kind
        this.value = value
        this.flag = flag
        this.callback = callback
        this.changedFlags = changedFlags
    }

    constructor(items: List<*>, viewModel: HomeViewModel, flag: Boolean, changedFlags: Int) {
        kind = 0
        value = items
        callback = viewModel
        this.flag = flag
        this.changedFlags = changedFlags
    }

    /**
     * The `changed` argument is dropped. `defaults` is stored as changedFlags, and invoke forwards
     * it unchanged as QualityOption's last argument.
     */
    constructor(quality: Quality, flag: Boolean, focusRequester: i1.h_2, changed: Int, defaults: Int) {
        kind = 4
        value = quality
        this.flag = flag
        callback = focusRequester
        changedFlags = defaults
    }

    constructor(flag: Boolean, text: String, onClick: () -> Unit, changedFlags: Int) {
        kind = 1
        this.flag = flag
        value = text
        callback = onClick
        this.changedFlags = changedFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: y0.g0_2, changed: Int) {
        when (kind) {
            0 -> {
                val items = value as List<*>
                val viewModel = callback as HomeViewModel
                // Bit 0 is forced on in the stored flags before they pass through M; kinds 1 to 3
                // do the same.
                val flags = y0.q_2.M(changedFlags or 1)
                FlowHelper.ItemRow(items, viewModel, flag, composer, flags)
            }
            1 -> {
                val text = value as String
                val onClick = callback as () -> Unit
                val flags = y0.q_2.M(changedFlags or 1)
                ItemCountLabelKt.ItemCountLabel(flag, text, onClick, composer, flags)
            }
            2 -> {
                val items = value as List<*>
                val onItemClick = callback as (Any?) -> Unit
                val flags = y0.q_2.M(changedFlags or 1)
                kb.l_2.m(items, flag, onItemClick, composer, flags)
            }
            3 -> {
                val title = value as String
                val onChange = callback as (Any?) -> Unit
                val flags = y0.q_2.M(changedFlags or 1)
                SettingsScreensKt.SettingsToggle(title, flag, onChange, composer, flags)
            }
            else -> {
                val quality = value as Quality
                val focusRequester = callback as i1.h_2
                val flags = y0.q_2.M(385)
                val defaults = changedFlags
                QualitySelectorKt.QualityOption(quality, flag, focusRequester, composer, flags, defaults)
            }
        }
    }
}
