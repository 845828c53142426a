package ea

/** How hard the app may work the device and the provider: CatalogLoader runs 2, 4 or 6 catalogue requests at once. */
enum class PerformanceProfile { SAFE, BALANCED, POWERFUL }
