/*
 * Suspend contract for onboarding a device; BackendClient implements each call as one JSON POST.
 */
package api

/** The maker's activation service: device check, user profile, pairing codes. */
interface ActivationApi {
    suspend fun checkDevice(request: DeviceCheckRequest): DeviceCheckResponse

    suspend fun createProfile(request: CreateProfileRequest): UserProfileResponse

    suspend fun createPairing(request: CreatePairingRequest): PairingResponse

    /**
     * Claiming a pairing answers with the same type as a device check.
     */
    suspend fun claimPairing(request: ClaimPairingRequest): DeviceCheckResponse

    /**
     * Deleting a profile answers with a profile response, as creating one does.
     */
    suspend fun deleteProfile(request: DeleteProfileRequest): UserProfileResponse
}
