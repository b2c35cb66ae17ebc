/*
 * Offers file-system helpers and typed readers for the CSV files a reply points to. Each reader
 * hands readCsv a RowReader, which maps one record onto an info object by column name through
 * IBXCsvFileReader.GetValue. readCsv owns the loop, the storage check and the failure handling.
 * The file helpers report failures as false instead of throwing, and the existence checks treat
 * null or empty paths as absent.
 */
package com.norbemex.wisdom.teaching.util;

import android.os.Environment;

import com.norbemex.wisdom.teaching.message.csv.IBXCsvFileReader;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumCommentInfo;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumListInfo;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumPhotoInfo;
import com.norbemex.wisdom.teaching.message.info.GeneralCsvInfo;
import com.norbemex.wisdom.teaching.message.info.MainUIDataCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RollcDetailNewCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RollcHistoryNewCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TeacherSwitchClassCourseInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * File helpers, and the readers of the CSV files that ui_show replies name. Every reader keeps
 * AppCSVFileReader's contract: a new list, never null; empty for a null path or when external
 * storage is not mounted; the rows read so far when the file breaks off.
 */
public class NorbemexFileUtil {

	/** Builds one info object from one CSV record. */
	interface RowReader<T> {
		/**
		 * Called once per record, in order. An exception thrown here stops readCsv, which keeps
		 * the rows read before it.
		 */
		T read(IBXCsvFileReader csv, int row);
	}

	static <T> ArrayList<T> readCsv(String path, RowReader<T> rowReader) {
		ArrayList<T> list = new ArrayList<T>();
		// Reading needs mounted external storage, which is checked before the file is opened.
		if (path == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return list;
		}
		try {
			IBXCsvFileReader csv = new IBXCsvFileReader(path);
			// RecordCount bounds the loop, so a file with no records gives an empty list.
			for (int row = 0; row < csv.RecordCount(); row++) {
				list.add(rowReader.read(csv, row));
			}
		} catch (Exception e) {
			return list;
		}
		return list;
	}

	/** The general CSV: columns key and value. */
	public static ArrayList<GeneralCsvInfo> readGeneraCsv(String path) {
		return readKeyValueCsv(path, GeneralCsvInfo.class);
	}

	/** The template-attribute CSV: columns key and value. */
	public static ArrayList<TemplateAttrCsvInfo> readTemplateAttrCsv(String path) {
		return readKeyValueCsv(path, TemplateAttrCsvInfo.class);
	}

