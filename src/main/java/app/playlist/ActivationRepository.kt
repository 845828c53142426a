/*
 * Keeps the device's activation in one state flow and moves it through checking, active, offline,
 * error and onboarding phases. refreshState reads the cached activation from the store, publishes
 * a provisional CHECKING state and calls the device check API. It then hands the reply to
 * resolveResponse, or on failure builds an offline state or calls resolveFallback. Those paths
 * save the provisioned playlist through profileSyncRepository and persist status, session token
 * and user profile in the activation store. Profile creation, renaming, deletion and migration
 * pairing read the stored session token and publish copies of the current state.
 */
package app.playlist

import api.ActivationApi
import api.ClaimPairingRequest
import api.CreatePairingRequest
import api.CreateProfileRequest
import api.DeleteProfileRequest
import api.DeviceCheckRequest
import api.DeviceCheckResponse
import api.ProvisionedProfile
import app.device.AppIdentity
import app.di.ServiceProvider
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import app.iptv.IptvProfile
import app.iptv.PairingTicket
import app.iptv.ProfileType
import app.iptv.PhnxUserProfile as UserProfile
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.settings.ActivationStore as ActivationDataStore
import app.settings.SettingsRepository
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * api makes every remote call. store persists the activation and user profile. profileStore holds
 * the local settings whose snapshot is exchanged with the server. services supplies the playlist
 * repository.
 */
