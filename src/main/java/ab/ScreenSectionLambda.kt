/*
 * Renders one of four composable sections from a single three-argument lambda, chosen by kind.
 * Kind 0 is a continue-watching row, kind 1 an activation and catalogue-sync settings block, kind
 * 2 a width-responsive top bar, and every other kind an activation card. Each public constructor
 * stores its arguments into the same eight generic fields in its own order, and invoke casts them
 * back for its kind, so a field's meaning depends on which constructor built the instance. Each
 * branch first tests the changed mask and otherwise only calls composer.W(). Click callbacks are
 * cached and rebuilt only when their inputs report a change or the value read back is emptySlot.
 */
package ab

import b2.*
import l3.*
import o1.*
import v0.*
import x.*
import y0.*
import app.input.FamilyAvatar as AvatarView
import app.settings2.ChoiceOption
import app.settings2.SubmitActionInvoker as CopyIdLambda
import app.settings2.TextStyleUpdater as SettingChangeLambda
import app.settings2.SettingsWidgets
import ja.AppColors
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.platform.testTag
import app.catalog.RowTextItem
import t9.TopBarButtons
import app.iptv.ActivationInfo
import app.iptv.ActivationStatus
import app.iptv.AppSettingsState as AppSettings
import app.navigation.SearchOpenAction as OpenSearchLambda
import app.navigation.SearchState
import v0.f4_2
import v0.j4_2
import v0.k4_2
import v0.v3_2
import v4.CommonWidgets
import app.account.ui.ActivationCardLambda
import app.iptv.canRefresh
import app.iptv.checkedAt
import app.iptv.checking
import app.iptv.label
import app.playback.HomeViewModel as HomeViewState
import app.playback.SelectionCallback as NavigateLambda

