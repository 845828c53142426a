/*
 * Adds read-only aliases to DeviceActivation so panel code can use its own member names, each one
 * returning the underlying property unchanged.
 */
package app.iptv

/**
 * The activation as the account panel and the activation card (ab.ScreenSectionLambda kinds 1 and 3) read it:
 * [DeviceActivation] under the name they give it, with the members they read under their names.
 */
typealias ActivationInfo = DeviceActivation

/** The device identifier, shown and copied. */
val DeviceActivation.label: String get() = deviceId

/**
 * A null lastCheckedAt passes through as null.
 */
val DeviceActivation.checkedAt: Long? get() = lastCheckedAt

val DeviceActivation.checking: Boolean get() = isChecking

/** The catalogue may be refreshed once the device may open the app. */
val DeviceActivation.canRefresh: Boolean get() = canOpenApp
