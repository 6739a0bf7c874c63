/*
 * Runs a held Room query against UserDaoImpl's database and turns every result row into a User.
 * This lets it serve as the work Room's LiveData redoes whenever the User table changes. Because
 * call may run many times, it closes each cursor but leaves the query itself alone, releasing it
 * only in finalize.
 */
package app.activation;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.user.User;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UserListQuery implements Callable<List<User>> {
    /**
     * Owned by this object once constructed; the caller must not release it.
     */
    public final RoomSQLiteQuery statement;
    public final UserDaoImpl database;

    @Override
    public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database.database, statement,
                false, null);
        try {
            // Columns are located by name, so the column order of select * does not matter. A
            // missing column throws before any row is read.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_name");
            final int _cursorIndexOfIsBiometricRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_biometric_registered");
            final int _cursorIndexOfIsBiometricEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_biometric_enabled");
            final int _cursorIndexOfFailedBiometricAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "failed_biometric_attempts");
            final int _cursorIndexOfEncryptedPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_password");
            final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_activated");
            final int _cursorIndexOfIsActivationPropertiesSet = CursorUtil.getColumnIndexOrThrow(_cursor, "is_activation_properties_set");
            final int _cursorIndexOfLastSetPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "last_set_push_token");
            final int _cursorIndexOfActivatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "activated_on");
            final int _cursorIndexOfResyncCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "resync_counter");
            // Presizes the list to the row count; an empty result yields an empty list, never
            // null.
            final List<User> _result = new ArrayList<User>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpUserAlias;
                _tmpUserAlias = _cursor.getString(_cursorIndexOfUserAlias);
                final boolean _tmpIsBiometricRegistered;
                // Booleans are stored as integers, so any non-zero value reads as true.
                _tmpIsBiometricRegistered = _cursor.getInt(_cursorIndexOfIsBiometricRegistered) != 0;
                final boolean _tmpIsBiometricEnabled;
                _tmpIsBiometricEnabled = _cursor.getInt(_cursorIndexOfIsBiometricEnabled) != 0;
                final int _tmpFailedBiometricAttempts;
                _tmpFailedBiometricAttempts = _cursor.getInt(_cursorIndexOfFailedBiometricAttempts);
                final String _tmpEncryptedPassword;
                _tmpEncryptedPassword = _cursor.getString(_cursorIndexOfEncryptedPassword);
                final boolean _tmpIsActivated;
                _tmpIsActivated = _cursor.getInt(_cursorIndexOfIsActivated) != 0;
                final boolean _tmpIsActivationPropertiesSet;
                _tmpIsActivationPropertiesSet = _cursor.getInt(_cursorIndexOfIsActivationPropertiesSet) != 0;
                final String _tmpLastSetPushToken;
                _tmpLastSetPushToken = _cursor.getString(_cursorIndexOfLastSetPushToken);
                final String _tmpActivatedOn;
                _tmpActivatedOn = _cursor.getString(_cursorIndexOfActivatedOn);
                final int _tmpResyncCounter;
                _tmpResyncCounter = _cursor.getInt(_cursorIndexOfResyncCounter);
                // Arguments follow the same eleven-column order that UserDaoImpl's insert binds,
                // so the two must change together.
                User _item = new User(_tmpUserId,_tmpUserAlias,_tmpIsBiometricRegistered,
                        _tmpIsBiometricEnabled,_tmpFailedBiometricAttempts,_tmpEncryptedPassword,
                        _tmpIsActivated,_tmpIsActivationPropertiesSet,_tmpLastSetPushToken,
                        _tmpActivatedOn,_tmpResyncCounter);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor on every exit path, including a mapping exception, but does not
            // release the statement, so the next call can reuse it.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the query to Room's pool when this object is garbage-collected; call must not
        // run after that.
        statement.release();
    }

    public UserListQuery(UserDaoImpl database, RoomSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
    }
}
