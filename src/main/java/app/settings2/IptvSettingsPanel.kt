/*
 * Renders one of two settings sections, chosen by which constructor built the panel. The first is
 * an IPTV diagnostic section: it shows network, device, activation, provider and last-playback
 * rows, then test and copy buttons. The second is a catalogue-and-reset section with reload, clear
 * and two reset buttons. Both secondary constructors feed the private one, which stores a kind and
 * reuses the state and data fields for different types; invoke casts them back according to that
 * kind. Button handlers that depend on inputs are stored through the composer and rebuilt when a
 * change check on those inputs is true or the stored value is y0.k_2.a; the reset handlers are
 * SettingsUpdateAction instances that copy the settings and pass the copy to onUpdate.
 */
package app.settings2

import b2.*
import v0.*
import x.*
import y0.*
import app.catalog.screen.ActionRunner as ClipboardActions
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import app.playback3.PlaybackStats as PlaybackMonitor
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult
import p2.k1_2
import v0.f4_2
import v0.j4_2
import v0.k4_2

/**
 * kind selects the branch in invoke and decides how state and data are read: for 0 they hold a
 * DeviceActivation and a nullable ProviderProbeResult, for 1 an update callback and an
 * AppSettingsState. The constructor is private, so only the two secondary constructors can pair a
 * kind with values; a mismatched pair would make the casts in invoke throw ClassCastException.
 */
