/*
 * Keeps the offline download records in SQLite: one row per downloaded story in the
 * downitemforencode table and one row per album in the Ablums table. Read methods open the
 * readable database, walk a cursor and build StoryBean or AblumBean objects from the columns. Most
 * write methods are synchronized on this controller, use the writable database, and report failure
 * by returning null or false rather than throwing. Album rows whose ablumtype is 3, 100 or 101 are
 * counted as weike, and the other types as story albums; the counts and the page listing split on
 * that same rule. The story listing also checks each row's file on disk and hands missing ones
 * back to the caller.
 */
package cn.finalteam.filedownloaderfinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.finalteam.toolsfinal.StringUtils;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 下载表操作
 */
public class FileDownloaderDBController {

    /**
     * Table names are joined straight into the SQL strings below, so a change here changes every
     * query that uses them.
     */
    protected static final String TABLE_NAME_STORY = "StoryDownloaderItems";
    protected static final String TABLE_NAME_ABLUM = "Ablums";
    protected static final String TABLE_Story_Encode = "downitemforencode";
    protected static final String NEWSTORYHASHITEMS = "NewStoryHashItems";

    /**
     * Page selectors for getAllAblums; any other value makes that method return an empty list.
     */
    public static final int DB_ABLUM_ALL     = 487;
    public static final int DB_ABLUM_WEIKE   = 488;
    public static final int DB_ABLUM_STORY   = 489;

    /**
     * Single open helper shared by every method; each call asks it for a database instead of
     * keeping its own reference.
     */
    private FileDowloaderDBOpenHelper mDBHelper;

    /**
     * dbType is only handed on to the open helper, which chooses the database from it.
     */
    public FileDownloaderDBController(Context context, int dbType) {
        mDBHelper = new FileDowloaderDBOpenHelper(context, dbType);
        // Asking for the database once here makes the helper open it, running any create or
        // upgrade step at construction rather than on the first query.
        mDBHelper.getReadableDatabase();
    }

    /**
     * Returns every story row, oldest downloadtimestamp first, and appends to
     * needDownloadingStorys each row whose file is gone; the caller owns that list and must pass a
     * non-null one.
     */
    public  ArrayList<StoryBean> getAllTasksInThread(ArrayList<StoryBean> needDownloadingStorys) {
        SQLiteDatabase database = mDBHelper.getReadableDatabase();
        // Ascending order means both the returned list and the appended missing entries follow
        // download order.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_Story_Encode + " ORDER BY downloadtimestamp ASC", null);
        ArrayList<StoryBean> tasks = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex("downloadhashid") );
                String url				    = cursor.getString(cursor.getColumnIndex("url") );
                int storyid                 = cursor.getInt(cursor.getColumnIndex("storyid") );
                String storyicon			= cursor.getString(cursor.getColumnIndex("storyicon") );
                String storycover           = cursor.getString(cursor.getColumnIndex("storycover") );
                String path			    	= cursor.getString(cursor.getColumnIndex("path") );
                String name			    	= cursor.getString(cursor.getColumnIndex("name") );
                int ablumid                 = cursor.getInt(cursor.getColumnIndex("ablumid") );
                String ablumname			= cursor.getString(cursor.getColumnIndex("ablumname") );
                String subhead				= cursor.getString(cursor.getColumnIndex("subhead") );
                String downloadtimestamp	= cursor.getString(cursor.getColumnIndex("downloadtimestamp") );
                int voicetype  		        = cursor.getInt(cursor.getColumnIndex("voicetype") );
                String feetype				= cursor.getString(cursor.getColumnIndex("feetype") );
                int banduid  		        = cursor.getInt(cursor.getColumnIndex("banduid") );
                int articleid  		        = cursor.getInt(cursor.getColumnIndex("articleid") );
                int duration                = cursor.getInt(cursor.getColumnIndex("duration") );
                int alreadyBuy				= cursor.getInt(cursor.getColumnIndex("alreadybuy"));
                int productId				= cursor.getInt(cursor.getColumnIndex("productid"));
                int contentType				= cursor.getInt(cursor.getColumnIndex("productcontenttype"));
                int vipLabelType            = cursor.getInt(cursor.getColumnIndex("viplabeltype"));
                int playcount  		        = cursor.getInt(cursor.getColumnIndex("playcount") );
                // A stored progress of 0 is read below as a finished download.
                int downloadProgress        = cursor.getInt(cursor.getColumnIndex("downloadprogress"));

