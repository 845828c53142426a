package app.iptv

/** The three counts CatalogRepository.syncCatalog reports for one catalogue sync (inserted, updated, removed). */
data class AccountInfo(
    val channelCount: Int,
    val movieCount: Int,
    val seriesCount: Int,
)
