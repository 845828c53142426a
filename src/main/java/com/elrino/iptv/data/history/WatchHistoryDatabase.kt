/*
 * Room database for the watch history, exposing the repository over watch_records.
 */
package com.elrino.iptv.data.history

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.watch.WatchRecordRepository

/**
 * The watch history: watch_records. Room finds WatchHistoryDatabase_Impl beside this class; its
 * schema is in app.cache2.DatabaseOpenDelegate.
 */
abstract class WatchHistoryDatabase : RoomDatabase() {
    abstract fun watchRecordRepository(): WatchRecordRepository

    override fun clearAllTables() {
        performClear(false, "watch_records")
    }

    companion object {
        const val NAME = "phnx_watch_history.db"

        /**
         * No migrations are registered and no fallback is set, so Room opens a stored file only at
         * the current schema version.
         */
        fun build(context: Context): WatchHistoryDatabase =
            Room.databaseBuilder(context.applicationContext, WatchHistoryDatabase::class.java, NAME).build()
    }
}