	/**
	 * type needs an accessible no-argument constructor for newInstance. A failure is wrapped in
	 * IllegalStateException, which readCsv catches, ending the read at that row.
	 */
	private static <T extends GeneralCsvInfo> ArrayList<T> readKeyValueCsv(String path, final Class<T> type) {
		return readCsv(path, new RowReader<T>() {
			@Override
			public T read(IBXCsvFileReader csv, int row) {
				try {
					T info = type.newInstance();
					// Both info classes share GeneralCsvInfo's key and value setters, so one
					// reader serves both.
					info.setKey(csv.GetValue(row, "key"));
					info.setValue(csv.GetValue(row, "value"));
					return info;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** A home-page layout; the numbers that are not numbers read as 0. */
	public static ArrayList<MainUIDataCsvInfo> readMainUIDataCsv(String path) {
		return readCsv(path, new RowReader<MainUIDataCsvInfo>() {
			@Override
			public MainUIDataCsvInfo read(IBXCsvFileReader csv, int row) {
				MainUIDataCsvInfo info = new MainUIDataCsvInfo();
				// Layout order and size come from row_number, width_weight, image_width and
				// image_height, converted here; the other columns stay as text.
				info.setRowNumber(NorbemexConvertUtil.toInt(csv.GetValue(row, "row_number")));
				info.setAreaId(csv.GetValue(row, "area_id"));
				info.setLayout_show_mode(csv.GetValue(row, "layout_show_mode"));
				info.setWidthWeight(NorbemexConvertUtil.toFloat(csv.GetValue(row, "width_weight")));
				info.setImageWidth(NorbemexConvertUtil.toInt(csv.GetValue(row, "image_width")));
				info.setImageHeight(NorbemexConvertUtil.toInt(csv.GetValue(row, "image_height")));
				info.setImageUrl(csv.GetValue(row, "image_url"));
				info.setTitle(csv.GetValue(row, "title"));
				info.setSub_title(csv.GetValue(row, "sub_title"));
				info.setCommand(csv.GetValue(row, "cmd"));
				info.setAction(csv.GetValue(row, "action"));
				info.setParameter(csv.GetValue(row, "action_parameter"));
				info.setRed_point_num(csv.GetValue(row, "red_point_num"));
				return info;
			}
		});
	}

	/** The teacher's classes and courses: the same CSV as the video class chooser's. */
	public static ArrayList<TeacherSwitchClassCourseInfo> readTeacherSwitchClassCourseInfo(String path) {
		// This reader does not go through readCsv: AppCSVFileReader does the reading, and its list
		// is copied into an ArrayList of this type.
		return new ArrayList<TeacherSwitchClassCourseInfo>(AppCSVFileReader.readVideoClassCsvInfo(path));
	}

	/** An album list's posts. */
	public static ArrayList<CacheAlbumListInfo> readAlbumListInfo(String path) {
		return readCsv(path, new RowReader<CacheAlbumListInfo>() {
			@Override
			public CacheAlbumListInfo read(IBXCsvFileReader csv, int row) {
				CacheAlbumListInfo info = new CacheAlbumListInfo();
				// These info objects expose public fields, so values are assigned directly.
				info.photoalbumUid = csv.GetValue(row, "photoalbum_uid");
				info.userName = csv.GetValue(row, "user_name");
				info.userHeadIcon = csv.GetValue(row, "user_head_icon");
				info.photoalbumDesc = csv.GetValue(row, "photoalbum_desc");
				info.createTime = csv.GetValue(row, "create_time");
				info.canBeDel = csv.GetValue(row, "can_be_del");
				return info;
			}
		});
	}

	/** The photos of an album list's posts. */
	public static ArrayList<CacheAlbumPhotoInfo> readAlbumPhotoInfo(String path) {
		return readCsv(path, new RowReader<CacheAlbumPhotoInfo>() {
			@Override
			public CacheAlbumPhotoInfo read(IBXCsvFileReader csv, int row) {
				CacheAlbumPhotoInfo info = new CacheAlbumPhotoInfo();
				// Rows link to their post through photoalbum_uid, the same key the list and
				// comment readers fill.
				info.setPhotoalbumUid(csv.GetValue(row, "photoalbum_uid"));
				info.setPictureUid(csv.GetValue(row, "picture_uid"));
				info.setPictureIcon(csv.GetValue(row, "picture_icon"));
				info.setPictureSmall(csv.GetValue(row, "picture_small"));
				info.setPictureSmallWidth(csv.GetValue(row, "picture_small_width"));
				info.setPictureSmallHeight(csv.GetValue(row, "picture_small_height"));
				info.setPictureBig(csv.GetValue(row, "picture_big"));
				return info;
			}
		});
	}

	/** The praises and comments of an album list's posts. */
	public static ArrayList<CacheAlbumCommentInfo> readAlbumCommentInfo(String path) {
		return readCsv(path, new RowReader<CacheAlbumCommentInfo>() {
			@Override
			public CacheAlbumCommentInfo read(IBXCsvFileReader csv, int row) {
				CacheAlbumCommentInfo info = new CacheAlbumCommentInfo();
				// photoalbum_uid ties each praise or comment to its post; comment_type is kept as
				// text.
				info.setPhotoalbumUid(csv.GetValue(row, "photoalbum_uid"));
				info.setCommentUid(csv.GetValue(row, "comment_uid"));
				info.setCommentType(csv.GetValue(row, "comment_type"));
				info.setCommentContext(csv.GetValue(row, "comment_context"));
				info.setFromUserUid(csv.GetValue(row, "from_user_uid"));
				info.setFromUserName(csv.GetValue(row, "from_user_name"));
				info.setToUserName(csv.GetValue(row, "to_user_name"));
				info.setCanBeDel(csv.GetValue(row, "can_be_del"));
				return info;
			}
		});
	}

	/** The attendance days: one row per day with its counts and the action that opens it. */
	public static ArrayList<RollcHistoryNewCsvInfo> readRollcHistoryNewInfo(String path) {
		return readCsv(path, new RowReader<RollcHistoryNewCsvInfo>() {
			@Override
			public RollcHistoryNewCsvInfo read(IBXCsvFileReader csv, int row) {
				// Six columns go to the constructor in this order: time, then the late, equit,
				// miss, praise and comment counts. Swapping them mixes up the counts.
				RollcHistoryNewCsvInfo info = new RollcHistoryNewCsvInfo(csv.GetValue(row, "atten_time"),
						csv.GetValue(row, "late_cnt"), csv.GetValue(row, "equit_cnt"), csv.GetValue(row, "miss_cnt"),
						csv.GetValue(row, "praise_cnt"), csv.GetValue(row, "comment_cnt"));
				info.setCan_edit(csv.GetValue(row, "can_edit"));
				info.setAtten_uid(csv.GetValue(row, "atten_uid"));
				info.setImg_url(csv.GetValue(row, "img_url"));
				info.setCmd(csv.GetValue(row, "cmd"));
				info.setAction(csv.GetValue(row, "action"));
				info.setAction_parameter(csv.GetValue(row, "action_parameter"));
				return info;
			}
		});
	}

	/** The students of one attendance day: result code and up to six registration times each. */
	public static ArrayList<RollcDetailNewCsvInfo> readRollcDetailsNewInfo(String path) {
		return readCsv(path, new RowReader<RollcDetailNewCsvInfo>() {
			@Override
			public RollcDetailNewCsvInfo read(IBXCsvFileReader csv, int row) {
				// Constructor order: account uid, name, head icon, student code, result. The six
				// time and status pairs follow through setters.
				RollcDetailNewCsvInfo info = new RollcDetailNewCsvInfo(csv.GetValue(row, "user_account_uid"),
						csv.GetValue(row, "user_name"), csv.GetValue(row, "user_head_icon"),
						csv.GetValue(row, "stu_code"), csv.GetValue(row, "atten_result"));
				info.setReg_time_1(csv.GetValue(row, "reg_time_1"));
				info.setReg_status_1(csv.GetValue(row, "reg_status_1"));
				info.setReg_time_2(csv.GetValue(row, "reg_time_2"));
				info.setReg_status_2(csv.GetValue(row, "reg_status_2"));
				info.setReg_time_3(csv.GetValue(row, "reg_time_3"));
				info.setReg_status_3(csv.GetValue(row, "reg_status_3"));
				info.setReg_time_4(csv.GetValue(row, "reg_time_4"));
				info.setReg_status_4(csv.GetValue(row, "reg_status_4"));
				info.setReg_time_5(csv.GetValue(row, "reg_time_5"));
				info.setReg_status_5(csv.GetValue(row, "reg_status_5"));
				info.setReg_time_6(csv.GetValue(row, "reg_time_6"));
				info.setReg_status_6(csv.GetValue(row, "reg_status_6"));
				return info;
			}
		});
	}

	/** The class's students for the roll call: the same columns as an attendance day's. */
	public static ArrayList<RollcDetailNewCsvInfo> readRollcContactsNewInfo(String path) {
		// Both kinds of file share this parser, so they must use the same column names.
		return readRollcDetailsNewInfo(path);
	}

	public static boolean fileIsExists(String path) {
		// Null and empty paths count as absent without touching the file system.
		return path != null && !path.equals("") && new File(path).exists();
	}

	/** Whether every file of the list exists. */
	public static boolean fileListIsExists(String[] paths) {
		// An empty array gives true. Null entries count as missing, but a null array throws
		// NullPointerException.
		for (String path : paths) {
			if (!fileIsExists(path)) {
				return false;
			}
		}
		return true;
	}

	public static boolean deleteFile(String path) {
		// delete also returns false for a missing file or a non-empty folder.
		return path != null && !path.equals("") && new File(path).delete();
	}

	/** The name after the last "/" of a path or URL. */
	public static String getFileName(String path) {
		// lastIndexOf gives -1 when there is no '/', so +1 keeps the whole string: a/b/c.png gives
		// c.png, and c.png stays c.png.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The text after the last "." of the name, or "" when it has none. */
	public static String getExtensionName(String path) {
		// Taking the name first keeps a dot in a folder from counting: a.b/c gives "", c.tar.gz
		// gives gz, and "name." gives "".
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** Makes the folder; with bClear set, an existing one is emptied first. */
	public static void createDir(String dir, boolean bClear) {
		File folder = new File(dir);
		if (bClear) {
			// Only the folder's direct entries are deleted. File.delete fails on a subfolder that
			// still holds files, so those stay. listFiles returns null when the folder is missing.
			File[] files = folder.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
		// This runs after clearing, so a missing folder is created along with its parents; an
		// existing one is left as it is.
		folder.mkdirs();
	}

	/** Makes an empty file in the folder; with bReplace set, an existing one is emptied. */
	public static boolean createFile(String dir, String fileName, boolean bReplace) {
		// new File(dir, fileName) joins the two with a separator, so dir need not end in one.
		File file = new File(dir, fileName);
		try {
			new File(dir).mkdirs();
			// With bReplace false, an existing file is kept with its content.
			if (file.exists() && bReplace) {
				file.delete();
			}
			// True when the file now exists, either a kept old file or a newly made empty one.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes the text into the file in the given character set, replacing what was there. */
	public static boolean writeToFile(String path, String text, String charset) {
		try {
			// FileOutputStream truncates an existing file. The folder is not created here, so a
			// missing folder makes this return false. An unknown charset throws
			// UnsupportedEncodingException, which is an IOException, so it also gives false.
			Writer writer = new OutputStreamWriter(new FileOutputStream(path), charset);
			writer.write(text);
			writer.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies the file into the folder under the given name. */
	public static boolean copyFile(String sourcePath, String dir, String fileName) {
		try {
			// A missing source throws FileNotFoundException, which is an IOException, so it gives
			// false.
			return copyFile(new FileInputStream(sourcePath), dir, fileName);
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies what the stream holds into the folder under the given name, and closes the stream. */
	public static boolean copyFile(InputStream in, String dir, String fileName) {
		try {
			new File(dir).mkdirs();
			// An existing file of that name is overwritten.
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[8192];
			int count;
			// Copies in 8192-byte chunks until read returns -1.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
