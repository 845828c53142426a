/*
 * Implements the watch history database for Room's generated-style hooks, with one tracked table
 * and a lazily built record repository. The open delegate gets the tracker's setup function, and
 * there are no migrations or type converters.
 */
package com.elrino.iptv.data.history

import app.cache2.DatabaseOpenDelegate
import androidx.room.InvalidationTracker as TableInvalidationTracker
import androidx.room.RoomOpenDelegate as OpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.watch.WatchRecordRepository
import kotlin.reflect.KClass

class WatchHistoryDatabase_Impl : WatchHistoryDatabase() {
    /**
     * Created on the first call to watchRecordRepository, after which every call returns the same
     * repository.
     */
    val dao: Lazy<WatchRecordRepository> = lazy { WatchRecordRepository(this) }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

    override fun createInvalidationTracker(): TableInvalidationTracker {
        val shadowTablesMap = LinkedHashMap<String, String>()
        val viewTables = LinkedHashMap<String, Set<String>>()
        // Only watch_records is tracked; there are no shadow tables or views.
        return TableInvalidationTracker(
            this,
            shadowTablesMap,
            viewTables,
            "watch_records",
        )
    }

    /**
     * The delegate gets internalInitInvalidationTracker so it can set up the tracker when the
     * database opens.
     */
    override fun createOpenDelegate(): OpenDelegate = DatabaseOpenDelegate(this, ::internalInitInvalidationTracker)

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // The repository class is listed with no converters.
        map[WatchRecordRepository::class] = emptyList()
        return map
    }

    override fun watchRecordRepository(): WatchRecordRepository = dao.value
}
