/*
 * Exposes ChannelScreens.SearchBar as a two-argument function. invoke casts the first argument as
 * the composer, requires the second to be a Number, and forwards every stored field, with changed
 * given its low bit and passed through y0.q_2.M, and defaults unchanged.
 */
package app.playback

import app.channels.ChannelScreens
import kotlin.jvm.internal.Lambda

class SearchBarLambda(
  val text: String,
  val fontFamily: b2.f_2?,
  val isEnabled: Boolean,
  val onSearchCancelled: Function0<*>,
  val readOnly: Boolean,
  val isHovered: Boolean,
  val changed: Int,
  val defaults: Int,
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {
  override fun invoke(p1: Any?, p2: Any?): Any {
    val composer = p1 as y0.g0_2
    (p2 as Number).toInt()
    val flags = y0.q_2.M(changed or 1)
    val defaults = this.defaults
    ChannelScreens.SearchBar(text, fontFamily, isEnabled, onSearchCancelled, readOnly, isHovered, composer, flags, defaults)
    return Unit
  }
}
