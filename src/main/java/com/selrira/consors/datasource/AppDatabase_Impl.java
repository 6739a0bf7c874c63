/*
 * Room's concrete database with a single User table. createOpenHelper wraps a UserDatabaseDelegate
 * in a RoomOpenHelper that holds the schema identity string and passes it to the configured SQLite
 * helper factory. createInvalidationTracker watches only User. userDao hands out one shared
 * UserDaoImpl per database instance. The static accessors let the delegate read the callback list,
 * set the open database and start the tracker, because it cannot reach those protected members
 * directly.
 */
package com.selrira.consors.datasource;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.activation.UserDao;
import app.activation.UserDaoImpl;
import app.activation.UserDatabaseDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile makes the unlocked null check in userDao see a fully built DAO once another thread
     * has published it.
     */
    public volatile UserDao dao;

    // Both return the inherited callback list
    public static List getCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List readCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Returns the handle it was given, so the caller can keep using it.
     */
    public static SupportSQLiteDatabase setDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        return database;
    }

    /**
     * Lets the open helper's delegate start change tracking once the database is open.
     */
    public static void initInvalidationTracker(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the identity is stored in room_master_table and checked on each open.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new UserDatabaseDelegate(this, 1),
                "User(userId,alias_name,is_biometric_registered,is_biometric_enabled,failed_biometric_attempts,encrypted_password,is_activated,is_activation_properties_set,last_set_push_token,activated_on,resync_counter)");
        // The database file name comes straight from the configuration, and the factory chosen
        // there decides which SQLite helper implementation is used.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow tables or view-to-table mappings. Observers
        // are notified only for changes to User.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "User");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction. If execSQL throws, setTransactionSuccessful is
            // skipped and endTransaction in the finally block rolls it back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `User`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override // com.selrira.consors.datasource.AppDatabase
    public UserDao userDao() {
        UserDao userDao;
        if (this.dao != null) {
            // Fast path: once the DAO exists, callers return without taking the lock.
            return this.dao;
        }
        synchronized (this) {
            // The check is repeated under the lock, so two threads that both saw null still create
            // only one UserDaoImpl.
            if (this.dao == null) {
                this.dao = new UserDaoImpl(this);
            }
            userDao = this.dao;
        }
        return userDao;
    }
}
