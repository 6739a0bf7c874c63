/*
 * Gives the app one place for User table reads and writes, built on the DAO obtained from the
 * AppDatabase singleton for the stored context. Reads acquire a RoomSQLiteQuery, bind the userId,
 * run it through DBUtil and map the first column or whole rows, closing the cursor and releasing
 * the query in finally. Writes either insert through the DAO's adapter or take one of its shared
 * statements, bind it and run it in a begin, mark-successful, end, release sequence. Apart from
 * the LiveData method, each call runs its SQL on the calling thread. incrementFailureAttempts
 * reads with getFailedAttempts and writes with saveFailedAttempts.
 */
package app.activation;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.screen.FlowAction;
import app.user.User;

import com.selrira.consors.datasource.AppDatabase;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserRepository {

    /**
     * Used only to look up the AppDatabase instance on each call; no DAO is cached in this object.
     */
    @NotNull public final Context context;

    
    /**
     * Thin alias for insertUser, so it shares its replace-on-conflict behaviour.
     */
    public final void saveUser(@NotNull User user) {
        Intrinsics.checkNotNullParameter(user, "user");
        this.insertUser(user);
    }


    /**
     * Inserts through the DAO's INSERT OR REPLACE adapter, so saving a user whose key already
     * exists overwrites every column of that row with the new values. The insert runs in its own
     * transaction; if insert throws, endTransaction runs without setTransactionSuccessful and
     * nothing is written.
     */
    public final void insertUser(@androidx.annotation.NonNull User user) {
        Intrinsics.checkNotNullParameter(user, "user");
        // The cast assumes userDao returns UserDaoImpl; any other implementation throws
        // ClassCastException here.
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();
        __db.database.assertNotSuspendingTransaction();
        __db.database.beginTransaction();
        try {
            __db.userInsertionAdapter.insert(user);
            __db.database.setTransactionSuccessful();
        } finally {
            __db.database.endTransaction();
        }
    }


    @NotNull
    public final List<User> getActivatedUsers() {
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        final String sql = "select * from User where is_activated = 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);

        __db.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db.database, statement, false, null);
        try {
            final int userIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int userAliasIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_name");
            final int biometricRegisteredIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_biometric_registered");
            final int biometricEnabledIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_biometric_enabled");
            final int failedAttemptsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "failed_biometric_attempts");
            final int encryptedPasswordIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_password");
            final int isActivatedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_activated");
            final int IsActivationPropertiesSetIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_activation_properties_set");
            final int lastSetPushTokenIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_set_push_token");
            final int activatedOnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "activated_on");
            final int resyncCounterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "resync_counter");
            // Capacity comes from the row count. The loop reads booleans as non-zero integers and
            // passes fields to User in table order.
            final List<User> _result = new ArrayList<User>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(userIdIndex);
                final String _tmpUserAlias;
                _tmpUserAlias = _cursor.getString(userAliasIndex);
                final boolean _tmpIsBiometricRegistered;
                _tmpIsBiometricRegistered = _cursor.getInt(biometricRegisteredIndex) != 0;
                final boolean _tmpIsBiometricEnabled;
                _tmpIsBiometricEnabled = _cursor.getInt(biometricEnabledIndex) != 0;
                final int _tmpFailedBiometricAttempts;
                _tmpFailedBiometricAttempts = _cursor.getInt(failedAttemptsIndex);
                final String _tmpEncryptedPassword;
                _tmpEncryptedPassword = _cursor.getString(encryptedPasswordIndex);
                final boolean _tmpIsActivated;
                _tmpIsActivated = _cursor.getInt(isActivatedIndex) != 0;
                final boolean _tmpIsActivationPropertiesSet;
                _tmpIsActivationPropertiesSet = _cursor.getInt(IsActivationPropertiesSetIndex) != 0;
                final String _tmpLastSetPushToken;
                _tmpLastSetPushToken = _cursor.getString(lastSetPushTokenIndex);
                final String _tmpActivatedOn;
                _tmpActivatedOn = _cursor.getString(activatedOnIndex);
                final int _tmpResyncCounter;
                _tmpResyncCounter = _cursor.getInt(resyncCounterIndex);
                User _item = new User(_tmpUserId,_tmpUserAlias,_tmpIsBiometricRegistered,
                        _tmpIsBiometricEnabled,_tmpFailedBiometricAttempts,_tmpEncryptedPassword,
                        _tmpIsActivated,_tmpIsActivationPropertiesSet,_tmpLastSetPushToken,
                        _tmpActivatedOn,_tmpResyncCounter);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike UserListQuery, this one-shot query is released right away, after the cursor
            // is closed.
            statement.release();
        }
    }


    /**
     * count(*) always returns exactly one row, so the fallback of 0 only guards against an empty
     * cursor.
     */
    public final int getNumberOfActivatedUsers() {
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        final String sql = "select count(*) from User where is_activated = 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);

        __db.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db.database, statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }


    /**
     * Reads the stored count, then writes count plus one in a separate step, so the read and the
     * write are not one transaction. Traced: a stored 3 becomes 4 and returns true; an unknown
     * userId reads 0, updates no row and returns false. A value already past 5, such as 6, still
     * becomes 7, since only exactly 5 stops the write.
     */
    public final boolean incrementFailureAttempts(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        final int failedBiometricAttempts = this.getFailedAttempts(userId);
        // Logs the count read before any change, at error level under this tag.
        Log.e("incrementFailureAttempts", String.valueOf(failedBiometricAttempts));
        // At five failed attempts the counter is left as it is.
        return failedBiometricAttempts != 5 ? this.saveFailedAttempts(userId, failedBiometricAttempts + 1) : true;
    }


    /**
     * Returns a LiveData that Room recomputes by calling UserListQuery whenever its invalidation
     * tracker reports a change to the User table while observed. The false argument means the
     * query runs outside a transaction.
     */
    public final LiveData<List<User>> getActivatedUsersLiveData() {

        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        final String sql = "select * from User where is_activated = 1";
        // Not released here: ownership passes to UserListQuery, which keeps it for every re-run
        // and releases it in finalize.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);

        return __db.database.getInvalidationTracker().createLiveData(new String[]{"User"}, false, new UserListQuery(__db, statement));
    }


    /**
     * Returns true when at least one row changed, so false means no row has this userId.
     */
    public final boolean saveFailedAttempts(final String userId, int failedBiometricAttempts) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();
        return __db.setFailedAttempts(userId, failedBiometricAttempts) > 0;
    }


    /**
     * Returns 0 both when the stored count is 0 and when no row matches, so callers cannot tell
     * the two apart from the result.
     */
    public final int getFailedAttempts(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        final String sql = "select failed_biometric_attempts from User Where userId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, userId);

        __db.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db.database, statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }


    /**
     * Delegates directly, so it writes and returns exactly as saveFailedAttempts does.
     */
    public final boolean updateFailedAttempts(final String userId, int failedBiometricAttempts) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        return saveFailedAttempts(userId, failedBiometricAttempts);
    }


    /**
     * Same 0 fallback as getFailedAttempts when the userId has no row.
     */
    public final int getResyncCounter(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        final String sql = "select resync_counter from User where userId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, userId);

        __db.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db.database, statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }


    /**
     * Maps only the first matching row and returns null when none exists; getUser turns that null
     * into an exception.
     */
    public final User findUser(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        final String sql = "select * from User where userId=?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, userId);

        __db.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db.database, statement, false, null);
        try {
            final int userIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int userAliasIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_name");
            final int biometricRegisteredIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_biometric_registered");
            final int biometricEnabledIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_biometric_enabled");
            final int failedAttemptsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "failed_biometric_attempts");
            final int encryptedPasswordIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_password");
            final int isActivatedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_activated");
            final int IsActivationPropertiesSetIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "is_activation_properties_set");
            final int lastSetPushTokenIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_set_push_token");
            final int activatedOnIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "activated_on");
            final int resyncCounterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "resync_counter");
            final User _result;
            if (_cursor.moveToFirst()) {
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(userIdIndex);
                final String _tmpUserAlias;
                _tmpUserAlias = _cursor.getString(userAliasIndex);
                final boolean _tmpIsBiometricRegistered;
                _tmpIsBiometricRegistered = _cursor.getInt(biometricRegisteredIndex) != 0;
                final boolean _tmpIsBiometricEnabled;
                _tmpIsBiometricEnabled = _cursor.getInt(biometricEnabledIndex) != 0;
                final int _tmpFailedBiometricAttempts;
                _tmpFailedBiometricAttempts = _cursor.getInt(failedAttemptsIndex);
                final String _tmpEncryptedPassword;
                _tmpEncryptedPassword = _cursor.getString(encryptedPasswordIndex);
                final boolean _tmpIsActivated;
                _tmpIsActivated = _cursor.getInt(isActivatedIndex) != 0;
                final boolean _tmpIsActivationPropertiesSet;
                _tmpIsActivationPropertiesSet = _cursor.getInt(IsActivationPropertiesSetIndex) != 0;
                final String _tmpLastSetPushToken;
                _tmpLastSetPushToken = _cursor.getString(lastSetPushTokenIndex);
                final String _tmpActivatedOn;
                _tmpActivatedOn = _cursor.getString(activatedOnIndex);
                final int _tmpResyncCounter;
                _tmpResyncCounter = _cursor.getInt(resyncCounterIndex);
                _result = new User(_tmpUserId,_tmpUserAlias,_tmpIsBiometricRegistered,
                        _tmpIsBiometricEnabled,_tmpFailedBiometricAttempts,_tmpEncryptedPassword,
                        _tmpIsActivated,_tmpIsActivationPropertiesSet,_tmpLastSetPushToken,
                        _tmpActivatedOn,_tmpResyncCounter);
            } else {
                // An empty cursor has still resolved all column indexes above, so a schema
                // mismatch throws even when no user is found.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * True only when exactly one row matches: a count of 0 gives false, and so would a count of 2.
     */
    public final boolean hasUser(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        final String sql = "select count(*) from User where userId=?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, userId);

        __db.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db.database, statement, false, null);
        try {
            final int count;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
            return count == 1;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    /**
     * Deleting an unknown userId changes no rows and reports nothing, since the update count is
     * ignored.
     */
    public final void deleteUser(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        __db.database.assertNotSuspendingTransaction();
        // Acquired and bound before beginTransaction. Release happens in finally after
        // endTransaction, so the shared statement goes back even if the delete throws.
        SupportSQLiteStatement stmt = __db.deleteUserStatement.acquire();

            stmt.bindString(1, userId);

        __db.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.database.setTransactionSuccessful();
        } finally {
            __db.database.endTransaction();
            __db.deleteUserStatement.release(stmt);
        }
    }

    /**
     * Writes 0 through the DAO's own transactional update and ignores how many rows changed.
     */
    public final void resetFailedAttempts(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        Intrinsics.checkNotNullParameter(__db, "this");
        Intrinsics.checkNotNull(userId);
        __db.setFailedAttempts(userId, 0);
    }


    /**
     * Sets resync_counter to 0 for one userId, using the same acquire, bind, transaction, release
     * order as deleteUser.
     */
    public final void resetResyncCounter(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        __db.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __db.resetResyncStatement.acquire();

            stmt.bindString(1, userId);

        __db.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.database.setTransactionSuccessful();
        } finally {
            __db.database.endTransaction();
            __db.resetResyncStatement.release(stmt);
        }
    }

    /**
     * Affects every stored user, since the shared statement has no userId filter and binds
     * nothing.
     */
    public final void disableBiometric() {
        UserDaoImpl __db = (UserDaoImpl) com.selrira.consors.datasource.AppDatabase.Companion.getInstance(context).userDao();

        __db.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __db.disableBiometricStatement.acquire();

        __db.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.database.setTransactionSuccessful();
        } finally {
            __db.database.endTransaction();
            __db.disableBiometricStatement.release(stmt);
        }
    }

    /**
     * The stored user with this userId; unlike findUser, an unknown userId is an error.
     */
    @NotNull
    public final User getUser(final String userId) {
        // findUser performs the null check on userId, so this method needs none of its own.
        final User user = this.findUser(userId);
        if (user == null) {
            throw new IllegalStateException("No user " + userId);
        }
        return user;
    }

    /**
     * Counts every stored row, activated or not.
     */
    public final int getUserCount() {
        UserDaoImpl __db = (UserDaoImpl) AppDatabase.Companion.getInstance(context).userDao();

        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select count(*) from User", 0);

        __db.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db.database, statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Deletes every user row (factory reset).
     */
    public final void deleteAllUsers() {
        UserDaoImpl __db = (UserDaoImpl) AppDatabase.Companion.getInstance(context).userDao();
        // The statement is acquired inline and handed, unbound, to executeInTransaction, which
        // both runs and releases it.
        executeInTransaction(__db, __db.deleteAllUsersStatement.acquire(), __db.deleteAllUsersStatement);
    }

    /**
     * Adds one to resync_counter for this userId only.
     */
    public final void incrementResyncCounter(final String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) AppDatabase.Companion.getInstance(context).userDao();
        // Bound here, before executeInTransaction opens the transaction and later releases the
        // statement.
        SupportSQLiteStatement stmt = __db.incrementResyncStatement.acquire();
        stmt.bindString(1, userId);
        executeInTransaction(__db, stmt, __db.incrementResyncStatement);
    }

    /**
     * Stores resyncCounter as this user's resync_counter.
     */
    public final void setResyncCounter(final String userId, int resyncCounter) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        UserDaoImpl __db = (UserDaoImpl) AppDatabase.Companion.getInstance(context).userDao();
        SupportSQLiteStatement stmt = __db.setResyncStatement.acquire();
        // Counter goes to parameter 1 and userId to parameter 2, matching the UPDATE's
        // SET-then-WHERE order.
        stmt.bindLong(1, resyncCounter);
        stmt.bindString(2, userId);
        executeInTransaction(__db, stmt, __db.setResyncStatement);
    }

    /**
     * Shared write path: the caller acquires and binds stmt from shared, then this method runs it
     * in a transaction and releases it back to shared. Release sits in finally after
     * endTransaction, so an exception still returns the statement. In that case
     * setTransactionSuccessful is skipped and the change rolls back.
     */
    private static void executeInTransaction(UserDaoImpl __db, SupportSQLiteStatement stmt, SharedSQLiteStatement shared) {
        __db.database.assertNotSuspendingTransaction();
        __db.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.database.setTransactionSuccessful();
        } finally {
            __db.database.endTransaction();
            shared.release(stmt);
        }
    }

    /**
     * Drops the rows of activations that never completed (a user is written before the SDK is
     * asked to activate it), then calls onRestarted. Every restart goes back to the start screen,
     * whichever flow ended. Nothing is stored until the database has been opened.
     */
    public static void restartActivation(FlowAction flow, @NotNull Function0<Unit> onRestarted) {
        Intrinsics.checkNotNullParameter(onRestarted, "onRestarted");
        // When no opened database is returned, the delete is skipped and only the callback runs.
        AppDatabase database = AppDatabase.Companion.getOpened();
        if (database != null) {
            database.beginTransaction();
            try {
                // Bypasses the DAO and deletes through the writable SQLite handle. It binds 0, so
                // only rows with is_activated = 0 go and activated users are kept.
                database.getOpenHelper().getWritableDatabase().delete("User", "is_activated = ?", new Object[]{0});
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // Runs after the transaction has ended, whether or not anything was deleted; if the delete
        // throws, the callback is not reached.
        onRestarted.invoke();
    }

    /**
     * Only stores the context; no database is looked up until a method needs it.
     */
    public UserRepository ( @NotNull Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

}
