/*
 * Holds one Room database handle plus a prepared insert adapter and reusable SQL statements for
 * the User table, all built once in the constructor and exposed as public fields. UserRepository
 * reaches these fields directly: it acquires a statement, binds its parameters, runs it inside a
 * transaction and releases it. setFailedAttempts is the one write that runs that sequence here.
 * Every statement uses positional ? parameters numbered from 1.
 */
package app.activation;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.user.User;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UserDaoImpl implements UserDao {
    /**
     * Database the statements are compiled against, and the transaction and thread-check entry
     * point for every caller.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<User> userInsertionAdapter;
    public final SharedSQLiteStatement deleteUserStatement;
    public final SharedSQLiteStatement deleteAllUsersStatement;
    public final SharedSQLiteStatement disableBiometricStatement;

    public final SharedSQLiteStatement resetResyncStatement;
    public final SharedSQLiteStatement incrementResyncStatement;
    public final SharedSQLiteStatement setResyncStatement;

    public final SharedSQLiteStatement setFailedAttemptsStatement;

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        // Writes a whole User row. Because the query is INSERT OR REPLACE, a row that conflicts on
        // a unique or primary key is replaced instead of raising a constraint error.
        this.userInsertionAdapter = new EntityInsertionAdapter<User>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `User` (`userId`,`alias_name`,`is_biometric_registered`,`is_biometric_enabled`,`failed_biometric_attempts`,`encrypted_password`,`is_activated`,`is_activation_properties_set`,`last_set_push_token`,`activated_on`,`resync_counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User entity) {
                if (entity.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getUserId());
                }

                if (entity.getUserAlias() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getUserAlias());
                }

                stmt.bindLong(3, entity.isBiometricRegistered() ? 1L : 0L);
                stmt.bindLong(4, entity.isBiometricEnabled() ? 1L : 0L);
                stmt.bindLong(5, (long) entity.getFailedBiometricAttempts());
                if (entity.getEncryptedPassword() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getEncryptedPassword());
                }

                stmt.bindLong(7, entity.isActivated() ? 1L : 0L);
                stmt.bindLong(8, entity.isActivationPropertiesSet() ? 1L : 0L);
                if (entity.getLastSetPushToken() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getLastSetPushToken());
                }

                if (entity.getActivatedOn() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getActivatedOn());
                }

                stmt.bindLong(11, (long) entity.getResyncCounter());
            }
        };

        // Each SharedSQLiteStatement hands out a reusable compiled statement from acquire, so
        // every acquire must be paired with release after use.
        this.deleteUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from User where userId = ?";
            }
        };

        this.deleteAllUsersStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from User";
            }
        };

        // Has no WHERE clause, so it turns off the biometric flag and overwrites
        // encrypted_password on every row of User at once.
        this.disableBiometricStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update User SET is_biometric_enabled = 0, encrypted_password =\"\" ";
            }
        };

        final AtomicBoolean mLock = new AtomicBoolean(false);

        // Adds 1 in SQL, so the new value comes from the stored one without a read in Java; a
        // userId with no row updates nothing.
        this.incrementResyncStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Update User Set resync_counter = resync_counter + 1 Where userId = ?";
            }
        };

        this.resetResyncStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Update User Set resync_counter = 0 Where userId = ?";
            }
        };

        this.setResyncStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The counter binds at position 1 and the userId at position 2; callers must match
                // this order.
                return "Update User Set resync_counter = ? Where userId = ?";
            }
        };

        this.setFailedAttemptsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Update User Set failed_biometric_attempts = ?  Where userId = ?";
            }
        };
    }

    /**
     * Sets failed_biometric_attempts for one userId and returns the number of rows changed: 1 when
     * the user exists, 0 when it does not. The statement is bound before the transaction opens and
     * released in finally only after endTransaction, so a failed update still returns the shared
     * statement for reuse.
     */
    public int setFailedAttempts(String userId, int failedAttempts) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = setFailedAttemptsStatement.acquire();
        stmt.bindLong(1, failedAttempts);
        stmt.bindString(2, userId);
        database.beginTransaction();
        int updatedRows;
        try {
            updatedRows = stmt.executeUpdateDelete();
            // Without this call, endTransaction rolls the update back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setFailedAttemptsStatement.release(stmt);
        }
        return updatedRows;
    }
}
