/*
 * Room database for the catalogue cache, exposing its search store and stepping older files up
 * through three chained migrations.
 */
package com.elrino.iptv.data.cache

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.cache2.CatalogMigration
import app.cache2.CatalogSearchStore

/**
 * The catalogue cache: catalog_entries, its FTS4 index catalog_search and epg_programs. Room finds
 * CatalogCacheDatabase_Impl beside this class; its schema is in app.cache2.DatabaseOpenDelegate.
 */
abstract class CatalogCacheDatabase : RoomDatabase() {
    abstract fun catalogSearchStore(): CatalogSearchStore

    override fun clearAllTables() {
        // The full-text table is emptied with the entries it indexes.
        performClear(false, "catalog_entries", "catalog_search", "epg_programs")
    }

    companion object {
        const val VERSION = 4
        const val NAME = "phnx_catalog_cache.db"

        /** Version 1 had catalog_entries and epg_programs; the migrations add the index, the fingerprint and the FTS table. */
        val MIGRATIONS = arrayOf(CatalogMigration(1, 2, 0), CatalogMigration(2, 3, 1), CatalogMigration(3, 4, 2))

        /**
         * Uses the application context so no activity is held; stored versions 1 to 3 are upgraded
         * step by step to 4.
         */
        fun build(context: Context): CatalogCacheDatabase =
            Room.databaseBuilder(context.applicationContext, CatalogCacheDatabase::class.java, NAME)
                .addMigrations(*MIGRATIONS)
                .build()
    }
}
