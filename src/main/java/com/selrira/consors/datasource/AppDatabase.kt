package com.selrira.consors.datasource

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.activation.UserDao

/**
 * The app's Room database with its one table, User. Room opens it through AppDatabase_Impl, which
 * it finds by name next to this class.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao

    companion object {
        /** Alias of the Android Key Store key that encrypts the PIN for biometric login. */
        const val KEY_NAME = "biometric_pin_key"

        /**
         * Handed over at start from the native keys library (MainActivity.getSQLKey()). The
         * database is opened by the platform's SQLite, which takes no key.
         */
        lateinit var passphrase: String

        /** The database once getInstance has opened it, else null. */
        @Volatile
        var opened: AppDatabase? = null
            private set

        /**
         * One database per process. Queries may run on the main thread: the flow controller reads
         * and writes users straight from the SDK's callbacks.
         */
        fun getInstance(context: Context): AppDatabase =
            opened ?: synchronized(this) {
                opened ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "user_database")
                    .allowMainThreadQueries()
                    .build()
                    .also { opened = it }
            }
    }
}
