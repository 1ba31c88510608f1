/*
 * Keeps three kinds of local data in one SQLite file: recent search keys, a capped history of
 * listened stories, and queued analytics events. Every data method is synchronized on the shared
 * instance from getInstance, so calls from different threads run one at a time. Most failures are
 * caught and printed rather than thrown, so callers see null, 0, false or nothing written.
 * saveListnedStory calls getListnedStorysCount and delListnedStory to trim the history before it
 * inserts. onUpgrade chains the schema steps so that an older file reaches the current layout.
 */
package com.ks.kaishustory.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class KSStoryDatabaseHelper extends SQLiteOpenHelper {
	private static final String dbname = "kaishustory.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored number on the next
	 * open, so each bump needs a matching case there.
	 */
	private static final int versionNum = 9;
	/**
	 * id is an integer primary key, so each new row gets a larger id; querySearchData sorts on it
	 * to list the newest keys first.
	 */
	private final String CREATE_TB_SEARCH_HISTORY = "create table if not exists tb_search_history(id integer primary key,searchkey varchar)";
	/**
	 * storyid is the primary key, so there is at most one row per story; saveListnedStory deletes
	 * the existing row before it inserts the new one.
	 */
	private final String CREATE_TB_STROYLISTEN_NEW = "create table if not exists tb_stroylisten_new (" //
			+ "storyid integer primary key,  "//
			+ "storyname varchar,  "//
			+ "playcount integer default 0,  "//
			+ "iconurl varchar,  "//
			+ "coverurl varchar,  "//
			+ "buyurl varchar,  "//
			+ "voiceurl varchar , "//
			+ "audiosize integer,  "//
			+ "timetext varchar,  "//
			+ "createtime varchar,  "//
			+ "duration integer,  "//
			+ "voicetype integer,  "//
			+ "summary varchar,  "//
			+ "ablumId integer,  "//
			+ "ablumname varchar,  "//
			+ "listenedtimestamp integer,  "//
			+ "feetype varchar,  "//
			+ "subhead varchar,  "//
			+ "banduid integer,  "//
			+ "articleid integer,  "//
			+ "alreadybuy integer,  "//
			+ "productid integer "//
			+ ")";
	/**
	 * SQLite assigns eventid itself; getAllAnalysisEvent reads it into the item so that
	 * deleteEventItem can later remove that exact row.
	 */
	private final String CREATE_TB_ANALYSIS = "create table if not exists tb_analysis (" //
			+ "eventid integer primary key autoincrement , " //
			+ " userid varchar, " //
			+ " page varchar, " //
			+ " event varchar, " //
			+ " param varchar, " //
			+ " source varchar, " //
			+ " project varchar ,"//
			+ " isuv integer, " //
			+ " eventtime integer "
			+ ")";
	/**
	 * Name of the older history table, used only by UpgradeV3, which copies its rows into
	 * tb_stroylisten_new and then drops it.
	 */
	private static final String TB_STROYLISTEN = "tb_stroylisten";
	private static final String TB_STROYLISTEN_NEW = "tb_stroylisten_new";
	private static final String TB_ANALYSIS = "tb_analysis";
	private static final String TB_SEARCH_HISTORY = "tb_search_history";
	private static KSStoryDatabaseHelper helper = null;

	/**
	 * Creates the instance on first use; the second null check inside the lock stops two threads
	 * that both passed the first check from each building one.
	 */
	public static KSStoryDatabaseHelper getInstance() {
		if (helper == null) {
			synchronized (KSStoryDatabaseHelper.class) {
				if (helper == null) {
					KSStoryDatabaseHelper temp = new KSStoryDatabaseHelper();
					helper = temp;
				}
			}
		}
		return helper;
	}

	/**
	 * SQLiteOpenHelper opens the file lazily, on the first getWritableDatabase or
	 * getReadableDatabase call, not here.
	 */
	public KSStoryDatabaseHelper() {
		super(KaishuApplication.getContext(), dbname, null, versionNum);
	}

	/**
	 * Runs only when the file does not exist yet and builds all three tables in their current
	 * layout, so a fresh install never goes through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TB_SEARCH_HISTORY);
		db.execSQL(CREATE_TB_STROYLISTEN_NEW);
		db.execSQL(CREATE_TB_ANALYSIS);
	}

	public synchronized void insertSearchData(String tempName) {
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			// When any of these lock or open checks fails, the key is silently not recorded.
			if (!writedb.isDbLockedByOtherThreads() && !writedb.isDbLockedByCurrentThread() && writedb != null && writedb.isOpen()) {
				// Removing an existing copy and then inserting it again gives a repeated key the
				// newest id, which moves it to the top of querySearchData.
				if (hasSearchData(tempName)) {
					writedb.delete(TB_SEARCH_HISTORY, "searchkey=?", new String[]{tempName});
				}
				Cursor cursor = writedb.rawQuery("select id as _id,searchkey from " + TB_SEARCH_HISTORY, null);
				// Caps the history: with 8 rows already stored, the first row the query returns is
				// deleted and the new key is added, which leaves 8 rows.
				if (cursor != null && cursor.getCount() >= 8) {
					cursor.moveToFirst();
					String firstKey = cursor.getString(cursor.getColumnIndex("searchkey"));
					if (!TextUtils.isEmpty(firstKey)) {
						writedb.delete(TB_SEARCH_HISTORY, "searchkey=?", new String[]{firstKey});
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				// The key is bound as a parameter, so quotes in user text cannot change the
				// statement.
				writedb.execSQL("insert into " + TB_SEARCH_HISTORY + "(searchkey) values(?)", new Object[]{tempName});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized boolean hasSearchData(String tempName) {
		try {
			SQLiteDatabase readableDb = this.getReadableDatabase();
			// A reported lock counts as "not found".
			if (readableDb.isDbLockedByOtherThreads() || readableDb.isDbLockedByCurrentThread()) {
				return false;
			}
			if (readableDb != null && readableDb.isOpen()) {
				Cursor cursor = readableDb.rawQuery("select id as _id,searchkey from " + TB_SEARCH_HISTORY + " where searchkey =?", new String[]{tempName});
				boolean moveToNext = cursor.moveToNext();
				cursor.close();
				return moveToNext;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns keys newest first, an empty list when the table is empty, and null when the database
	 * is locked or an error occurs.
	 */
	public synchronized ArrayList<String> querySearchData() {
		try {
			SQLiteDatabase readableDb = this.getReadableDatabase();
			if (readableDb.isDbLockedByOtherThreads() || readableDb.isDbLockedByCurrentThread()) {
				return null;
			}
			if (readableDb != null && readableDb.isOpen()) {
				Cursor cursor = readableDb.rawQuery("select id as _id,searchkey from " + TB_SEARCH_HISTORY + " order by id desc ", null);
				ArrayList<String> historyList = new ArrayList<>();
				while (cursor.moveToNext()) {
					historyList.add(cursor.getString(cursor.getColumnIndex("searchkey")));
				}
				cursor.close();
				return historyList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized void deleteSearchData() {
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (!writedb.isDbLockedByOtherThreads() && !writedb.isDbLockedByCurrentThread() && writedb != null && writedb.isOpen()) {
				writedb.execSQL("delete from " + TB_SEARCH_HISTORY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the count by fetching every row; returns 0 when the database is locked or on failure,
	 * which saveListnedStory treats as below the cap.
	 */
	public synchronized int getListnedStorysCount() {
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (writedb.isDbLockedByOtherThreads() || writedb.isDbLockedByCurrentThread()) {
				return 0;
			}
			if (writedb != null && writedb.isOpen()) {
				Cursor c = writedb.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW + " ORDER BY storyid DESC", null);
				int count = c.getCount();
				c.close();
				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public synchronized List<StoryBean> getPageListnedStorys(int pageNum, int page_size) {
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (writedb.isDbLockedByOtherThreads() || writedb.isDbLockedByCurrentThread()) {
				return null;
			}
			if (writedb != null && writedb.isOpen()) {
				// Rows are sorted by most recent listen; the offset skips whole pages, so pageNum
				// 2 with page_size 10 starts at row 20.
				Cursor c = writedb.rawQuery("SELECT * FROM " + TB_STROYLISTEN_NEW + " ORDER BY listenedtimestamp DESC LIMIT 10 OFFSET " + pageNum * page_size, null);
				List<StoryBean> messageBeens = new ArrayList<StoryBean>();
				while (c.moveToNext()) {
					StoryBean bean = new StoryBean();
					bean.setStoryid(c.getInt(c.getColumnIndex("storyid")));
					bean.setStoryname(c.getString(c.getColumnIndex("storyname")));
					bean.setPlaycount(c.getInt(c.getColumnIndex("playcount")));
					bean.setIconurl(c.getString(c.getColumnIndex("iconurl")));
					bean.setCoverurl(c.getString(c.getColumnIndex("coverurl")));
					bean.setBuyurl(c.getString(c.getColumnIndex("buyurl")));
					bean.setVoiceurl(c.getString(c.getColumnIndex("voiceurl")));
					bean.setAudiosize(c.getInt(c.getColumnIndex("audiosize")));
					bean.setTimetext(c.getString(c.getColumnIndex("timetext")));
					bean.setCreatetime(c.getString(c.getColumnIndex("createtime")));
					bean.setDuration(c.getInt(c.getColumnIndex("duration")));
					bean.setVoicetype(c.getInt(c.getColumnIndex("voicetype")));
					bean.setSummary(c.getString(c.getColumnIndex("summary")));
					bean.setAblumId(c.getInt(c.getColumnIndex("ablumId")));
					bean.setAblumname(c.getString(c.getColumnIndex("ablumname")));
					bean.setFeetype(c.getString(c.getColumnIndex("feetype")));
					bean.setSubhead(c.getString(c.getColumnIndex("subhead")));
					bean.setBanduid(c.getInt(c.getColumnIndex("banduid")));
					bean.setArticleid(c.getInt(c.getColumnIndex("articleid")));
					// Read as a long because saveListnedStory stores epoch milliseconds, which do
					// not fit in an int.
					bean.setListenedtimestamp(c.getLong(c.getColumnIndex("listenedtimestamp")));
					bean.setAlreadybuy(c.getInt(c.getColumnIndex("alreadybuy")));
					bean.setProduct(new CommonProductsBean(c.getInt(c.getColumnIndex("productid"))));

					messageBeens.add(bean);
				}
				c.close();
				return messageBeens;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 标注收听历史列表中是否已经购买
	 */
	public synchronized void setStoryAlreadBuyedInProduct(int productId) {
		// Product ids of 0 or below are ignored; otherwise every history row with this productid
		// is marked as bought.
		if (productId>0) {
			try {
				SQLiteDatabase writedb = this.getWritableDatabase();
				if (!writedb.isDbLockedByOtherThreads() && !writedb.isDbLockedByCurrentThread() && writedb != null && writedb.isOpen()) {
					String sql = "UPDATE "+TB_STROYLISTEN_NEW +" SET alreadybuy=1 WHERE productid="+productId+" ";
					writedb.execSQL(sql);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void saveListnedStory(StoryBean story) {
		if (story == null)
			return;
		// Counted before trimming: at 100 rows one row is deleted and one inserted, so the table
		// stays at 100.
		int count = getListnedStorysCount();
		SQLiteDatabase writedb;
		try {
			writedb = this.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// history is capped: drop the oldest listened story first
		if (count >= 100) {
			if (writedb != null && writedb.isOpen()) {
				// Ascending order puts the oldest listen first, so only that single row is
				// removed.
				Cursor c = writedb.rawQuery("SELECT storyid FROM " + TB_STROYLISTEN_NEW + " ORDER BY listenedtimestamp ASC", null);
				if (c.moveToNext()) {
					int storyid = c.getInt(c.getColumnIndex("storyid"));
					StoryBean st = new StoryBean();
					st.setStoryid(storyid);
					// A nested call into this synchronized class is fine because Java monitors are
					// reentrant.
					delListnedStory(st);
				}
				c.close();
			}
		}
		if (writedb != null && writedb.isOpen()) {
			try {
				// Without this delete, inserting a story that is already stored would fail on the
				// storyid primary key; with it, a replayed story becomes the newest entry.
				writedb.delete(TB_STROYLISTEN_NEW, " storyid=" + story.getStoryid() + " ", null);
				int productId = 0;
				// The story's own product id wins; the one from PlayingControlHelper is used only
				// as a fallback, and 0 means no product.
				if (story.getProduct()!=null && story.getProduct().getProductid()>0) {
					productId = story.getProduct().getProductid();
				} else if (PlayingControlHelper.getBelongProductId()>0) {
					productId = PlayingControlHelper.getBelongProductId();
				}
				// The 22 values must follow the column list named in the insert. The timestamp is
				// current epoch milliseconds passed as a string.
				writedb.execSQL("INSERT INTO " + TB_STROYLISTEN_NEW + " (storyid,storyname,playcount,iconurl,coverurl,buyurl,voiceurl,audiosize,timetext,createtime,duration,voicetype,summary,ablumId,ablumname,listenedtimestamp,feetype,subhead,banduid,articleid,alreadybuy,productid) VALUES (?,?, ?, ?, ?,?, ?, ?,?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,? )",//
						new Object[]{story.getStoryid(),//
								story.getStoryname(),//
								story.getPlaycount(),//
								story.getIconurl(), //
								story.getCoverurl(), //
								story.getBuyurl(), //
								story.getVoiceurl(),//
								story.getAudiosize(),//
								story.getTimetext(), //
								story.getCreatetime(), //
								story.getDuration(), //
								story.getVoicetype(), //
								story.getSummary(), //
								story.getAblumId(), //
								story.getAblumname(), //
								System.currentTimeMillis() + "", //
								story.getFeetype(), //
								story.getSubhead(), //
								story.getBanduid(), //
								story.getArticleid(), //
								story.getAlreadybuy(), //
								productId
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void delListnedStory(StoryBean messageBeen) {
		if (messageBeen == null) {
			return;
		}
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (!writedb.isDbLockedByOtherThreads() && !writedb.isDbLockedByCurrentThread() && writedb != null && writedb.isOpen()) {
				writedb.delete(TB_STROYLISTEN_NEW, " storyid=" + messageBeen.getStoryid() + " ", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases fall through on purpose: starting from 5, the code runs UpgradV6, updateV7,
		// updateV8 and updateV9 in that order, each building on the step before.
		switch (oldVersion) {
			case 1:
				UpgradeV2(db);
			case 2:
				UpgradeV3(db);
			case 3:
			// Versions 3 and 4 both still need the search-history table, so they share the same
			// entry point.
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
				break;
			default:
				break;

		}

	}

	/**
	 * Both ALTERs share one try, so if the first column already exists the exception is printed
	 * and the second ALTER is skipped.
	 */
	private void updateV7(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			try {
				db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column banduid integer");
				db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column articleid integer");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same pattern as updateV7: a failure in the first ALTER skips the second.
	 */
	private void updateV8(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			try {
				db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column alreadybuy integer");
				db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column productid integer");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds voicetype so that the read and insert code in this class finds that column.
	 */
	private void updateV9(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			try {
				db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column voicetype integer");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void UpgradV6(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			try {
				db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column feetype varchar");
				db.execSQL("alter table " + TB_STROYLISTEN_NEW + " add column subhead varchar");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses "if not exists", so running it on a file that already has the table does nothing.
	 */
	private void UpgradV5(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.execSQL(CREATE_TB_SEARCH_HISTORY);
		}
	}

	private void UpgradeV2(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.execSQL(CREATE_TB_ANALYSIS);
		}
	}

	/**
	 * Copies the 14 columns the old table shares with the new one; playcount gets its default of 0
	 * and the columns with no default are left null.
	 */
	private void UpgradeV3(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.execSQL(CREATE_TB_STROYLISTEN_NEW);
			StringBuilder sb3 = new StringBuilder();
			sb3.append("INSERT INTO ");
			sb3.append(TB_STROYLISTEN_NEW);
			sb3.append("(storyid,storyname,iconurl,coverurl,buyurl,voiceurl,audiosize,timetext,createtime,duration,summary,ablumId,ablumname,listenedtimestamp)");
			sb3.append(" SELECT ");
			sb3.append("storyid,storyname,iconurl,coverurl,buyurl,voiceurl,audiosize,timetext,createtime,duration,summary,ablumId,ablumname,listenedtimestamp");
			sb3.append(" FROM ");
			sb3.append(TB_STROYLISTEN);
			try {
				// The DROP comes after the copy in the same try, so the old table is kept whenever
				// the copy throws.
				db.execSQL(sb3.toString());
				StringBuilder sb5 = new StringBuilder();
				sb5.append(" DROP TABLE ");
				sb5.append(TB_STROYLISTEN);
				db.execSQL(sb5.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/************************************ Analysis ************************************/
	/**
	 * Analysis item count
	 */
	public synchronized int getEventItemCount() {
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (writedb != null && writedb.isOpen()) {
				// Unlike the history methods, this skips the lock checks and only requires the
				// database to be open.
				Cursor c = writedb.rawQuery("SELECT * FROM " + TB_ANALYSIS, null);
				int count = c.getCount();
				if (c != null) {
					c.close();
				}
				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public synchronized boolean recordEventItem(AnalysisEventItem item) {
		if (item == null) {
			return false;
		}
		// Starts as true, so the result turns false only when insert returns -1.
		boolean succeed = true;
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (writedb != null && writedb.isOpen()) {
				ContentValues cv = new ContentValues();
				cv.put("userid", item.userid);
				cv.put("page", item.page);
				cv.put("event", item.event);
				cv.put("param", item.param);
				cv.put("source", item.source);
				cv.put("project", item.project);
				cv.put("isuv", item.isuv ? 1 : 0);
				// Stored in whole seconds: 1234567 ms becomes 1234, and the millisecond part is
				// lost.
				cv.put("eventtime", item.eventtime / 1000);
				if (writedb.insert(TB_ANALYSIS, null, cv) != -1) {
					succeed = true;
				} else {
					succeed = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return succeed;
	}

	/**
	 * An empty or null list returns false without touching the database.
	 */
	public synchronized boolean recordEventItems(List<AnalysisEventItem> items) {
		if (items == null || items.size() < 1) {
			return false;
		}

		boolean succeed = false;
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (writedb != null && writedb.isOpen()) {
				// All inserts go into one transaction, so a failure can discard the whole batch
				// instead of leaving part of it stored.
				writedb.beginTransaction();
				for (int i = 0; i < items.size(); ++i) {
					AnalysisEventItem item = items.get(i);
					ContentValues cv = new ContentValues();
					cv.put("userid", item.userid);
					cv.put("page", item.page);
					cv.put("event", item.event);
					cv.put("param", item.param);
					cv.put("source", item.source);
					cv.put("project", item.project);
					cv.put("isuv", item.isuv ? 1 : 0);
					cv.put("eventtime", item.eventtime / 1000);
					try {
						// An insert that returns -1 stops the loop with succeed false.
						succeed = writedb.insert(TB_ANALYSIS, null, cv) != -1;
						if (!succeed) {
							break;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						succeed = false;
					}
				}
				// Without setTransactionSuccessful, endTransaction rolls back every insert in the
				// batch.
				if (succeed) {
					writedb.setTransactionSuccessful();
				}
				writedb.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return succeed;
	}

	/**
	 * delete analysis item
	 */
	public synchronized void deleteEventItem(AnalysisEventItem item) {

		// Items with a negative eventid are ignored.
		if (item == null || item.eventid < 0) {
			return;
		}

		try {
			SQLiteDatabase writedb = this.getWritableDatabase();

			if (writedb != null && writedb.isOpen()) {
				// The id is quoted, but SQLite applies the column's integer affinity, so '5'
				// matches eventid 5.
				writedb.delete(TB_ANALYSIS, " eventid='" + item.eventid + "' ", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * delete all analysis item
	 */
	public synchronized void deleteAllEventItem() {
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (writedb != null && writedb.isOpen()) {
				// delete returns the number of rows removed, and that number is logged.
				int b = writedb.delete(TB_ANALYSIS, null, null);
				LogUtil.i("delteevent count "+b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get all of item from DB
	 */
	public synchronized List<AnalysisEventItem> getAllAnalysisEvent() {
		try {
			SQLiteDatabase writedb = this.getWritableDatabase();
			if (writedb != null && writedb.isOpen()) {
				// There is no ORDER BY, so rows come back in whatever order SQLite returns them;
				// the method returns null on failure.
				Cursor c = writedb.rawQuery("SELECT * FROM " + TB_ANALYSIS, null);
				List<AnalysisEventItem> messageBeens = new ArrayList<AnalysisEventItem>();
				while (c.moveToNext()) {
					AnalysisEventItem bean = new AnalysisEventItem();
					bean.eventid = c.getInt(c.getColumnIndex("eventid"));
					bean.userid = c.getString(c.getColumnIndex("userid"));
					bean.page = c.getString(c.getColumnIndex("page"));
					bean.event = c.getString(c.getColumnIndex("event"));
					bean.param = c.getString(c.getColumnIndex("param"));
					bean.source = c.getString(c.getColumnIndex("source"));
					bean.project = c.getString(c.getColumnIndex("project"));
					bean.isuv = c.getInt(c.getColumnIndex("isuv")) == 0 ? false : true;
					// Converts seconds back to milliseconds; the 1000L keeps the product in long,
					// since 1700000000 × 1000 would overflow an int.
					bean.eventtime = c.getInt(c.getColumnIndex("eventtime")) * 1000L;
					messageBeens.add(bean);
				}
				c.close();
				return messageBeens;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
