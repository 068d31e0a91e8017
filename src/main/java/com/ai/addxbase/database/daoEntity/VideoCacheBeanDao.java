// greenDAO access to the VIDEO_CACHE_BEAN table (written by hand on greenDAO's AbstractDao): one row
// per VideoCacheBean, keyed by its key.
package com.ai.addxbase.database.daoEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoCacheBeanDao extends AbstractDao<VideoCacheBean, String> {

    public static final String TABLENAME = "VIDEO_CACHE_BEAN";

    /** The columns; greenDAO's DaoConfig reads them from this class. */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the column order in createTable and the cursor offsets in
         * readEntity, and only KEY is the primary key, so reordering these breaks reads and binds.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public VideoCacheBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoCacheBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * MyGreenHelp calls this with ifNotExists false on first open, so running it over an existing
     * table fails in SQL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"KEY\" TEXT PRIMARY KEY NOT NULL,"
                + "\"URL\" TEXT,"
                + "\"PATH\" TEXT,"
                + "\"TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // onUpgrade passes ifExists true, so dropping a table that was never created does not
        // fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, VideoCacheBean entity) {
        // Clearing first matters because null strings are left unbound below and an unbound
        // parameter is NULL, so an entity with a null key fails the KEY NOT NULL constraint.
        stmt.clearBindings();
        // Indexes are 1-based and match the columns: 1 KEY, 2 URL, 3 PATH, 4 TIME.
        bindString(stmt, 1, entity.getKey());
        bindString(stmt, 2, entity.getUrl());
        bindString(stmt, 3, entity.getPath());
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoCacheBean entity) {
        // Same binding as the overload above, for Android's own SQLiteStatement.
        stmt.clearBindings();
        if (entity.getKey() != null) {
            stmt.bindString(1, entity.getKey());
        }
        if (entity.getUrl() != null) {
            stmt.bindString(2, entity.getUrl());
        }
        if (entity.getPath() != null) {
            stmt.bindString(3, entity.getPath());
        }
        stmt.bindLong(4, entity.getTime());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected VideoCacheBean readEntity(Cursor cursor, int offset) {
        VideoCacheBean entity = new VideoCacheBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, VideoCacheBean entity, int offset) {
        // offset is where this entity's four columns start in the row, so column i of the table is
        // read at offset + i.
        entity.setKey(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // TIME is NOT NULL, so it is read with no null check.
        entity.setTime(cursor.getLong(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(VideoCacheBean entity, long rowId) {
        // The primary key is the caller's string, not the SQLite row id, so rowId is ignored and
        // the entity's own key is kept.
        return entity.getKey();
    }

    @Override
    protected String getKey(VideoCacheBean entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    protected boolean hasKey(VideoCacheBean entity) {
        return entity.getKey() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows update and refresh of stored rows, which greenDAO matches by the KEY column.
        return true;
    }
}