                StoryBean task = new StoryBean();
                task.setStoryid(storyid);
                task.setStoryname(name);
                task.setIconurl(storyicon);
                task.setCoverurl(storycover);
                task.setVoiceurl(url);
                task.setPath(path);
                task.setAblumId(ablumid);
                task.setAblumname(ablumname);
                task.setSubhead(subhead);
                task.setDownloadtimestamp(downloadtimestamp);
                task.setVoicetype(voicetype);
                task.setFeetype(feetype);
                task.setBanduid(banduid);
                task.setArticleid(articleid);
                task.setDuration(duration);
                task.setAlreadybuy(alreadyBuy);
                // Product id, content type and VIP label are stored as three flat columns and
                // rebuilt here into one product object.
                CommonProductsBean productsBean = new CommonProductsBean(productId,contentType,vipLabelType);
                task.setProduct(productsBean);
                task.setPlaycount(playcount);
                // Example: a row saved with downloadprogress 0 comes back with progress 100, while
                // a row saved with 40 stays at 40.
                if (downloadProgress == 0)
                    task.setDownloadProgress(100);
                else
                    task.setDownloadProgress(downloadProgress);

                // A row with a null path gets no existence flag set and is never added to
                // needDownloadingStorys, yet it is still returned.
                if (path != null){
                    File downfile = new File(path);
                    // A story counts as missing only when neither the plain file nor the
                    // KaishuDownUtils.isJiamiExis check finds it on disk.
                    if (!downfile.exists() && !KaishuDownUtils.isJiamiExis(downfile)){
                        needDownloadingStorys.add(task);
                        task.setExistLocalFile(false);
                    }else
                        task.setExistLocalFile(true);
                }
                tasks.add(task);
            }
        } catch(Exception e) {
            LogUtil.e(e.toString());
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return tasks;
    }

    /**
     * Counts the weike albums, the types 3, 100 and 101, which is the same set getAllAblums treats
     * as weike.
     */
    public int  getWeikeAblumsCounts() {
        int res = 0;
        SQLiteDatabase database = mDBHelper.getReadableDatabase();
        // COUNT(*) always yields exactly one row, so the moveToNext below normally succeeds.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM "
                + TABLE_NAME_ABLUM + " WHERE ablumtype=3 OR ablumtype=100 OR ablumtype=101", null);

        try {
            if (cursor.moveToNext()) {
                res = cursor.getInt(0);
                if (cursor != null)
                    cursor.close();
            }
        } catch(Exception e) {
            LogUtil.e(e.toString());
        }
        return res;
    }

    /**
     * Counts every album outside types 3, 100 and 101, the complement of getWeikeAblumsCounts, so
     * the two counts add up to all album rows.
     */
    public int  getStoryAblumsCounts() {
        int res = 0;
        SQLiteDatabase database = mDBHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM "
                + TABLE_NAME_ABLUM + " WHERE ablumtype!=3 AND ablumtype!=100 AND ablumtype!=101", null);
        try {
            if (cursor.moveToNext()) {
                res = cursor.getInt(0);
                if (cursor != null)
                    cursor.close();
            }
        } catch(Exception e) {
            LogUtil.e(e.toString());
        }
        return res;
    }

    /**
     * Lists albums newest first and keeps those that fit htPageType; the type column is read first
     * so unwanted rows are skipped before the other columns are read.
     */
    public  ArrayList<AblumBean> getAllAblums(int htPageType) {
        SQLiteDatabase database = mDBHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME_ABLUM + " ORDER BY downloadtimestamp DESC", null);
        ArrayList<AblumBean> tasks = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                boolean weikePage = false;
                // Column lookup here uses "ablumType"; SQLite column names are case-insensitive,
                // so it matches the ablumtype column used in the counts.
                int ablumtype				= cursor.getInt(cursor.getColumnIndex("ablumType") );
                if (ablumtype == 3 || ablumtype == 100 || ablumtype == 101){
                    weikePage = true;
                }
                // weike page keeps only weike albums, story page only the others, "all" keeps every album
                if (htPageType == FileDownloaderDBController.DB_ABLUM_WEIKE && !weikePage)
                    continue;
                else if (htPageType == FileDownloaderDBController.DB_ABLUM_STORY && weikePage){
                    // Example: with htPageType 489 (DB_ABLUM_STORY), a row of type 100 is skipped;
                    // with 487 (DB_ABLUM_ALL), the same row is kept.
                    continue;
                }else if (htPageType != FileDownloaderDBController.DB_ABLUM_WEIKE
                        && htPageType != FileDownloaderDBController.DB_ABLUM_STORY
                        && htPageType != FileDownloaderDBController.DB_ABLUM_ALL)
                    continue;

                int ablumid               	= cursor.getInt(cursor.getColumnIndex("ablumid") );
                String ablumname			= cursor.getString(cursor.getColumnIndex("ablumname") );
                String subhead				= cursor.getString(cursor.getColumnIndex("subhead") );
                // Unlike the story table, playcount is read here as a string.
                String playcount        	= cursor.getString(cursor.getColumnIndex("playcount") );
                String coverurl           = cursor.getString(cursor.getColumnIndex("coverurl") );
                String iconurl    	    	  = cursor.getString(cursor.getColumnIndex("iconurl"));
                int storycount					  = cursor.getInt(cursor.getColumnIndex("storycount") );
                String feetype				      = cursor.getString(cursor.getColumnIndex("feetype") );
                // liststory is the album's serialized story list, written by addAblum and by the
                // two update methods below.
                String liststory            = cursor.getString(cursor.getColumnIndex("liststory") );
                int alreadybuy			        = cursor.getInt(cursor.getColumnIndex("alreadybuy"));
                int productid       	      = cursor.getInt(cursor.getColumnIndex("productid"));
                int productcontenttype      = cursor.getInt(cursor.getColumnIndex("productcontenttype"));
                int viplabeltype      	    = cursor.getInt(cursor.getColumnIndex("viplabeltype"));
                int havedownloadcount       = cursor.getInt(cursor.getColumnIndex("havedownloadcount"));

                AblumBean task = new AblumBean();
                task.setAblumid(ablumid);
                task.setAblumname(ablumname);
                task.setSubhead(subhead);
                task.setPlaycount(playcount);
                task.setCoverurl(coverurl);
                task.setIconurl(iconurl);
                task.setStorycount(storycount);
                task.setFeetype(feetype);
                task.liststory = liststory;
                task.setAlreadybuy(alreadybuy);
                CommonProductsBean productsBean = new CommonProductsBean(productid,productcontenttype,viplabeltype);
                task.setProduct(productsBean);
                task.setAblumtype(ablumtype);

                task.havedownloadcount = havedownloadcount;
                tasks.add(task);
            }
        } catch(Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return tasks;
    }



    /**
     * Inserts one album row built from the album and the stories shown with it, and returns the
     * same object on success or null when validation or the insert fails.
     */
    synchronized public  AblumBean addAblum(AblumBean ablum, List<StoryBean> showStorys) {
        String name = ablum.getAblumname();
        int id      = ablum.getAblumid();
        // A blank name or a negative id is rejected before the database is opened; id 0 is still
        // accepted.
        if (StringUtils.isEmpty(name) || id < 0)
            return null;

        boolean result = false;
        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                // The second argument, 0, is passed to the bean's serializer; addTasks passes a
                // running index in the same slot of the story serializer.
                ContentValues values = ablum.toContentValues(showStorys,0);
                // SQLiteDatabase.insert returns -1 on failure, such as a constraint conflict,
                // instead of throwing, so the return value has to be checked.
                if (database.insert(TABLE_NAME_ABLUM, null, values) != -1){
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
        if (!result){
            ablum = null;
        }

        return ablum;
    }

    /**
     * Same flow as addAblum, but the row is built by the course serializer and takes no story
     * list.
     */
    synchronized public  AblumBean addAblumCourse(AblumBean courseBean) {
        String name = courseBean.getAblumname();
        int id      = courseBean.getAblumid();
        if (StringUtils.isEmpty(name) || id < 0)
            return null;

        boolean result = false;
        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                ContentValues values = courseBean.toContentValuesForCourse();
                if (database.insert(TABLE_NAME_ABLUM, null, values) != -1){
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
        if (!result){
            courseBean = null;
        }

        return courseBean;
    }


    /**
     * Replaces only the liststory column of the album matching the album's id, with a string the
     * caller has already serialized.
     */
    synchronized public  void updateInAblumCourseInfo(AblumBean ablum,String liststorys) {
        String name = ablum.getAblumname();
        int id      = ablum.getAblumid();
        if (StringUtils.isEmpty(name) || id < 0)
            return;

        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("liststory", liststorys);
                // An id that matches no row updates nothing and reports nothing, because the
                // update count is not checked.
                database.update(TABLE_NAME_ABLUM, values, "ablumid" + " = ?", new String[]{String.valueOf(ablum.getAblumid())});
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
    }

    /**
     * Like updateInAblumCourseInfo, but lets the album serialize the given stories into the
     * liststory text itself.
     */
    synchronized public  void updateInAblumStorysInfo(AblumBean ablum,List<StoryBean> showStorys) {
        String name = ablum.getAblumname();
        int id      = ablum.getAblumid();
        if (StringUtils.isEmpty(name) || id < 0)
            return;

        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("liststory", ablum.listStoryString(showStorys));
                database.update(TABLE_NAME_ABLUM, values, "ablumid" + " = ?", new String[]{String.valueOf(ablum.getAblumid())});
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
    }

    /**
     * Inserts one story download row and returns the task on success or null on failure.
     */
    synchronized public StoryBean addTask(StoryBean task) {
        String hashCode = task.getIdTypeKey();
        String key      = task.getPath();
        // Both the id/type key and the file path must be non-empty; these are the values other
        // methods use to find or delete the row.
        if (StringUtils.isEmpty(hashCode) || StringUtils.isEmpty(key))
            return null;

        boolean result = false;
        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                ContentValues values = task.toDownloadContentValues(0);
                if (database.insert(TABLE_Story_Encode, null, values) != -1)
                    result = true;
            } catch (Exception e) {
                // Insert errors are only logged; the caller sees them only as a null return.
                LogUtil.e(e.toString());
            }
        }
        if (!result) {
            task = null;
        }
        return task;
    }

    /**
     * Marks every story row of the given product as bought (alreadybuy=1); ids of 0 or below are
     * ignored.
     */
    public void setStoryAlreadBuyedInProduct(int productid){
        if (productid <= 0)
            return;

        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        // The update is skipped entirely while the connection reports a lock, so under contention
        // this call can do nothing and give no sign of it.
        if (!database.isDbLockedByOtherThreads() && !database.isDbLockedByCurrentThread()){
            if (database != null && database.isOpen()){
                try {
                    // productid is an int, so joining it into the SQL text puts only digits into
                    // the statement.
                    String sql = "UPDATE "+TABLE_Story_Encode+" SET alreadybuy=1 WHERE productid="+productid +" ";
                    database.execSQL(sql);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as setStoryAlreadBuyedInProduct, applied to album rows instead of story rows.
     */
    public void setAblumAlreadBuyedInProduct(int productid){
        if (productid <= 0)
            return;

        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (!database.isDbLockedByOtherThreads() && !database.isDbLockedByCurrentThread()){
            if (database != null && database.isOpen()){
                try {
                    String sql = "UPDATE "+TABLE_NAME_ABLUM+" SET alreadybuy=1 WHERE productid="+productid +" ";
                    database.execSQL(sql);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts many story rows in one transaction and returns the validated list; a single task
     * with an empty key or path makes the whole call return null before the database is touched.
     */
    synchronized public List<StoryBean> addTasks(List<StoryBean> tasks) {
        List<StoryBean> result_tasks = new ArrayList<StoryBean>();
        boolean result = false;
        for (StoryBean task : tasks){
            String hashCode = task.getIdTypeKey();
            String key      = task.getPath();
            if (StringUtils.isEmpty(hashCode) || StringUtils.isEmpty(key))
                return null;
            result_tasks.add(task);
        }
        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        // index is passed to the serializer as each row's position in the batch, so three tasks
        // get 0, 1 and 2.
        int index = 0;
        if (database.isOpen()) {
            // Running the inserts in one transaction means they are committed together only when
            // the transaction is marked successful.
            database.beginTransaction();
            for(StoryBean task : result_tasks) {
                try {
                    ContentValues values = task.toDownloadContentValues(index);
                    if (database.insert(TABLE_Story_Encode, null, values) != -1)
                        result = true;
                    else
                        result = false;
                    // The first insert that returns -1 stops the loop, leaving result false so the
                    // batch is rolled back.
                    if (!result)
                        break;
                } catch (Exception e) {
                    // An insert that throws is logged and the loop moves on to the next task, with
                    // result keeping whatever the previous insert set.
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
                index++;
            }
            // The commit depends on result as it stands after the loop; without
            // setTransactionSuccessful, endTransaction rolls everything back.
            if (result)
                database.setTransactionSuccessful();
            database.endTransaction();
        }
        // The returned list holds every validated task whatever the outcome of the transaction.
        return result_tasks;
    }

    /**
     * hashCode must take the form storyid@voicetype; the two parts become the WHERE arguments in
     * that order.
     */
    synchronized public boolean deleteTask(String hashCode) {
        if (TextUtils.isEmpty(hashCode))
            return false;

        boolean result = false;
        // Example: "123@2" splits into ["123", "2"] and deletes the rows with storyid 123 and
        // voicetype 2; "123" or "1@2@3" does not give two parts and returns false.
        String[] args = hashCode.split("@");
        if (args == null || args.length != 2)
            return false;

        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                // Only an actual removal counts as success, so deleting a story that is not stored
                // returns false.
                if (database.delete(TABLE_Story_Encode, "storyid" +"=? and "+"voicetype=? ", args) > 0)
                    result = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }

        return result;
    }


    /**
     * Deletes the album row and, when deleteStorys is set, the album's story rows as well, all in
     * one transaction so the two deletes are committed together.
     */
    synchronized public boolean deleteAlbum(int hashCode,boolean deleteStorys) {
        boolean result = false;
        String[] args = {String.valueOf(hashCode)};
        boolean deleStorysResult = false;
        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        // The transaction starts before the isOpen check, and the finally block always ends it, so
        // the database is never left inside an open transaction.
        database.beginTransaction();
        try {
            if (database.isOpen()) {
                if (database.delete(TABLE_NAME_ABLUM, "ablumid" + "=?", args) != -1){
                    result = true;
                    if (deleteStorys){
                        if (database.delete(TABLE_Story_Encode, "ablumid" + "=?", args) != -1){
                            deleStorysResult = true;
                        }else{
                            deleStorysResult = false;
                        }
                    }
                }
            }
            // Reached only when neither delete threw; an exception skips this, and endTransaction
            // then rolls back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        // With deleteStorys set, success needs both deletes to have gone through; otherwise only
        // the album delete counts.
        if (deleteStorys)
            return result && deleStorysResult;
        else
            return result;
    }

    /**
     * Removes every story row of one album and leaves the album row in place.
     */
    synchronized public boolean deleteAlbumStorys(int hashCode) {
        boolean result = false;
        String[] args = {String.valueOf(hashCode)};

        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                // The album id is compared against the ablumid column of the story table, the same
                // key deleteAlbum uses.
                if (database.delete(TABLE_Story_Encode, "ablumid" + "=?", args) != -1){
                    result = true;
                }

            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return result;
    }

    /**
     * Writes the task's current progress to its stored row, which is found by downloadhashid.
     */
    synchronized public boolean updateStoryDownloadProgress(StoryBean task) {
        int res = -1;

        SQLiteDatabase database = mDBHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("downloadprogress", task.getDownloadProgress());
                // The key is the string form of getIdTypeKey().hashCode(), so it matches only if
                // the stored downloadhashid was built from that same hash.
                res = database.update(TABLE_Story_Encode, values, "downloadhashid" + " = ?", new String[]{String.valueOf(task.getIdTypeKey().hashCode())});
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        // update returns the number of changed rows, so a progress write that matched no row still
        // returns true; only an exception, which leaves res at -1, returns false.
        return res < 0 ? false : true;
    }
}
