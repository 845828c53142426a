/*
 * Stores four values and a kind, and on invoke renders one of four screens. Kind 0 and the
 * fallback branch pass their values straight to a selection dialog and a selection list. Kind 1
 * builds the app root. It obtains ProfileViewModel and then PlaybackViewModel from the current
 * ViewModelStoreOwner through their factories, and registers an activation effect with the
 * activity's pairing token. It then shows either activation content or the main content, depending
 * on the collected DeviceActivation. Kind 2 lays out channel rows in a column and keeps its row
 * content in the composer, rebuilding it only when its inputs differ.
 */
package app.playback

import y0.*
import android.os.Bundle
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.account.ui.ProfileViewModel
import app.account.ui.ProfileViewModelFactory
import app.banner.RemoteBannerManager
import app.catalog.ChannelRowsContent
import app.channels.ChannelScreens
import app.di.AppModule
import app.di.MainContentLambda
import app.di.ScreenContent
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.iptv.MediaEntry
import app.layout.AppScaffold
import app.layout.backdrop
import app.layout.dimBackdrop
import app.playlist.ActivationRepository
import app.playlist.ContentRepository
import app.widgets.SelectionLists
import app.widgets.Widgets
import com.elrino.iptv.MainActivity
import kotlin.jvm.internal.Lambda

class ContentLambda3 : Lambda<Any>, Function2<Any?, Any?, Any> {
  val kind: Int
  val first: Any?
  val second: Any?
  val third: Any?
  val fourth: Any?

  constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : super(2) {
    this.kind = kind
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  override fun invoke(p1: Any?, p2: Any?): Any {
    when (kind) {
      0 -> {
        val composer = p1 as y0.g0_2
        (p2 as Number).toInt()
        ChannelScreens.SelectionDialog(
          first as String,
          second as ArrayList<*>,
          third as Function1<*, *>,
          fourth as Function1<*, *>,
          composer,
          y0.q_2.M(1),
        )
        return Unit
      }
      1 -> {
        val composer = p1 as y0.g0_2
        val changed = (p2 as Number).toInt()
        val module = first as AppModule
        val activity = third as MainActivity
        // The body runs only when composer.T returns true for the low bit of changed and for
        // whether its low two bits differ from 2; otherwise only composer.W is called.
        if (composer.T(changed and 1, (changed and 3) != 2)) {
          composer.b0(600773298)
          composer.p(false)
          composer.b0(600773298)
          composer.p(false)
          // The content repository is read before the branch, but only the playback branch uses
          // it.
          val contentRepository = module.contentRepository.value as ContentRepository
          val profileFactory = ProfileViewModelFactory(second as ActivationRepository)
          // A missing owner throws IllegalStateException. The creation extras are the owner's
          // defaults when it implements HasDefaultViewModelProviderFactory, and r4.a_2.b
          // otherwise.
          val owner = s4.a_2.a(composer)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
          val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else r4.a_2.b
          val profileViewModel = j8.a_2.p0(ProfileViewModel::class, owner, profileFactory, extras, composer) as ProfileViewModel
          val profileState = profileViewModel.profileState
          val activationState = y0.q_2.o(profileState, composer)
          val launchKey = activity.pairingTokenIntentState.value as String?
          val invalid = composer.h(activity) or composer.h(profileViewModel)
          var effect = composer.Q()
          if (invalid || effect === y0.k_2.a) {
            effect = ActivationEffect(activity, profileViewModel, null, 1)
            composer.l0(effect)
          }
          y0.q_2.i(launchKey, composer, effect as Function2<*, *, *>)
          // The collected activation value decides the branch. Because it is collected state, a
          // change in canOpenApp switches between the two branches.
          if (!(activationState.value as DeviceActivation).canOpenApp) {
            // The app may not be opened yet: show the activation content only
            composer.b0(605091722)
            AppScaffold.Screen(null, false, i1.n_2.d(1935373283, ScreenContent(profileViewModel, 1), composer), composer, 384, 3)
            composer.p(false)
          } else {
            composer.b0(600773298)
            composer.p(false)
            val bannerManager = module.remoteBannerManager.value as RemoteBannerManager
            // The factory receives the profile state flow itself, not the value collected above.
            val playbackFactory = PlaybackViewModelFactory(contentRepository, profileState)
            val playbackOwner = s4.a_2.a(composer)
              ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val playbackExtras = if (playbackOwner is HasDefaultViewModelProviderFactory) playbackOwner.defaultViewModelCreationExtras else r4.a_2.b
            val playbackViewModel = j8.a_2.p0(PlaybackViewModel::class, playbackOwner, playbackFactory, playbackExtras, composer) as PlaybackViewModel
            val settingsState = y0.q_2.o(playbackViewModel.settingsState, composer)
            // backdrop and dimBackdrop are both read from the collected settings value, so a
            // settings change updates the scaffold.
            AppScaffold.Screen(
              (settingsState.value as AppSettingsState).backdrop,
              (settingsState.value as AppSettingsState).dimBackdrop,
              i1.n_2.d(-818085226, MainContentLambda(activity, bannerManager, profileViewModel, playbackViewModel, fourth as Bundle?, 1), composer),
              composer,
              384,
              0,
            )
          }
        } else {
          composer.W()
        }
        return Unit
      }
      2 -> {
        val composer = p1 as y0.g0_2
        val changed = (p2 as Number).toInt()
        val onSelect = third as Function1<*, *>
        val entry = second as MediaEntry
        val entries = first as List<*>
        if (composer.T(changed and 1, (changed and 3) != 2)) {
          val arrangement = x.i_2.h(8)
          // entries is checked with composer.h, while entry and onSelect are checked with
          // composer.f. Any reported change, or an empty slot marked y0.k_2.a, rebuilds
          // ChannelRowsContent.
          val invalid = composer.h(entries) or composer.f(entry) or composer.f(onSelect)
          val state = fourth as y0.w0_2
          var content = composer.Q()
          if (invalid || content === y0.k_2.a) {
            content = ChannelRowsContent(entries, entry, onSelect, state, 0)
            composer.l0(content)
          }
          // The cached content is cast back to a one-argument function before the column receives
          // it.
          Widgets.ChannelColumn(null, null, null, arrangement, null, null, false, null, content as Function1<*, *>, composer, 24576, 495)
        } else {
          composer.W()
        }
        return Unit
      }
      else -> {
        val composer = p1 as y0.g0_2
        (p2 as Number).toInt()
        SelectionLists.SelectionList(
          first as List<*>,
          second as List<*>,
          third as Function1<*, *>,
          fourth as Function3<*, *, *, *>,
          composer,
          y0.q_2.M(1),
        )
        return Unit
      }
    }
  }

  /**
   * Stores the list in second, the selection callback in third and the content function in fourth,
   * giving the same slots that the primary constructor's kinds read.
   */
  constructor(first: Any?, list: List<*>, onSelect: Function1<*, *>, content: Function<*>, flags: Int, kind: Int) : super(2) {
    this.kind = kind
    this.first = first
    this.second = list
    this.third = onSelect
    this.fourth = content
  }
}
