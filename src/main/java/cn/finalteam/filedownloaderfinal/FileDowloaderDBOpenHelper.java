// Stands in for FileDownloaderFinal's database helper: creates the tables FileDownloaderDBController reads and
// writes (downloaded stories and downloaded albums), one database per dbType.
package cn.finalteam.filedownloaderfinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each dbType gets its own database file; for example, dbType 0, which DownloaderManager passes,
 * opens filedownloaderfinal_0.db.
 */
class FileDowloaderDBOpenHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade has an empty body, so raising this number leaves the existing tables unchanged.
     */
    private static final int DB_VERSION = 1;

    FileDowloaderDBOpenHelper(Context context, int dbType) {
        super(context, "filedownloaderfinal_" + dbType + ".db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes onCreate harmless when the tables are already there. The story table
        // holds one row per downloaded story: its download hash id, audio url, local path, album
        // and purchase fields, and downloadprogress as the 0 to 100 percentage DownloaderManager
        // keeps.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FileDownloaderDBController.TABLE_Story_Encode + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, downloadhashid INTEGER, url TEXT, storyid INTEGER,"
                + " storyicon TEXT, storycover TEXT, path TEXT, name TEXT, ablumid INTEGER, ablumname TEXT,"
                + " subhead TEXT, downloadtimestamp TEXT, voicetype INTEGER, feetype TEXT, banduid INTEGER,"
                + " articleid INTEGER, duration INTEGER, alreadybuy INTEGER, productid INTEGER,"
                + " productcontenttype INTEGER, viplabeltype INTEGER, playcount INTEGER, downloadprogress INTEGER)");
        // The album table holds one row per downloaded album. Its story list is kept as text in
        // liststory, and havedownloadcount is an integer count.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FileDownloaderDBController.TABLE_NAME_ABLUM + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ablumid INTEGER, ablumname TEXT, subhead TEXT,"
                + " playcount TEXT, coverurl TEXT, iconurl TEXT, storycount INTEGER, feetype TEXT, liststory TEXT,"
                + " alreadybuy INTEGER, productid INTEGER, productcontenttype INTEGER, viplabeltype INTEGER,"
                + " havedownloadcount INTEGER, ablumType INTEGER, downloadtimestamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
