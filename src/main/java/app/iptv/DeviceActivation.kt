/*
 * Holds one device's activation state: by default it starts as CHECKING with isChecking true,
 * canOpenApp false and refreshAfterSeconds 30, and it carries optional profile, pairing and
 * onboarding details.
 */
package app.iptv

data class DeviceActivation(
    val deviceId: String,
    val status: ActivationStatus = ActivationStatus.CHECKING,
    val message: String = "Vérification de cet appareil…",
    val expiresAt: Long? = null,
    val lastCheckedAt: Long? = null,
    val refreshAfterSeconds: Long = 30L,
    val isChecking: Boolean = true,
    val canOpenApp: Boolean = false,
    val userProfile: PhnxUserProfile? = null,
    val showPairingSetup: Boolean = false,
    val pairingTicket: PairingTicket? = null,
    val onboardingBusy: Boolean = false,
    val onboardingError: String? = null,
)
