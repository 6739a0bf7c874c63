/*
 * Room's open helper calls this delegate at set points in a database's life. It calls
 * createAllTables and onCreate for a new file, dropAllTables when a destructive migration wipes
 * the file, onValidateSchema to compare the table on disk with the expected layout, and onOpen
 * once the file is ready. Each hook that notifies callbacks fetches the list from AppDatabase_Impl
 * and skips notification when the list is null.
 */
package app.activation;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selrira.consors.datasource.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room's open-helper delegate for AppDatabase_Impl: creates the User table and hands the opened
 * database to AppDatabase_Impl.
 * Checks that the stored User table has exactly the expected layout. The result holds true, or
 * false with a message showing the expected and the found layout.
 */
public class UserDatabaseDelegate extends RoomOpenHelper.Delegate {
    /**
     * The database instance whose stored handle, invalidation tracker and callback lists the hooks
     * below read and set.
     */
    public final AppDatabase_Impl database;

    /**
     * The version goes to Room's delegate base. Room compares it with the file's stored version to
     * choose between creating, migrating or dropping.
     */
    public UserDatabaseDelegate(AppDatabase_Impl roomDatabase, int version) {
        super(version);
        database = roomDatabase;
    }

    /**
     * Creates the User table with the columns that onValidateSchema expects.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId` TEXT NOT NULL, `alias_name` TEXT NOT NULL, `is_biometric_registered` INTEGER NOT NULL, `is_biometric_enabled` INTEGER NOT NULL, `failed_biometric_attempts` INTEGER NOT NULL, `encrypted_password` TEXT NOT NULL, `is_activated` INTEGER NOT NULL, `is_activation_properties_set` INTEGER NOT NULL, `last_set_push_token` TEXT NOT NULL, `activated_on` TEXT NOT NULL, `resync_counter` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing on a file that has no User table.
        db.execSQL("DROP TABLE IF EXISTS `User`");
        // Callbacks hear of the destructive migration only after the table is gone, so they see
        // the wiped state.
        List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Only runs the registered onCreate callbacks. The table itself is made in
        // createAllTables.
        List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored first, so the invalidation tracker and the callbacks that follow
        // run against a database the instance already holds.
        AppDatabase_Impl.setDatabase(database, db);
        AppDatabase_Impl.initInvalidationTracker(database, db);
        List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.readCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity of 11 matches the column count. Each column gives its name, SQL type,
        // not-null flag and primary-key position: 1 for userId and 0 for the rest, so userId alone
        // is the key.
        HashMap<String, TableInfo.Column> _columnsUser = new HashMap(11);
        _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsUser.put("alias_name", new TableInfo.Column("alias_name", "TEXT", true, 0, null, 1));
        _columnsUser.put("is_biometric_registered", new TableInfo.Column("is_biometric_registered", "INTEGER", true, 0, null, 1));
        _columnsUser.put("is_biometric_enabled", new TableInfo.Column("is_biometric_enabled", "INTEGER", true, 0, null, 1));
        _columnsUser.put("failed_biometric_attempts", new TableInfo.Column("failed_biometric_attempts", "INTEGER", true, 0, null, 1));
        _columnsUser.put("encrypted_password", new TableInfo.Column("encrypted_password", "TEXT", true, 0, null, 1));
        _columnsUser.put("is_activated", new TableInfo.Column("is_activated", "INTEGER", true, 0, null, 1));
        _columnsUser.put("is_activation_properties_set", new TableInfo.Column("is_activation_properties_set", "INTEGER", true, 0, null, 1));
        _columnsUser.put("last_set_push_token", new TableInfo.Column("last_set_push_token", "TEXT", true, 0, null, 1));
        _columnsUser.put("activated_on", new TableInfo.Column("activated_on", "TEXT", true, 0, null, 1));
        _columnsUser.put("resync_counter", new TableInfo.Column("resync_counter", "INTEGER", true, 0, null, 1));
        // Empty foreign-key and index sets mean the stored table must also have none for the
        // layouts to compare equal.
        HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet(0);
        HashSet<TableInfo.Index> _indicesUser = new HashSet(0);
        TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);

        // Layout as currently stored in the database
        TableInfo _existingUser = TableInfo.read(db, "User");
        // Any mismatch fails. For example, a stored alias_name that allows NULL, or a missing
        // resync_counter column, returns false with both layouts printed in the message.
        if (!_infoUser.equals(_existingUser)) {
            return new RoomOpenHelper.ValidationResult(false, "User(com.selrira.consors.model.databaseModel.User).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
        }
        // A match returns true with no message, and opening goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
