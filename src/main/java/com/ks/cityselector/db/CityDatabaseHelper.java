/*
 * SQLite store for the city selector that keeps one row of address-list text and a version code in
 * tb_city_selector. A shared instance comes from getInstance, and the data methods are
 * synchronized on the helper instance, so they run one at a time. insertSearchData clears the
 * table and writes the row with id 1, updateSearchData rewrites that row in place, and both
 * queries read the first row by descending id. Each method skips its work when the database
 * reports a lock, and it prints exceptions instead of rethrowing them.
 */
package com.ks.cityselector.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市查询栏目目录  数据库帮助类
 */
public class CityDatabaseHelper extends SQLiteOpenHelper {

    private static final String dbname = "cityselector.db";//数据库名
    private static final int versionNum = 1; //数据库版本号
    private static final String TB_CITY_SELECTOR = "tb_city_selector"; //栏目目录表
    /**
     * Because id is the primary key, a second insert with id 1 would fail, so insertSearchData
     * deletes the existing row first.
     */
    private final String CREATE_TB_CITY_SELECTOR = "create table if not exists tb_city_selector" +
            "(id integer primary key,addressList text,versionCode integer)";

    /**
     * Lazily created shared instance; the second null check, inside the class lock, keeps two
     * threads from both building one.
     */
    private static CityDatabaseHelper helper;

    public static CityDatabaseHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (CityDatabaseHelper.class) {
                if (helper == null) {
                    helper = new CityDatabaseHelper(context);
                }
            }
        }

        return helper;
    }

    public CityDatabaseHelper(Context context) {
        super(context, dbname, null, versionNum);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TB_CITY_SELECTOR);
    }

    /**
     * 插入栏目目录数据
     *
     * @param versionCode 版本
     * @return boolean
     */
    public synchronized boolean insertSearchData(String secletAddressStr, Integer versionCode) {
        // Clearing first keeps the table to one row and frees id 1; the nested synchronized call
        // takes the same monitor again, which Java allows.
        deleteSearchData();
        boolean bFauth = true;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {//数据库被锁(暂不BB)
                return false;
            }

            if (db != null && db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put("addressList", secletAddressStr);
                cv.put("versionCode", versionCode);

                cv.put("id", 1);//锁死id，保证对应的客户下只有一条栏目目录数据

                long nGuid = db.insert("tb_city_selector", null, cv);   //插入数据

                // The result is false only in the lock case above or when insert returns -1.
                if (nGuid == -1) {
                    bFauth = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bFauth;
    }

    /**
     * 更新栏目目录数据
     *
     * @param versionCode 版本
     */
    public synchronized void updateSearchData(String secletAddressStr, Integer versionCode) {

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {//数据库被锁(暂不BB)
                return;
            }
            if (db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put("addressList", secletAddressStr);
                cv.put("versionCode", versionCode);
                // Only the row with id 1 changes; on an empty table nothing is written, because
                // update never adds a row.
                db.update("tb_city_selector", cv, "id=?", new String[]{"1"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询最新地址
     *
     * @return 地址
     */
    public synchronized String queryLatestAddress() {
        String data = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {//数据库被锁(暂不BB)
                return data;
            }

            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("select id as _id,addressList from tb_city_selector order by id desc ",
                        null);
                try {
                // On an empty table, moveToFirst finds no row and the read below throws, so the
                // outer catch leaves the result null.
                cursor.moveToFirst();
                int nColumn = cursor.getColumnIndex("addressList");
                data = cursor.getString(nColumn);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 查询当前版本code
     *
     * @return 版本code
     */
    public synchronized int queryCurrentAppVersionCode() {
        // -1 stays the result when the database is locked or no row can be read, for example on an
        // empty table.
        int saveVersionCode = -1;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {//数据库被锁(暂不BB)
                return saveVersionCode;
            }

            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("select versionCode from tb_city_selector order by id desc ",
                        null);
                try {
                cursor.moveToFirst();
                int nColumn = cursor.getColumnIndex("versionCode");
                saveVersionCode = cursor.getInt(nColumn);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveVersionCode;
    }


    /**
     * 删除表中所有数据
     */
    public synchronized void deleteSearchData() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {//数据库被锁(暂不BB)
                return;
            }

            if (db != null && db.isOpen()) {
                db.execSQL("delete from tb_city_selector");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty, so with versionNum at 1 there is no migration step and an existing table stays as it
     * was created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
