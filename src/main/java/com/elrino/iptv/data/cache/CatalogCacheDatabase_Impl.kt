/*
 * Implements the catalog cache database for Room's generated-style hooks. It declares which tables
 * the invalidation tracker watches, hands Room an open delegate wired to the tracker's setup, and
 * lazily builds the single search store. There are no auto-migrations and no type converters.
 */
package com.elrino.iptv.data.cache

import app.cache2.CatalogSearchStore
import app.cache2.CatalogSearchStoreImpl
import app.cache2.DatabaseOpenDelegate
import androidx.room.InvalidationTracker as TableInvalidationTracker
import androidx.room.RoomOpenDelegate as OpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import kotlin.reflect.KClass

class CatalogCacheDatabase_Impl : CatalogCacheDatabase() {
    /**
     * Built on the first call to catalogSearchStore and then reused for every later call.
     */
    val dao: Lazy<CatalogSearchStore> = lazy { CatalogSearchStoreImpl(this) }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

    override fun createInvalidationTracker(): TableInvalidationTracker {
        val shadowTablesMap = LinkedHashMap<String, String>()
        // Registers catalog_search_content as the shadow table of catalog_search, so the tracker
        // resolves one to the other.
        shadowTablesMap["catalog_search"] = "catalog_search_content"
        val viewTables = LinkedHashMap<String, Set<String>>()
        // Tracks the three tables listed here, with no views.
        return TableInvalidationTracker(
            this,
            shadowTablesMap,
            viewTables,
            "catalog_entries",
            "catalog_search",
            "epg_programs",
        )
    }

    /**
     * Passing internalInitInvalidationTracker lets the delegate set up the tracker once the
     * database opens.
     */
    override fun createOpenDelegate(): OpenDelegate = DatabaseOpenDelegate(this, ::internalInitInvalidationTracker)

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // The store class is listed with no converters.
        map[CatalogSearchStore::class] = emptyList()
        return map
    }

    override fun catalogSearchStore(): CatalogSearchStore = dao.value
}
