package app.catalog.screen

/** A live group as the category chips select it (ActionRunner kind 0): the first commit's [LiveDiscoveryDefinition]. */
typealias LiveCategory = LiveDiscoveryDefinition
