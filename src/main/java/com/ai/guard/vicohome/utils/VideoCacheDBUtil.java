/*
 * Thin wrappers over the greenDAO DAO for VideoCacheBean rows, fetched from the MyGreenHelp
 * singleton on each call. insertOrReplace overwrites a row with the same key, query() returns all
 * rows ordered by Key descending, and query(key) loads one row by primary key, returning null when
 * absent.
 */
package com.ai.guard.vicohome.utils;

import com.ai.addxbase.database.MyGreenHelp;
import com.ai.addxbase.database.daoEntity.VideoCacheBean;
import com.ai.addxbase.database.daoEntity.VideoCacheBeanDao;

import java.util.List;

public class VideoCacheDBUtil {

    public static void insertOrReplace(VideoCacheBean bean) {
        MyGreenHelp.getInstance().getDaoSession().getVideoCacheBeanDao().insertOrReplace(bean);
    }

    public static void delete(VideoCacheBean bean) {
        MyGreenHelp.getInstance().getDaoSession().getVideoCacheBeanDao().delete(bean);
    }

    public static List<VideoCacheBean> query() {
        return MyGreenHelp.getInstance().getDaoSession().getVideoCacheBeanDao().queryBuilder()
                .orderDesc(VideoCacheBeanDao.Properties.Key).list();
    }

    public static VideoCacheBean query(String key) {
        return MyGreenHelp.getInstance().getDaoSession().getVideoCacheBeanDao().load(key);
    }

}
