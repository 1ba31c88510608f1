// Stand-in for the Getui push SDK's DbTask: a piece of work run against the SDK's database.
package com.igexin.push.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbTask {

    protected SQLiteDatabase db;

    public abstract void execute();

    public void run(SQLiteDatabase db) {
        this.db = db;
        execute();
    }
}
