/*
 * Keeps one SQLite helper per process, reached through getInstance. Every public method is
 * synchronized on it, so reads and writes from different threads run one at a time. UI-show
 * requests are keyed by command, action and parameter, red-point counts add up per section, and
 * image paths are keyed by URL. A list's header row in cache_list gets a uid that ties its posts,
 * photos and comments across three tables, so callers save the header first with
 * updateCacheListInfo and pass the returned uid to the item methods.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norbemex.wisdom.teaching.message.info.CacheAlbumCommentInfo;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumListInfo;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumPhotoInfo;
import com.norbemex.wisdom.teaching.message.info.CacheListCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RedPointCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The app's database: which CSV files answer a ui_show request and until when (the request
 * cache), the red-point counts per home-page area, which local file holds a downloaded image, and
 * the album lists last shown (the list cache).
 */
public class SQLiteDBUtil extends SQLiteOpenHelper {

	private static final String DB_NAME = "norbemex_teaching.db";
	/**
	 * onCreate runs only when the database file does not exist yet, and onUpgrade is empty, so
	 * schema changes in onCreate reach only fresh installs even if this number is raised.
	 */
	private static final int DB_VERSION = 1;

	private static SQLiteDBUtil instance;
	private final Context context;

	private SQLiteDBUtil(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/** The database of this application; a new application (a new process) gets a new helper. */
	public static synchronized SQLiteDBUtil getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The application context is compared by reference; within one process it is the same
		// object, so the first call creates the helper and later calls reuse it.
		if (instance == null || instance.context != app) {
			instance = new SQLiteDBUtil(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// cache_time is text passed to DateTimeUtil.getSeconds, and cache_duration is compared
		// against that result.
		db.execSQL("CREATE TABLE request_cache (uid TEXT PRIMARY KEY, command TEXT, action TEXT, parameter TEXT,"
				+ " general_path TEXT, template_attr_path TEXT, template_data_path TEXT,"
				+ " cache_time TEXT, cache_duration INTEGER)");
		// The primary key on pred_section is what lets updateRedPointCnt use INSERT OR IGNORE to
		// create a row only once.
		db.execSQL("CREATE TABLE red_point (pred_section TEXT PRIMARY KEY, pred_inc_count INTEGER)");
		db.execSQL("CREATE TABLE image_cache (url TEXT PRIMARY KEY, path TEXT, expire_time TEXT)");
		// list_uid is the key that replace() matches in updateCacheListInfo; list_type and
		// block_id are not unique.
		db.execSQL("CREATE TABLE cache_list (list_uid TEXT PRIMARY KEY, list_type TEXT, block_id TEXT, expire_time TEXT,"
				+ " after_cmd TEXT, after_action TEXT, after_parameter TEXT, before_cmd TEXT, before_action TEXT,"
				+ " before_parameter TEXT, praise_count TEXT, praise_ranking TEXT)");
		// The three item tables have no key, so only the deletes in updateCacheListItemInfoList
		// keep out duplicates.
		db.execSQL("CREATE TABLE album_list_cache (list_uid TEXT, photoalbum_uid TEXT, sort_no INTEGER, user_name TEXT,"
				+ " user_head_icon TEXT, photoalbum_desc TEXT, create_time TEXT, can_be_del TEXT)");
		db.execSQL("CREATE TABLE album_photo_cache (list_uid TEXT, photoalbum_uid TEXT, picture_uid TEXT,"
				+ " picture_icon TEXT, picture_small TEXT, picture_small_width TEXT, picture_small_height TEXT,"
				+ " picture_big TEXT)");
		db.execSQL("CREATE TABLE album_comment_cache (list_uid TEXT, photoalbum_uid TEXT, comment_uid TEXT,"
				+ " comment_type TEXT, comment_context TEXT, from_user_uid TEXT, from_user_name TEXT,"
				+ " to_user_name TEXT, can_be_del TEXT)");
		// Holds at most one row, because addAlbumCoverCache empties the table before each insert.
		db.execSQL("CREATE TABLE album_cover_cache (head_icon_path TEXT, user_name TEXT, album_cover TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---- request cache ----

	private static String[] requestArgs(UIShowRequest request) {
		// The order must match the placeholders of REQUEST_WHERE.
		return new String[] { request.getCommand(), request.getAction(), request.getParameter() };
	}

	private static final String REQUEST_WHERE = "command = ? AND action = ? AND parameter = ?";

	/** Records the CSV files downloaded for the request, replacing what was recorded before. */
	public synchronized void addRequestTemp(String uid, UIShowRequest request, String generalPath,
			String templateAttrPath, String templateDataPath, String cacheTime, int cacheDuration) {
		SQLiteDatabase db = getWritableDatabase();
		// uid is the primary key but differs per call, so this delete is what keeps a single row
		// per command, action and parameter; without it getRequestColumn could read an older row.
		db.delete("request_cache", REQUEST_WHERE, requestArgs(request));
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("command", request.getCommand());
		values.put("action", request.getAction());
		values.put("parameter", request.getParameter());
		values.put("general_path", generalPath);
		values.put("template_attr_path", templateAttrPath);
		values.put("template_data_path", templateDataPath);
		values.put("cache_time", cacheTime);
		values.put("cache_duration", cacheDuration);
		db.insert("request_cache", null, values);
	}

	/** Sets how many seconds the request's files stay valid from when they were recorded. */
	public synchronized void cacheRequestTemp(UIShowRequest request, int cacheDuration) {
		ContentValues values = new ContentValues();
		values.put("cache_duration", cacheDuration);
		// Only an existing row changes: a request never recorded stays unrecorded, and cache_time
		// is left as it was.
		getWritableDatabase().update("request_cache", values, REQUEST_WHERE, requestArgs(request));
	}

	/**
	 * Whether files are recorded for the request: for any parameter when bIgnoreParameter, and
	 * only while still valid when bCheckExpire.
	 */
	public synchronized boolean requestAlreadyCache(UIShowRequest request, boolean bIgnoreParameter,
			boolean bCheckExpire) {
		// Ignoring the parameter may match several rows, and the loop answers true at the first
		// one that qualifies.
		Cursor cursor = bIgnoreParameter
				? getReadableDatabase().query("request_cache", new String[] { "cache_time", "cache_duration" },
						"command = ? AND action = ?", new String[] { request.getCommand(), request.getAction() },
						null, null, null)
				: getReadableDatabase().query("request_cache", new String[] { "cache_time", "cache_duration" },
						REQUEST_WHERE, requestArgs(request), null, null, null);
		try {
			while (cursor.moveToNext()) {
				// A row is valid while getSeconds(cache_time, now) is below cache_duration: with a
				// duration of 600, results from 0 to 599 count as cached and 600 counts as
				// expired.
				if (!bCheckExpire || DateTimeUtil.getSeconds(cursor.getString(0), DateTimeUtil.getNowTime()) < cursor.getInt(1)) {
					return true;
				}
			}
			// No matching row, or every match expired, gives false.
			return false;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Backs the three path getters, so column is always one of their fixed names; the result is ""
	 * rather than null for a missing row or a null column.
	 */
	private synchronized String getRequestColumn(UIShowRequest request, String column) {
		Cursor cursor = getReadableDatabase().query("request_cache", new String[] { column }, REQUEST_WHERE,
				requestArgs(request), null, null, null);
		try {
			return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	public String getGeneralPath(UIShowRequest request) {
		return getRequestColumn(request, "general_path");
	}

	public String getTemplateAttrPath(UIShowRequest request) {
		return getRequestColumn(request, "template_attr_path");
	}

	/** The data files' paths joined with "|". */
	public String getTemplateDataPath(UIShowRequest request) {
		return getRequestColumn(request, "template_data_path");
	}

	/** Forgets the request's files, so the next load fetches it again. */
	public synchronized void delRequestCache(UIShowRequest request) {
		// Removes only the row with this exact parameter; delUiShowRequestCacheByAction covers all
		// parameters.
		getWritableDatabase().delete("request_cache", REQUEST_WHERE, requestArgs(request));
	}

	/** Forgets the files of every request with the same command and action. */
	public synchronized void delUiShowRequestCacheByAction(UIShowRequest request) {
		getWritableDatabase().delete("request_cache", "command = ? AND action = ?",
				new String[] { request.getCommand(), request.getAction() });
	}

	// ---- red points ----

	/** Adds the new count to the section's stored count. */
	public synchronized void updateRedPointCnt(RedPointCsvInfo info) {
		int count;
		try {
			// trim accepts padded text such as " 3 "; a value that is not an integer leaves the
			// table untouched.
			count = Integer.parseInt(info.getPred_inc_count().trim());
		} catch (NumberFormatException e) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		// The first statement makes sure a row exists at 0, so the second always finds one to add
		// to: a stored 2 plus an incoming "3" gives 5, and a negative count lowers the total.
		db.execSQL("INSERT OR IGNORE INTO red_point (pred_section, pred_inc_count) VALUES (?, 0)",
				new Object[] { info.getPred_section() });
		db.execSQL("UPDATE red_point SET pred_inc_count = pred_inc_count + ? WHERE pred_section = ?",
				new Object[] { count, info.getPred_section() });
	}

	/** The stored count of every section. */
	public synchronized ArrayList<RedPointCsvInfo> getRedPointCntList() {
		ArrayList<RedPointCsvInfo> list = new ArrayList<RedPointCsvInfo>();
		Cursor cursor = getReadableDatabase().query("red_point", new String[] { "pred_section", "pred_inc_count" },
				null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				RedPointCsvInfo info = new RedPointCsvInfo();
				info.setPred_section(cursor.getString(0));
				// The count goes back to text because RedPointCsvInfo takes it as a String.
				info.setPred_inc_count(String.valueOf(cursor.getInt(1)));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Clears the count of one section once the user has opened it. */
	public synchronized void updateRedPointCntInZero(String section) {
		ContentValues values = new ContentValues();
		values.put("pred_inc_count", 0);
		// A section with no row is left without one; nothing is inserted.
		getWritableDatabase().update("red_point", values, "pred_section = ?", new String[] { section });
	}

	// ---- image cache ----

	/** The local file of a downloaded image, or "" when none is recorded. */
	public synchronized String getImageCachePath(String url) {
		// A null url is looked up as "", so it finds only a row stored under "".
		Cursor cursor = getReadableDatabase().query("image_cache", new String[] { "path" }, "url = ?",
				new String[] { url == null ? "" : url }, null, null, null);
		try {
			// Returns the stored path as it is, which is null if null was stored.
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	/** Records the local file of a downloaded image; expireTime may be null. */
	public synchronized void addImageCache(String url, String path, String expireTime) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("path", path);
		values.put("expire_time", expireTime);
		// replace() inserts or overwrites on the url key, so recording the same URL again puts in
		// the new path and expiry.
		getWritableDatabase().replace("image_cache", null, values);
	}

	public synchronized void delImageCache(String url) {
		getWritableDatabase().delete("image_cache", "url = ?", new String[] { url == null ? "" : url });
	}

	// ---- album list cache ----

	/** The cached list of the type and block, or null; with bCheckExpire null once it expired. */
	public synchronized CacheListCsvInfo getCacheListInfo(String listType, String blockId, boolean bCheckExpire) {
		// Only the first row is read when several share the type and block.
		Cursor cursor = getReadableDatabase().query("cache_list", new String[] { "list_uid", "before_cmd",
				"before_action", "before_parameter", "after_cmd", "after_action", "after_parameter", "praise_count" },
				"list_type = ? AND block_id = ?", new String[] { listType, blockId }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			CacheListCsvInfo info = new CacheListCsvInfo();
			info.setListUid(cursor.getString(0));
			info.setDragBeforeCommand(cursor.getString(1));
			info.setDragBeforeAction(cursor.getString(2));
			info.setDragBeforeParameter(cursor.getString(3));
			info.setDragAfterCommand(cursor.getString(4));
			info.setDragAfterAction(cursor.getString(5));
			info.setDragAfterParameter(cursor.getString(6));
			info.setPraiseCount(cursor.getString(7));
			// An expired list yields null, but its rows stay until a caller deletes them.
			return bCheckExpire && isExpiredAlbumListCacheInfo(info.getListUid()) ? null : info;
		} finally {
			cursor.close();
		}
	}

	/** Whether the list has no cache or its cache time has passed. */
	public synchronized boolean isExpiredAlbumListCacheInfo(String listUid) {
		Cursor cursor = getReadableDatabase().query("cache_list", new String[] { "expire_time" }, "list_uid = ?",
				new String[] { listUid }, null, null, null);
		try {
			// A missing row counts as expired; otherwise the list expires once getSeconds(now,
			// expire_time) is 0 or below, so an expire_time equal to now already counts as
			// expired.
			return !cursor.moveToFirst()
					|| DateTimeUtil.getSeconds(DateTimeUtil.getNowTime(), cursor.getString(0)) <= 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Records the list's drag requests, praise texts and expiry, under a new uid when listUid is
	 * ""; returns the uid.
	 */
	public synchronized String updateCacheListInfo(String listUid, String listType, String blockId,
			String expireTime, String afterCmd, String afterAction, String afterParameter, String beforeCmd,
			String beforeAction, String beforeParameter, String praiseCount, String praiseRanking) {
		// A null or empty uid gets a fresh random UUID, so the first save creates a row; callers
		// must keep the returned uid and pass it on later saves to overwrite instead of adding.
		String uid = listUid == null || listUid.equals("") ? UUID.randomUUID().toString() : listUid;
		ContentValues values = new ContentValues();
		values.put("list_uid", uid);
		values.put("list_type", listType);
		values.put("block_id", blockId);
		values.put("expire_time", expireTime);
		values.put("after_cmd", afterCmd);
		values.put("after_action", afterAction);
		values.put("after_parameter", afterParameter);
		values.put("before_cmd", beforeCmd);
		values.put("before_action", beforeAction);
		values.put("before_parameter", beforeParameter);
		values.put("praise_count", praiseCount);
		values.put("praise_ranking", praiseRanking);
		// replace() overwrites every column of the row with this list_uid; a new uid for a type
		// and block already stored adds a second row instead.
		getWritableDatabase().replace("cache_list", null, values);
		return uid;
	}

	public synchronized void delCacheListInfo(String listUid) {
		getWritableDatabase().delete("cache_list", "list_uid = ?", new String[] { listUid });
	}

	/**
	 * Stores the posts with their photos and comments in the list's cache: a post already cached is
	 * replaced; new ones go after the others with insertAfter, before them with insertHead, and with
	 * neither flag they replace the whole cache.
	 */
	public synchronized void updateCacheListItemInfoList(String listUid, ArrayList<CacheAlbumListInfo> albums,
			ArrayList<CacheAlbumPhotoInfo> photos, ArrayList<CacheAlbumCommentInfo> comments,
			boolean insertAfter, boolean insertHead) {
		SQLiteDatabase db = getWritableDatabase();
		// One transaction covers the clearing and all inserts, and delAllAlbumListCache works on
		// the same database object inside it, so a failure anywhere also brings back the cleared
		// rows.
		db.beginTransaction();
		try {
			if (!insertAfter && !insertHead) {
				delAllAlbumListCache(listUid);
			}
			Cursor cursor = db.rawQuery("SELECT MIN(sort_no), MAX(sort_no) FROM album_list_cache WHERE list_uid = ?",
					new String[] { listUid });
			cursor.moveToFirst();
			// On an empty list both values are NULL, which getInt reads as 0. Appending three
			// posts after sort_no 1..5 numbers them 6, 7 and 8; inserting three at the head gives
			// 1-3 = -2, so they get -2, -1 and 0 and sort before the rest in their given order.
			// With both flags set, insertHead wins and nothing is cleared.
			int next = insertHead ? cursor.getInt(0) - albums.size() : cursor.getInt(1) + 1;
			cursor.close();
			for (CacheAlbumListInfo album : albums) {
				String[] where = new String[] { listUid, album.photoalbumUid };
				cursor = db.query("album_list_cache", new String[] { "sort_no" }, "list_uid = ? AND photoalbum_uid = ?",
						where, null, null, null);
				// A post already cached keeps its sort_no and does not use up a number.
				int sortNo = cursor.moveToFirst() ? cursor.getInt(0) : next++;
				cursor.close();
				// Deleting the post's old photos and comments makes the lists passed in replace
				// them; photos or comments of posts not in albums are only added to what is
				// stored.
				db.delete("album_list_cache", "list_uid = ? AND photoalbum_uid = ?", where);
				db.delete("album_photo_cache", "list_uid = ? AND photoalbum_uid = ?", where);
				db.delete("album_comment_cache", "list_uid = ? AND photoalbum_uid = ?", where);
				ContentValues values = new ContentValues();
				values.put("list_uid", listUid);
				values.put("photoalbum_uid", album.photoalbumUid);
				values.put("sort_no", sortNo);
				values.put("user_name", album.userName);
				values.put("user_head_icon", album.userHeadIcon);
				values.put("photoalbum_desc", album.photoalbumDesc);
				values.put("create_time", album.createTime);
				values.put("can_be_del", album.canBeDel);
				db.insert("album_list_cache", null, values);
			}
			for (CacheAlbumPhotoInfo photo : photos) {
				ContentValues values = new ContentValues();
				values.put("list_uid", listUid);
				values.put("photoalbum_uid", photo.getPhotoalbumUid());
				values.put("picture_uid", photo.getPictureUid());
				values.put("picture_icon", photo.getPictureIcon());
				values.put("picture_small", photo.getPictureSmall());
				values.put("picture_small_width", photo.getPictureSmallWidth());
				values.put("picture_small_height", photo.getPictureSmallHeight());
				values.put("picture_big", photo.getPictureBig());
				db.insert("album_photo_cache", null, values);
			}
			for (CacheAlbumCommentInfo comment : comments) {
				ContentValues values = new ContentValues();
				values.put("list_uid", listUid);
				values.put("photoalbum_uid", comment.getPhotoalbumUid());
				values.put("comment_uid", comment.getCommentUid());
				values.put("comment_type", comment.getCommentType());
				values.put("comment_context", comment.getCommentContext());
				values.put("from_user_uid", comment.getFromUserUid());
				values.put("from_user_name", comment.getFromUserName());
				values.put("to_user_name", comment.getToUserName());
				values.put("can_be_del", comment.getCanBeDel());
				db.insert("album_comment_cache", null, values);
			}
			// Without this call endTransaction rolls back, so an exception in any insert leaves
			// the cache as it was.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The cached posts of the list, first shown first. */
	public synchronized ArrayList<CacheAlbumListInfo> getAlbumListCacheInfo(String listUid) {
		ArrayList<CacheAlbumListInfo> list = new ArrayList<CacheAlbumListInfo>();
		Cursor cursor = getReadableDatabase().query("album_list_cache", new String[] { "photoalbum_uid", "user_name",
				"user_head_icon", "photoalbum_desc", "create_time", "can_be_del" }, "list_uid = ?",
				new String[] { listUid }, null, null, "sort_no");
		try {
			while (cursor.moveToNext()) {
				CacheAlbumListInfo info = new CacheAlbumListInfo();
				info.photoalbumUid = cursor.getString(0);
				info.userName = cursor.getString(1);
				info.userHeadIcon = cursor.getString(2);
				info.photoalbumDesc = cursor.getString(3);
				info.createTime = cursor.getString(4);
				info.canBeDel = cursor.getString(5);
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The cached photos of the list's posts. */
	public synchronized ArrayList<CacheAlbumPhotoInfo> getAlbumPhotoCacheInfo(String listUid) {
		ArrayList<CacheAlbumPhotoInfo> list = new ArrayList<CacheAlbumPhotoInfo>();
		Cursor cursor = getReadableDatabase().query("album_photo_cache", new String[] { "photoalbum_uid",
				"picture_uid", "picture_icon", "picture_small", "picture_small_width", "picture_small_height",
				"picture_big" }, "list_uid = ?", new String[] { listUid }, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				CacheAlbumPhotoInfo info = new CacheAlbumPhotoInfo();
				info.setPhotoalbumUid(cursor.getString(0));
				info.setPictureUid(cursor.getString(1));
				info.setPictureIcon(cursor.getString(2));
				info.setPictureSmall(cursor.getString(3));
				info.setPictureSmallWidth(cursor.getString(4));
				info.setPictureSmallHeight(cursor.getString(5));
				info.setPictureBig(cursor.getString(6));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The cached praises and comments of the list's posts. */
	public synchronized ArrayList<CacheAlbumCommentInfo> getAlbumCommentCacheInfo(String listUid) {
		ArrayList<CacheAlbumCommentInfo> list = new ArrayList<CacheAlbumCommentInfo>();
		Cursor cursor = getReadableDatabase().query("album_comment_cache", new String[] { "photoalbum_uid",
				"comment_uid", "comment_type", "comment_context", "from_user_uid", "from_user_name", "to_user_name",
				"can_be_del" }, "list_uid = ?", new String[] { listUid }, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				CacheAlbumCommentInfo info = new CacheAlbumCommentInfo();
				info.setPhotoalbumUid(cursor.getString(0));
				info.setCommentUid(cursor.getString(1));
				info.setCommentType(cursor.getString(2));
				info.setCommentContext(cursor.getString(3));
				info.setFromUserUid(cursor.getString(4));
				info.setFromUserName(cursor.getString(5));
				info.setToUserName(cursor.getString(6));
				info.setCanBeDel(cursor.getString(7));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Forgets the list's cached posts, photos and comments; every list's for a null listUid. */
	public synchronized void delAllAlbumListCache(String listUid) {
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause makes each delete remove every row of its table.
		String where = listUid == null ? null : "list_uid = ?";
		String[] args = listUid == null ? null : new String[] { listUid };
		db.delete("album_list_cache", where, args);
		db.delete("album_photo_cache", where, args);
		db.delete("album_comment_cache", where, args);
	}

	/** Forgets every album list's cache (after a class switch or a logout). */
	public void delAllAlbumListCache() {
		delAllAlbumListCache(null);
	}

	/** The album header last shown: keys userName and albumCover (absent when none). */
	public synchronized HashMap<String, String> getAlbumCoverCache() {
		HashMap<String, String> cover = new HashMap<String, String>();
		Cursor cursor = getReadableDatabase().query("album_cover_cache", new String[] { "user_name", "album_cover" },
				null, null, null, null, null);
		try {
			// Only the first row is read; addAlbumCoverCache keeps the table to one row.
			if (cursor.moveToFirst()) {
				cover.put("userName", cursor.getString(0));
				cover.put("albumCover", cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		return cover;
	}

	/** Records the album header; headIconPath may be null. */
	public synchronized void addAlbumCoverCache(String headIconPath, String userName, String albumCover) {
		SQLiteDatabase db = getWritableDatabase();
		// Clearing first keeps the single-row rule that getAlbumCoverCache relies on.
		db.delete("album_cover_cache", null, null);
		ContentValues values = new ContentValues();
		values.put("head_icon_path", headIconPath);
		values.put("user_name", userName);
		values.put("album_cover", albumCover);
		db.insert("album_cover_cache", null, values);
	}

	public synchronized void delAlbumCoverCache() {
		getWritableDatabase().delete("album_cover_cache", null, null);
	}

	// ---- chat ----

	// The chat screens keep no counts or sessions in this build, so there is nothing to clear.
	public void delAllChatNewPieceCnt() {
	}

	public void delAllChatingCache(Context context) {
	}
}
