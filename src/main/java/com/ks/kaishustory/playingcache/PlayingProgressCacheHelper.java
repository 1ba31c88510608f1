/*
 * Keeps two SQLite tables with identical story columns: one holds the current play list in order,
 * the other holds the last saved play position for each story. The single instance from
 * getInstance opens the database on the application context. Each public method opens a writable
 * handle itself, and most failures are printed and swallowed instead of thrown. Progress reads go
 * through an in-memory map that is filled from the progress table on the first load that finds
 * rows, and updateInProgress keeps that map and the table in step. Saving a play list replaces all
 * its rows, unless a list of two or more stories matches the previous save's size and its first
 * and last ids.
 */
package com.ks.kaishustory.playingcache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayingProgressCacheHelper extends SQLiteOpenHelper {

    /**
     * Lazily created singleton; getInstance checks it once without the lock and again inside the
     * class lock, so concurrent first callers share one helper.
     */
    private static PlayingProgressCacheHelper helper;
    private static final String DB_NAME = "playingcache.db";    // 数据库名字
    private static final String TB_STROY_PLAYINGLIST = "tb_stroychild";        // 听单列表

    /**
     * Keyed by storyid. The same map object is returned by getAllStorysProgress, so callers see
     * later updates and their own changes reach the cache.
     */
    private HashMap<Integer, StoryBean> cachedProgressStorysMap=new HashMap<Integer, StoryBean>();  // 内存中存储所有有进度故事信息的map

    /**
     * Size and first and last story ids of the last saved play list; -1 means no list has been
     * recorded. savePlayListStorys compares against them to skip rewriting an unchanged list, and
     * clearPlayListStorys resets them.
     */
    private int hssize=0;
    private int hsfirstStoryid=-1,hslastStoryid=-1;

    /**
     * Raising this makes the platform call onUpgrade with the stored version, so a new step must
     * be added to that chain.
     */
    private static final int VERSION_NUM = 6;
    private static final String TB_ALLSTROY_PROGRESS = "tb_allstroy_progress";

    public static PlayingProgressCacheHelper getInstance() {
        if (helper == null) {
            synchronized (PlayingProgressCacheHelper.class) {
                if (helper == null)
                    helper = new PlayingProgressCacheHelper();
            }
        }
        return helper;
    }

    private PlayingProgressCacheHelper() {
        // No cursor factory is passed, so the platform's default cursors are used.
        super(KaishuApplication.getContext(), DB_NAME, null, VERSION_NUM);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables share one schema, so cursorToStory and saveStoryToDB work with either table.
        String sql = getCreateTableSql(TB_STROY_PLAYINGLIST);
        db.execSQL(sql);
        sql = getCreateTableSql(TB_ALLSTROY_PROGRESS);
        db.execSQL(sql);
    }

    /**
     * Builds the shared schema with storyid as primary key, so a second insert of the same storyid
     * into one table fails rather than adding a duplicate row. Because of "if not exists", running
     * it against an existing table does nothing.
     */
    private String getCreateTableSql(String tbname){
        String sql = "create table if not exists " + tbname
                + " (storyid integer primary key, "
                + " storyname varchar, "
                + " playcount varchar, "
                + " alreadybuy integer, "
                + " iconurl varchar, "
                + " coverurl varchar, "
                + " buyurl varchar, "
                + " voiceurl varchar ,"
                + " audiosize integer, "
                + " timetext varchar, "
                + " createtime varchar, "
                + " duration integer, "
                + " summary varchar, " +
                " ablumId integer, " +
                " ablumname varchar, " +
                " feetype varchar, " +
                " playing integer, " +
                " voicetype integer, " +
                " inprogress varchar, "
                + " insertindex integer, "
                + " uploadAlbumId integer, "
                + " uploadProductId integer"
                + " )";


        return sql;
    }



    /**
     * Maps the current cursor row to a new StoryBean and returns null only for a null cursor. The
     * caller must already have moved the cursor onto a row. The audiosize, timetext, createtime
     * and insertindex columns are not read back.
     */
    private StoryBean cursorToStory(Cursor cursor) {
        StoryBean bean=null;
        if(cursor!=null) {
            bean=new StoryBean();

			bean.setStoryid(cursor.getInt(cursor.getColumnIndex("storyid")));
			bean.setStoryname(cursor.getString(cursor.getColumnIndex("storyname")));
			bean.setAlreadybuy(cursor.getInt(cursor.getColumnIndex("alreadybuy")));
			bean.setPlaycount(cursor.getInt(cursor.getColumnIndex("playcount")));
			bean.setIconurl(cursor.getString(cursor.getColumnIndex("iconurl")));
			bean.setCoverurl(cursor.getString(cursor.getColumnIndex("coverurl")));

			bean.setBuyurl(cursor.getString(cursor.getColumnIndex("buyurl")));
			bean.setVoiceurl(cursor.getString(cursor.getColumnIndex("voiceurl")));

            bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			bean.setAblumId(cursor.getInt(cursor.getColumnIndex("ablumId")));
			bean.setAblumname(cursor.getString(cursor.getColumnIndex("ablumname")));
			bean.setFeetype(cursor.getString(cursor.getColumnIndex("feetype")));
            bean.setPlaying(cursor.getInt(cursor.getColumnIndex("playing")));
            bean.setVoicetype(cursor.getInt(cursor.getColumnIndex("voicetype")));
			bean.setInprogress(cursor.getString(cursor.getColumnIndex("inprogress")));
            // The upload ids are set directly on the bean's fields, not through setters.
            bean.uploadAlbumId=cursor.getInt(cursor.getColumnIndex("uploadAlbumId"));
            bean.uploadProductId=cursor.getInt(cursor.getColumnIndex("uploadProductId"));
        }

        return bean;
    }

    /**
     *  根据firstid查询对应的其它信息
     * @param firstId
     * @return
     */
    public StoryBean getStoryProgressByStoryId(int firstId){
        // Returns null both when the story has no saved progress and when the progress table is
        // empty or cannot be opened.
        HashMap<Integer,StoryBean> maps=getAllStorysProgress();
        if(null!=maps && maps.size()>0){
            return maps.get(firstId);
        }
        return null;
    }

    public HashMap<Integer,StoryBean> getAllStorysProgress(){
        // The cache is used only when it holds at least one entry, so an empty progress table is
        // queried again on every call.
        if(cachedProgressStorysMap.size()>0)
            return cachedProgressStorysMap;

        SQLiteDatabase db = null;
        Cursor cursor=null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the cache before reloading. If the query fails midway, the rows read so far stay
        // cached and are returned.
        cachedProgressStorysMap.clear();

        if( db != null && db.isOpen()) {
            try {
                String sql = "SELECT * FROM "+TB_ALLSTROY_PROGRESS;
                cursor=db.rawQuery(sql, null);
                while(cursor.moveToNext()) {
                    StoryBean story=cursorToStory(cursor);
                    // A repeated storyid would replace the earlier entry, but the primary key
                    // keeps ids unique within the table.
                    cachedProgressStorysMap.put(story.getStoryid(),story);
                }

                cursor.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return cachedProgressStorysMap;
        }
        // Null here means the database could not be opened, which callers must tell apart from an
        // empty map.
        return null;
    }

    /**
     * 获取全部的播放单数据
     * @return
     */
    public List<StoryBean> getAllStorysPlayingList(){
		SQLiteDatabase db = null;
        Cursor cursor=null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty list means the table had no rows or the query failed; null means the database
        // could not be opened.
        List<StoryBean> storys =new ArrayList<StoryBean>();

        if( db != null && db.isOpen()) {
            try {
                // Rows come back in insertindex order, which savePlayListStorys numbers from 1 in
                // list order, so the saved order is restored.
                String sql = "SELECT * FROM "+TB_STROY_PLAYINGLIST + " ORDER BY "+ "insertindex ";
                cursor = db.rawQuery(sql, null);
                while(cursor.moveToNext()) {
					StoryBean story = cursorToStory(cursor);
					storys.add(story);
                }
                cursor.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return storys;
        }
        return null;
    }

    /**
     * Inserts one story into the named table. insertIndex and isPlaying are taken from the caller
     * rather than the bean. A null database or bean is ignored. An insert that clashes with an
     * existing storyid does not replace that row.
     */
    private void saveStoryToDB(SQLiteDatabase db,String playingListName,StoryBean storyBean,int insertIndex,int isPlaying){
        if(null==db || null==storyBean)
            return;

        ContentValues values = new ContentValues();
        values.put("storyid", storyBean.getStoryid());
        values.put("storyname", storyBean.getStoryname());
        values.put("playcount", storyBean.getPlaycount());
		values.put("alreadybuy", storyBean.getAlreadybuy());
		values.put("iconurl", storyBean.getIconurl());
		values.put("coverurl",storyBean.getCoverurl());

		values.put("buyurl", storyBean.getBuyurl());
        // The voice URL is taken from getVoiceurlBBB, not from the getter that cursorToStory's
        // setter pairs with.
        values.put("voiceurl", storyBean.getVoiceurlBBB());

		values.put("audiosize", storyBean.getAudiosize());
		values.put("duration",storyBean.getDuration());
		values.put("summary",storyBean.getSummary());
		values.put("ablumId",storyBean.getAblumId());
		// SQLite matches column names without regard to case, so this fills the ablumname column.
		values.put("ablumName",storyBean.getAblumname());
		values.put("feetype",storyBean.getFeetype());
        values.put("playing",isPlaying);
        values.put("voicetype",storyBean.getVoicetype());
		values.put("inprogress",storyBean.getInprogress());
		values.put("insertindex",insertIndex);
        values.put("uploadAlbumId",storyBean.uploadAlbumId);
        values.put("uploadProductId",storyBean.uploadProductId);

        // 插入
        db.insert(playingListName, null, values);
    }

    /**
     * 保存听单最新的列表
     * 先把旧的数据删除 然后依次保存最新数据
     * @param storys
     */
    public void savePlayListStorys(List<StoryBean> storys){
		// A null or empty list returns at once, leaving the stored play list and the recorded size
		// and ids as they were.
		if(null==storys || storys.size()==0){
			return ;
		}

        StoryBean fb=null,lb=null;
        int size=storys.size();

        // The unchanged-list check applies only to lists of two or more. A single-story list is
        // always rewritten and does not update the recorded size or ids.
        if(size>1){
            fb=storys.get(0);
            lb=storys.get(size-1);

            // For example, a saved list of 20 stories running from id 5 to id 9 skips a new save
            // of any 20-story list that also starts at 5 and ends at 9, even if the stories in
            // between differ.
            if(size==hssize && hsfirstStoryid!=-1 && hslastStoryid!=-1 && fb!=null && lb!=null &&
                    fb.getStoryid()==hsfirstStoryid && lb.getStoryid()==hslastStoryid){
                //不用更新该列表
                LogUtil.e("不用更新改列表");
                return ;
            }
            else{
                // The recorded values are updated before the database is opened. If opening fails,
                // a later call with the same list is skipped even though nothing was written.
                hssize=size;

                if(lb!=null)
                    hslastStoryid=lb.getStoryid();

                if(fb!=null)
                    hsfirstStoryid=fb.getStoryid();
            }
        }

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if( db != null && db.isOpen()) {

			// All old rows are removed first so that a story dropped from the new list does not
			// remain in the table.
			deleteAllPlayingListStorys();

            try {
                for(int i=0;i<storys.size();i++)
                {
                    StoryBean story=storys.get(i);
                    // insertindex runs from 1 in list order, and only the first story is flagged
                    // as playing. Any exception ends the loop, so only the rows written before it
                    // are kept.
                    saveStoryToDB(db,TB_STROY_PLAYINGLIST,story,i+1, i==0 ? 1 : 0);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空听单列表
     */
    public void clearPlayListStorys(){
        // Resetting the recorded size and ids ensures the next savePlayListStorys call writes its
        // list even if it matches the one saved before clearing.
        deleteAllPlayingListStorys();
        hssize=0;
        hsfirstStoryid=-1;
        hslastStoryid=-1;
    }

    /**
     * 删除听单中指定的故事
     * @param firstid
     */
    public void deletePlayListOneItem(int firstid){
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if( db != null && db.isOpen()) {
            try {
                // Removes the play list row whose storyid matches; the progress table and the
                // cache are not touched.
                int count=db.delete(TB_STROY_PLAYINGLIST,"storyid=?",new String[]{String.valueOf(firstid)});
                LogUtil.e("playinglist cache delete "+count);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts a progress row with insertindex -1 and playing 0. Stories with an id of zero or
     * below are ignored, which enterInfoToDb relies on to stay silent for them.
     */
    private void saveOneProgressStorys(StoryBean story){
        if(null==story || story.getStoryid()<=0)
            return;

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if( db != null && db.isOpen()) {
            try {
                saveStoryToDB(db,TB_ALLSTROY_PROGRESS,story,-1,0);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the helper, so progress updates from several threads run one at a time.
     * Progress is given in milliseconds, while the bean's duration is compared in seconds.
     */
    public synchronized void updateInProgress(int firstid,long inprogress,StoryBean story) {
        SQLiteDatabase db = null;
        try {
            try {
                db = this.getWritableDatabase();

                // If the database is currently locked, the whole update is dropped, including the
                // playing flags.
                if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                    return;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            if( db != null && db.isOpen()) {
                try {
                    String sql="";
                    // Clearing every playing flag before setting the one for firstid leaves at
                    // most one play list row marked as playing.
                    sql = "UPDATE " + TB_STROY_PLAYINGLIST + " SET " + "playing=0";
                    db.execSQL(sql);

                    sql = "UPDATE " + TB_STROY_PLAYINGLIST + " SET " + "playing=1 WHERE storyid=" + firstid + " ";
                    db.execSQL(sql);

                    // The progress row's playing column is always written as 0, whatever the play
                    // list table holds.
                    ContentValues values = new ContentValues();
                    values.put("playing", 0);

                    // Example: inprogress 30000 ms gives 30 s; with a duration of 300 s,
                    // remainSecond is 270, so the first branch saves the progress. At 295000 ms
                    // the value is 295 s, remainSecond is 5, and the second branch resets the
                    // progress to 0.
                    long inprogresssencond=inprogress/1000;
                    long remainSecond=story.getDuration()-inprogresssencond;

                    // Progress is stored only after more than 10 seconds of play, for a duration
                    // that is positive and below 15000 seconds, with more than 10 seconds left.
                    // Any other mix of values in that duration range stores nothing.
                    if(inprogresssencond>10 && story.getDuration()>0 && story.getDuration()<15000 //已经播放超过10秒且没有播完
                            && remainSecond>10) { //暂停键时逻辑过滤 小于10秒不保存
                        enterInfoToDb(db, values, firstid, inprogress, story);
                    }else if(story.getDuration()>0 && story.getDuration()<15000
                            && remainSecond<=10){//剩10秒之内的进度清空 播完逻辑
                        // Near the end, progress is reset to 0 in the bean, in the cached entry if
                        // one exists, and in an existing table row. Nothing is inserted when the
                        // row is missing.
                        values.put("inprogress", 0);
                        story.setInprogress("0");
                        StoryBean cached=cachedProgressStorysMap.get(firstid);
                        if(cached!=null)
                            cached.setInprogress("0");
                        db.update(TB_ALLSTROY_PROGRESS, values, "storyid=?", new String[]{String.valueOf(firstid)});
                    }else if(story.getDuration()<=0 && inprogresssencond>10){//时长为0 播放超过10秒 保存历史记录
                        enterInfoToDb(db, values, firstid, inprogress, story);
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录入播放信息到数据库
     * @param db 操作的数据库
     * @param values ContentValues
     * @param firstid 故事ID
     * @param inprogress 故事进度
     * @param story 故事信息bean
     */
    private void enterInfoToDb(SQLiteDatabase db,ContentValues values,int firstid,long inprogress,StoryBean story){
        // Writes the progress to the bean, the cache and the table in that order. The cache entry
        // becomes the caller's bean object, so later changes to that bean show up in the cache.
        int cou;

        values.put("inprogress", inprogress); //把当前播放播放进度录入数据库
        story.setInprogress(String.valueOf(inprogress)); //把当前播放播放进度录入内存
        cachedProgressStorysMap.put(story.getStoryid(), story); //重新刷新更新story

        // Updating first and inserting only when no row matched gives one row per story without
        // breaking the storyid primary key.
        cou = db.update(TB_ALLSTROY_PROGRESS, values, "storyid=?", new String[]{String.valueOf(firstid)});
        if(cou == 0){//没有此条播放信息 添加新的
            saveOneProgressStorys(story);
        }
    }

    /**
     * Deletes every play list row but leaves the recorded size and ids unchanged;
     * clearPlayListStorys resets them.
     */
    private void deleteAllPlayingListStorys(){
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if( db != null && db.isOpen()) {
            try {
                int count=db.delete(TB_STROY_PLAYINGLIST,null,null);
                LogUtil.e("delchild** count "+count);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The missing breaks are deliberate: each case falls through, so an old version runs every
        // later step in order. For example, from version 3 the V4 and V5 steps run, and then the
        // V6 step below.
        switch (oldVersion) {
            case 1:
                UpgradV2(db);
            case 2:
                UpgradV3(db);
            case 3:
                UpgradV4(db);
            case 4:
                UpgradV5(db);
            case 5:
                break;
            // Other versions, such as 6 itself, skip every step, including V6.
            default:
                return;
        }

        UpgradV6(db);
    }

    /**
     * Adds the upload id columns to both tables. The four statements share one try, so a failure
     * stops the ones after it.
     */
    private void UpgradV6(SQLiteDatabase db){
        if (db != null && db.isOpen()) {
            try {

                String sql="";
                sql="alter table "+TB_STROY_PLAYINGLIST +" add column uploadAlbumId integer";
                db.execSQL(sql);

                sql="alter table "+TB_STROY_PLAYINGLIST +" add column uploadProductId integer";
                db.execSQL(sql);

                sql="alter table "+TB_ALLSTROY_PROGRESS +" add column uploadAlbumId integer";
                db.execSQL(sql);

                sql="alter table "+TB_ALLSTROY_PROGRESS +" add column uploadProductId integer";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void UpgradV2(SQLiteDatabase db){
        if (db != null && db.isOpen()) {
            try {

                String sql="";
                sql="alter table "+TB_STROY_PLAYINGLIST +" add column feetype varchar";

                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the progress table, which databases made before this step did not have. Because it
     * uses the current full schema, the columns added to that table in the V5 and V6 steps may
     * already exist; adding them again fails inside those steps' own try blocks.
     */
    private void UpgradV3(SQLiteDatabase db){
        if (db != null && db.isOpen()) {
            try {

                String sql="";

                sql=getCreateTableSql(TB_ALLSTROY_PROGRESS);

                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void UpgradV4(SQLiteDatabase db){
        if (db != null && db.isOpen()) {
            try {

                String sql="";

                sql="alter table "+TB_STROY_PLAYINGLIST +" add column alreadybuy integer";

                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds voicetype to both tables. If the first ALTER fails, the second one is skipped.
     */
    private void UpgradV5(SQLiteDatabase db){
        if (db != null && db.isOpen()) {
            try {

                String sql="";

                sql="alter table "+TB_STROY_PLAYINGLIST +" add column voicetype integer";
                db.execSQL(sql);

                sql="alter table "+TB_ALLSTROY_PROGRESS +" add column voicetype integer";
                db.execSQL(sql);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
