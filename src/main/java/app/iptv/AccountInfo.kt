package app.iptv

/** Three counts of one catalogue sync, as CatalogRepository.syncCatalog returns them (inserted, updated, removed). */
data class AccountInfo(
    val channelCount: Int,
    val movieCount: Int,
    val seriesCount: Int,
)
