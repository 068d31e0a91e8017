// The greenDAO session over the app's database: hands out the DAOs of its tables.
package com.ai.addxbase.database;

import com.ai.addxbase.database.daoEntity.VideoCacheBean;
import com.ai.addxbase.database.daoEntity.VideoCacheBeanDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final VideoCacheBeanDao videoCacheBeanDao;

    /**
     * Builds the session's only DAO on db; callers reach the VIDEO_CACHE_BEAN table through
     * getVideoCacheBeanDao.
     */
    public DaoSession(Database db) {
        super(db);
        DaoConfig config = new DaoConfig(db, VideoCacheBeanDao.class);
        // No identity scope: each load builds a fresh VideoCacheBean instead of returning one
        // already held for the same key.
        config.initIdentityScope(IdentityScopeType.None);
        videoCacheBeanDao = new VideoCacheBeanDao(config, this);
        // Registering lets the session's generic entity methods find this DAO for VideoCacheBean
        // objects.
        registerDao(VideoCacheBean.class, videoCacheBeanDao);
    }

    public VideoCacheBeanDao getVideoCacheBeanDao() {
        return videoCacheBeanDao;
    }
}
