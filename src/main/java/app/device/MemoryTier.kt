package app.device

/** How much memory the device gives the app; caches are sized by it. */
enum class MemoryTier { LOW, MEDIUM, HIGH }
