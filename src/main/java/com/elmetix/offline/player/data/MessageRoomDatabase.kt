/*
 * Room database holding the OfflineItem and License tables at schema version 8, shared through one
 * process-wide instance. getOrCreate builds it under a lock with the application context and
 * stores the result in INSTANCE. An upgrade from version 7 runs MIGRATION_7_8, which copies
 * license data from messages into license. Any other version change without a migration path drops
 * and recreates the tables.
 */
package com.elmetix.offline.player.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.offline.License
import app.offline.LicenseDao
import app.offline.MessageDao
import app.offline.OfflineItem

@Database(
    entities = [OfflineItem::class, License::class],
    version = 8
)
abstract class MessageRoomDatabase : RoomDatabase() {

    abstract fun licenseDao(): LicenseDao
    abstract fun messageDao(): MessageDao

    class Callbacks : AutoMigrationSpec

    companion object {
        /**
         * Volatile lets a thread see an instance published by another thread without taking the
         * lock.
         */
        @Volatile
        private var INSTANCE: MessageRoomDatabase? = null
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Insert all old license URLs into the new table.
                database.execSQL(
                    "INSERT INTO license SELECT messages.code, messages.license_url, messages.charge_warning, messages.charge_accepted FROM messages WHERE messages.license_url IS NOT NULL"
                )
            }
        }

        fun getOrCreate(context: Context): MessageRoomDatabase =
        // if the INSTANCE is not null, then return it,
        // if it is, then create the database
            INSTANCE ?: synchronized(this) {
                // Using the application context keeps the long-lived singleton from holding on to
                // an Activity.
                val appContext = context.applicationContext
                Room.databaseBuilder(
                    appContext, MessageRoomDatabase::class.java, "message_database"
                ).addMigrations(MIGRATION_7_8).fallbackToDestructiveMigration().build().also { instance ->
                    INSTANCE = instance
                }
            }
    }
}
