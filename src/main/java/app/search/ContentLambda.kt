/*
 * Supplies five three-argument slot bodies selected by caseId, each reading its inputs from
 * payload and captured: a year filter dropdown, a text field bound to a query state, a visible and
 * hidden category summary, a measure step that can report a zero size, and the onboarding screen.
 * The onboarding screen switches between a side-by-side layout and a stacked one according to the
 * scope's size. Composable cases take p2 as the composer and p3 as change flags, and draw nothing
 * but composer.W() when composer.T returns false. Case 3 instead treats p1 as a measure scope and
 * p2 as the item to measure. Lambdas and view-model method references are reused from composer
 * slots and rebuilt only when their inputs change, so repeated passes hand the same instances to
 * child calls.
 */
package app.search

import m2.*
import l3.*
import o1.*
import v0.*
import x.*
import y0.*
import components.FilterDropdown
import fields.FieldSlotLambda
import app.iptv.MediaEntry
import iptv.OnboardingState
import m2.o0_2
import m2.r0_2
import metadata.yearOf
import onboarding.OnboardingBadge
import onboarding.OnboardingHeader
import onboarding.OnboardingHero
import onboarding.OnboardingViewModel
import onboarding.SettingsContent
import p.t1_2
import settings.FieldController
import settings.defaultEntries
import v0.f4_2
import v0.j4_2
import v0.k4_2
import v0.v_2
import v0.w_2
import v0.x1_2
import x.e1_2
import x.g1_2
import x.i1_2
import x.o_2
import x.t_2
import x.u_2
import y0.g0_2
import y0.l2_2
import y0.w0_2
import kotlin.jvm.internal.Lambda

