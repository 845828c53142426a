/*
 * Wraps a deferred call to one of two composables with the arguments captured at construction:
 * variant 0 calls labeledAction with an icon, label and text, and variant 1 calls mediaCard with
 * media info, a secondary callback and a fraction. Both constructors fill the same fields, so
 * subject, extra and detail hold different types per variant, and invoke casts them back. Each
 * call gets changedFlags with the low bit set, passed through updateFlags, plus the unchanged
 * default mask.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda

class ActionButtonLambda2 : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * Only the constructors set this: 0 for the icon form and 1 for the media form. It selects
     * which casts invoke applies, so a field's runtime type always matches the branch that reads
     * it.
     */
    val variant: Int
    val subject: Any?
    val extra: Any?
    val onClick: Function0<Any?>?
    val enabled: Boolean
    val detail: Any?
    val modifier: o1.UiModifier?
    val changedFlags: Int
    val defaultMask: Int

    constructor(
        icon: b2.VectorIcon?,
        label: String?,
        onClick: Function0<Any?>?,
        enabled: Boolean,
        detail: String?,
        modifier: o1.UiModifier?,
        flags: Int,
        defaults: Int
    ) : super(2) {
        variant = 0
        subject = icon
        extra = label
        this.onClick = onClick
        this.enabled = enabled
        this.detail = detail
        this.modifier = modifier
        changedFlags = flags
        defaultMask = defaults
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            0 -> {
                val composer = p1 as y0.ComposerState
                (p2 as Number).toInt()
                val icon = subject as b2.VectorIcon?
                val label = extra as String?
                val text = detail as String?
                val flags = y0.ComposeHelpers.updateFlags(changedFlags or 1)
                val defaults = defaultMask
                j8.DetailComposables.labeledAction(icon, label, onClick, enabled, text, modifier, composer, flags, defaults)
                Unit
            }
            else -> {
                val composer = p1 as y0.ComposerState
                (p2 as Number).toInt()
                val media = subject as app.iptv.MediaInfo?
                val onSecondary = extra as Function0<Any?>?
                val fraction = detail as Float?
                val flags = y0.ComposeHelpers.updateFlags(changedFlags or 1)
                val defaults = defaultMask
                v4.Buttons.mediaCard(media, onClick, onSecondary, modifier, fraction, enabled, composer, flags, defaults)
                Unit
            }
        }
    }

    constructor(
        media: app.iptv.MediaInfo?,
        onClick: Function0<Any?>?,
        onSecondary: Function0<Any?>?,
        modifier: o1.UiModifier?,
        fraction: Float?,
        enabled: Boolean,
        flags: Int,
        defaults: Int
    ) : super(2) {
        variant = 1
        subject = media
        this.onClick = onClick
        extra = onSecondary
        this.modifier = modifier
        detail = fraction
        this.enabled = enabled
        changedFlags = flags
        defaultMask = defaults
    }
}
