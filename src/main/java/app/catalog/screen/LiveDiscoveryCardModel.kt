package app.catalog.screen

/**
 * One live group card (LiveTagsBuilder kind 1 builds them, ItemContent kind 0 draws them): the group's [definition],
 * the [count] of channels tagged with it and the [image] of its first channel with a poster.
 */
data class LiveDiscoveryCardModel(val definition: LiveDiscoveryDefinition, val count: Int, val image: String?)
