// Stand-in for the Getui push SDK's CoreDataManager: keeps the SDK's runtime values, encrypted,
// in its own SQLite table, and runs the project's Send*Task classes against it.
package com.igexin.push.core.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.push.db.DbTask;
import com.igexin.push.util.EncryptUtils;

public class CoreDataManager {

    private static final CoreDataManager INSTANCE = new CoreDataManager();
    private SQLiteOpenHelper mHelper;
    private boolean mInitSaved;

    public static CoreDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "pushsdk.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE runtime (id INTEGER PRIMARY KEY, value BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    private synchronized void run(DbTask task) {
        if (mHelper != null) {
            task.run(mHelper.getWritableDatabase());
        }
    }

    public void saveBytes(SQLiteDatabase db, int key, byte[] value) {
        ContentValues values = new ContentValues();
        values.put("id", key);
        values.put("value", value);
        db.replace("runtime", null, values);
    }

    public void saveValue(SQLiteDatabase db, int key, String value) {
        saveBytes(db, key, value == null ? new byte[0] : value.getBytes());
    }

    public byte[] encrypt(String value) {
        return EncryptUtils.getBytesEncrypted((value == null ? "" : value).getBytes());
    }

    public void onInitSaved() {
        mInitSaved = true;
    }

    public boolean isInitSaved() {
        return mInitSaved;
    }

    public void saveInit() {
        run(new SendInitTask(this));
    }

    public void saveEncryptedVersion() {
        run(new SendEncryptedVersionTask(this));
    }

    public void saveSession(String session) {
        run(new SendSessionTask(this, session));
    }

    public void savePhoneType(String phoneType) {
        run(new SendPhoneTypeTask(this, phoneType));
    }

    public void saveAlias(String alias) {
        run(new SendAliasTask(this, alias));
    }

    public void saveTag(String tag) {
        run(new SendTagTask(this, tag));
    }

    public void saveSwitch(boolean enabled, String value) {
        run(new SendSwitchTask(this, enabled, value));
    }
}
