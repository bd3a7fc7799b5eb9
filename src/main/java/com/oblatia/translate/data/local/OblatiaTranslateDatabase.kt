/*
 * Room database for the saved translation table, handed out as one instance per process.
 */
package com.oblatia.translate.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * exportSchema = false, so Room writes no schema file at build time.
 */
@Database(entities = [TranslationEntity::class], version = 1, exportSchema = false)
abstract class OblatiaTranslateDatabase : RoomDatabase() {

    abstract fun translationDao(): TranslationDao

    companion object {
        const val DATABASE_NAME = "oblatia_translate.db"

        @Volatile
        private var instance: OblatiaTranslateDatabase? = null

        /**
         * One database per process, opened on the application context.
         */
        fun getDatabase(context: Context): OblatiaTranslateDatabase {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside synchronized stops two threads that both saw null from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    OblatiaTranslateDatabase::class.java,
                    DATABASE_NAME
                ).build().also { instance = it }
            }
        }
    }
}
