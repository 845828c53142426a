package app.iptv

/** How often the catalogue is synchronised (catalog_sync_frequency). */
enum class CatalogSyncFrequency { DAILY }