class ActivationRepository(
    private val api: ActivationApi,
    private val store: ActivationDataStore,
    private val identity: AppIdentity,
    private val profileStore: SettingsRepository,
    private val services: ServiceProvider,
) {
    /**
     * Set once a playlist refresh succeeds or a migration code is redeemed; after that
     * syncProfilesOnce returns true without calling refresh. Volatile so a write from one
     * coroutine is seen by coroutines on other threads.
     */
    @Volatile
    private var initialized = false

    /**
     * Held only by refreshState and redeemMigrationCode, so a device check and a pairing claim
     * never overlap. Kotlin's Mutex is not reentrant, so code running under it, such as
     * syncProfilesOnce, must not lock it again.
     */
    private val mutex = Mutex()
    /**
     * Starts with only the device code. Every method publishes by assigning a whole new value,
     * usually a copy of the current one. observableState is the read-only view of this writable
     * flow.
     */
    val state = MutableStateFlow(
        DeviceActivation(identity.deviceCode),
    )

    companion object {
        fun buildProfile(provisioned: ProvisionedProfile, expiresAt: Long?): IptvProfile {
            val type = if (provisioned.type.equals("m3u", ignoreCase = true)) {
                ProfileType.M3U
            } else {
                ProfileType.XTREAM
            }
            val server = provisioned.serverUrl
            val username = provisioned.username
            val password = provisioned.password
            if (type == ProfileType.XTREAM && (server.isNullOrBlank() || username.isNullOrBlank() || password.isNullOrBlank())) {
                throw PlaylistException("Le flux configuré par l’administrateur est incomplet.")
            }
            if (type == ProfileType.M3U && provisioned.m3uUrl.isNullOrBlank()) {
                throw PlaylistException("La playlist configurée par l’administrateur est incomplète.")
            }
            return IptvProfile(
                id = "phnx_provisioned_device_profile",
                name = provisioned.name.take(60).ifBlank { "NOVA IPTV" },
                type = type,
                serverUrl = server?.trim()?.trimEnd('/'),
                username = username?.trim(),
                password = password,
                m3uUrl = provisioned.m3uUrl?.trim(),
                epgUrl = provisioned.epgUrl?.trim(),
                createdAt = System.currentTimeMillis(),
                expiresAt = expiresAt,
                lastRefreshedAt = null,
            )
        }

        // Accepts either a pairing link or a typed code. Example: a link containing
        // token=AB12CD&x=1 gives "AB12CD"; a link without token= gives an empty string, which
        // callers reject by length. Typed "ab-12 34" becomes "ab1234", with case kept.
        fun extractCode(raw: String): String {
            val trimmed = raw.trim()
            return when {
                trimmed.startsWith("nova://pair", ignoreCase = true) ->
                    trimmed.substringAfter("token=", "").substringBefore('&').trim()
                else -> trimmed.replace("-", "").replace(" ", "")
            }
        }

        // Matching ignores case. Any unknown value, such as "suspended", maps to ERROR, which
        // resolveResponse never persists.
        fun parseStatus(raw: String): ActivationStatus = when (raw.lowercase()) {
            "active" -> ActivationStatus.ACTIVE
            "pending" -> ActivationStatus.PENDING
            "blocked" -> ActivationStatus.BLOCKED
            "revoked" -> ActivationStatus.REVOKED
            "expired" -> ActivationStatus.EXPIRED
            else -> ActivationStatus.ERROR
        }
    }

    val observableState: StateFlow<DeviceActivation> = state.asStateFlow()

    /**
     * Looked up through services on every read instead of being stored in a field.
     */
    val profileSyncRepository: XtreamRepository
        get() = services.dataModule.profileSyncRepository

    /**
     * Holds the mutex for the whole check. The device id is the stored account id, or the device
     * code when none is stored. Every path ends by assigning state: resolveResponse on success,
     * OFFLINE on I/O failure, and resolveFallback otherwise. Cancellation either restores the
     * entry state or falls back, then rethrows.
     */
    suspend fun refreshState(): DeviceActivation = mutex.withLock {
        val previous = state.value
        val cached = store.activationFlow.first()
        val deviceId = cached.accountId ?: identity.deviceCode
        // Example: a cached ACTIVE activation with a profile and a null expiresAt counts as
        // access. The same activation with expiresAt equal to now does not, because the test is
        // strictly greater.
        val now = System.currentTimeMillis()
        // A still valid cached activation keeps the app usable while checking.
        val cachedAccess = cached.status == ActivationStatus.ACTIVE &&
            cached.userProfile != null &&
            cached.expiresAt.let { it == null || it > now }

        // Published before the network call, so the app can already open when cachedAccess holds;
        // isChecking marks the request in flight.
        state.value = DeviceActivation(
            deviceId,
            ActivationStatus.CHECKING,
            if (cachedAccess) {
                "Profil ouvert. Vérification en arrière-plan…"
            } else {
                "Vérification de cet appareil…"
            },
            cached.expiresAt,
            cached.lastCheckedAt,
            isChecking = true,
            canOpenApp = cachedAccess,
            userProfile = cached.userProfile,
        )

        // Playlists are refreshed only when the cached session grants access, and runCatching
        // keeps any failure from stopping the device check.
        if (cachedAccess) {
            runCatching { syncProfilesOnce() }
        }

        // TimeoutCancellationException is a subclass of CancellationException, so its catch must
        // come first for a timeout to be handled as a timeout rather than as a cancellation.
        val response = try {
            api.checkDevice(
                DeviceCheckRequest(
                    deviceId,
                    identity.deviceSignature,
                    identity.legacyDeviceSignature,
                    appSigningCertificateSha256 = identity.signingCertSha256,
                    deviceLabel = identity.deviceModel,
                    appVersion = identity.appVersion(),
                    sessionToken = cached.sessionToken,
                ),
            )
        } catch (exception: TimeoutCancellationException) {
            return@withLock resolveFallback(
                deviceId,
                cachedAccess,
                cached.userProfile,
                cached.expiresAt,
                cached.lastCheckedAt,
                "La connexion au service NOVA a expiré. Réessayez dans un instant.",
            )
        } catch (exception: CancellationException) {
            // If the state on entry already had status CHECKING, copying it back would leave
            // status CHECKING, so an ERROR fallback is published instead. In both branches the
            // cancellation is rethrown so the coroutine still ends.
            if (previous.status == ActivationStatus.CHECKING) {
                resolveFallback(
                    deviceId,
                    cachedAccess,
                    cached.userProfile,
                    cached.expiresAt,
                    cached.lastCheckedAt,
                    "Vérification interrompue. Réessayez.",
                )
            } else {
                state.value = previous.copy(isChecking = false)
            }
            throw exception
        } catch (exception: IOException) {
            // An unreachable service gives OFFLINE with 30 in the slot that resolveResponse fills
            // from refreshAfterSeconds. canOpenApp is kept only when cachedAccess held. Nothing is
            // written to the store.
            val offline = DeviceActivation(
                deviceId,
                ActivationStatus.OFFLINE,
                if (cachedAccess) {
                    "Mode hors ligne temporaire. Votre profil reste disponible."
                } else {
                    "API d’activation inaccessible. Vérifiez la connexion puis réessayez."
                },
                cached.expiresAt,
                cached.lastCheckedAt,
                30L,
                false,
                cachedAccess,
                cached.userProfile,
            )
            state.value = offline
            return@withLock offline
        } catch (exception: Exception) {
            // Any other failure of the call, such as an unreadable reply, falls back to ERROR
            // while keeping cached access.
            return@withLock resolveFallback(
                deviceId,
                cachedAccess,
                cached.userProfile,
                cached.expiresAt,
                cached.lastCheckedAt,
                "Réponse du service d’activation invalide. Réessayez dans un instant.",
            )
        }

        // Failures while applying a good reply are split three ways. PlaylistException supplies
        // its own user message. Cancellation restores the entry state and rethrows. Anything else
        // gets a generic message.
        try {
            resolveResponse(response, cached.userProfile, cachedAccess, now)
        } catch (exception: PlaylistException) {
            resolveFallback(
                deviceId,
                cachedAccess,
                cached.userProfile,
                cached.expiresAt,
                cached.lastCheckedAt,
                exception.message ?: "Le flux associé n’est pas disponible.",
            )
        } catch (exception: CancellationException) {
            state.value = previous.copy(isChecking = false)
            throw exception
        } catch (exception: Exception) {
            resolveFallback(
                deviceId,
                cachedAccess,
                cached.userProfile,
                cached.expiresAt,
                cached.lastCheckedAt,
                "Activation validée, mais les données locales n’ont pas pu être actualisées. Réessayez.",
            )
        }
    }

    /**
     * Visible to Java as generateMigrationCode and does nothing without a user profile. It first
     * pushes the profile to the server and stores the reply, then sends a snapshot of local
     * settings with the pairing request. keepAccess false closes the app and shows pairing setup
     * for the whole operation, including on failure; true leaves both flags as they were. Every
     * outcome clears onboardingBusy.
     */
    @JvmName("generateMigrationCode")
    suspend fun createPairingCode(keepAccess: Boolean) {
        val current = state.value
        val userProfile = current.userProfile ?: return
        // Clearing pairingTicket first keeps an old code off screen while a new one is requested.
        state.value = current.copy(
            canOpenApp = if (keepAccess) current.canOpenApp else false,
            showPairingSetup = if (keepAccess) current.showPairingSetup else true,
            pairingTicket = null,
            onboardingBusy = true,
            onboardingError = null,
        )
        try {
            val sessionToken = store.activationFlow.first().sessionToken
                ?: throw PlaylistException("La session a expiré. Relancez la vérification.")
            val profileResponse = api.createProfile(
                CreateProfileRequest(current.deviceId, sessionToken, userProfile.displayName, userProfile.avatarId),
            )
            profileResponse.userProfile?.let { serverProfile ->
                store.updateProfile(current.deviceId, serverProfile)
            }
            val deviceId = current.deviceId
            val syncState = profileStore.snapshotState()
            val response = api.createPairing(CreatePairingRequest(deviceId, sessionToken, syncState))
            if (!response.ok) {
                throw PlaylistException(response.message ?: "Le code de migration n’a pas pu être créé.")
            }
            // The server code goes through extractCode, so dashes and spaces are removed before
            // the length check. Example: "AB-12-C" becomes "AB12C", five characters, and is
            // rejected.
            val normalizedCode = response.shortCode
                ?.let { extractCode(it) }
                ?.takeIf { it.length >= 6 }
                ?: throw PlaylistException("Le code de migration est absent.")
            val now = System.currentTimeMillis()
            // A missing expiry defaults to five minutes from now. Example: now = 1,000,000 gives
            // 1,300,000, which passes because it is later than now + 15,000. An expiry of
            // 1,010,000 is refused as too close.
            val expiresAt = response.expiresAt ?: (now + 300_000L)
            if (expiresAt <= now + 15_000L) {
                throw PlaylistException("Le code reçu expire trop tôt. Générez-en un nouveau.")
            }
            // Copies state.value rather than current, so fields not listed keep any changes made
            // while the network calls ran.
            state.value = state.value.copy(
                message = "Code de migration prêt. Il est valable quelques minutes et à usage unique.",
                canOpenApp = if (keepAccess) current.canOpenApp else false,
                showPairingSetup = if (keepAccess) current.showPairingSetup else true,
                pairingTicket = PairingTicket(normalizedCode, expiresAt),
                onboardingBusy = false,
                onboardingError = null,
            )
        } catch (exception: Exception) {
            // Only PlaylistException messages reach the user as written; I/O errors and all other
            // failures get fixed texts.
            val message = when (exception) {
                is PlaylistException -> exception.message ?: "Impossible de générer le code de migration."
                is IOException -> "Connexion au service NOVA impossible. Réessayez."
                else -> "Impossible de générer le code de migration."
            }
            state.value = state.value.copy(
                canOpenApp = if (keepAccess) current.canOpenApp else false,
                showPairingSetup = if (keepAccess) current.showPairingSetup else true,
                pairingTicket = null,
                onboardingBusy = false,
                onboardingError = message,
            )
        }
    }

    /**
     * The name is trimmed, runs of whitespace collapse to one space and the result is cut to 24
     * characters, so "  Ana   Lu " becomes "Ana Lu". A result under 2 characters only sets
     * onboardingError. avatarId is passed through unchecked.
     */
    suspend fun createProfile(name: String, avatarId: String) {
        val safeName = name.trim().replace(Regex("\\s+"), " ").take(24)
        if (safeName.length < 2) {
            state.value = state.value.copy(onboardingError = "Choisissez un pseudo d’au moins 2 caractères.")
            return
        }
        val previous = state.value
        state.value = previous.copy(onboardingBusy = true, onboardingError = null)
        val now = System.currentTimeMillis()
        // Local fallback carrying a snapshot of current settings, used when no server profile
        // comes back.
        val localProfile = UserProfile(safeName, avatarId, now, profileStore.snapshotState())
        val sessionToken = store.activationFlow.first().sessionToken
        // Without a session, or when the server call fails, the profile stays local.
        val serverProfile = if (sessionToken == null) {
            null
        } else {
            try {
                api.createProfile(CreateProfileRequest(previous.deviceId, sessionToken, safeName, avatarId)).userProfile
            } catch (exception: Exception) {
                null
            }
        }
        val profile = serverProfile ?: localProfile
        store.updateProfile(previous.deviceId, profile)
        // A server profile keeps the app closed and shows the pairing setup next. A local-only
        // profile opens the app at once, with status CHECKING.
        if (serverProfile != null) {
            state.value = previous.copy(
                message = "Profil NOVA créé.",
                canOpenApp = false,
                userProfile = profile,
                showPairingSetup = true,
                onboardingBusy = false,
                onboardingError = null,
            )
        } else {
            state.value = previous.copy(
                status = ActivationStatus.CHECKING,
                message = "Profil créé sur cet appareil.",
                canOpenApp = true,
                userProfile = profile,
                showPairingSetup = false,
                pairingTicket = null,
                onboardingBusy = false,
                onboardingError = null,
            )
        }
    }

    /**
     * Returns true only when the server returns an updated profile. A missing profile, a missing
     * session token or a reply without userProfile returns false without touching state. Unknown
     * avatar ids keep the current avatar. The rename is sent through the same createProfile API
     * call.
     */
    suspend fun updateProfileName(name: String, avatarId: String?): Boolean {
        val current = state.value
        val profile = current.userProfile ?: return false
        val safeName = name.trim().replace(Regex("\\s+"), " ")
        // After collapsing whitespace, the name must be 2 to 24 letters, digits, spaces, dots,
        // underscores or hyphens. "Jo!" fails the pattern and "J" fails the length.
        if (safeName.length !in 2..24 || !safeName.matches(Regex("^[\\p{L}\\p{N} ._\\-]{2,24}$"))) {
            state.value = current.copy(message = "Pseudo invalide : utilisez 2 à 24 caractères.")
            return false
        }
        val safeAvatar = avatarId?.takeIf { it in setOf("family", "man", "woman", "child") } ?: profile.avatarId
        val sessionToken = store.activationFlow.first().sessionToken ?: return false
        return try {
            val updated = api.createProfile(
                CreateProfileRequest(current.deviceId, sessionToken, safeName, safeAvatar),
            ).userProfile ?: return false
            store.updateProfile(current.deviceId, updated)
            state.value = current.copy(message = "Profil NOVA mis à jour.", userProfile = updated)
            true
        } catch (exception: Exception) {
            state.value = current.copy(message = "Impossible de modifier le profil pour le moment.")
            false
        }
    }

    /**
     * Visible to Java as deleteProfile. Local data is cleared only after the server replies ok:
     * first the stored user profile, then all playlists, then profile metadata. State then drops
     * to CHECKING with the app closed. A missing token, a reply without ok or any exception
     * returns false.
     */
    @JvmName("deleteProfile")
    suspend fun deleteCurrentProfile(): Boolean {
        val current = state.value
        val sessionToken = store.activationFlow.first().sessionToken ?: return false
        return try {
            val response = api.deleteProfile(DeleteProfileRequest(current.deviceId, sessionToken))
            if (!response.ok) return false
            store.updateProfile(current.deviceId, null)
            profileSyncRepository.deleteAllProfiles()
            profileStore.clearProfileMetadata()
            state.value = current.copy(
                status = ActivationStatus.CHECKING,
                message = "Profil supprimé. Créez un nouveau profil pour continuer.",
                canOpenApp = false,
                userProfile = null,
                showPairingSetup = false,
                pairingTicket = null,
                onboardingBusy = false,
                onboardingError = null,
            )
            true
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Visible to Java as applyActivation. Access is granted only for an ok ACTIVE reply, which
     * must carry a playlist that gets saved. PENDING, BLOCKED, REVOKED or EXPIRED under cached
     * access resets the playlists. ERROR with cached access becomes OFFLINE, keeps the app open
     * and persists nothing. Every other non-ERROR status is saved to the store.
     */
    @JvmName("applyActivation")
    suspend fun resolveResponse(
        response: DeviceCheckResponse,
        cachedProfile: UserProfile?,
        allowCachedAccess: Boolean,
        nowMs: Long,
    ): DeviceActivation {
        val status = parseStatus(response.status)
        val canOpenApp = status == ActivationStatus.ACTIVE && response.ok
        val deviceId = response.deviceId ?: state.value.deviceId
        // When access is refused, the cached profile is kept instead of the server's.
        val userProfile = if (canOpenApp) response.userProfile else cachedProfile
        val offlineFallback = !canOpenApp && status == ActivationStatus.ERROR && allowCachedAccess

        if (canOpenApp) {
            val provisioned = response.profile ?: throw PlaylistException(
                "Activation valide, mais aucun flux n’est encore associé à cet appareil.",
            )
            val iptvProfile = buildProfile(provisioned, response.expiresAt)
            val incomingProfile = response.userProfile
            // Example: cached updatedAt 100 and incoming 150 applies the server settings, while
            // incoming 100 leaves them untouched. With no cached profile, any positive timestamp
            // wins.
            val incomingSyncState = incomingProfile?.state
            // Only a newer server-side state replaces the local one; failures are ignored.
            if (incomingProfile != null && incomingSyncState != null &&
                incomingProfile.updatedAt > (cachedProfile?.updatedAt ?: 0L)
            ) {
                runCatching { profileStore.applyServerState(incomingSyncState) }
            }
            // Reusing the existing createdAt and lastRefreshedAt keeps the fixed-id provisioned
            // profile's history across refreshes, since buildProfile stamps createdAt with the
            // current time.
            val existing = profileSyncRepository.profiles.first().firstOrNull { it.id == iptvProfile.id }
            profileSyncRepository.saveProfile(
                iptvProfile.copy(
                    createdAt = existing?.createdAt ?: iptvProfile.createdAt,
                    lastRefreshedAt = existing?.lastRefreshedAt,
                ),
                true,
            )
        } else if (status in setOf(
                ActivationStatus.PENDING,
                ActivationStatus.BLOCKED,
                ActivationStatus.REVOKED,
                ActivationStatus.EXPIRED,
            ) && allowCachedAccess
        ) {
            // Removes the playlists that cached access had made available, since the server now
            // refuses access.
            profileSyncRepository.resetProfiles()
        }

        if (offlineFallback) {
            // Takes expiry and check time from the current state rather than from the reply, since
            // an ERROR reply is not persisted.
            val offline = DeviceActivation(
                deviceId,
                ActivationStatus.OFFLINE,
                "Service d’activation momentanément indisponible. Votre profil reste ouvert.",
                state.value.expiresAt,
                state.value.lastCheckedAt,
                30L,
                false,
                true,
                userProfile,
            )
            state.value = offline
            return offline
        }

        // The provider's check time is preferred; the local clock is used only when the reply has
        // none.
        val checkedAt = response.providerCheckedAt ?: nowMs
        if (status != ActivationStatus.ERROR) {
            // A refused status stores the cached profile again, while ACTIVE stores the server's
            // profile, which may be null.
            store.saveActivation(status, response.sessionToken, response.expiresAt, checkedAt)
            store.updateProfile(deviceId, userProfile)
        }

        val serverMessage = response.message
        val message = when (status) {
            ActivationStatus.PENDING -> "Code en attente d’activation. Transmettez-le à votre administrateur."
            ActivationStatus.ACTIVE -> serverMessage?.take(180) ?: "Abonnement IPTV valide. Chargement de votre espace…"
            ActivationStatus.BLOCKED -> serverMessage?.take(180) ?: "Cet appareil a été bloqué par l’administrateur."
            ActivationStatus.REVOKED -> serverMessage?.take(180)
                ?: "L’accès de cet appareil ou ses codes IPTV ont été révoqués."
            ActivationStatus.EXPIRED -> serverMessage?.take(180)
                ?: "Les codes IPTV associés à cet appareil sont expirés."
            ActivationStatus.ERROR -> serverMessage?.take(180) ?: "Réponse d’activation invalide."
            else -> serverMessage?.take(180) ?: "Vérification en cours."
        }

        // refreshAfterSeconds is clamped, so 5 becomes 15 and 900 becomes 300. canOpenApp also
        // needs a user profile, so an ACTIVE reply without one leaves the app closed.
        val next = DeviceActivation(
            deviceId,
            status,
            message,
            response.expiresAt,
            checkedAt,
            response.refreshAfterSeconds.coerceIn(15L, 300L),
            false,
            canOpenApp && userProfile != null,
            userProfile,
        )
        state.value = next
        return next
    }

    /**
     * Shared error exit. It always publishes ERROR with 30 in the refresh slot and no request in
     * flight, and writes nothing to the store. keepAccess keeps canOpenApp and appends a sentence
     * saying the last valid session stays open.
     */
    fun resolveFallback(
        deviceId: String,
        keepAccess: Boolean,
        userProfile: UserProfile?,
        activationExpiresAt: Long?,
        lastCheckedAt: Long?,
        message: String,
    ): DeviceActivation {
        val next = DeviceActivation(
            deviceId,
            ActivationStatus.ERROR,
            if (keepAccess) "$message Votre dernière session valide reste ouverte." else message,
            activationExpiresAt,
            lastCheckedAt,
            30L,
            false,
            keepAccess,
            userProfile,
        )
        state.value = next
        return next
    }

    /**
     * Runs under the mutex, so it cannot overlap refreshState. Codes shorter than 6 characters
     * after extractCode only set onboardingError. The reply must be ok and ACTIVE and must carry a
     * device id, user profile and playlist. Then server settings are applied, the playlist saved,
     * activation and profile stored, and initialized set so syncProfilesOnce skips its refresh.
     */
    suspend fun redeemMigrationCode(rawCode: String): Unit = mutex.withLock {
        val code = extractCode(rawCode)
        if (code.length < 6) {
            state.value = state.value.copy(onboardingError = "Saisissez un code de migration valide.")
            return@withLock
        }
        state.value = state.value.copy(onboardingBusy = true, onboardingError = null)
        try {
            val response = api.claimPairing(
                ClaimPairingRequest(
                    code,
                    identity.deviceSignature,
                    identity.legacyDeviceSignature,
                    appSigningCertificateSha256 = identity.signingCertSha256,
                    deviceLabel = identity.deviceModel,
                    appVersion = identity.appVersion(),
                ),
            )
            if (!response.ok || parseStatus(response.status) != ActivationStatus.ACTIVE) {
                throw PlaylistException(response.message ?: "Ce code de migration est expiré, invalide ou déjà utilisé.")
            }
            val deviceId = response.deviceId ?: throw PlaylistException("Identifiant NOVA manquant.")
            val userProfile = response.userProfile ?: throw PlaylistException("Le profil NOVA associé est introuvable.")
            val provisioned = response.profile ?: throw PlaylistException("Le flux IPTV associé est incomplet.")
            val iptvProfile = buildProfile(provisioned, response.expiresAt)
            // Unlike resolveResponse, server settings are applied with no updatedAt comparison,
            // and a failure here ends in the catch below with an onboarding error.
            userProfile.state?.let { syncState ->
                profileStore.applyServerState(syncState)
            }
            profileSyncRepository.saveProfile(iptvProfile, true)
            val checkedAt = response.providerCheckedAt ?: System.currentTimeMillis()
            store.saveActivation(ActivationStatus.ACTIVE, response.sessionToken, response.expiresAt, checkedAt)
            store.updateProfile(deviceId, userProfile)
            initialized = true
            state.value = DeviceActivation(
                deviceId,
                ActivationStatus.ACTIVE,
                "Profil ${userProfile.displayName} associé à cet appareil.",
                response.expiresAt,
                checkedAt,
                response.refreshAfterSeconds.coerceIn(15L, 300L),
                false,
                true,
                userProfile,
            )
        } catch (exception: Exception) {
            val message = when (exception) {
                is PlaylistException -> exception.message ?: "L’association n’a pas pu être terminée."
                is IOException -> "Connexion au service NOVA impossible. Réessayez."
                else -> "L’association n’a pas pu être terminée."
            }
            // On failure only the busy and error fields change, so the previous activation stays
            // as it was.
            state.value = state.value.copy(onboardingBusy = false, onboardingError = message)
        }
    }

    /**
     * Visible to Java as registerDevice. Later calls return true at once after the first success.
     * Cancellation is rethrown so the caller's coroutine still stops. Other failures return false
     * and leave initialized unset, so the next call tries the refresh again.
     */
    @JvmName("registerDevice")
    suspend fun syncProfilesOnce(): Boolean {
        if (initialized) return true
        return try {
            profileSyncRepository.refresh()
            initialized = true
            true
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            false
        }
    }
}
