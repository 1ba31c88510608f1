/*
 * Keeps one SQLite database with local caches: recently played stories and training-camp courses,
 * per-course answer records, three search-history lists and two queues of analytics events.
 * getInstance hands every caller the same helper, and every public method is synchronized on it,
 * so reads and writes from different threads run one at a time. Most methods open the database
 * through getWritableDatabase or getReadableDatabase. Many of them return early with null, 0 or
 * false when the lock is already held, and they catch and print exceptions instead of throwing.
 * onCreate builds every table at the current layout. onUpgrade walks older files forward one
 * version step at a time.
 */
package com.ks.kaishustory.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.QuestionBean;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用来缓存播放的课程和故事
 */
public class KSStoryDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The shared instance, created on the first getInstance call and reused after that.
     */
    private static KSStoryDatabaseHelper helper;

    private static final String dbname = "kaishustory.db";
    /**
     * When this value is raised, Android calls onUpgrade with the version stored in the file. Each
     * new value therefore needs a matching case and step in onUpgrade's switch.
     */
    private static final int versionNum = 13;
    /**
     * Queue of general analytics events. Rows are appended by recordEventItem(s), read by
     * getAllAnalysisEvent and removed by deleteEventItem or deleteAllEventItem.
     */
    private static final String TB_ANALYSIS = "tb_analysis";
    private static final String TB_SEARCH_HISTORY = "tb_search_history";
    private static final String TB_ROBOT_SEARCH_HISTORY = "tb_robot_search_history";
    /**
     * This table is never created here. It is only read as the copy source in UpgradeV3 and then
     * dropped.
     */
    private static final String TB_STORYLISTEN = "tb_stroylisten";
    private static final String TB_STROYLISTEN_NEW = "tb_stroylisten_new";
    private static final String TB_CAMPCOURSEDETAIL = "tb_campcoursedetail";
    private static final String TB_MEDIAPLAYER_ANALYSIS = "tb_mediaplayer_analysis";
    private static final String TB_CAMPCOURSE_ANSWER = "tb_campcourse_answer";
    private static final String TB_SHOPPING_SEARCH_HISTORY = "tb_shopping_search_history";

    /**
     * Column order matters: saveListnedCourse inserts 23 values by position, so adding, removing
     * or reordering a column here must change that VALUES list too. Because courseId is the
     * primary key, each course has at most one row.
     */
    private final String CREATE_TB_CAMPCOURSEDETAIL_NEW = "create table if not exists "+TB_CAMPCOURSEDETAIL+" ("
            +"courseId integer primary key, "
            +" storyId integer, "
            +" videoCoverUrl varchar, "
            +" storyName varchar, "
            +" courseUrl varchar, "
            +" stageId integer, "
            +" isTask integer, "
            +" taskContent varchar, "
            +" hasGasStation integer, "
            +" gasStationTitle varchar, "
            +" gasLayoutName varchar "
            +", voiceUrl varchar, "
            +" gasVoiceDuration integer, "
            +" startTime varchar, "
            +" storyArticle varchar, "
            +" duration integer, "
            +" listenedtimestamp integer, "
            +" courseProcess integer, "
            +" voiceType integer, "
            +" compId integer, "
            +" iconUrl varchar, "
            +" productId integer, "
            +"isAlreadyBuy integer "
            +")";

    /**
     * The integer primary key grows with each insert, so ordering by id desc lists the newest
     * searches first.
     */
    private final String CREATE_TB_SEARCH_HISTORY = "create table if not exists "+TB_SEARCH_HISTORY+"("
            +"id integer primary key,"
            +"searchkey varchar"
            +")";

    /**
     * Same layout as the general search history. It backs the insert, query and delete methods for
     * shopping searches.
     */
    private final String CREATE_TB_SHOPPING_SEARCH_HISTORY = "create table if not exists "+TB_SHOPPING_SEARCH_HISTORY+"("
            +"id integer primary key,"
            +"searchkey varchar"
            +")";
    /**
     * Same layout again, for the robot search list. insertRobotSearchData keeps this list to at
     * most eight rows.
     */
    private final String CREATE_TB_ROBOT_SEARCH_HISTORY = "create table if not exists "+TB_ROBOT_SEARCH_HISTORY+"("
            +"id integer primary key,"
            +"searchkey varchar"
            +")";

    /**
     * saveListnedStory inserts 24 values by position in exactly this column order, and
     * cursorToListData reads them back by name. storyid is the primary key, so saving a story
     * again replaces its earlier row.
     */
    private final String CREATE_TB_STROYLISTEN_NEW = "create table if not exists "+TB_STROYLISTEN_NEW+" ("
            +"storyid integer primary key, "
            +" storyname varchar, "
            +" playcount integer default 0, "
            +" iconurl varchar, "
            +" coverurl varchar, "
            +" buyurl varchar, "
            +" voiceurl varchar "
            +", audiosize integer, "
            +" timetext varchar, "
            +" createtime varchar, "
            +" duration integer, "
            +" voicetype integer, "
            +" summary varchar, "
            +" ablumId integer, "
            +" ablumname varchar, "
            +" listenedtimestamp integer, "
            +" feetype varchar, "
            +" subhead varchar, "
            +" banduid integer, "
            +" articleid integer, "
            +" alreadybuy integer, "
            +" productid integer, "
            +"vipLabelType integer, "
            +"contentType integer "
            +")";

    /**
     * eventid is assigned by SQLite and later used to delete single events. eventtime holds
     * seconds, not milliseconds.
     */
    private final String CREATE_TB_ANALYSIS = "create table if not exists "+TB_ANALYSIS+" ("
            +"eventid integer primary key autoincrement , "
            +" userid varchar, "
            +" page varchar, "
            +" event varchar, "
            +" param varchar, "
            +" source varchar, "
            +" project varchar "
            +", isuv integer, "
            +" eventtime integer "
            +")";

    /**
     * insertCourseDetailAnswer fills all 16 columns by position in this order. questionList holds
     * the question list as JSON text. courseId is supplied by the caller even though it is
     * declared autoincrement.
     */
    private final String CREATE_TB_CAMPCOURSE_ANSWER = "create table if not exists " + TB_CAMPCOURSE_ANSWER + "("
            + "courseId integer primary key autoincrement , "
            + " userid varchar, "//用户id
            + " userType integer, "//用户身份
            + " storyId integer, "
            + " productId integer, "
            + " storyName varchar, "
            + " courseUrl varchar, "
            + " coverUrl varchar, "
            + " stageId integer, "
            + " courseProcess integer, "
            + " duration integer, "
            + " hlsCourseUrl varchar, "
            + " type integer, "//训练营类型
            + " questionList varchar, "//问题列表(JSON)
            + " gamekey varchar, "
            + " extendColumn varchar "
            + ")";

    /**
     * Same columns as the general analytics table, kept as a separate queue for media player
     * events.
     */
    private final String CREATE_TB_MEDIAPLAYER_ANALYSIS = "create table if not exists "+TB_MEDIAPLAYER_ANALYSIS+" ("
            +"eventid integer primary key autoincrement , "
            +" userid varchar, "
            +" page varchar, "
            +" event varchar, "
            +" param varchar, "
            +" source varchar, "
            +" project varchar "
            +", isuv integer, "
            +" eventtime integer "
            +")";

    /**
     * Builds the helper lazily. The second null check inside the class lock keeps two threads that
     * race on the first call from each constructing one.
     */
    public static KSStoryDatabaseHelper getInstance() {
        if (helper == null) {
            synchronized (KSStoryDatabaseHelper.class) {
                if (helper == null) {
                    helper = new KSStoryDatabaseHelper();
                }
            }
        }
        return helper;

    }

    public KSStoryDatabaseHelper() {
        // Uses the application context from BaseBridgeApp. The database file is not opened or
        // created until the first getWritableDatabase or getReadableDatabase call.
        super(BaseBridgeApp.getContext(),dbname,null,versionNum);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. Every table is created at its
        // current layout, so a fresh install never goes through onUpgrade.
        db.execSQL(CREATE_TB_SEARCH_HISTORY);
        db.execSQL(CREATE_TB_ROBOT_SEARCH_HISTORY);
        db.execSQL(CREATE_TB_STROYLISTEN_NEW);
        db.execSQL(CREATE_TB_ANALYSIS);
        db.execSQL(CREATE_TB_CAMPCOURSEDETAIL_NEW);
        db.execSQL(CREATE_TB_MEDIAPLAYER_ANALYSIS);
        db.execSQL(CREATE_TB_CAMPCOURSE_ANSWER);
        db.execSQL(CREATE_TB_SHOPPING_SEARCH_HISTORY);
    }

    /**
     * Stores the answer record for one course, replacing any earlier record with the same
     * courseId. A null courseDetail is ignored.
     */
    public synchronized void insertCourseDetailAnswer(CourseDetail courseDetail, String questionList) {
        if(courseDetail==null){
            return;
        }

        // The first call may create or upgrade the database file.
        SQLiteDatabase db = getWritableDatabase();
        // If the database lock is already held, the method returns without writing anything, so
        // the caller gets no signal that the record was skipped.
        if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
            return;
        }

        if(db!=null&&db.isOpen()){

            try {
                // A missing productInfo is stored as productId 0.
                int productId = courseDetail.productInfo != null ? courseDetail.productInfo.productId : 0;
                // The row with this courseId is deleted first, so the explicit courseId in the
                // insert cannot hit the primary key. The net effect is a replace.
                db.delete(TB_CAMPCOURSE_ANSWER, " courseId=" + courseDetail.courseId + " ", null);
                // The 16 values line up with the table's 16 columns. hlsCourseUrl and extendColumn
                // are always written as empty strings. userid is the master user id at the moment
                // of the call.
                db.execSQL("INSERT INTO " + TB_CAMPCOURSE_ANSWER + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{courseDetail.courseId, UserInfoCenterBridge.getMasterUserId(), courseDetail.userType,
                                courseDetail.storyId, productId, courseDetail.storyName,
                                courseDetail.courseUrl, courseDetail.videoCoverUrl, courseDetail.stageId, courseDetail.courseProcess,
                                courseDetail.duration, "", courseDetail.campType, questionList, courseDetail.gameKey, ""});

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new CourseDetail filled from the matching row. When no row matches, the object
     * comes back with default field values rather than null. courseId is never copied from the
     * cursor. null is returned only when the lock is held, the database is closed or an exception
     * occurs.
     */
    public synchronized CourseDetail queryCourseDetailByCourseId(long courseId) {

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }
            if (db != null && db.isOpen()) {
                // A row must match both the course and the current master user id, so a record
                // saved under another user is not found.
                Cursor cursor = db.rawQuery("SELECT * FROM " + TB_CAMPCOURSE_ANSWER + " WHERE " + "courseId" + " =" + courseId + " and " + "userid" + " =" + UserInfoCenterBridge.getMasterUserId(), null);
                CourseDetail courseDetail = new CourseDetail();
                while (cursor.moveToNext()) {
                    courseDetail.userType = cursor.getInt(cursor.getColumnIndex("userType"));
                    courseDetail.storyId = cursor.getInt(cursor.getColumnIndex("storyId"));
                    CampCourseDetailBean.ProductInfo productInfo = new CampCourseDetailBean.ProductInfo();
                    productInfo.productId = cursor.getInt(cursor.getColumnIndex("productId"));
                    courseDetail.productInfo = productInfo;
                    courseDetail.storyName = cursor.getString(cursor.getColumnIndex("storyName"));
                    courseDetail.courseUrl = cursor.getString(cursor.getColumnIndex("courseUrl"));
                    courseDetail.videoCoverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
                    courseDetail.stageId = cursor.getInt(cursor.getColumnIndex("stageId"));
                    courseDetail.courseProcess = cursor.getInt(cursor.getColumnIndex("courseProcess"));
                    courseDetail.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    courseDetail.campType = cursor.getInt(cursor.getColumnIndex("type"));
                    // Parses back the JSON text stored by insertCourseDetailAnswer into
                    // QuestionBean objects.
                    courseDetail.questionList = JSON.parseArray(cursor.getString(cursor.getColumnIndex("questionList")), QuestionBean.class);
                    courseDetail.gameKey = cursor.getString(cursor.getColumnIndex("gamekey"));
                }
                cursor.close();
                return courseDetail;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 插入搜索记录
     */
    public synchronized  void insertSearchData(String searchkey){
        // Adds a keyword to the general search history as its newest entry. No size cap applies to
        // this table.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return ;
            }

            if(db.isOpen()){
                // An existing copy is removed before inserting, so the keyword gets a new, higher
                // id and moves to the top. For example, history a (id 1), b (id 2) plus searching
                // a again gives b (2), a (3), and querySearchData returns a, then b.
                if(hasSearchData(searchkey)){
                    db.delete(TB_SEARCH_HISTORY, "searchkey=?", new String[] {searchkey});
                }
                db.execSQL("insert into "+TB_SEARCH_HISTORY+"(searchkey) values(?)", new Object[] {searchkey});
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * 查询是否存在搜索记录
     */
     private synchronized  boolean hasSearchData(String searchkey){
        try {
            // Called from insertSearchData while that method already holds this object's monitor.
            // Java monitors are reentrant, so the nested synchronized call does not block.
            SQLiteDatabase db = getReadableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                // A held lock reports false, the same answer as "not present".
                return false;
            }

            if(db!=null&&db.isOpen()){
                Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_SEARCH_HISTORY+" where searchkey =?",new String[]{searchkey});
                boolean isHasData = cursor.moveToNext();
                cursor.close();
                return isHasData;
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询缓存的搜索记录
     */
    public synchronized  ArrayList<String> querySearchData(){
        // Returns the keywords newest first. null means the lock was held, the database was closed
        // or the read failed; an empty list means there is no history.
        try {
            SQLiteDatabase db = getReadableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            if(db!=null&&db.isOpen()){
                // id is aliased to _id, while the loop reads only searchkey.
                Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_SEARCH_HISTORY+" order by id desc ",null);
                ArrayList<String> list=new ArrayList<>();
                while (cursor.moveToNext()){
                    String searchKey = cursor.getString(cursor.getColumnIndex("searchkey"));
                    list.add(searchKey);

                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除缓存的搜索数据记录
     */
    public synchronized  void deleteSearchData(){
        // Removes the whole general search history in one statement.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if(db!=null&&db.isOpen()){
                db.execSQL("delete from "+TB_SEARCH_HISTORY);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * 插入搜索记录
     */
    public synchronized  void insertShoppingSearchData(String searchkey){
        // Same dedupe-then-insert logic as insertSearchData, applied to the shopping search
        // history, also without a size cap.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return ;
            }

            if(db.isOpen()){
                // Re-searching a keyword removes its old row, so the new insert puts it back at
                // the top of queryShoppingSearchData.
                if(hasShoppingSearchData(searchkey)){
                    db.delete(TB_SHOPPING_SEARCH_HISTORY, "searchkey=?", new String[] {searchkey});
                }
                db.execSQL("insert into "+TB_SHOPPING_SEARCH_HISTORY+"(searchkey) values(?)", new Object[] {searchkey});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否存在搜索记录
     */
    private synchronized  boolean hasShoppingSearchData(String searchkey){
        try {
            // Reentrant call made while insertShoppingSearchData holds the monitor. It only
            // reports whether the keyword already has a row.
            SQLiteDatabase db = getReadableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return false;
            }

            if(db!=null&&db.isOpen()){
                Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_SHOPPING_SEARCH_HISTORY+" where searchkey =?",new String[]{searchkey});
                boolean isHasData = cursor.moveToNext();
                cursor.close();
                return isHasData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询缓存的搜索记录
     */
    public synchronized  ArrayList<String> queryShoppingSearchData(){
        // Shopping keywords newest first. null signals lock, closed database or failure; an empty
        // list means there is no history.
        try {
            SQLiteDatabase db = getReadableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            if(db!=null&&db.isOpen()){
                Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_SHOPPING_SEARCH_HISTORY+" order by id desc ",null);
                ArrayList<String> list=new ArrayList<>();
                while (cursor.moveToNext()){
                    String searchKey = cursor.getString(cursor.getColumnIndex("searchkey"));
                    list.add(searchKey);

                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除缓存的搜索数据记录
     */
    public synchronized  void deleteShoppingSearchData(){
        // Clears every shopping search row.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if(db!=null&&db.isOpen()){
                db.execSQL("delete from "+TB_SHOPPING_SEARCH_HISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计已听故事的条数，special为true时只统计voicetype为4、7、100的记录，否则统计其余记录
     */
    public synchronized int getListnedStorysCount(boolean special){
        // Counts by fetching all matching rows and reading the cursor size. Lock, closed database
        // or exception all yield 0.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return 0;
            }

            int count=0;
            if (db != null && db.isOpen()) {
                // The two filters split rows by voicetype 4, 7 or 100. A row whose voicetype is
                // NULL matches neither, because SQL comparisons with NULL are not true.
                String selectionStr = "voicetype=4 OR voicetype=7 OR voicetype=100";
                if (!special) {
                    selectionStr = "voicetype!=4 AND voicetype!=7 AND voicetype!=100";
                }
                Cursor cursor = db.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW + " WHERE " + selectionStr, null);
                count = cursor.getCount();
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * This overload ignores voicetype and returns the total row count of the story table.
     */
    public synchronized int getListnedStorysCount(){
        return getAllListnedStorysCount();
    }

    /**
     * pageNum is zero-based and rows come newest first. For example, pageNum 2 with page_size 20
     * gives LIMIT 20 OFFSET 40, which is rows 41 to 60.
     */
    public synchronized List<StoryBean> getPageListnedStorys(int pageNum, int page_size){
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }
            Cursor cursor = db.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW + " ORDER BY listenedtimestamp DESC LIMIT ? OFFSET ?",
                    new String[]{String.valueOf(page_size), String.valueOf(pageNum * page_size)});
            List<StoryBean> storys = new ArrayList<>();
            // cursorToListData closes the cursor. Each LatestPlayItem is then unwrapped back to
            // its StoryBean through getSt.
            for (LatestPlayItem item : cursorToListData(cursor)) {
                storys.add(item.getSt());
            }
            return storys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得当前存储的故事总数
     */
    public synchronized int getAllListnedStorysCount(){
        // The total row count of the story table, also read by saveListnedStory to enforce its
        // 100-row cap.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return 0;
            }

            int count=0;
            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW, null);
                count = cursor.getCount();
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获得当前存储的课程总数
     */
    public synchronized int getAllListnedCoursesCount(){
        try {
            // The total row count of the course table, read by saveListnedCourse to enforce its
            // 50-row cap.
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return 0;
            }

            int count=0;
            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("SELECT * FROM " + TB_CAMPCOURSEDETAIL, null);
                count = cursor.getCount();
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads every cached course, most recently listened first, and wraps each one in a
     * LatestPlayItem. It returns null on lock, closed database or exception.
     */
    public synchronized List<LatestPlayItem> getAllCourseDetailBeans(){

        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("SELECT * FROM "+TB_CAMPCOURSEDETAIL+" ORDER BY listenedtimestamp DESC ",null);
                List<LatestPlayItem> latestPlayList = new ArrayList<>();
                while (cursor.moveToNext()){
                    CourseDetail detail = new CourseDetail();
                    detail.courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
                    detail.storyId = cursor.getInt(cursor.getColumnIndex("storyId"));
                    detail.videoCoverUrl = cursor.getString(cursor.getColumnIndex("videoCoverUrl"));
                    detail.storyName = cursor.getString(cursor.getColumnIndex("storyName"));
                    detail.courseUrl = cursor.getString(cursor.getColumnIndex("courseUrl"));
                    detail.stageId = cursor.getInt(cursor.getColumnIndex("stageId"));
                    detail.isTask = cursor.getInt(cursor.getColumnIndex("isTask"));
                    detail.taskContent = cursor.getString(cursor.getColumnIndex("taskContent"));
                    detail.hasGasStation = cursor.getInt(cursor.getColumnIndex("hasGasStation"));
                    detail.gasStationTitle = cursor.getString(cursor.getColumnIndex("gasStationTitle"));
                    detail.gasLayoutName = cursor.getString(cursor.getColumnIndex("gasLayoutName"));
                    detail.voiceUrl = cursor.getString(cursor.getColumnIndex("voiceUrl"));
                    detail.gasVoiceDuration = cursor.getInt(cursor.getColumnIndex("gasVoiceDuration"));
                    detail.startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                    detail.storyArticle = cursor.getString(cursor.getColumnIndex("storyArticle"));
                    detail.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    // listenedtimestamp is the millisecond time written by saveListnedCourse, read
                    // back as a long.
                    detail.listenedtimestamp = cursor.getLong(cursor.getColumnIndex("listenedtimestamp"));
                    detail.courseProcess = cursor.getInt(cursor.getColumnIndex("courseProcess"));
                    detail.voiceType = cursor.getInt(cursor.getColumnIndex("voiceType"));
                    // The column is named compId, while the field it fills is campId.
                    detail.campId = cursor.getInt(cursor.getColumnIndex("compId"));
                    detail.iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
                    // productId and isAlreadyBuy are rebuilt into a new ProductInfo, so a course
                    // saved without productInfo comes back with productId -1.
                    CampCourseDetailBean.ProductInfo productInfo = new CampCourseDetailBean.ProductInfo();
                    productInfo.productId = cursor.getInt(cursor.getColumnIndex("productId"));
                    productInfo.isAlreadyBuy = cursor.getInt(cursor.getColumnIndex("isAlreadyBuy"));
                    detail.productInfo = productInfo;

                    // Each item carries the course together with its listened time.
                    LatestPlayItem item = new LatestPlayItem(detail, detail.listenedtimestamp);

                    latestPlayList.add(item);
                }
                cursor.close();
                return latestPlayList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns every row of the story table into a LatestPlayItem, in cursor order. It closes the
     * cursor itself, so the caller must not use the cursor afterwards. Integer columns that are
     * NULL read as 0.
     */
    private List<LatestPlayItem> cursorToListData(Cursor cursor) {
        List<LatestPlayItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            StoryBean storyBean = new StoryBean();
            storyBean.setStoryid(cursor.getInt(cursor.getColumnIndex("storyid")));
            storyBean.setStoryname(cursor.getString(cursor.getColumnIndex("storyname")));
            storyBean.setPlaycount(cursor.getInt(cursor.getColumnIndex("playcount")));
            storyBean.setIconurl(cursor.getString(cursor.getColumnIndex("iconurl")));
            storyBean.setCoverurl(cursor.getString(cursor.getColumnIndex("coverurl")));
            storyBean.setBuyurl(cursor.getString(cursor.getColumnIndex("buyurl")));
            storyBean.setVoiceurl(cursor.getString(cursor.getColumnIndex("voiceurl")));
            storyBean.setAudiosize(cursor.getInt(cursor.getColumnIndex("audiosize")));
            storyBean.setTimetext(cursor.getString(cursor.getColumnIndex("timetext")));
            storyBean.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
            storyBean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            storyBean.setVoicetype(cursor.getInt(cursor.getColumnIndex("voicetype")));
            storyBean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
            storyBean.setAblumId(cursor.getInt(cursor.getColumnIndex("ablumId")));
            storyBean.setAblumname(cursor.getString(cursor.getColumnIndex("ablumname")));
            storyBean.setFeetype(cursor.getString(cursor.getColumnIndex("feetype")));
            storyBean.setSubhead(cursor.getString(cursor.getColumnIndex("subhead")));
            storyBean.setBanduid(cursor.getInt(cursor.getColumnIndex("banduid")));
            storyBean.setArticleid(cursor.getInt(cursor.getColumnIndex("articleid")));
            storyBean.setListenedtimestamp(cursor.getLong(cursor.getColumnIndex("listenedtimestamp")));
            storyBean.setAlreadybuy(cursor.getInt(cursor.getColumnIndex("alreadybuy")));
            // These three columns are rebuilt into one CommonProductsBean, mirroring how
            // saveListnedStory split the product into productid, vipLabelType and contentType.
            int productid = cursor.getInt(cursor.getColumnIndex("productid"));
            int vipLabelType = cursor.getInt(cursor.getColumnIndex("vipLabelType"));
            int contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
            storyBean.setProduct(new CommonProductsBean(productid, contentType, vipLabelType));
            // The same listenedtimestamp is also passed to the item alongside the bean.
            LatestPlayItem item = new LatestPlayItem(storyBean, cursor.getLong(cursor.getColumnIndex("listenedtimestamp")));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取当前的故事集
     */
    public synchronized List<LatestPlayItem> getAllListnedStorys(boolean special){
        // Returns all stories of one voicetype group, newest first. The special flag picks the
        // group the same way getListnedStorysCount does.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            if (db != null && db.isOpen()) {
                String selectionStr = "voicetype=4 OR voicetype=7 OR voicetype=100";
                if (!special) {
                    selectionStr = "voicetype!=4 AND voicetype!=7 AND voicetype!=100";
                }
                Cursor cursor = special ? db.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW + " WHERE " + selectionStr + " ORDER BY listenedtimestamp DESC ", null)
                        : db.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW + " WHERE " + selectionStr + " ORDER BY listenedtimestamp DESC ",null);
                return cursorToListData(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据类型去拿故事
     */
    public synchronized List<LatestPlayItem> getPageListnedStorys(int pageIndex, int pagesize, boolean special){
        // A non-positive page size returns null before the database is touched.
        if (pagesize <= 0) {
            return null;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            if (db != null && db.isOpen()) {
                String selectionStr = "voicetype=4 OR voicetype=7 OR voicetype=100";
                if (!special) {
                    selectionStr = "voicetype!=4 AND voicetype!=7 AND voicetype!=100";
                }
                // In the non-special branch the page is LIMIT pagesize OFFSET pageIndex*pagesize.
                // For example, pageIndex 1 with pagesize 10 skips the first 10 rows.
                Cursor cursor = special ? db.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW + " WHERE " + selectionStr + " ORDER BY listenedtimestamp DESC ", null)
                        : db.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW + " WHERE " + selectionStr + " ORDER BY listenedtimestamp DESC LIMIT " + pagesize + " OFFSET " + pageIndex * pagesize, null);
                return cursorToListData(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks every cached story of one product as bought by setting alreadybuy to 1 on all of its
     * rows. A productId of zero or less is ignored.
     */
    public synchronized void setStoryAlreadBuyedInProduct(int productId){
        if (productId <= 0) {
            return;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return ;
            }

            if (db != null && db.isOpen()) {
                db.execSQL("UPDATE "+ TB_STROYLISTEN_NEW+" SET alreadybuy=1 WHERE productid="+productId+" ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves a course as the most recently listened one. When 50 or more courses are cached, it
     * first evicts the oldest.
     */
    public synchronized void saveListnedCourse(CourseDetail courseDetail){
        if(courseDetail==null){
            return;
        }

        // The count is taken through a separate synchronized call before the eviction check.
        // Because Java monitors are reentrant, this does not block.
        int count = getAllListnedCoursesCount();

        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }

        // For example, with 50 rows cached the row with the smallest listenedtimestamp is deleted
        // and the new course is inserted, leaving 50.
        if(count>=50 && db!=null && db.isOpen()){
            try {
                Cursor cursor = db.rawQuery("SELECT courseId FROM " + TB_CAMPCOURSEDETAIL + " ORDER BY listenedtimestamp ASC", null);
                while (cursor.moveToNext()) {
                    int courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
                    // The break means only the first, oldest row is evicted on each save.
                    delListnedCourse(courseId);
                    break;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(db!=null&&db.isOpen()){
            try {
                // Any earlier row for the same course is removed, so replaying a course refreshes
                // it instead of duplicating it.
                db.delete(TB_CAMPCOURSEDETAIL, " courseId="+courseDetail.courseId + " ", null);
                // The 23 values must follow the CREATE_TB_CAMPCOURSEDETAIL_NEW column order.
                // listenedtimestamp is the current time in milliseconds, passed as a string. A
                // missing productInfo stores productId -1 and isAlreadyBuy 0.
                db.execSQL("INSERT INTO "+TB_CAMPCOURSEDETAIL+" VALUES (?,?, ?, ?, ?,?, ?, ?, ?,?, ?, ?,?, ?, ?, ?, ?,?,?,?,?,?,?)",
                        new Object[] { courseDetail.courseId,courseDetail.storyId, courseDetail.videoCoverUrl, courseDetail.storyName,
                                courseDetail.courseUrl,courseDetail.stageId, courseDetail.isTask,
                                courseDetail.taskContent, courseDetail.hasGasStation, courseDetail.gasStationTitle,
                                courseDetail.gasLayoutName, courseDetail.voiceUrl, courseDetail.gasVoiceDuration,courseDetail.startTime,
                                courseDetail.storyArticle, courseDetail.duration, System.currentTimeMillis()+"",courseDetail.courseProcess,
                                courseDetail.voiceType,courseDetail.campId,courseDetail.iconUrl,
                                courseDetail.productInfo!=null?courseDetail.productInfo.productId:-1,
                                courseDetail.productInfo!=null?courseDetail.productInfo.isAlreadyBuy:0
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves a story as the most recently listened one. When 100 or more stories are cached, it
     * first evicts the oldest. A null bean or a storyid of zero or less is ignored.
     */
    public synchronized void saveListnedStory(StoryBean storybean, CommonProductsBean commonProductsBean){
        if(storybean==null || storybean.getStoryid()<=0){
            return;
        }

        int count = getAllListnedStorysCount();

        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }

        if(count>=100 && db!=null && db.isOpen()){
            // Ordering by listenedtimestamp ascending puts the oldest story first. The loop breaks
            // after it, so one story is evicted per save.
            Cursor cursor = db.rawQuery("SELECT storyid FROM "+TB_STROYLISTEN_NEW+" ORDER BY listenedtimestamp ASC", null);
            while(cursor.moveToNext()){
                int storyid = cursor.getInt(cursor.getColumnIndex("storyid"));
                StoryBean delStoryBean = new StoryBean();
                delStoryBean.setStoryid(storyid);
                // delListnedStory reads only the storyid, so a bean carrying just the id is
                // enough.
                delListnedStory(delStoryBean);
                break;
            }
            cursor.close();
        }

        if(db!=null&&db.isOpen()){
            try {
                // Deleting any existing row for this storyid makes the insert a replace.
                db.delete(TB_STROYLISTEN_NEW, " storyid="+storybean.getStoryid() + " ", null);
                int productid = 0, vipLabelType = 0, contentType = 0;
                // The story's own product wins when its id is positive. Otherwise the
                // commonProductsBean argument is used when its id is positive. Otherwise all three
                // values stay 0.
                if (storybean.getProduct() != null && storybean.getProduct().getProductid() > 0) {
                    productid = storybean.getProduct().getProductid();
                    vipLabelType = storybean.getProduct().getVipLabelType();
                    contentType = storybean.getProduct().getContenttype();
                } else if (commonProductsBean!= null && commonProductsBean.getProductid() > 0) {
                    productid = commonProductsBean.getProductid();
                    vipLabelType = commonProductsBean.getVipLabelType();
                    contentType = commonProductsBean.getContenttype();
                }
                int duration = 0;
                // For example, a duration of 0 with an audition duration of 30 stores 30. When
                // both are 0, 0 is stored.
                if (storybean.getDuration() != 0) {
                    duration = storybean.getDuration();
                } else if (storybean.getAuditiduration() != 0) {
                    //优先用故事/音频的时长，如果没有就用试听时长
                    duration = storybean.getAuditiduration();
                }
                // The 24 values must follow the CREATE_TB_STROYLISTEN_NEW column order. The voice
                // URL comes from getVoiceurlBBB, and listenedtimestamp is the current time in
                // milliseconds as a string.
                db.execSQL("INSERT INTO "+TB_STROYLISTEN_NEW+" VALUES (?,?, ?, ?, ?,?, ?, ?,?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,? )",
                        new Object[] { storybean.getStoryid(), storybean.getStoryname(), storybean.getPlaycount(),
                                storybean.getIconurl(), storybean.getCoverurl(), storybean.getBuyurl(), storybean.getVoiceurlBBB(),
                                storybean.getAudiosize(), storybean.getTimetext(), storybean.getCreatetime(), duration,
                                storybean.getVoicetype(), storybean.getSummary(), storybean.getAblumId(),
                                storybean.getAblumname(), System.currentTimeMillis()+"", storybean.getFeetype(), storybean.getSubhead(),
                                storybean.getBanduid(), storybean.getArticleid(), storybean.getAlreadybuy(), productid, vipLabelType, contentType});


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes the cached row for the bean's storyid. A null bean is ignored.
     */
    public synchronized void delListnedStory(StoryBean storybean){
        if(storybean==null){
            return;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return ;
            }

            if(db!=null&&db.isOpen()){
                db.delete(TB_STROYLISTEN_NEW, " storyid="+storybean.getStoryid() + " ", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void delListnedCourse(int courseId){
        // Ids of zero or less are ignored. This method is also called by saveListnedCourse during
        // eviction.
        if(courseId<=0){
            return;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return ;
            }

            if(db!=null&&db.isOpen()){
                db.delete(TB_CAMPCOURSEDETAIL, " courseId="+courseId + " ", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // No case ends with break until case 12, so execution falls through. Starting at
         // oldVersion runs every later step in order; for example, oldVersion 8 runs updateV9,
         // updateV10, updateV11, updateV12 and updateV13.
         switch (oldVersion){
             case 1:
                 UpgradeV2(db);

             case 2:
                 UpgradeV3(db);
             // Version 3 has no step of its own and falls through to the version 5 step together
             // with version 4.
             case 3:
             case 4:
                 UpgradV5(db);
             case 5:
                 UpgradV6(db);
             case 6:
                 updateV7(db);
             case 7:
                 updateV8(db);
             case 8:
                 updateV9(db);
             case 9:
                 updateV10(db);
             case 10:
                 updateV11(db);
             case 11:
                 updateV12(db);
             case 12:
                 updateV13(db);
                 // Any oldVersion outside 1 to 12 matches no case, so no step runs.
                 break;
         }
    }

    /**
     * Adds the shopping history table and the isAlreadyBuy column on the course table. When the
     * column already exists, the ALTER throws, and the catch keeps the upgrade going.
     */
    private void updateV13(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL(CREATE_TB_SHOPPING_SEARCH_HISTORY);
                db.execSQL("alter table " + TB_CAMPCOURSEDETAIL + " add column " + "isAlreadyBuy" + " integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both tables use create if not exists, so rerunning this step on a file that already has them
     * changes nothing.
     */
    private void updateV12(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL(CREATE_TB_MEDIAPLAYER_ANALYSIS);
                db.execSQL(CREATE_TB_CAMPCOURSE_ANSWER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Adds the robot history table and two product columns. If a column is already present, the
     * exception is caught, and any statements after it in this try are skipped.
     */
    private void updateV11(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL(CREATE_TB_ROBOT_SEARCH_HISTORY);
                db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column " + "vipLabelType" + " integer");
                db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column " + "contentType" + " integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the story table was created by UpgradeV3 with the current layout, these columns already
     * exist. The catch then absorbs the duplicate-column error.
     */
    private void updateV7(SQLiteDatabase db) {
        if(db!=null&&db.isOpen()){

            try {
                db.execSQL("alter table "+TB_STROYLISTEN_NEW + " add column "+"banduid"+" integer");
                db.execSQL("alter table "+TB_STROYLISTEN_NEW + " add column "+"articleid"+" integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the purchase columns read by setStoryAlreadBuyedInProduct and cursorToListData. A
     * duplicate column is absorbed by the catch.
     */
    private void updateV8(SQLiteDatabase db) {
        if(db!=null&&db.isOpen()){

            try {
                db.execSQL("alter table "+TB_STROYLISTEN_NEW + " add column "+"alreadybuy"+" integer");
                db.execSQL("alter table "+TB_STROYLISTEN_NEW + " add column "+"productid"+" integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the voicetype column used by the special and non-special filters. A duplicate column is
     * absorbed by the catch.
     */
    private void updateV9(SQLiteDatabase db) {
        if(db!=null&&db.isOpen()){

            try {
                db.execSQL("alter table "+TB_STROYLISTEN_NEW + " add column "+"voicetype"+" integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds fee type and subhead columns to the story table. The try keeps an already present
     * column from aborting onUpgrade.
     */
    private void UpgradV6(SQLiteDatabase db) {
        if(db!=null&&db.isOpen()){

            try {
                db.execSQL("alter table "+TB_STROYLISTEN_NEW + " add column "+"feetype"+" varchar");
                db.execSQL("alter table "+TB_STROYLISTEN_NEW + " add column "+"subhead"+" varchar");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This step has no try, so a failing statement leaves onUpgrade with the exception.
     */
    private void UpgradV5(SQLiteDatabase db) {
        if(db!=null&&db.isOpen()){
            db.execSQL(CREATE_TB_SEARCH_HISTORY);
        }
    }

    /**
     * Creates the analytics table. Like UpgradV5, it has no try around the statement.
     */
    private void UpgradeV2(SQLiteDatabase db) {
        if(db!=null&&db.isOpen()){

            db.execSQL(CREATE_TB_ANALYSIS);
        }
    }

    /**
     * Moves listened stories from the old table into the new one. Only the 14 listed columns are
     * copied; playcount takes its default of 0 and the other columns stay NULL.
     */
    private void UpgradeV3(SQLiteDatabase db) {

        if(db!=null&&db.isOpen()){

            db.execSQL( CREATE_TB_STROYLISTEN_NEW);

            StringBuilder sb = new StringBuilder()
                    .append("INSERT INTO ")
                    .append(TB_STROYLISTEN_NEW)
                    .append("(storyid,storyname,iconurl,coverurl,buyurl,voiceurl,audiosize,timetext,createtime,duration,summary,ablumId,ablumname,listenedtimestamp)")
                    .append(" SELECT ")
                    .append("storyid,storyname,iconurl,coverurl,buyurl,voiceurl,audiosize,timetext,createtime,duration,summary,ablumId,ablumname,listenedtimestamp")
                    .append(" FROM ")
                    .append(TB_STORYLISTEN);
            try {
                // The copy runs before the drop. If the copy throws, the catch skips the drop, so
                // the old table and its data remain.
                db.execSQL(sb.toString());
                db.execSQL(new StringBuilder().append(" DROP TABLE ").append(TB_STORYLISTEN).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates the course cache table at the current layout, with no try around the statement.
     */
    private void updateV10(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {

            db.execSQL(CREATE_TB_CAMPCOURSEDETAIL_NEW);

        }
    }

    /**
     * 获取事件条数
     *
     * @return 事件条数
     */
    public synchronized int getEventItemCount() {
        // Unlike the cache methods, the analytics methods here skip the lock check and only
        // require an open database.
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("SELECT * FROM " + TB_ANALYSIS, null);

                int count = cursor.getCount();

                if (cursor != null) {
                    cursor.close();
                }
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 记录单个事件，仅在插入返回-1时返回false
     */
    public synchronized boolean recordEventItem(AnalysisEventItem item) {
        // A null item returns false without touching the database.
        if (item == null) {
            return false;
        }
        boolean ret = true;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null && db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("userid", item.userid);
                values.put("page", item.page);
                values.put("event", item.event);
                values.put("param", item.param);
                values.put("source", item.source);
                values.put("project", item.project);
                values.put("isuv", item.isuv?1:0);
                // 以秒为单位存储，读取时按int取出不会溢出
                values.put("eventtime", item.eventtime/1000);
                long rowid = db.insert(TB_ANALYSIS, null, values);
                // -1表示插入失败
                if (rowid == -1) {
                    ret = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Inserts a batch of events inside one transaction, so either the whole batch is committed or
     * none of it is. A null or empty list returns false.
     */
    public synchronized boolean recordEventItems(List<AnalysisEventItem> items) {
        if (items == null || items.size() < 1) {
            return false;
        }
        boolean ret = false;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null && db.isOpen()) {
                // Opening a transaction makes the inserts below part of a single commit that
                // happens later.
                db.beginTransaction();
                for (int i = 0; i < items.size(); i++) {
                    AnalysisEventItem item = items.get(i);
                    ContentValues values = new ContentValues();
                    values.put("userid", item.userid);
                    values.put("page", item.page);
                    values.put("event", item.event);
                    values.put("param", item.param);
                    values.put("source", item.source);
                    values.put("project", item.project);
                    values.put("isuv", item.isuv?1:0);
                    // 以秒为单位存储，读取时按int取出不会溢出
                    values.put("eventtime", item.eventtime/1000);
                    try {
                        long rowid = db.insert(TB_ANALYSIS, null, values);
                        // -1表示插入失败
                        if (rowid != -1) {
                            ret = true;
                        } else {
                            ret = false;
                            break;
                        }
                    } catch (Exception e) {
                        ret = false;
                        e.printStackTrace();
                    }
                }

                // The commit is marked only when ret is true. endTransaction without
                // setTransactionSuccessful rolls back every insert made in this batch.
                if (ret) {
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 删除事件
     */
    public synchronized void deleteEventItem(AnalysisEventItem item) {
        // A null item or a negative eventid is ignored.
        if (item == null||item.eventid<0) {
            return;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null && db.isOpen()) {
                // The event is matched by the eventid it received when it was read from the table.
                db.delete(TB_ANALYSIS, " eventid='" + item.eventid + "' ",
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteAllEventItem(){
        try{
            SQLiteDatabase db = getWritableDatabase();
            if (db != null && db.isOpen()) {
                // A null where clause removes every row, and delete returns how many rows it
                // removed; that number is logged.
                int ret = db.delete(TB_ANALYSIS, null , null);
                LogUtil.i("delteevent count "+ ret);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 取所有的数据
     *
     * @return 本地obj列表
     */
    public synchronized List<AnalysisEventItem> getAllAnalysisEvent() {
        // Reads every queued event in whatever order SQLite returns the rows. It returns null on a
        // closed database or on failure.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("SELECT * FROM "+ TB_ANALYSIS, null);
                List<AnalysisEventItem> list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    AnalysisEventItem item = new AnalysisEventItem();
                    item.eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
                    item.userid = cursor.getString(cursor.getColumnIndex("userid"));
                    item.page = cursor.getString(cursor.getColumnIndex("page"));
                    item.event = cursor.getString(cursor.getColumnIndex("event"));
                    item.param = cursor.getString(cursor.getColumnIndex("param"));
                    item.source = cursor.getString(cursor.getColumnIndex("source"));
                    item.project = cursor.getString(cursor.getColumnIndex("project"));
                    item.isuv = cursor.getInt(cursor.getColumnIndex("isuv"))==0?false:true;
                    // 存储的是秒，转回毫秒
                    item.eventtime = cursor.getInt(cursor.getColumnIndex("eventtime"))*1000L;
                    list.add(item);
                }

                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 插入机器人语音识别HOT搜索记录记录
     */
    public synchronized void insertRobotSearchData(String searchkey){
        // Adds a keyword to the robot history. An existing copy is removed first, and the list is
        // kept to at most eight rows.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return ;
            }

            if(db != null && db.isOpen()){
                if(hasRobotSearchData(searchkey)){
                    db.delete(TB_ROBOT_SEARCH_HISTORY, "searchkey=?", new String[] {searchkey});
                }

                // The size is checked after removing any duplicate. With eight or more rows, one
                // row is deleted: the first row this query returns, which has no ORDER BY.
                Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_ROBOT_SEARCH_HISTORY,null);
                if(cursor!=null&&cursor.getCount() >= 8){
                    cursor.moveToFirst();
                    String	oldestSearchkey=cursor.getString(cursor.getColumnIndex("searchkey"));
                    if(!TextUtils.isEmpty(oldestSearchkey)){
                        // The delete matches by keyword, so every row with that text is removed.
                        // For example, eight distinct keys plus a new one leaves seven, and the
                        // insert brings the count back to eight.
                        db.delete(TB_ROBOT_SEARCH_HISTORY, "searchkey=?", new String[] {oldestSearchkey});
                    }
                }
                if(cursor!=null){
                    cursor.close();
                }
                // The new keyword gets the highest id, so queryRobotSearchData lists it first.
                db.execSQL("insert into "+TB_ROBOT_SEARCH_HISTORY+"(searchkey) values(?)", new Object[] {searchkey});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否存在机器人语音识别HOT搜索记录
     */
    private synchronized  boolean hasRobotSearchData(String searchkey){
        try {
            // Called by insertRobotSearchData while it holds the monitor. The nested synchronized
            // call is reentrant.
            SQLiteDatabase db = getReadableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return false;
            }

            if(db!=null&&db.isOpen()){
                Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_ROBOT_SEARCH_HISTORY+" where searchkey =?",new String[]{searchkey});
                boolean isHasData = cursor.moveToNext();
                cursor.close();
                return isHasData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询缓存的机器人语音识别HOT搜索数据
     */
    public synchronized  ArrayList<String> queryRobotSearchData(){
        // Robot keywords newest first. null signals lock, closed database or failure; an empty
        // list means there is no history.
        try {
            SQLiteDatabase db = getReadableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return null;
            }

            if(db!=null&&db.isOpen()){
                Cursor cursor=db.rawQuery("select id as _id,searchkey from "+TB_ROBOT_SEARCH_HISTORY+" order by id desc ",null);
                ArrayList<String> list=new ArrayList<>();
                while (cursor.moveToNext()){
                    String searchKey = cursor.getString(cursor.getColumnIndex("searchkey"));
                    list.add(searchKey);

                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除缓存的机器人语音识别HOT搜索数据
     */
    public synchronized  void deleteRobotSearchData(){
        try {
            // Clears the whole robot search history.
            SQLiteDatabase db = getWritableDatabase();

            if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                return;
            }

            if(db!=null&&db.isOpen()){
                db.execSQL("delete from "+TB_ROBOT_SEARCH_HISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same transactional batch insert as recordEventItems, but into the media player queue. A null
     * or empty list returns false.
     */
    public synchronized boolean recordMediaPlayerEventItems(List<AnalysisEventItem> items) {
        if (items == null || items.size() < 1) {
            return false;
        }
        boolean ret = false;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null && db.isOpen()) {
                db.beginTransaction();
                for (int i = 0; i < items.size(); i++) {
                    AnalysisEventItem item = items.get(i);
                    ContentValues values = new ContentValues();
                    values.put("userid", item.userid);
                    values.put("page", item.page);
                    values.put("event", item.event);
                    values.put("param", item.param);
                    values.put("source", item.source);
                    values.put("project", item.project);
                    values.put("isuv", item.isuv?1:0);
                    // 以秒为单位存储，读取时按int取出不会溢出
                    values.put("eventtime", item.eventtime/1000);
                    try {
                        // An insert that returns -1 stops the loop with ret false, so the
                        // transaction is rolled back below.
                        long rowid = db.insert(TB_MEDIAPLAYER_ANALYSIS, null, values);
                        // -1表示插入失败
                        if (rowid != -1) {
                            ret = true;
                        } else {
                            ret = false;
                            break;
                        }
                    } catch (Exception e) {
                        ret = false;
                        e.printStackTrace();
                    }
                }

                // Without setTransactionSuccessful, endTransaction discards the whole batch.
                if (ret) {
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 取所有的数据
     *
     * @return 本地obj列表
     */
    public synchronized List<AnalysisEventItem> getAllMediaPlayerAnalysisEvent() {
        // Reads every media player event, converting the stored seconds back to milliseconds. It
        // returns null on a closed database or on failure.
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("SELECT * FROM "+ TB_MEDIAPLAYER_ANALYSIS, null);
                List<AnalysisEventItem> list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    AnalysisEventItem item = new AnalysisEventItem();
                    item.eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
                    item.userid = cursor.getString(cursor.getColumnIndex("userid"));
                    item.page = cursor.getString(cursor.getColumnIndex("page"));
                    item.event = cursor.getString(cursor.getColumnIndex("event"));
                    item.param = cursor.getString(cursor.getColumnIndex("param"));
                    item.source = cursor.getString(cursor.getColumnIndex("source"));
                    item.project = cursor.getString(cursor.getColumnIndex("project"));
                    item.isuv = cursor.getInt(cursor.getColumnIndex("isuv"))==0?false:true;
                    // 存储的是秒，转回毫秒
                    item.eventtime = cursor.getInt(cursor.getColumnIndex("eventtime"))*1000L;
                    list.add(item);
                }

                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every row from the media player event queue.
     */
    public synchronized void deleteAllMediaPlayerEventItem(){
        try{
            SQLiteDatabase db = getWritableDatabase();
            if (db != null && db.isOpen()) {
                db.delete(TB_MEDIAPLAYER_ANALYSIS, null , null);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
