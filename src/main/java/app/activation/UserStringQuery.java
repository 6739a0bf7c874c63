/*
 * Runs a held Room query and returns column 0 of the first row as a String, or null when there are
 * no rows. Like UserListQuery, it closes the cursor on each call but keeps the query for reuse,
 * releasing it only in finalize.
 */
package app.activation;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class UserStringQuery implements Callable<String> {

    public final RoomSQLiteQuery statement;
    public final UserDaoImpl database;

    @Override
    public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database.database, statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    public UserStringQuery(UserDaoImpl database, RoomSQLiteQuery statement){
        this.database = database;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        statement.release();
    }
}
