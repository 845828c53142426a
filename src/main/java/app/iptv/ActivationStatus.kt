package app.iptv

/** State of this device's activation with the maker's service; saved by name. */
enum class ActivationStatus { CHECKING, PENDING, ACTIVE, BLOCKED, REVOKED, EXPIRED, OFFLINE, ERROR }
