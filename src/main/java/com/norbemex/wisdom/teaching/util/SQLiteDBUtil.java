package com.norbemex.wisdom.teaching.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norbemex.wisdom.teaching.message.info.RedPointCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;

import java.util.ArrayList;

/**
 * The app's database: which CSV files answer a ui_show request and until when (the request
 * cache), the red-point counts per home-page area, and which local file holds a downloaded image.
 */
public class SQLiteDBUtil extends SQLiteOpenHelper {

	private static final String DB_NAME = "norbemex_teaching.db";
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
		if (instance == null || instance.context != app) {
			instance = new SQLiteDBUtil(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE request_cache (uid TEXT PRIMARY KEY, command TEXT, action TEXT, parameter TEXT,"
				+ " general_path TEXT, template_attr_path TEXT, template_data_path TEXT,"
				+ " cache_time TEXT, cache_duration INTEGER)");
		db.execSQL("CREATE TABLE red_point (pred_section TEXT PRIMARY KEY, pred_inc_count INTEGER)");
		db.execSQL("CREATE TABLE image_cache (url TEXT PRIMARY KEY, path TEXT, expire_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---- request cache ----

	private static String[] requestArgs(UIShowRequest request) {
		return new String[] { request.getCommand(), request.getAction(), request.getParameter() };
	}

	private static final String REQUEST_WHERE = "command = ? AND action = ? AND parameter = ?";

	/** Records the CSV files downloaded for the request, replacing what was recorded before. */
	public synchronized void addRequestTemp(String uid, UIShowRequest request, String generalPath,
			String templateAttrPath, String templateDataPath, String cacheTime, int cacheDuration) {
		SQLiteDatabase db = getWritableDatabase();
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
		getWritableDatabase().update("request_cache", values, REQUEST_WHERE, requestArgs(request));
	}

	/**
	 * Whether files are recorded for the request: for any parameter when bIgnoreParameter, and
	 * only while still valid when bCheckExpire.
	 */
	public synchronized boolean requestAlreadyCache(UIShowRequest request, boolean bIgnoreParameter,
			boolean bCheckExpire) {
		Cursor cursor = bIgnoreParameter
				? getReadableDatabase().query("request_cache", new String[] { "cache_time", "cache_duration" },
						"command = ? AND action = ?", new String[] { request.getCommand(), request.getAction() },
						null, null, null)
				: getReadableDatabase().query("request_cache", new String[] { "cache_time", "cache_duration" },
						REQUEST_WHERE, requestArgs(request), null, null, null);
		try {
			while (cursor.moveToNext()) {
				if (!bCheckExpire || DateTimeUtil.getSeconds(cursor.getString(0), DateTimeUtil.getNowTime()) < cursor.getInt(1)) {
					return true;
				}
			}
			return false;
		} finally {
			cursor.close();
		}
	}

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
			count = Integer.parseInt(info.getPred_inc_count().trim());
		} catch (NumberFormatException e) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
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
		getWritableDatabase().update("red_point", values, "pred_section = ?", new String[] { section });
	}

	// ---- image cache ----

	/** The local file of a downloaded image, or "" when none is recorded. */
	public synchronized String getImageCachePath(String url) {
		Cursor cursor = getReadableDatabase().query("image_cache", new String[] { "path" }, "url = ?",
				new String[] { url == null ? "" : url }, null, null, null);
		try {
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
		getWritableDatabase().replace("image_cache", null, values);
	}

	public synchronized void delImageCache(String url) {
		getWritableDatabase().delete("image_cache", "url = ?", new String[] { url == null ? "" : url });
	}

	// ---- chat ----

	// The chat screens keep no counts or sessions in this build, so there is nothing to clear.
	public void delAllChatNewPieceCnt() {
	}

	public void delAllChatingCache() {
	}
}
