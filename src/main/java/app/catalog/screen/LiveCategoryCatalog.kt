package app.catalog.screen

/** The live groups in the order their cards show (LiveTagsBuilder kind 1): one [LiveCategory] per live group key. */
object LiveCategoryCatalog {
    @JvmField
    val liveCategories: List<LiveCategory> = ChannelCatalog.liveChannelKeys.map { LiveCategory(it) }
}
