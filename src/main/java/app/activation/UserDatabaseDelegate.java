package app.activation;

import android.database.Cursor;

import com.selrira.consors.datasource.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Checks that the stored User table has exactly the expected layout. The result holds true, or
 * false with a message showing the expected and the found layout.
 */
public class UserDatabaseDelegate extends d.s.i_2.a {
    public final AppDatabase_Impl database;

    public UserDatabaseDelegate(AppDatabase_Impl roomDatabase, int version) {
        super(version);
        database = roomDatabase;
    }

    @Override
    public d.s.i_2.b a(d.u.a.b db) {
        // Expected layout: eleven columns, all NOT NULL, userId the only primary-key column
        // (position 1), no defaults, no foreign keys and no indices. Any change to the User model
        // must be mirrored here, or every check reports a mismatch.
        HashMap<String, d.s.p.c_2.a> _columnsUser = new HashMap(11);
        _columnsUser.put("userId", new d.s.p.c_2.a("userId", "TEXT", true, 1, null, 1));
        _columnsUser.put("alias_name", new d.s.p.c_2.a("alias_name", "TEXT", true, 0, null, 1));
        _columnsUser.put("is_biometric_registered", new d.s.p.c_2.a("is_biometric_registered", "INTEGER", true, 0, null, 1));
        _columnsUser.put("is_biometric_enabled", new d.s.p.c_2.a("is_biometric_enabled", "INTEGER", true, 0, null, 1));
        _columnsUser.put("failed_biometric_attempts", new d.s.p.c_2.a("failed_biometric_attempts", "INTEGER", true, 0, null, 1));
        _columnsUser.put("encrypted_password", new d.s.p.c_2.a("encrypted_password", "TEXT", true, 0, null, 1));
        _columnsUser.put("is_activated", new d.s.p.c_2.a("is_activated", "INTEGER", true, 0, null, 1));
        _columnsUser.put("is_activation_properties_set", new d.s.p.c_2.a("is_activation_properties_set", "INTEGER", true, 0, null, 1));
        _columnsUser.put("last_set_push_token", new d.s.p.c_2.a("last_set_push_token", "TEXT", true, 0, null, 1));
        _columnsUser.put("activated_on", new d.s.p.c_2.a("activated_on", "TEXT", true, 0, null, 1));
        _columnsUser.put("resync_counter", new d.s.p.c_2.a("resync_counter", "INTEGER", true, 0, null, 1));
        HashSet<d.s.p.c_2.b> _foreignKeysUser = new HashSet(0);
        HashSet<d.s.p.c_2.d_2> _indicesUser = new HashSet(0);
        d.s.p.c_2 _infoUser = new d.s.p.c_2("User", _columnsUser, _foreignKeysUser, _indicesUser);

        // Columns as currently stored in the database
        HashMap<String, d.s.p.c_2.a> existingColumns = new HashMap<>();
        Cursor columnCursor = db.W("PRAGMA table_info(`User`)");
        try {
            if (columnCursor.getColumnCount() > 0) {
                int nameIndex = columnCursor.getColumnIndex("name");
                int typeIndex = columnCursor.getColumnIndex("type");
                int notNullIndex = columnCursor.getColumnIndex("notnull");
                int primaryKeyIndex = columnCursor.getColumnIndex("pk");
                int defaultValueIndex = columnCursor.getColumnIndex("dflt_value");
                while (columnCursor.moveToNext()) {
                    String name = columnCursor.getString(nameIndex);
                    String type = columnCursor.getString(typeIndex);
                    // SQLite reports notnull as 0 or 1, and pk as 0 for a non-key column or as its
                    // 1-based position in the key.
                    boolean notNull = columnCursor.getInt(notNullIndex) != 0;
                    int primaryKeyPosition = columnCursor.getInt(primaryKeyIndex);
                    String defaultValue = columnCursor.getString(defaultValueIndex);
                    existingColumns.put(name, new d.s.p.c_2.a(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                }
            }
        } finally {
            columnCursor.close();
        }

        // Foreign keys as currently stored in the database; only the first row of each key (seq 0) starts one
        HashSet<d.s.p.c_2.b> existingForeignKeys = new HashSet<>();
        Cursor foreignKeyCursor = db.W("PRAGMA foreign_key_list(`User`)");
        try {
            int idIndex = foreignKeyCursor.getColumnIndex("id");
            int seqIndex = foreignKeyCursor.getColumnIndex("seq");
            int tableIndex = foreignKeyCursor.getColumnIndex("table");
            int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
            int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
            List<d.s.p.c_2.c_3> columnMappings = d.s.p.c_2.a(foreignKeyCursor);
            int count = foreignKeyCursor.getCount();
            for (int position = 0; position < count; position++) {
                foreignKeyCursor.moveToPosition(position);
                if (foreignKeyCursor.getInt(seqIndex) != 0) {
                    continue;
                }
                // A key over several columns has one mapping per column. For example, id 0 over
                // two columns gathers two from/to pairs, kept in list order.
                int id = foreignKeyCursor.getInt(idIndex);
                ArrayList<String> fromColumns = new ArrayList<>();
                ArrayList<String> toColumns = new ArrayList<>();
                for (d.s.p.c_2.c_3 mapping : columnMappings) {
                    if (mapping.a == id) {
                        fromColumns.add(mapping.c);
                        toColumns.add(mapping.d);
                    }
                }
                existingForeignKeys.add(new d.s.p.c_2.b(foreignKeyCursor.getString(tableIndex),
                        foreignKeyCursor.getString(onDeleteIndex), foreignKeyCursor.getString(onUpdateIndex),
                        fromColumns, toColumns));
            }
        } finally {
            foreignKeyCursor.close();
        }

        // Indices created by CREATE INDEX; null when they cannot be read completely
        HashSet<d.s.p.c_2.d_2> existingIndices = null;
        Cursor indexCursor = db.W("PRAGMA index_list(`User`)");
        try {
            int nameIndex = indexCursor.getColumnIndex("name");
            int originIndex = indexCursor.getColumnIndex("origin");
            int uniqueIndex = indexCursor.getColumnIndex("unique");
            if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                existingIndices = new HashSet<>();
                while (indexCursor.moveToNext()) {
                    // Only indices made by CREATE INDEX (origin "c") are compared. The automatic
                    // ones for UNIQUE ("u") and PRIMARY KEY ("pk") are skipped because the
                    // expected set never lists them.
                    if (!"c".equals(indexCursor.getString(originIndex))) {
                        continue;
                    }
                    d.s.p.c_2.d_2 index = d.s.p.c_2.b(db, indexCursor.getString(nameIndex),
                            indexCursor.getInt(uniqueIndex) == 1);
                    // One unreadable index drops the whole set rather than keeping a partial one.
                    if (index == null) {
                        existingIndices = null;
                        break;
                    }
                    existingIndices.add(index);
                }
            }
        } finally {
            indexCursor.close();
        }

        d.s.p.c_2 _existingUser = new d.s.p.c_2("User", existingColumns, existingForeignKeys, existingIndices);
        // The message prints both layouts so the differing part can be read from it.
        if (!_infoUser.equals(_existingUser)) {
            return new d.s.i_2.b(false, "User(com.selrira.consors.model.databaseModel.User).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
        }
        return new d.s.i_2.b(true, null);
    }
}
