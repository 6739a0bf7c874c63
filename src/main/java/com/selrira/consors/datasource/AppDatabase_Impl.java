package com.selrira.consors.datasource;

import app.activation.UserDao;
import app.activation.UserDaoImpl;

import java.util.List;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the unlocked read in userDao() sees a fully constructed DAO.
     */
    public volatile UserDao dao;

    // Both return the inherited callback list
    public static List getCallbacks(AppDatabase_Impl impl) {
        return impl.h_4;
    }

    public static List readCallbacks(AppDatabase_Impl impl) {
        return impl.h_4;
    }

    /**
     * The handle is stored and returned unchanged.
     */
    public static d.u.a.b setDatabase(AppDatabase_Impl impl, d.u.a.b database) {
        impl.a_4 = database;
        return database;
    }

    @Override // com.selrira.consors.datasource.AppDatabase
    public UserDao userDao() {
        UserDao userDao;
        if (this.dao != null) {
            return this.dao;
        }
        // The check is repeated under the lock so that two racing first calls still create only
        // one DAO.
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new UserDaoImpl(this);
            }
            userDao = this.dao;
        }
        return userDao;
    }
}