class IptvSettingsPanel private constructor(
    val kind: Int,
    val busy: Boolean,
    val onTest: () -> Unit,
    val onTestApi: () -> Unit,
    val state: Any?,
    val data: Any?,
) : (Any?, Any?, Any?) -> Unit {

    /**
     * Diagnostic mode is kind 0, with activation stored in state and the optional probe result in
     * data; a null probe result means no provider row is drawn.
     */
    constructor(
        activation: DeviceActivation,
        providerDiagnostic: ProviderProbeResult?,
        busy: Boolean,
        onTest: () -> Unit,
        onTestApi: () -> Unit,
    ) : this(0, busy, onTest, onTestApi, activation, providerDiagnostic)

    /**
     * Catalogue mode is kind 1, with onUpdate stored in state and settings in data; in this mode
     * onTest and onTestApi drive the reload and clear-catalogue buttons rather than any test.
     */
    constructor(
        busy: Boolean,
        onTest: () -> Unit,
        onTestApi: () -> Unit,
        onUpdate: (AppSettingsState) -> Unit,
        settings: AppSettingsState,
    ) : this(1, busy, onTest, onTestApi, onUpdate, settings)

    /**
     * Receives scope, composer and change flags. The suppressed unchecked casts are those of state
     * to a function type and of stored handlers to () -> Unit; they hold only because the matching
     * constructor and the handler-building code put those types there.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerParam: Any?, changedParam: Any?) {
        when (kind) {
            0 -> {
                val activation = state as DeviceActivation
                val providerDiagnostic = data as ProviderProbeResult?
                val composer = composerParam as y0.g0_2
                // When neither bit of mask 6 is set in the incoming flags, one is added from
                // composer.f(scope): 4 if it returns true, otherwise 2. For example, flags 0 with
                // f returning true become 4.
                var flags = changedParam as Int
                if (flags and 6 == 0) {
                    flags = flags or if (composer.f(scope)) 4 else 2
                }
                // The second argument to T is false only when the masked flags equal 18: flags 18
                // give 18 and 0x13 = 18, while flags 6 give 2 and the test is true. When T returns
                // false, the whole section is skipped and the else branch calls composer.W()
                // instead.
                if (composer.T(flags and 1, flags and 0x13 != 18)) {
                    val context = composer.j(LocalContext)
                    val configuration = composer.j(LocalConfiguration)
                    // network is used only by the copy-diagnostic action below, while context
                    // feeds both the capability lookup and that action.
                    val network = composer.j(k1_2.e)
                    // ble is read through .value once for the playback rows and is also handed to
                    // the copy action, which makes it part of that action's change check.
                    val ble = y0.q_2.o(PlaybackMonitor.state, composer)

                    // capabilities supplies the transport text, the connected flag for the network
                    // row and the optional downstreamKbps row.
                    val capabilities = fd.g_2.E(context)

                    // The decoder count is computed only when the value returned by composer.Q is
                    // identical to y0.k_2.a; the new count is then passed to composer.l0, and any
                    // other returned value is used as the count by the Int cast below.
                    var decoders = composer.Q()
                    if (decoders === y0.k_2.a) {
                        // Counts every codec listed by MediaCodecList with ALL_CODECS that is not
                        // an encoder. If that query throws, the count becomes 0, so a failing
                        // query shows 0 decoders instead of ending the call.
                        decoders = runCatching {
                            android.media.MediaCodecList(
                                android.media.MediaCodecList.ALL_CODECS
                            ).codecInfos.count { !it.isEncoder }
                        }.fold(
                            onSuccess = { it },
                            onFailure = { 0 }
                        )
                        composer.l0(decoders)
                    }
                    val decoderCount = decoders as Int

                    // Builds the rounded bug-report icon once and caches it.
                    var bugReportIcon = j8.a_2.a_3
                    if (bugReportIcon == null) {
                        // The cache check looks only at whether j8.a_2.a_3 is null, so editing the
                        // name, the 24.0f sizes or the path commands here has no effect while an
                        // icon is already stored.
                        val builder = b2.e_2("Rounded.BugReport", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        b2.i0_2.a
                        val fill = v1.p0_2(v1.s_2.b)
                        val path = b2.g_2(0)
                        path.s(19.0f, 8.0f)
                        path.p(-1.81f)
                        path.m(-0.45f, -0.78f, -1.07f, -1.45f, -1.82f, -1.96f)
                        path.r(0.93f, -0.93f)
                        path.m(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        path.m(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.r(-1.47f, 1.47f)
                        path.l(12.96f, 5.06f, 12.49f, 5.0f, 12.0f, 5.0f)
                        path.u(-0.96f, 0.06f, -1.41f, 0.17f)
                        path.q(9.11f, 3.7f)
                        path.m(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.m(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.r(0.92f, 0.93f)
                        path.l(7.88f, 6.55f, 7.26f, 7.22f, 6.81f, 8.0f)
                        path.q(5.0f, 8.0f)
                        path.m(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.u(0.45f, 1.0f, 1.0f, 1.0f)
                        path.p(1.09f)
                        path.m(-0.05f, 0.33f, -0.09f, 0.66f, -0.09f, 1.0f)
                        path.x(1.0f)
                        path.q(5.0f, 12.0f)
                        path.m(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.u(0.45f, 1.0f, 1.0f, 1.0f)
                        path.p(1.0f)
                        path.x(1.0f)
                        path.m(0.0f, 0.34f, 0.04f, 0.67f, 0.09f, 1.0f)
                        path.q(5.0f, 16.0f)
                        path.m(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.u(0.45f, 1.0f, 1.0f, 1.0f)
                        path.p(1.81f)
                        path.m(1.04f, 1.79f, 2.97f, 3.0f, 5.19f, 3.0f)
                        path.u(4.15f, -1.21f, 5.19f, -3.0f)
                        path.q(19.0f, 18.0f)
                        path.m(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.u(-0.45f, -1.0f, -1.0f, -1.0f)
                        path.p(-1.09f)
                        path.m(0.05f, -0.33f, 0.09f, -0.66f, 0.09f, -1.0f)
                        path.x(-1.0f)
                        path.p(1.0f)
                        path.m(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.u(-0.45f, -1.0f, -1.0f, -1.0f)
                        path.p(-1.0f)
                        path.x(-1.0f)
                        path.m(0.0f, -0.34f, -0.04f, -0.67f, -0.09f, -1.0f)
                        path.q(19.0f, 10.0f)
                        path.m(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.u(-0.45f, -1.0f, -1.0f, -1.0f)
                        path.k()
                        path.s(13.0f, 16.0f)
                        path.p(-2.0f)
                        path.m(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.u(0.45f, -1.0f, 1.0f, -1.0f)
                        path.p(2.0f)
                        path.m(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        path.u(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.k()
                        path.s(13.0f, 12.0f)
                        path.p(-2.0f)
                        path.m(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.u(0.45f, -1.0f, 1.0f, -1.0f)
                        path.p(2.0f)
                        path.m(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        path.u(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.k()
                        // The finished path is added to builder together with the fill made above;
                        // builder.b() then produces the icon that is kept in j8.a_2.a_3.
                        b2.e_2.a(builder, path.a, fill, null, 1.0f, 0, 2, 1.0f)
                        bugReportIcon = builder.b()
                        j8.a_2.a_3 = bugReportIcon
                    }

                    SettingsRows.sectionHeader("Diagnostic IPTV", bugReportIcon, composer, 6)
                    // The value joins transport and a validation word, so a disconnected
                    // capability reads as "<transport> · non validé".
                    SettingsRows.infoRow(
                        "Réseau",
                        "${capabilities.transport} · ${if (capabilities.connected) "Internet validé" else "non validé"}",
                        composer,
                        6,
                    )
                    // downstreamKbps is divided by 1 000 and printed with one decimal in the
                    // French locale, so 25 400 becomes "25,4 Mb/s". A null value draws no row.
                    val downstream = capabilities.downstreamKbps
                    if (downstream == null) {
                        // Both branches call b0 with their own key, and each branch ends with
                        // exactly one p(false), so every b0 here is matched whichever branch runs.
                        composer.b0(470684482)
                        composer.p(false)
                    } else {
                        composer.b0(470684483)
                        SettingsRows.infoRow(
                            "Lien descendant",
                            java.lang.String.format(java.util.Locale.FRANCE, "%.1f Mb/s", downstream / 1_000.0),
                            composer,
                            6,
                        )
                        composer.p(false)
                    }
                    // The status text comes from SettingsRows.activationStatus rather than from
                    // the raw status value.
                    SettingsRows.infoRow("Activation API", SettingsRows.activationStatus(activation.status), composer, 6)
                    if (providerDiagnostic == null) {
                        composer.b0(470865460)
                        composer.p(false)
                    } else {
                        composer.b0(470865461)
                        // With ok true, latencyMs 120 and message "OK", the row reads "Joignable ·
                        // 120 ms · OK"; when ok is false, the first word becomes "Échec".
                        SettingsRows.infoRow(
                            "Fournisseur IPTV",
                            "${if (providerDiagnostic.ok) "Joignable" else "Échec"} · ${providerDiagnostic.latencyMs} ms · ${providerDiagnostic.message}",
                            composer,
                            6,
                        )
                        composer.p(false)
                    }
                    // Joins manufacturer, model and Android release, for example "<manufacturer>
                    // <model> · Android <release>".
                    SettingsRows.infoRow(
                        "Appareil",
                        buildString {
                            append(android.os.Build.MANUFACTURER)
                            append(' ')
                            append(android.os.Build.MODEL)
                            append(" · Android ")
                            append(android.os.Build.VERSION.RELEASE)
                        },
                        composer,
                        6,
                    )
                    SettingsRows.infoRow(
                        "Écran",
                        "${configuration.screenWidthDp} × ${configuration.screenHeightDp} dp",
                        composer,
                        6,
                    )
                    // Shows the decoder count from above, which is "0" if the codec query failed.
                    SettingsRows.infoRow("Décodeurs disponibles", "$decoderCount", composer, 6)
                    // Every playback row below reads from this single value, so they all describe
                    // the same snapshot.
                    val playback = ble.value
                    SettingsRows.infoRow("Dernière lecture", playback.mediaTitle ?: "Aucune", composer, 6)
                    SettingsRows.infoRow("État du player", playback.status, composer, 6)
                    val quality = playback.qualityLabel
                    // From here on, each optional playback field gets a row only when it is
                    // non-null. Unlike the two earlier optional rows, p(false) follows the if
                    // instead of sitting in each branch, which still gives one p(false) per b0.
                    if (quality == null) {
                        composer.b0(471365800)
                    } else {
                        composer.b0(471365801)
                        SettingsRows.infoRow("Qualité", quality, composer, 6)
                    }
                    composer.p(false)
                    val videoFormat = playback.resolution
                    if (videoFormat == null) {
                        composer.b0(471426839)
                    } else {
                        composer.b0(471426840)
                        // A frameRate of 25f adds " · 25,0 fps" to the resolution text; a null
                        // rate, 0 or a negative rate adds nothing.
                        val fps = playback.frameRate?.takeIf { it > 0f }
                            ?.let { " · ${"%.1f".format(java.util.Locale.FRANCE, it)} fps" }
                            .orEmpty()
                        SettingsRows.infoRow("Vidéo", videoFormat + fps, composer, 6)
                    }
                    composer.p(false)
                    val videoCodec = playback.videoCodec
                    if (videoCodec == null) {
                        composer.b0(471652612)
                    } else {
                        composer.b0(471652613)
                        SettingsRows.infoRow("Codec vidéo", videoCodec, composer, 6)
                    }
                    composer.p(false)
                    val audioCodec = playback.audioCodec
                    if (audioCodec == null) {
                        composer.b0(471712132)
                    } else {
                        composer.b0(471712133)
                        SettingsRows.infoRow("Codec audio", audioCodec, composer, 6)
                    }
                    composer.p(false)
                    val bitrate = playback.bitrateBps
                    if (bitrate == null) {
                        composer.b0(471773760)
                    } else {
                        composer.b0(471773761)
                        // bitrateBps is divided by 1 000 000, so 4 500 000 shows as "4,5 Mb/s".
                        SettingsRows.infoRow(
                            "Débit mesuré",
                            java.lang.String.format(java.util.Locale.FRANCE, "%.1f Mb/s", bitrate / 1_000_000.0),
                            composer,
                            6,
                        )
                    }
                    composer.p(false)
                    val streamReady = playback.startupMs
                    if (streamReady == null) {
                        composer.b0(471897822)
                    } else {
                        composer.b0(471897823)
                        SettingsRows.infoRow("Flux prêt", "$streamReady ms", composer, 6)
                    }
                    composer.p(false)
                    val firstFrame = playback.firstFrameMs
                    if (firstFrame == null) {
                        composer.b0(471965433)
                    } else {
                        composer.b0(471965434)
                        SettingsRows.infoRow("Première image", "$firstFrame ms", composer, 6)
                    }
                    composer.p(false)
                    // The initial load, buffering and retry rows have no null check and are always
                    // drawn.
                    SettingsRows.infoRow("Chargement initial", "${playback.initialBufferMs} ms", composer, 6)
                    SettingsRows.infoRow(
                        "Coupures",
                        "${playback.bufferCount} événement(s) · ${playback.totalBufferMs} ms cumulés",
                        composer,
                        6,
                    )
                    SettingsRows.infoRow("Retries", "${playback.retryCount}", composer, 6)
                    val lastError = playback.lastError
                    if (lastError == null) {
                        composer.b0(472258848)
                    } else {
                        composer.b0(472258849)
                        SettingsRows.infoRow("Dernière erreur", lastError, composer, 6)
                    }
                    composer.p(false)

                    x.c_2.e(x.i1_2.f(o1.n_2.b, 14f), composer)
                    // While busy, the label changes to the ellipsis form, and the fifth argument
                    // becomes false; the other buttons always pass false there.
                    SettingsButtons.settingsButton(
                        if (busy) "Test fournisseur\u2026" else "Tester l\u2019acc\u00e8s IPTV",
                        onTest,
                        x.i1_2.e(o1.n_2.b, 1.0f),
                        false,
                        !busy,
                        n8.h0_2.y(),
                        composer,
                        0x180,
                        8,
                    )
                    x.c_2.e(x.i1_2.f(o1.n_2.b, 8f), composer)
                    SettingsButtons.settingsButton(
                        "Tester l\u2019API d\u2019activation",
                        onTestApi,
                        x.i1_2.e(o1.n_2.b, 1.0f),
                        false,
                        false,
                        j8.a_2.X(),
                        composer,
                        0xd86,
                        16,
                    )
                    x.c_2.e(x.i1_2.f(o1.n_2.b, 8f), composer)

                    // The non-short-circuit or makes all three change checks run on every call,
                    // even when an earlier one is already true.
                    val dirty = composer.h(network) or
                            composer.h(context) or
                            composer.f(ble)
                    val clipboard = composer.Q()
                    // The copy action is rebuilt when network, context or ble changed, or when the
                    // stored value is y0.k_2.a; otherwise the stored instance is reused.
                    val handler = if (dirty || clipboard === y0.k_2.a) {
                        val action = ClipboardActions(
                            network,
                            context,
                            ble,
                            7,
                        )
                        composer.l0(action)
                        action
                    } else {
                        clipboard
                    }
                    // The cast needs the stored handler to be a () -> Unit, which holds as long as
                    // only a ClipboardActions is ever passed to l0 at this point.
                    SettingsButtons.settingsButton(
                        "Copier le diagnostic",
                        handler as () -> Unit,
                        x.i1_2.e(o1.n_2.b, 1.0f),
                        false,
                        false,
                        a.a_2.z(),
                        composer,
                        0xd86,
                        16,
                    )
                    f4_2.b(
                        "Le diagnostic n\u2019inclut jamais les URL IPTV, identifiants ou mots de passe.",
                        x.c_2.s(o1.n_2.b, 0f, 10f, 0f, 0f, 13),
                        (composer.j(v0.w_2.a) as v0.v_2).s,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.j(k4_2.a) as j4_2).l,
                        composer,
                        0x36,
                        0,
                        0x1fff8,
                    )
                } else {
                    // Reached when T returns false, so none of the rows or buttons above are drawn
                    // on this call.
                    composer.W()
                }
            }
            else -> {
                // These casts rely on the catalogue constructor, which stored settings in data and
                // onUpdate in state.
                val settings = data as AppSettingsState
                val onUpdate = state as (AppSettingsState) -> Unit
                val composer = composerParam as y0.g0_2
                val flags = changedParam as Int
                // No bits are added from scope here. Flags 16 give 16 and 0x11 = 16, so the
                // section is skipped, while flags 17 give 17 and it is drawn.
                if (composer.T(flags and 1, flags and 0x11 != 16)) {
                    SettingsRows.sectionHeader(
                        "Catalogue & réinitialisation",
                        q7.x_2.H(),
                        composer,
                        6,
                    )
                    f4_2.b(
                        "Ces actions ne suppriment jamais l\u2019activation IPTV ni les identifiants prot\u00e9g\u00e9s.",
                        null,
                        (composer.j(v0.w_2.a) as v0.v_2).s,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        6,
                        0,
                        0x3fffa,
                    )
                    x.c_2.e(x.i1_2.f(o1.n_2.b, 14f), composer)
                    // The reload button runs onTest, and its label and fifth argument follow busy
                    // exactly like the diagnostic test button.
                    SettingsButtons.settingsButton(
                        if (busy) "Actualisation\u2026" else "Recharger tout le catalogue",
                        onTest,
                        x.i1_2.e(o1.n_2.b, 1.0f),
                        false,
                        !busy,
                        android.support.v4.media.session.b_2.y(),
                        composer,
                        0x180,
                        8,
                    )
                    x.c_2.e(x.i1_2.f(o1.n_2.b, 10f), composer)
                    // The clear button runs onTestApi and does not follow busy.
                    SettingsButtons.settingsButton(
                        "Vider le catalogue en m\u00e9moire",
                        onTestApi,
                        x.i1_2.e(o1.n_2.b, 1.0f),
                        false,
                        false,
                        q7.x_2.H(),
                        composer,
                        0xd86,
                        16,
                    )
                    x.c_2.e(x.i1_2.f(o1.n_2.b, 18f), composer)
                    f4_2.b(
                        "R\u00e9initialiser des r\u00e9glages",
                        null,
                        0L,
                        0L,
                        d3.k_2.o,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0x180006,
                        0,
                        0x3ffbe,
                    )
                    x.c_2.e(x.i1_2.f(o1.n_2.b, 8f), composer)
                    // settings is part of the change check because SettingsUpdateAction copies the
                    // settings it was built with. Without this check, a reused action could reset
                    // starting from an outdated snapshot.
                    val resetTvChanged = composer.f(onUpdate) or composer.h(settings)
                    val rememberedResetTv = composer.Q()
                    val resetTv = if (resetTvChanged || rememberedResetTv === y0.k_2.a) {
                        val action = SettingsUpdateAction(0, settings, onUpdate)
                        composer.l0(action)
                        action
                    } else {
                        rememberedResetTv
                    }
                    SettingsButtons.settingsButton(
                        "R\u00e9initialiser TV & bouquets",
                        resetTv as () -> Unit,
                        x.i1_2.e(o1.n_2.b, 1.0f),
                        false,
                        false,
                        fd.g_2.x(),
                        composer,
                        0xd86,
                        16,
                    )
                    x.c_2.e(x.i1_2.f(o1.n_2.b, 8f), composer)
                    // This is the same rebuild rule as the TV reset, but with kind 1, so the
                    // playback fields are reset instead.
                    val resetPlaybackChanged = composer.f(onUpdate) or composer.h(settings)
                    val rememberedResetPlayback = composer.Q()
                    val resetPlayback = if (resetPlaybackChanged || rememberedResetPlayback === y0.k_2.a) {
                        val action = SettingsUpdateAction(1, settings, onUpdate)
                        composer.l0(action)
                        action
                    } else {
                        rememberedResetPlayback
                    }
                    SettingsButtons.settingsButton(
                        "R\u00e9initialiser les r\u00e9glages de lecture",
                        resetPlayback as () -> Unit,
                        x.i1_2.e(o1.n_2.b, 1.0f),
                        false,
                        false,
                        q7.x_2.J(),
                        composer,
                        0xd86,
                        16,
                    )
                } else {
                    // Reached when T returns false, so the catalogue section is not drawn on this
                    // call.
                    composer.W()
                }
            }
        }
    }
}
