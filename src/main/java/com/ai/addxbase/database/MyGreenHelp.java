// Opens the app's local database ("addx.db", greenDAO) on first use and keeps one session over it.
// Its tables are created on first open; an upgrade drops and re-creates them (they only hold caches).
package com.ai.addxbase.database;

import android.content.Context;

import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.database.daoEntity.VideoCacheBeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class MyGreenHelp {
    private static final String DB_NAME = "addx.db";
    private static final int DB_VERSION = 1;
    private static volatile MyGreenHelp sInstance;

    private final DaoSession mDaoSession;

    private MyGreenHelp(Context context) {
        OpenHelper helper = new OpenHelper(context.getApplicationContext());
        mDaoSession = new DaoSession(helper.getWritableDb());
    }

    public static MyGreenHelp getInstance() {
        if (sInstance == null) {
            synchronized (MyGreenHelp.class) {
                if (sInstance == null) {
                    sInstance = new MyGreenHelp(MyApp.getInstance());
                }
            }
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    private static class OpenHelper extends DatabaseOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, DB_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            VideoCacheBeanDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            VideoCacheBeanDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
