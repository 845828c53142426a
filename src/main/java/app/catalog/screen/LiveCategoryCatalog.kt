/*
 * Builds the fixed list of live group definitions.
 */
package app.catalog.screen

/**
 * The live groups in the order their cards show (LiveTagsBuilder kind 1): one [LiveDiscoveryDefinition] per live
 * group key, titled after its key. No file gives the groups' subtitles: they stay blank.
 */
object LiveCategoryCatalog {
    private val titles = listOf(
        "Populaires", "TNT", "France TV", "Généralistes", "Documentaires", "Football", "Cinéma", "Jeunesse", "Animés",
        "Info", "Musique",
    )

    /**
     * zip pairs keys and titles by position and stops at the shorter list, so a key added without
     * a title gets no card.
     */
    @JvmField
    val liveCategories: List<LiveCategory> =
        ChannelCatalog.liveChannelKeys.zip(titles) { key, title -> LiveDiscoveryDefinition(key, title, "") }
}