class ContentLambda(
    @JvmField val payload: Any?,
    @JvmField val caseId: Int,
    @JvmField val captured: Any?,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes the state holder first and forwards to the primary constructor in payload, caseId,
     * captured order.
     */
    constructor(captured: w0_2<*>, payload: Any?, caseId: Int) : this(payload, caseId, captured)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = o1.n_2.b
        // emptySlot is compared by identity with composer.Q() results to detect that nothing is
        // stored yet; every case that keeps a value uses it.
        val emptySlot = y0.k_2.a
        when (caseId) {
            0 -> {
                val composer = p2 as g0_2
                val changed = (p3 as Number).toInt()
                val selectedYear = captured as w0_2<String>
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val value = selectedYear.value
                    val allYears = listOf("Toutes années")
                    // Entries whose yearOf is null are dropped; the rest are made distinct, sorted
                    // by mb.a_2.l and turned into text after "Toutes années". Years 2019, 2021,
                    // 2019 plus one entry without a year give "Toutes années" with 2019 and 2021
                    // once each, and an empty list leaves only "Toutes années".
                    val years = (payload as List<MediaEntry>).mapNotNull { yearOf(it) }
                    val options = allYears + years.distinct().sortedWith(mb.a_2.l).map { it.toString() }
                    val stateChanged = composer.f(selectedYear)
                    var onSelect = composer.Q()
                    // The setter is reused from the slot unless composer.f reports a different
                    // state object or the slot is empty; in that case a new lambda writing into
                    // selectedYear is stored with composer.l0.
                    if (stateChanged || onSelect === emptySlot) {
                        onSelect = { year: String -> selectedYear.value = year }
                        composer.l0(onSelect)
                    }
                    FilterDropdown(value, options, onSelect as Function1<String, Unit>, composer, 0)
                } else {
                    composer.W()
                }
                return Unit
            }
            1 -> {
                val composer = p2 as g0_2
                val changed = (p3 as Number).toInt()
                val query = captured as w0_2<String>
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val entries = defaultEntries
                    val value = query.value
                    val stateChanged = composer.f(query)
                    var onValueChange = composer.Q()
                    if (stateChanged || onValueChange === emptySlot) {
                        // Each edit is written into query, the same holder the field's shown value
                        // is read from.
                        onValueChange = { text: String -> query.value = text }
                        composer.l0(onValueChange)
                    }
                    x1_2.b(
                        value, onValueChange as Function1<String, Unit>, i1_2.e(modifier, 1.0f), false, null,
                        i1.n_2.d(-973896090, FieldSlotLambda(3, payload as FieldController), composer),
                        null, null, null, null, null,
                        true, 0, 0, null, null, composer, 1573248, 12582912, 8257464,
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            2 -> {
                val composer = p2 as g0_2
                val changed = (p3 as Number).toInt()
                val hidden = captured as Set<*>
                val categories = payload as List<*>
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // The visible count is categories.size minus hidden.size: 12 categories with 3
                    // hidden give "9 visibles · 3 masquées · 12 catégories".
                    f4_2.b(
                        "${categories.size - hidden.size} visibles · ${hidden.size} masquées · " +
                            "${categories.size} catégories",
                        null, (composer.j(w_2.a) as v_2).s, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, (composer.j(k4_2.a) as j4_2).k, composer, 0, 0, 131066,
                    )
                } else {
                    composer.W()
                }
                return Unit
            }
            3 -> {
                val scope = p1 as r0_2
                // The item from p2 is measured with the a field of p3 to get the placeable whose j
                // and k fields are packed below.
                val placeable = (p2 as o0_2).e((p3 as l3.a_2).a)
                // Width and height packed into one long; zero while looking ahead at a hidden target
                val size = if (scope.r() &&
                    !((payload as Function1<Any?, Any?>).invoke((captured as t1_2<*>).d.value) as Boolean)
                ) {
                    0L
                } else {
                    (placeable.j.toLong() shl 32) or (placeable.k.toLong() and 0xffffffffL)
                }
                // Width 300 and height 120 pack as (300 shl 32) or 120. Masking the low part with
                // 0xffffffff keeps the height from sign-extending into the width, and these shifts
                // recover 300 and 120. The zero case yields a 0 by 0 result.
                val width = (size shr 32).toInt()
                val height = (0xffffffffL and size).toInt()
                val placement = m2.f1_2(placeable, 1)
                // The case's result is whatever scope.e0 returns for the unpacked size, an empty
                // map and the m2.f1_2 placement of the measured placeable.
                return scope.e0(width, height, emptyMap(), placement)
            }
            else -> {
                val viewModel = payload as OnboardingViewModel
                val scope = p1 as u_2
                val composer = p2 as g0_2
                var changed = (p3 as Number).toInt()
                // payload is the view model whose methods become callbacks; captured is re-read
                // through uiState.value as OnboardingState at each use, not copied once.
                val uiState: l2_2<*> = captured as w0_2<*>
                if ((changed and 6) == 0) {
                    // When the flags hold neither bit 2 nor 4, one is added from
                    // composer.f(scope), so flags 0 become 2 or 4. Drawing is then skipped only
                    // when changed and 0x13 equals 18, as for 18 itself.
                    changed = changed or if (composer.f(scope)) 4 else 2
                }
                val shouldRender = (changed and 0x13) != 18
                if (composer.T(changed and 1, shouldRender)) {
                    // Narrow means scope.d() below 600, and wide means scope.d() at least 980 with
                    // scope.c() at least 560, so both cannot hold at once. For d 1024 and c 600
                    // the layout is wide with padding 54. For d 800 it is neither, giving 30 and
                    // the stacked branch, and d 1024 with c 500 is also stacked.
                    val narrow = l3.f_2.a(scope.d(), 600f) < 0
                    val wide = l3.f_2.a(scope.d(), 980f) >= 0 && l3.f_2.a(scope.c(), 560f) >= 0
                    val horizontalPadding = if (wide) {
                        54f
                    } else if (narrow) {
                        16f
                    } else {
                        30f
                    }
                    if (wide) {
                        // Wide screens place the content beside the hero panel
                        composer.b0(-2053918121)
                        val rowModifier = x.c_2.p(i1_2.c, horizontalPadding, 34f)
                        // The row policy with 46 spacing, the composer hash, the locals and the
                        // materialized modifier are all computed before composer.e0. composer.S
                        // then picks between composer.k(constructor) and composer.o0().
                        val rowPolicy = e1_2.a(x.i_2.h(46f), o1.b_2.t, composer, 54)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.l()
                        val rowMaterialized = o1.a_2.c(rowModifier, composer)
                        val constructor = o2.f_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.k(constructor)
                        } else {
                            composer.o0()
                        }
                        val setMeasurePolicy = o2.f_2.e
                        // The values are applied with their matching o2.f_2 setters in the order
                        // policy, locals, hash, hash check, modifier, the same order the box and
                        // the column use.
                        y0.q_2.L(rowPolicy, composer, setMeasurePolicy)
                        val setLocals = o2.f_2.d
                        y0.q_2.L(rowLocals, composer, setLocals)
                        val setHash = o2.f_2.f
                        y0.q_2.L(rowHash, composer, setHash)
                        val setHashIfChanged = o2.f_2.g
                        y0.q_2.H(composer, setHashIfChanged)
                        val setModifier = o2.f_2.c
                        y0.q_2.L(rowMaterialized, composer, setModifier)
                        val rowScope = g1_2.a
                        // Hero and panel share the row through the factors 1.0 and 0.92 passed to
                        // g1_2.a.
                        OnboardingHero(g1_2.a(rowScope, modifier, 1.0f), composer, 0)
                        // In the condensed state the panel gets 78 instead of 0 as its second
                        // offset argument, and its box aligns with o1.b_2.k instead of o1.b_2.n.
                        val panelModifier = x.c_2.s(
                            i1_2.c(g1_2.a(rowScope, modifier, 0.92f), 1.0f), 0.0f,
                            if ((uiState.value as OnboardingState).condensed) 78f else 0f, 0.0f, 0.0f, 13,
                        )
                        val boxPolicy = o_2.d(
                            if ((uiState.value as OnboardingState).condensed) o1.b_2.k else o1.b_2.n,
                            false,
                        )
                        val boxHash = composer.T.hashCode()
                        val boxLocals = composer.l()
                        val boxMaterialized = o1.a_2.c(panelModifier, composer)
                        composer.e0()
                        if (composer.S) {
                            composer.k(constructor)
                        } else {
                            composer.o0()
                        }
                        y0.q_2.L(boxPolicy, composer, setMeasurePolicy)
                        y0.q_2.L(boxLocals, composer, setLocals)
                        // r.h1_2.o applies the hash and the hash check in one call, in place of
                        // the two separate steps used for the row.
                        r.h1_2.o(boxHash, composer, setHash, composer, setHashIfChanged)
                        y0.q_2.L(boxMaterialized, composer, setModifier)
                        val state = uiState.value as OnboardingState
                        // Each of the five callbacks is a method reference reused from its slot
                        // unless composer.h(viewModel) reports a change or the slot is empty; then
                        // the new reference is stored with composer.l0.
                        val checkNowChanged = composer.h(viewModel)
                        var checkNow = composer.Q()
                        if (checkNowChanged || checkNow === emptySlot) {
                            val reference = viewModel::checkNow
                            composer.l0(reference)
                            checkNow = reference
                        }
                        val onCheckNow = checkNow as Function0<Unit>
                        val createProfileChanged = composer.h(viewModel)
                        var createProfile = composer.Q()
                        if (createProfileChanged || createProfile === emptySlot) {
                            val reference = viewModel::createProfile
                            composer.l0(reference)
                            createProfile = reference
                        }
                        val onCreateProfile = createProfile as Function2<String, String, Unit>
                        val migrationChanged = composer.h(viewModel)
                        var generateMigrationCode = composer.Q()
                        if (migrationChanged || generateMigrationCode === emptySlot) {
                            val reference = viewModel::generateMigrationCode
                            composer.l0(reference)
                            generateMigrationCode = reference
                        }
                        val onGenerateMigrationCode = generateMigrationCode as Function0<Unit>
                        val finishChanged = composer.h(viewModel)
                        var finishOnboarding = composer.Q()
                        if (finishChanged || finishOnboarding === emptySlot) {
                            val reference = viewModel::finishOnboarding
                            composer.l0(reference)
                            finishOnboarding = reference
                        }
                        val onFinishOnboarding = finishOnboarding as Function0<Unit>
                        val claimChanged = composer.h(viewModel)
                        var claimPairing = composer.Q()
                        if (claimChanged || claimPairing === emptySlot) {
                            val reference = viewModel::claimPairing
                            composer.l0(reference)
                            claimPairing = reference
                        }
                        // SettingsContent gets 440 through i1_2.p on a full-width modifier when
                        // the state is condensed, and 660 otherwise.
                        SettingsContent(
                            state, onCheckNow, onCreateProfile, onGenerateMigrationCode, onFinishOnboarding,
                            claimPairing as Function1<String, Unit>,
                            i1_2.p(
                                i1_2.e(modifier, 1.0f), 0.0f,
                                if ((uiState.value as OnboardingState).condensed) 440f else 660f, 1,
                            ),
                            composer, 0,
                        )
                        // The two composer.p(true) calls match this branch's two composer.e0
                        // starts, and composer.p(false) after the badge matches composer.b0. The
                        // stacked branch keeps the same one-to-one count with one of each, so
                        // these counts must stay in step when a node is added.
                        composer.p(true)
                        composer.p(true)
                        val cornerAlignment = o1.b_2.l
                        // The badge is drawn after both nodes are closed, aligned by
                        // cornerAlignment and offset by 22 and 42.
                        OnboardingBadge(x.c_2.s(t_2.a.b(modifier, cornerAlignment), 0.0f, 22f, 42f, 0.0f, 9), composer, 0)
                        composer.p(false)
                    } else {
                        // Narrower screens stack everything in one scrolling column
                        composer.b0(-2052522129)
                        // r.m_2.r with r.m_2.q(composer) is added to i1_2.c, followed by
                        // horizontalPadding and then 16 when narrow or 28 otherwise. The column
                        // spaces its items 14 apart when narrow and 22 otherwise.
                        val columnModifier = x.c_2.p(
                            r.m_2.r(i1_2.c, r.m_2.q(composer), true),
                            horizontalPadding,
                            if (narrow) 16f else 28f,
                        )
                        val columnAlignment = o1.b_2.w
                        val columnPolicy = x.v_2.a(x.i_2.h(if (narrow) 14f else 22f), columnAlignment, composer, 48)
                        val columnHash = composer.T.hashCode()
                        val columnLocals = composer.l()
                        val columnMaterialized = o1.a_2.c(columnModifier, composer)
                        val constructor = o2.f_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.k(constructor)
                        } else {
                            composer.o0()
                        }
                        y0.q_2.L(columnPolicy, composer, o2.f_2.e)
                        y0.q_2.L(columnLocals, composer, o2.f_2.d)
                        y0.q_2.L(columnHash, composer, o2.f_2.f)
                        y0.q_2.H(composer, o2.f_2.g)
                        y0.q_2.L(columnMaterialized, composer, o2.f_2.c)
                        // The stacked layout puts OnboardingHeader in place of the hero and has no
                        // badge. Its callbacks follow the same slot pattern as the wide branch.
                        OnboardingHeader(0, composer)
                        val state = uiState.value as OnboardingState
                        val checkNowChanged = composer.h(viewModel)
                        var checkNow = composer.Q()
                        if (checkNowChanged || checkNow === emptySlot) {
                            val reference = viewModel::checkNow
                            composer.l0(reference)
                            checkNow = reference
                        }
                        val onCheckNow = checkNow as Function0<Unit>
                        val createProfileChanged = composer.h(viewModel)
                        var createProfile = composer.Q()
                        if (createProfileChanged || createProfile === emptySlot) {
                            val reference = viewModel::createProfile
                            composer.l0(reference)
                            createProfile = reference
                        }
                        val onCreateProfile = createProfile as Function2<String, String, Unit>
                        val migrationChanged = composer.h(viewModel)
                        var generateMigrationCode = composer.Q()
                        if (migrationChanged || generateMigrationCode === emptySlot) {
                            val reference = viewModel::generateMigrationCode
                            composer.l0(reference)
                            generateMigrationCode = reference
                        }
                        val onGenerateMigrationCode = generateMigrationCode as Function0<Unit>
                        val finishChanged = composer.h(viewModel)
                        var finishOnboarding = composer.Q()
                        if (finishChanged || finishOnboarding === emptySlot) {
                            val reference = viewModel::finishOnboarding
                            composer.l0(reference)
                            finishOnboarding = reference
                        }
                        val onFinishOnboarding = finishOnboarding as Function0<Unit>
                        val claimChanged = composer.h(viewModel)
                        var claimPairing = composer.Q()
                        if (claimChanged || claimPairing === emptySlot) {
                            val reference = viewModel::claimPairing
                            composer.l0(reference)
                            claimPairing = reference
                        }
                        // Here SettingsContent always gets 680 through i1_2.p, whatever the
                        // condensed state.
                        SettingsContent(
                            state, onCheckNow, onCreateProfile, onGenerateMigrationCode, onFinishOnboarding,
                            claimPairing as Function1<String, Unit>,
                            i1_2.p(i1_2.e(modifier, 1.0f), 0.0f, 680f, 1),
                            composer, 1572864,
                        )
                        composer.p(true)
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
                return Unit
            }
        }
    }
}