// One lambda class for four composable bodies; kind picks the body rendered by invoke.
class ScreenSectionLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val subject: Any?,
    @JvmField val onSelect: (Any?) -> Unit,
    @JvmField val payload: Any?,
    @JvmField val state: Any?,
    @JvmField val flag: Boolean,
    @JvmField val action: Any?,
    @JvmField val secondaryAction: Function<*>,
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    /**
     * Kind 0 constructor. home goes to subject, items to payload, progress to state, itemAction to
     * action and itemSecondaryAction to secondaryAction, while flag keeps its own field. Branch 0
     * casts each field back to exactly these types, so changing the order here without changing
     * that branch fails at runtime with a ClassCastException.
     */
    constructor(
        home: HomeViewState,
        onSelect: (Any?) -> Unit,
        items: List<*>,
        progress: Map<*, *>,
        flag: Boolean,
        itemAction: (Any?) -> Unit,
        itemSecondaryAction: (Any?) -> Unit,
    ) : this(0, home, onSelect, items, progress, flag, itemAction, itemSecondaryAction)

    /**
     * Kind 2 constructor for the top bar. title becomes subject, userName becomes payload, avatar
     * becomes state and hasNotifications becomes flag. searchState is stored in action even though
     * it is not a function, and onProfileClick becomes secondaryAction. Branch 2 therefore casts
     * action to SearchState, not to a function type.
     */
    constructor(
        title: String,
        onSelect: (Any?) -> Unit,
        searchState: SearchState,
        onProfileClick: () -> Unit,
        userName: String?,
        avatar: String,
        hasNotifications: Boolean,
    ) : this(2, title, onSelect, userName, avatar, hasNotifications, searchState, onProfileClick)

    /**
     * Kind 1 constructor. activation becomes subject, syncMessage becomes payload and settings
     * becomes state. refreshing becomes flag, onVerify becomes action and onRefresh becomes
     * secondaryAction. Branch 1 uses flag both to pick the refresh button's text and to disable
     * that button.
     */
    constructor(
        activation: ActivationInfo,
        onVerify: () -> Unit,
        refreshing: Boolean,
        onRefresh: () -> Unit,
        syncMessage: String?,
        settings: AppSettings,
        onSelect: (Any?) -> Unit,
    ) : this(1, activation, onSelect, syncMessage, settings, refreshing, onVerify, onRefresh)

    /**
     * Kind 3 constructor, told apart from the kind 1 one by its leading Boolean. onInput lands in
     * payload and onDismiss in state, so these two fields hold functions here but a String and a
     * settings object in kind 1. invoke has no case for 3: it reaches the else branch, as any kind
     * other than 0, 1 or 2 would.
     */
    constructor(
        flag: Boolean,
        activation: ActivationInfo,
        onVerify: () -> Unit,
        onRefresh: () -> Unit,
        onInput: (Any?, Any?) -> Unit,
        onDismiss: () -> Unit,
        onSelect: (Any?) -> Unit,
    ) : this(3, activation, onSelect, onInput, onDismiss, flag, onVerify, onRefresh)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?) {
        // Both values are read once and shared by all branches. modifier is the base of every
        // layout chain below. emptySlot is compared by identity (===) with each value read back
        // before a cached callback, and a match forces a new callback to be created and stored.
        val modifier = o1.n_2.b
        val emptySlot = y0.k_2.a
        when (kind) {
            0 -> {
                val home = subject as HomeViewState
                val composer = composerArg as y0.g0_2
                // The branch composes unless the bits under 0x11 equal exactly 16. For example,
                // changed = 16 gives 16 and ends in composer.W(), while changed = 17 gives 17 and
                // changed = 0 gives 0, so both of those compose. Bit 0 is also passed on its own
                // to composer.T.
                val changed = (changedArg as Number).toInt()
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // onOpenSection is rebuilt as NavigateLambda(onSelect, 0) only when
                    // selectChanged is true or the read-back value is emptySlot. Otherwise the
                    // stored instance is reused, so RowTextItem keeps receiving the same callback
                    // object across compositions.
                    val selectChanged = composer.f(onSelect)
                    var onOpenSection = composer.Q()
                    if (selectChanged || onOpenSection === emptySlot) {
                        onOpenSection = NavigateLambda(onSelect, 0)
                        composer.l0(onOpenSection)
                    }
                    // These casts undo the kind 0 field mapping. The values are not read here:
                    // together with home and flag they are handed as-is to
                    // ContinueWatchingRowLambda.
                    val items = payload as List<*>
                    val progress = state as Map<*, *>
                    val itemAction = action as (Any?) -> Unit
                    val itemSecondaryAction = secondaryAction as (Any?) -> Unit
                    // RowTextItem gets the fixed French title, the key "continue", home and
                    // onOpenSection. Its content is a ContinueWatchingRowLambda passed through
                    // i1.n_2.d along with a fixed integer key and the composer.
                    RowTextItem(
                        "Continuer \u00e0 regarder", "continue", home, onOpenSection as () -> Unit,
                        i1.n_2.d(
                            206009442,
                            ContinueWatchingRowLambda(home, items, progress, itemAction, itemSecondaryAction, flag),
                            composer,
                        ),
                        composer, 24630,
                    )
                } else {
                    // When the mask test fails, this branch only calls composer.W() and emits
                    // nothing. Branches 1, 2 and the else branch end their skip path the same way.
                    composer.W()
                }
            }
            1 -> {
                val composer = composerArg as y0.g0_2
                val changed = (changedArg as Number).toInt()
                val settings = state as AppSettings
                val activation = subject as ActivationInfo
                // This is the same rule as in branch 0: when the bits under 0x11 equal 16, the
                // whole settings block is skipped.
                val shouldCompose = (changed and 0x11) != 16
                if (composer.T(changed and 1, shouldCompose)) {
                    // clipboard is read once here and is one of the two inputs that the copy
                    // callback further down is keyed on.
                    val clipboard = composer.j(p2.k1_2.e) as p2.d1_2
                    SettingsWidgets.SectionHeader("Activation & appareil", j8.a_2.X(), composer, 6)
                    // gap (12) spaces the header from the card and is also passed to x.c_2.q when
                    // the text column beside the status dot is built. padding (14) is applied to
                    // the card and later reused as the spacer below it.
                    val gap = 12f
                    x.c_2.e(x.i1_2.f(modifier, gap), composer)
                    val cardModifier = s1.h_2.b(x.i1_2.e(modifier, 1.0f), f0.e_2.b(16f))
                    val colorSchemeLocal = v0.w_2.a
                    val cardColor = (composer.j(colorSchemeLocal) as v0.v_2).r_3
                    val rectangle = v1.y_2.b
                    val cardBackground = r.m_2.f(cardModifier, cardColor, rectangle)
                    val padding = 14f
                    val paddedCard = x.c_2.o(cardBackground, padding)
                    val centerVertically = o1.b_2.t
                    val rowPolicy = x.e1_2.a(x.i_2.a, centerVertically, composer, 48)
                    // java.lang.Long.hashCode folds the 64-bit composer.T into an Int, which is
                    // written through setKeyHash. The row, the column and every node in branch 2
                    // repeat the same sequence: measure policy, locals, key hash, key-hash check,
                    // then modifier.
                    val rowKeyHash = java.lang.Long.hashCode(composer.T)
                    val rowLocals = composer.l()
                    val rowModifier = o1.a_2.c(paddedCard, composer)
                    val nodeFactory = o2.f_2.b
                    // After e0(), composer.S decides between k(nodeFactory) and o0(). Each node
                    // opened this way is matched by a later composer.p(true): the text column
                    // first, then this row once the copy icon is placed.
                    composer.e0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    val setMeasurePolicy = o2.f_2.e
                    y0.q_2.L(rowPolicy, composer, setMeasurePolicy)
                    val setLocals = o2.f_2.d
                    y0.q_2.L(rowLocals, composer, setLocals)
                    val setKeyHash = o2.f_2.f
                    y0.q_2.L(rowKeyHash, composer, setKeyHash)
                    val setKeyHashIfNeeded = o2.f_2.g
                    y0.q_2.H(composer, setKeyHashIfNeeded)
                    val setModifier = o2.f_2.c
                    y0.q_2.L(rowModifier, composer, setModifier)
                    // The 11-unit dot is filled with SettingsWidgets.statusColor(status). The
                    // status text below calls the same function with the same status, so the dot
                    // and the text share one colour source.
                    val dotModifier = s1.h_2.b(x.i1_2.j(modifier, 11f), f0.e_2.a)
                    val status = activation.status
                    x.o_2.a(r.m_2.f(dotModifier, SettingsWidgets.statusColor(status, composer), rectangle), composer, 0)
                    if (!(1.0f > 0.0)) {
                        y.a_2.a("invalid weight; must be greater than zero")
                    }
                    val columnModifier = x.c_2.q(x.t0(1.0f, true), gap, 0.0f, 2)
                    val columnPolicy = x.v_2.a(x.i_2.c, o1.b_2.v, composer, 0)
                    val columnKeyHash = java.lang.Long.hashCode(composer.T)
                    val columnLocals = composer.l()
                    val columnMaterialized = o1.a_2.c(columnModifier, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    y0.q_2.L(columnPolicy, composer, setMeasurePolicy)
                    y0.q_2.L(columnLocals, composer, setLocals)
                    r.h1_2.o(columnKeyHash, composer, setKeyHash, composer, setKeyHashIfNeeded)
                    y0.q_2.L(columnMaterialized, composer, setModifier)
                    // The column starts with activation.label, which has its own weight and style
                    // arguments. It is followed by SettingsWidgets.statusLabel(status), coloured
                    // like the dot.
                    f4_2.b(
                        activation.label, null, 0L, 0L, d3.k_2.o, d3.p_2.c, 0L, null, 0L, 2, false, 1, 0, null,
                        composer, 1572864, 24960, 241470,
                    )
                    f4_2.b(
                        SettingsWidgets.statusLabel(status), null, SettingsWidgets.statusColor(status, composer), 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(k4_2.a) as j4_2).m, composer, 0, 0,
                        131066,
                    )
                    // expiryText has three outcomes. A null expiresAt gives "Expiration non
                    // définie". A timestamp strictly before System.currentTimeMillis() gives
                    // "Expiré le " plus the formatted date, and a timestamp equal to or after it
                    // gives "Expire le " plus the date. Both dated paths call formatDate
                    // identically, so only the prefix differs; for example, an expiry one hour ago
                    // reads "Expiré le …".
                    val expiresAt = activation.expiresAt
                    val expiryText: String
                    if (expiresAt == null) {
                        expiryText = "Expiration non d\u00e9finie"
                    } else {
                        val date: String
                        val prefix: String
                        if (expiresAt < System.currentTimeMillis()) {
                            date = SettingsWidgets.formatDate(expiresAt)
                            prefix = "Expir\u00e9 le "
                        } else {
                            date = SettingsWidgets.formatDate(expiresAt)
                            prefix = "Expire le "
                        }
                        expiryText = prefix + date
                    }
                    f4_2.b(
                        expiryText, null, (composer.j(colorSchemeLocal) as v0.v_2).s, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 262138,
                    )
                    // A null checkedAt adds no line, but each branch still passes its own key to
                    // composer.b0. Both paths are closed by the single composer.p(false) that
                    // follows.
                    val checkedAt = activation.checkedAt
                    if (checkedAt == null) {
                        composer.b0(-1175541100)
                    } else {
                        composer.b0(-1175541099)
                        f4_2.b(
                            "Contr\u00f4l\u00e9 le " + SettingsWidgets.formatDate(checkedAt.toLong()), null,
                            (composer.j(colorSchemeLocal) as v0.v_2).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262138,
                        )
                    }
                    composer.p(false)
                    // This closes the text column; the composer.p(true) after the copy icon closes
                    // the row. Together they match the two e0() openings above.
                    composer.p(true)
                    val copyIcon = a.a_2.z()
                    val iconTint = (composer.j(colorSchemeLocal) as v0.v_2).a
                    val iconModifier = x.i1_2.j(modifier, 28f)
                    // onCopy becomes CopyIdLambda(clipboard, activation, 0). It is rebuilt when
                    // composer.h reports a change in either clipboard or activation, or when the
                    // read-back value is emptySlot. r.m_2.k then attaches it to the 28-unit icon.
                    val copyChanged = composer.h(clipboard) or composer.h(activation)
                    var onCopy = composer.Q()
                    if (copyChanged || onCopy === emptySlot) {
                        onCopy = CopyIdLambda(clipboard, activation, 0)
                        composer.l0(onCopy)
                    }
                    v0.l0_2.b(
                        copyIcon, "Copier l\u2019identifiant",
                        r.m_2.k(iconModifier, false, null, onCopy as () -> Unit, 15), iconTint, composer, 48, 0,
                    )
                    composer.p(true)
                    x.c_2.e(x.i1_2.f(modifier, padding), composer)
                    // Only the OFFLINE and ERROR statuses show activation.message, followed by a
                    // 10-unit gap; any other status only passes a key to composer.b0. The
                    // two-element set is created anew on every composition.
                    if (setOf(ActivationStatus.OFFLINE, ActivationStatus.ERROR).contains(activation.status)) {
                        composer.b0(1458024121)
                        f4_2.b(
                            activation.message, null, (composer.j(colorSchemeLocal) as v0.v_2).s, 0L, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138,
                        )
                        x.c_2.e(x.i1_2.f(modifier, 10f), composer)
                    } else {
                        composer.b0(1429550652)
                    }
                    composer.p(false)
                    // The verify button runs action, which is onVerify from the kind 1
                    // constructor. It is disabled while activation.checking is true.
                    CommonWidgets.ActionButton(
                        "V\u00e9rifier l\u2019activation", action as () -> Unit, x.i1_2.e(modifier, 1.0f), false,
                        !activation.checking, j8.a_2.X(), composer, 3462, 0,
                    )
                    val buttonGap = 10f
                    x.c_2.e(x.i1_2.f(modifier, buttonGap), composer)
                    // flag is the refreshing state. When true, the button shows "Actualisation…"
                    // and is disabled. When false, it shows "Actualiser le catalogue" and is
                    // enabled only if activation.canRefresh is also true; for example, flag false
                    // with canRefresh false still leaves it disabled.
                    CommonWidgets.ActionButton(
                        if (flag) "Actualisation\u2026" else "Actualiser le catalogue", secondaryAction as () -> Unit,
                        x.i1_2.e(modifier, 1.0f), false, !flag && activation.canRefresh,
                        android.support.v4.media.session.b_2.y(), composer, 384, 8,
                    )
                    // A null syncMessage adds nothing. Otherwise the message appears below the
                    // buttons after a 10-unit gap, tinted with the colour scheme's a entry.
                    val syncMessage = payload as String?
                    if (syncMessage == null) {
                        composer.b0(1458585344)
                    } else {
                        composer.b0(1458585345)
                        x.c_2.e(x.i1_2.f(modifier, buttonGap), composer)
                        f4_2.b(
                            syncMessage, null, (composer.j(colorSchemeLocal) as v0.v_2).a, 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, composer, 0, 0, 262138,
                        )
                    }
                    composer.p(false)
                    SettingsWidgets.SectionSubheader(
                        "Synchronisation du catalogue", "Au d\u00e9marrage \u00b7 comparaison automatique", composer, 54,
                    )
                    // reminderDays is passed as the current choice among the fixed options 1, 3, 7
                    // and 14. A value outside that list is still passed through unchanged, and how
                    // it is displayed is up to ChoiceSelector.
                    val reminderDays = settings.expiryReminderDays
                    val options = listOf(
                        ChoiceOption(1, "1 jour", "Alerte urgente"),
                        ChoiceOption(3, "3 jours", "Pr\u00e9venir rapidement"),
                        ChoiceOption(7, "7 jours", "Recommand\u00e9"),
                        ChoiceOption(14, "14 jours", "Anticiper davantage"),
                    )
                    // onReminderChange is SettingChangeLambda(3, settings, onSelect). It is
                    // rebuilt when onSelect or settings report a change, so a new settings object
                    // gets a callback bound to that object rather than to the earlier one.
                    val reminderChanged = composer.f(onSelect) or composer.h(settings)
                    var onReminderChange = composer.Q()
                    if (reminderChanged || onReminderChange === emptySlot) {
                        onReminderChange = SettingChangeLambda(3, settings, onSelect)
                        composer.l0(onReminderChange)
                    }
                    SettingsWidgets.ChoiceSelector(
                        "Rappel avant expiration", reminderDays, options, onReminderChange as (Any?) -> Unit,
                        composer, 6,
                    )
                } else {
                    composer.W()
                }
            }
            2 -> {
                // Unlike branches 0 and 1, this branch reads receiver as the x.u_2 scope and folds
                // the scope's change state into changed. If the bits under mask 6 are empty,
                // composer.f(scope) sets bit 4 when true or bit 2 when false.
                val scope = receiver as x.u_2
                val composer = composerArg as y0.g0_2
                var changed = (changedArg as Number).toInt()
                val center = o1.b_2.n
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                // Composition is skipped only when the bits under 0x13 equal 18. For example,
                // changed = 16 with composer.f(scope) false becomes 18 and ends in composer.W().
                // With composer.f(scope) true it becomes 20, and 20 masked by 0x13 is 16, so the
                // bar composes.
                val shouldCompose = (changed and 0x13) != 18
                val skipBit = changed and 1
                if (composer.T(skipBit, shouldCompose)) {
                    // compact, narrow and wide come from the sign of l3.f_2.a when scope.d() is
                    // compared with 520, 380 and 800. Every size, padding and optional control
                    // below depends on these three flags and on scale.
                    val compact = l3.f_2.a(scope.d(), 520f) < 0
                    val narrow = l3.f_2.a(scope.d(), 380f) < 0
                    val wide = l3.f_2.a(scope.d(), 800f) >= 0
                    // Scales logo and tagline sizes with the available width.
                    val scale = a.a_2.n(scope.d() / 1531.0f, 0.52f, 1.4f)
                    // The bar is 56 high when compact, otherwise 94 × scale; scale 1.0 gives 94,
                    // for example. Its horizontal padding is 7 when narrow, else 20 when wide,
                    // else 12, tested in that order.
                    val barModifier = x.i1_2.f(x.i1_2.e(modifier, 1.0f), if (compact) 56f else 94.0f * scale)
                    val barGradient = listOf(
                        v1.s_2(v1.y_2.d(4278584838L)),
                        v1.s_2(v1.y_2.d(4279698183L)),
                        v1.s_2(v1.y_2.d(4278519047L)),
                    )
                    val paddedBar = x.c_2.q(
                        r.m_2.e(barModifier, o5.b_2.y(barGradient, 0L, 0L, 14)),
                        if (narrow) 7f else if (wide) 20f else 12f, 0.0f, 2,
                    )
                    val centerVertically = o1.b_2.t
                    // These casts undo the kind 2 field mapping. avatar must be a non-null String,
                    // while userName may be null and changes what the profile area shows.
                    val title = subject as String
                    val searchState = action as SearchState
                    val onProfileClick = secondaryAction as () -> Unit
                    val userName = payload as String?
                    val avatar = state as String
                    val start = x.i_2.a
                    val rowPolicy = x.e1_2.a(start, centerVertically, composer, 48)
                    val rowKeyHash = java.lang.Long.hashCode(composer.T)
                    val rowLocals = composer.l()
                    val rowModifier = o1.a_2.c(paddedBar, composer)
                    val nodeFactory = o2.f_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    val setMeasurePolicy = o2.f_2.e
                    y0.q_2.L(rowPolicy, composer, setMeasurePolicy)
                    val setLocals = o2.f_2.d
                    y0.q_2.L(rowLocals, composer, setLocals)
                    val setKeyHash = o2.f_2.f
                    y0.q_2.L(rowKeyHash, composer, setKeyHash)
                    val setKeyHashIfNeeded = o2.f_2.g
                    y0.q_2.H(composer, setKeyHashIfNeeded)
                    val setModifier = o2.f_2.c
                    y0.q_2.L(rowModifier, composer, setModifier)
                    // The logo is 28 when compact, otherwise 48 × scale. The two-part wordmark
                    // beside it is left out entirely when narrow, and its text size is 15 when
                    // compact, otherwise 32 × scale.
                    CommonWidgets.AppLogo(null, if (compact) 28f else 48.0f * scale, composer, 0, 1)
                    if (!narrow) {
                        composer.b0(-1422876604)
                        val white = v1.s_2.d
                        val heavyWeight = d3.k_2.q
                        val logoTextSize =
                            if (compact) n8.h0_2.x(15) else n8.h0_2.F(scale * 32.0f, 4294967296L)
                        f4_2.b(
                            "PHNX", x.c_2.s(modifier, if (compact) 6f else 10f, 0.0f, 0.0f, 0.0f, 14), white,
                            logoTextSize, heavyWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1573254, 0,
                            262056,
                        )
                        f4_2.b(
                            " IPTV", null, AppColors.accent,
                            if (compact) n8.h0_2.x(15) else n8.h0_2.F(scale * 32.0f, 4294967296L), heavyWeight,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1573254, 0, 262058,
                        )
                    } else {
                        composer.b0(-1455068399)
                    }
                    composer.p(false)
                    val rectangle = v1.y_2.b
                    // Wide bars get a thin divider box and the two-line tagline, sized 14 × scale
                    // with a line height of 19 × scale. All other widths show the title instead:
                    // prefixed with "  /  " unless narrow, and styled by whether compact is set.
                    // For example, a non-narrow title "Films" reads "  /  Films".
                    if (wide) {
                        composer.b0(-1422492638)
                        x.o_2.a(
                            r.m_2.f(
                                x.i1_2.f(x.i1_2.n(x.c_2.q(modifier, 15f, 0.0f, 2), 1f), 25f),
                                v1.y_2.d(4283058762L), rectangle,
                            ),
                            composer, 6,
                        )
                        val taglineColor = v1.y_2.d(4288322202L)
                        val taglineSize = n8.h0_2.F(14.0f * scale, 4294967296L)
                        val taglineLineHeight = n8.h0_2.F(19.0f * scale, 4294967296L)
                        f4_2.b(
                            "VOTRE DIVERTISSEMENT\nSANS LIMITES", null, taglineColor, taglineSize, null, null,
                            n8.h0_2.F(3.0f * scale, 4294967296L), null, taglineLineHeight, 0, false, 0, 0, null,
                            composer, 390, 0, 259818,
                        )
                        composer.p(false)
                    } else {
                        composer.b0(-1422151948)
                        val titleText = if (narrow) title else "  /  " + title
                        val titleModifier = x.c_2.s(modifier, if (narrow) 7f else 0f, 0.0f, 0.0f, 0.0f, 14)
                        val titleColor = if (narrow) v1.s_2.d else v1.y_2.d(4288716960L)
                        val titleStyle: z2.n0_2
                        if (compact) {
                            composer.b0(-738602341)
                            titleStyle = (composer.j(k4_2.a) as j4_2).k
                        } else {
                            composer.b0(-738601030)
                            titleStyle = (composer.j(k4_2.a) as j4_2).j
                        }
                        composer.p(false)
                        f4_2.b(
                            titleText, titleModifier, titleColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                            titleStyle, composer, 0, 24960, 110584,
                        )
                        composer.p(false)
                    }
                    if (!(1.0f > 0.0)) {
                        y.a_2.a("invalid weight; must be greater than zero")
                    }
                    // A spacer built from x.t0(1.0f, true) separates the logo and title area from
                    // the buttons that follow.
                    x.c_2.e(x.t0(1.0f, true), composer)
                    // The guide button appears only when title equals "TV en direct" exactly. Wide
                    // bars use the labelled button with NavigateLambda index 4, other widths the
                    // compact button with index 5, and each branch caches its own callback.
                    if (title == "TV en direct") {
                        composer.b0(-1421666395)
                        if (wide) {
                            composer.b0(-738596122)
                            val guideIcon = fd.g_2.w()
                            val selectChanged = composer.f(onSelect)
                            var onGuide = composer.Q()
                            if (selectChanged || onGuide === emptySlot) {
                                onGuide = NavigateLambda(onSelect, 4)
                                composer.l0(onGuide)
                            }
                            TopBarButtons.LabeledIconButton(guideIcon, "Guide TV", onGuide as () -> Unit, composer, 48)
                            composer.p(false)
                        } else {
                            composer.b0(-738592696)
                            val guideIcon = fd.g_2.w()
                            val selectChanged = composer.f(onSelect)
                            var onGuide = composer.Q()
                            if (selectChanged || onGuide === emptySlot) {
                                onGuide = NavigateLambda(onSelect, 5)
                                composer.l0(onGuide)
                            }
                            TopBarButtons.CompactIconButton(
                                48, guideIcon, "Guide TV", composer, onGuide as () -> Unit, compact,
                            )
                            composer.p(false)
                        }
                    } else {
                        composer.b0(-1455068399)
                    }
                    composer.p(false)
                    // Search appears at every width. Wide bars use the labelled button plus a
                    // divider box with OpenSearchLambda's last argument set to 0; other widths use
                    // the compact button with 1. Both versions are rebuilt when searchState or
                    // onSelect changes.
                    if (wide) {
                        composer.b0(-1421408103)
                        val searchIcon = fd.g_2.A()
                        val searchChanged = composer.f(searchState) or composer.f(onSelect)
                        var onSearch = composer.Q()
                        if (searchChanged || onSearch === emptySlot) {
                            onSearch = OpenSearchLambda(searchState, onSelect, 0)
                            composer.l0(onSearch)
                        }
                        TopBarButtons.LabeledIconButton(searchIcon, "Rechercher", onSearch as () -> Unit, composer, 48)
                        x.o_2.a(
                            r.m_2.f(
                                x.i1_2.f(x.i1_2.n(x.c_2.q(modifier, 9f, 0.0f, 2), 1f), 28f),
                                v1.y_2.d(4282203453L), rectangle,
                            ),
                            composer, 6,
                        )
                        composer.p(false)
                    } else {
                        composer.b0(-1421127832)
                        val searchIcon = fd.g_2.A()
                        val searchChanged = composer.f(searchState) or composer.f(onSelect)
                        var onSearch = composer.Q()
                        if (searchChanged || onSearch === emptySlot) {
                            onSearch = OpenSearchLambda(searchState, onSelect, 1)
                            composer.l0(onSearch)
                        }
                        TopBarButtons.CompactIconButton(
                            48, searchIcon, "Rechercher", composer, onSearch as () -> Unit, compact,
                        )
                        composer.p(false)
                    }
                    x.c_2.e(x.i1_2.n(modifier, if (narrow) 2f else 6f), composer)
                    val bellPolicy = x.o_2.d(o1.b_2.j, false)
                    val bellKeyHash = java.lang.Long.hashCode(composer.T)
                    val bellLocals = composer.l()
                    val bellModifier = o1.a_2.c(modifier, composer)
                    composer.e0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    y0.q_2.L(bellPolicy, composer, setMeasurePolicy)
                    y0.q_2.L(bellLocals, composer, setLocals)
                    r.h1_2.o(bellKeyHash, composer, setKeyHash, composer, setKeyHashIfNeeded)
                    y0.q_2.L(bellModifier, composer, setModifier)
                    // The icon is built from path commands only while fd.g_2.e_3 is null, and the
                    // result is stored back there. Later compositions, and any other caller of
                    // that field, reuse that single instance instead of rebuilding it.
                    var notificationsIcon = fd.g_2.e_3
                    if (notificationsIcon == null) {
                        val iconBuilder = b2.e_2(
                            "Rounded.NotificationsNone", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96,
                        )
                        val fill = v1.p0_2(v1.s_2.b)
                        val path = b2.g_2(0)
                        path.s(19.29f, 17.29f)
                        path.q(18.0f, 16.0f)
                        path.x(-5.0f)
                        path.m(0.0f, -3.07f, -1.64f, -5.64f, -4.5f, -6.32f)
                        path.q(13.5f, 4.0f)
                        path.m(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                        path.u(-1.5f, 0.67f, -1.5f, 1.5f)
                        path.x(0.68f)
                        path.l(7.63f, 5.36f, 6.0f, 7.92f, 6.0f, 11.0f)
                        path.x(5.0f)
                        path.r(-1.29f, 1.29f)
                        path.m(-0.63f, 0.63f, -0.19f, 1.71f, 0.7f, 1.71f)
                        path.p(13.17f)
                        path.m(0.9f, 0.0f, 1.34f, -1.08f, 0.71f, -1.71f)
                        path.k()
                        path.s(16.0f, 17.0f)
                        path.q(8.0f, 17.0f)
                        path.x(-6.0f)
                        path.m(0.0f, -2.48f, 1.51f, -4.5f, 4.0f, -4.5f)
                        path.u(4.0f, 2.02f, 4.0f, 4.5f)
                        path.x(6.0f)
                        path.k()
                        path.s(12.0f, 22.0f)
                        path.m(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.p(-4.0f)
                        path.m(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                        path.k()
                        b2.e_2.a(iconBuilder, path.a, fill, null, 1.0f, 0, 2, 1.0f)
                        notificationsIcon = iconBuilder.b()
                        fd.g_2.e_3 = notificationsIcon
                    }
                    // The notifications button uses NavigateLambda(onSelect, 6). It sits inside
                    // the box opened just above, which it shares with the optional dot placed at
                    // topEnd.
                    val selectChanged = composer.f(onSelect)
                    var onNotifications = composer.Q()
                    if (selectChanged || onNotifications === emptySlot) {
                        onNotifications = NavigateLambda(onSelect, 6)
                        composer.l0(onNotifications)
                    }
                    TopBarButtons.CompactIconButton(
                        48, notificationsIcon, "Notifications", composer, onNotifications as () -> Unit, compact,
                    )
                    // flag, which is hasNotifications, adds an 8-unit accent dot at topEnd that
                    // carries the test tag "activation_notice". When flag is false, only a key is
                    // passed to composer.b0.
                    if (flag) {
                        composer.b0(-1553550595)
                        val topEnd = o1.b_2.l
                        x.o_2.a(
                            r.m_2.f(
                                s1.h_2.b(x.i1_2.j(x.c_2.o(x.t_2.a.b(modifier.testTag("activation_notice"), topEnd), 2f), 8f), f0.e_2.a),
                                AppColors.accent, rectangle,
                            ),
                            composer, 0,
                        )
                    } else {
                        composer.b0(-949769429)
                    }
                    composer.p(false)
                    composer.p(true)
                    // Wide bars always show the avatar and a name, inside one rounded clickable
                    // row that calls onProfileClick. Other widths show only the avatar, at 36 when
                    // compact or 40 otherwise, clickable with the same callback, and only when
                    // userName is non-null.
                    if (wide) {
                        composer.b0(-1420533438)
                        x.c_2.e(x.i1_2.n(modifier, 12f), composer)
                        val profileModifier = x.c_2.p(
                            r.m_2.k(s1.h_2.b(modifier, f0.e_2.b(20f)), false, null, onProfileClick, 15), 5f, 3f,
                        )
                        val profilePolicy = x.e1_2.a(start, centerVertically, composer, 48)
                        val profileKeyHash = java.lang.Long.hashCode(composer.T)
                        val profileLocals = composer.l()
                        val profileMaterialized = o1.a_2.c(profileModifier, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.o0()
                        }
                        y0.q_2.L(profilePolicy, composer, setMeasurePolicy)
                        y0.q_2.L(profileLocals, composer, setLocals)
                        r.h1_2.o(profileKeyHash, composer, setKeyHash, composer, setKeyHashIfNeeded)
                        y0.q_2.L(profileMaterialized, composer, setModifier)
                        val avatarClip = s1.h_2.b(x.i1_2.j(modifier, 38f), f0.e_2.a)
                        val avatarGradient = listOf(
                            v1.s_2(TopBarButtons.avatarStartColor(avatar)),
                            v1.s_2(TopBarButtons.avatarEndColor(avatar)),
                        )
                        val avatarModifier = r.m_2.e(avatarClip, o5.b_2.y(avatarGradient, 0L, 0L, 14))
                        val avatarPolicy = x.o_2.d(center, false)
                        val avatarKeyHash = java.lang.Long.hashCode(composer.T)
                        val avatarLocals = composer.l()
                        val avatarMaterialized = o1.a_2.c(avatarModifier, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.o0()
                        }
                        y0.q_2.L(avatarPolicy, composer, setMeasurePolicy)
                        y0.q_2.L(avatarLocals, composer, setLocals)
                        r.h1_2.o(avatarKeyHash, composer, setKeyHash, composer, setKeyHashIfNeeded)
                        y0.q_2.L(avatarMaterialized, composer, setModifier)
                        AvatarView.Avatar(avatar, x.i1_2.c, composer, 48)
                        composer.p(true)
                        // When userName is absent, the wide label falls back to "user1"; a present
                        // name is passed through gc.o_2.k1 with 24 as the first argument.
                        val displayName = if (userName != null) gc.o_2.k1(24, userName) else "user1"
                        val nameModifier = x.c_2.s(modifier, 10f, 0.0f, 0.0f, 0.0f, 14)
                        val white = v1.s_2.d
                        val semiBold = d3.k_2.n
                        f4_2.b(
                            displayName, nameModifier, white, n8.h0_2.x(13), semiBold, null, 0L, null, 0L, 0, false,
                            0, 0, null, composer, 1597872, 0, 262056,
                        )
                        // These two calls close the profile row and the wide branch's group. The
                        // final composer.p(true) below closes the bar row opened at the start of
                        // this branch.
                        composer.p(true)
                        composer.p(false)
                    } else {
                        if (userName != null) {
                            composer.b0(-1419607592)
                            x.c_2.e(x.i1_2.n(modifier, if (narrow) 2f else 6f), composer)
                            val avatarSize = x.i1_2.j(modifier, if (compact) 36f else 40f)
                            val circle = f0.e_2.a
                            val avatarClip = s1.h_2.b(avatarSize, circle)
                            val avatarGradient = listOf(
                                v1.s_2(TopBarButtons.avatarStartColor(avatar)),
                                v1.s_2(TopBarButtons.avatarEndColor(avatar)),
                            )
                            val avatarModifier = r.m_2.k(
                                r.m_2.h(
                                    r.m_2.e(avatarClip, o5.b_2.y(avatarGradient, 0L, 0L, 14)), 1f,
                                    v1.s_2.b(AppColors.accent, 0.55f, 14), circle,
                                ),
                                false, null, onProfileClick, 15,
                            )
                            val avatarPolicy = x.o_2.d(center, false)
                            val avatarKeyHash = java.lang.Long.hashCode(composer.T)
                            val avatarLocals = composer.l()
                            val avatarMaterialized = o1.a_2.c(avatarModifier, composer)
                            composer.e0()
                            if (composer.S) {
                                composer.k(nodeFactory)
                            } else {
                                composer.o0()
                            }
                            y0.q_2.L(avatarPolicy, composer, setMeasurePolicy)
                            y0.q_2.L(avatarLocals, composer, setLocals)
                            r.h1_2.o(avatarKeyHash, composer, setKeyHash, composer, setKeyHashIfNeeded)
                            y0.q_2.L(avatarMaterialized, composer, setModifier)
                            AvatarView.Avatar(avatar, x.i1_2.c, composer, 48)
                            composer.p(true)
                        } else {
                            composer.b0(-1455068399)
                        }
                        composer.p(false)
                    }
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            else -> {
                val scope = receiver as x.u_2
                val composer = composerArg as y0.g0_2
                var changed = (changedArg as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                if (composer.T(changed and 1, (changed and 0x13) != 18)) {
                    val compact = l3.f_2.a(scope.d(), 520f) < 0
                    // flag selects between two card looks: true gives the first colour, corner
                    // radius 21 and elevation 12, and false gives the second colour, 23 and 18.
                    // compact uses the same 520 comparison as the top bar and is passed on to the
                    // card content.
                    val containerColor = v1.y_2.d(if (flag) 2735345172L else 3993767958L)
                    val shape = f0.e_2.b(if (flag) 21f else 23f)
                    val elevation = if (flag) 12f else 18f
                    val fillWidth = x.i1_2.e(modifier, 1.0f)
                    // These casts undo the kind 3 field mapping: payload holds the two-parameter
                    // onInput and state holds onDismiss. All of them, plus flag, compact and
                    // onSelect, go to ActivationCardLambda, which reaches v3_2.a through i1.n_2.d.
                    val activation = subject as ActivationInfo
                    val onVerify = action as () -> Unit
                    val onRefresh = secondaryAction as () -> Unit
                    val onInput = payload as (Any?, Any?) -> Unit
                    val onDismiss = state as () -> Unit
                    v3_2.a(
                        fillWidth, shape, containerColor, 0L, 0.0f, elevation,
                        i1.n_2.d(
                            818637083,
                            ActivationCardLambda(flag, compact, activation, onVerify, onRefresh, onInput, onDismiss, onSelect),
                            composer,
                        ),
                        composer, 12582918, 88,
                    )
                } else {
                    composer.W()
                }
            }
        }
    }
}
