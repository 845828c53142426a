/*
 * Turns one of nine composable calls into a two-argument function. invoke picks the target by kind
 * and passes the two stored values, the composer and a derived changed value. The first
 * constructor takes kind explicitly. The second fixes kind 5 and stores its arguments in the order
 * the Panel call reads them.
 */
package app.playback

import app.account.ui.ProfileScreens
import app.account.ui.ProfileViewModel
import app.channels.ChannelScreens
import app.components.Components
import app.iptv.DeviceActivation
import app.iptv.MediaEntry
import app.settings.Settings
import app.settings.SettingsTab
import app.widgets.Widgets
import kotlin.jvm.internal.Lambda
import v4.Messages

class ComponentLambda : Lambda<Any>, Function2<Any?, Any?, Any> {
  val kind: Int
  /**
   * first and second are untyped and cast per kind in invoke; pairing a kind with values of other
   * types throws ClassCastException.
   */
  val first: Any?
  val second: Any?
  val changed: Int

  constructor(first: Any?, second: Any?, changed: Int, kind: Int) : super(2) {
    this.kind = kind
    this.first = first
    this.second = second
    this.changed = changed
  }

  override fun invoke(p1: Any?, p2: Any?): Any {
    val kind = this.kind
    val composer = p1 as y0.g0_2
    (p2 as Number).toInt()
    when (kind) {
      0 -> {
        ChannelScreens.ChannelCard(first as MediaEntry, second as o1.q_2, composer, y0.q_2.M(changed or 1))
        return Unit
      }
      1 -> {
        Components.ProgressBar(first as Float, second as o1.q_2, composer, y0.q_2.M(changed or 1))
        return Unit
      }
      2 -> {
        Messages.MessageScreen(first as String, second as Function0<*>, composer, y0.q_2.M(changed or 1))
        return Unit
      }
      3 -> {
        Settings.SettingsIconLabel(first as String, second as b2.f_2, composer, y0.q_2.M(changed or 1))
        return Unit
      }
      4 -> {
        Settings.SettingsTabs(first as SettingsTab, second as Function0<*>, composer, y0.q_2.M(changed or 1))
        return Unit
      }
      5 -> {
        // Panel takes second before first, which matches the second constructor: it stores the
        // modifier in second and the content in first.
        Components.Panel(second as o1.q_2, first as Function2<*, *, *>, composer, y0.q_2.M(changed or 1))
        return Unit
      }
      6 -> {
        Widgets.InputField(first as String, second as Function1<*, *>, composer, y0.q_2.M(changed or 1))
        return Unit
      }
      7 -> {
        ProfileScreens.ActivationScreen(first as ProfileViewModel, second as Function0<*>, composer, y0.q_2.M(changed or 1))
        return Unit
      }
      else -> {
        ProfileScreens.ActivationStatus(first as DeviceActivation, second as Function2<*, *, *>, composer, y0.q_2.M(changed or 1))
        return Unit
      }
    }
  }

  constructor(modifier: o1.q_2, content: Function2<*, *, *>, changed: Int) : super(2) {
    this.kind = 5
    this.second = modifier
    this.first = content
    this.changed = changed
  }
}
