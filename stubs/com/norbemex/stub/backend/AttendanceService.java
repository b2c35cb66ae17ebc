/*
 * Registers the roll-call pages and transactions on the server, working on shared State tables
 * linked by atten_uid and dept_id. Days are sorted newest first by comparing atten_time strings.
 * calledToday checks whether the newest day equals the first ten characters of state.now(). A
 * submit updates an existing day only for the teacher who made it, and otherwise creates a new day
 * only if the class has none today. saveResults first drops the day's old results, then decodes
 * the CSV as GBK and skips its first line. It keeps only rows that have two fields, name a student
 * of the day's class and give late, miss or equit. Any other student reads as normal. The detail
 * page fills at most six touch slots per student.
 */
package com.norbemex.stub.backend;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's roll calls: the class's attendance days with their counts, one day's students
 * with their results and card registrations, a student's card touches, the praises and comments
 * of a day, and the submit of a roll call (photo and result CSV uploaded first).
 * Seed: students.csv (the students of every class, shared), attendance_days.csv,
 * attendance_results.csv (only results other than normal), attendance_touches.csv,
 * attendance_comments.csv.
 */
class AttendanceService {

	private static final String DETAIL_ACTION = "rollc_detail_info";

	private final BackendServer server;
	private final State state;

	AttendanceService(BackendServer server) {
		this.server = server;
		this.state = server.getState();
	}

	void register() {
		server.uiShow("atten_teacher_index", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				CsvTable table = new CsvTable("atten_time", "late_cnt", "equit_cnt", "miss_cnt", "praise_cnt",
						"comment_cnt", "can_edit", "atten_uid", "img_url", "cmd", "action", "action_parameter");
				for (Map<String, String> day : days(envelope.getDeptId())) {
					String uid = day.get("atten_uid");
					table.row(day.get("atten_time"), count(uid, "late"), count(uid, "equit"), count(uid, "miss"),
							comments(uid, "praise").size(), comments(uid, "comment").size(),
							day.get("teacher_uid").equals(envelope.getUser()) ? "Y" : "N", uid,
							state.fileUrl(day.get("img"), envelope.getBaseUrl()), "ui_show", DETAIL_ACTION,
							"atten_uid=" + uid);
				}
				page.attr("标题", "每日考勤").attr("能否发布", calledToday(envelope.getDeptId()) ? "N" : "Y").data(table);
			}
		});
		server.uiShow(DETAIL_ACTION, new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				Map<String, String> day = state.find("attendance_days", "atten_uid", envelope.param("atten_uid"));
				CsvTable table = new CsvTable("user_account_uid", "user_name", "user_head_icon", "stu_code", "atten_result",
						"reg_time_1", "reg_status_1", "reg_time_2", "reg_status_2", "reg_time_3", "reg_status_3",
						"reg_time_4", "reg_status_4", "reg_time_5", "reg_status_5", "reg_time_6", "reg_status_6");
				if (day != null) {
					for (Map<String, String> student : state.select("students", "dept_id", day.get("dept_id"))) {
						Map<String, String> row = studentRow(student, envelope.getBaseUrl());
						row.put("atten_result", result(day.get("atten_uid"), student.get("user_account_uid")));
						List<Map<String, String>> touches = touches(student.get("user_account_uid"), day.get("atten_time"));
						for (int i = 0; i < touches.size() && i < 6; i++) {
							row.put("reg_time_" + (i + 1), touches.get(i).get("touch_time").substring(11, 16));
							row.put("reg_status_" + (i + 1), touches.get(i).get("touch_status"));
						}
						table.row(row);
					}
				}
				page.attr("标题", day == null ? "考勤详情" : day.get("atten_time") + " 考勤").data(table);
			}
		});
		server.uiShow("chat_addr_book_query", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				CsvTable table = new CsvTable("user_account_uid", "user_name", "user_head_icon", "stu_code", "atten_result");
				if (envelope.param("user_role").equals("parent")) {
					for (Map<String, String> student : state.select("students", "dept_id", envelope.getDeptId())) {
						table.row(studentRow(student, envelope.getBaseUrl()));
					}
				}
				page.cache(24 * 60 * 60).attr("标题", "学生名单").data(table);
			}
		});
		server.uiShow("atten_stu_daily_detail", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				Map<String, String> day = state.find("attendance_days", "atten_uid", envelope.param("atten_uid"));
				Map<String, String> student = state.find("students", "user_account_uid", envelope.param("stu_uid"));
				CsvTable table = new CsvTable("touch_time", "touch_img_url", "touch_direction", "touch_desc");
				if (day != null && student != null) {
					for (Map<String, String> touch : touches(student.get("user_account_uid"), day.get("atten_time"))) {
						table.row(touch.get("touch_time").substring(11), state.fileUrl(touch.get("touch_img"), envelope.getBaseUrl()),
								touch.get("touch_direction"), touch.get("touch_desc"));
					}
					page.attr("标题", student.get("user_name") + " " + day.get("atten_time"))
							.attr("stu_icon", state.fileUrl(student.get("head_icon"), envelope.getBaseUrl()))
							.attr("stu_name", student.get("user_name")).attr("stu_code", student.get("stu_code"));
				}
				page.data(table);
			}
		});
		server.uiShow("atten_comment_prise_list", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				String uid = envelope.param("atten_uid");
				boolean praised = false;
				CsvTable table = new CsvTable("can_be_del", "comment_text", "comment_time", "comment_type", "kq_detail_uid",
						"kq_statis_uid", "user_head_icon", "user_name");
				for (Map<String, String> comment : state.select("attendance_comments", "atten_uid", uid)) {
					boolean own = comment.get("user_account_uid").equals(envelope.getUser());
					praised |= own && comment.get("comment_type").equals("praise");
					table.row(own && comment.get("comment_type").equals("comment") ? "Y" : "N", comment.get("comment_text"),
							comment.get("comment_time"), comment.get("comment_type"), comment.get("comment_uid"), uid,
							state.fileUrl(comment.get("head_icon"), envelope.getBaseUrl()), comment.get("user_name"));
				}
				page.attr("标题", "考勤评论").attr("能否点赞", praised ? "N" : "Y").attr("能否评论", "Y")
						.attr("kq_detail_uid", "").attr("kq_statis_uid", uid).data(table);
			}
		});
		server.transaction("atten_comment_create", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				Map<String, String> teacher = state.teacher(envelope, reply);
				if (teacher == null) {
					return;
				}
				String uid = envelope.get("kq_statis_uid");
				String type = envelope.get("comment_type");
				if (state.find("attendance_days", "atten_uid", uid) == null) {
					reply.error("no_atten", "考勤记录不存在");
				} else if (type.equals("praise") && ownComments(uid, envelope.getUser(), "praise").size() > 0) {
					reply.error("praised", "您已经点过赞了");
				} else if (type.equals("comment") && envelope.get("comment_context").trim().equals("")) {
					reply.error("empty_comment", "评论内容不能为空");
				} else if (!type.equals("praise") && !type.equals("comment")) {
					reply.error("bad_type", "未知的评论类型");
				} else {
					Map<String, String> comment = new LinkedHashMap<String, String>();
					comment.put("comment_uid", state.newUid());
					comment.put("atten_uid", uid);
					comment.put("user_account_uid", envelope.getUser());
					comment.put("user_name", teacher.get("user_name"));
					comment.put("head_icon", teacher.get("head_icon"));
					comment.put("comment_type", type);
					comment.put("comment_text", type.equals("comment") ? envelope.get("comment_context") : "");
					comment.put("comment_time", state.now());
					state.table("attendance_comments").add(comment);
				}
			}
		});
		server.transaction("atten_comment_delete", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				if (state.teacher(envelope, reply) == null) {
					return;
				}
				for (Map<String, String> comment : ownComments(envelope.get("kq_statis_uid"), envelope.getUser(),
						envelope.get("delete_comment_type"))) {
					if (comment.get("comment_uid").equals(envelope.get("kq_detail_uid"))) {
						state.table("attendance_comments").remove(comment);
						return;
					}
				}
				reply.error("no_comment", "只能删除自己的评论");
			}
		});
		server.transaction("atten_submit_atten_result", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				if (state.teacher(envelope, reply) == null) {
					return;
				}
				State.Upload photo = state.getUpload(envelope.get("upload_receipt_photo"));
				State.Upload csv = state.getUpload(envelope.get("upload_receipt_csv"));
				Map<String, String> day = state.find("attendance_days", "atten_uid", envelope.get("atten_uid"));
				if (photo == null || csv == null) {
					reply.error("no_upload", "考勤照片或结果未上传");
				} else if (!envelope.get("atten_uid").equals("") && (day == null || !day.get("teacher_uid").equals(envelope.getUser()))) {
					reply.error("no_right", "无权修改该考勤");
				} else if (day == null && calledToday(envelope.getDeptId())) {
					reply.error("done_today", "今天已经点过名了");
				} else {
					if (day == null) {
						day = new LinkedHashMap<String, String>();
						day.put("atten_uid", state.newUid());
						day.put("dept_id", envelope.getDeptId());
						day.put("atten_time", state.now().substring(0, 10));
						day.put("teacher_uid", envelope.getUser());
						state.table("attendance_days").add(day);
					}
					day.put("img", photo.path);
					saveResults(day, new String(state.read(csv), Charset.forName("GBK")));
					reply.put("pop_msg", "考勤已提交");
				}
			}
		});
	}

	/** Replaces the day's results by those of the CSV; students not listed stay normal. */
	private void saveResults(Map<String, String> day, String csv) {
		String uid = day.get("atten_uid");
		Iterator<Map<String, String>> rows = state.table("attendance_results").iterator();
		while (rows.hasNext()) {
			if (rows.next().get("atten_uid").equals(uid)) {
				rows.remove();
			}
		}
		String[] lines = csv.split("\r?\n");
		for (int i = 1; i < lines.length; i++) {
			String[] values = lines[i].split(",");
			Map<String, String> student = state.find("students", "user_account_uid", values[0].trim());
			if (values.length == 2 && student != null && student.get("dept_id").equals(day.get("dept_id"))
					&& values[1].trim().matches("late|miss|equit")) {
				Map<String, String> result = new LinkedHashMap<String, String>();
				result.put("atten_uid", uid);
				result.put("user_account_uid", values[0].trim());
				result.put("atten_result", values[1].trim());
				state.table("attendance_results").add(result);
			}
		}
	}

	/** The class's attendance days, newest first. */
	private List<Map<String, String>> days(String deptId) {
		List<Map<String, String>> days = state.select("attendance_days", "dept_id", deptId);
		Collections.sort(days, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return b.get("atten_time").compareTo(a.get("atten_time"));
			}
		});
		return days;
	}

	/** Whether the class already has today's roll call: one a day. */
	private boolean calledToday(String deptId) {
		List<Map<String, String>> days = days(deptId);
		return !days.isEmpty() && days.get(0).get("atten_time").equals(state.now().substring(0, 10));
	}

	private int count(String attenUid, String result) {
		int count = 0;
		for (Map<String, String> row : state.select("attendance_results", "atten_uid", attenUid)) {
			if (row.get("atten_result").equals(result)) {
				count++;
			}
		}
		return count;
	}

	private String result(String attenUid, String studentUid) {
		for (Map<String, String> row : state.select("attendance_results", "atten_uid", attenUid)) {
			if (row.get("user_account_uid").equals(studentUid)) {
				return row.get("atten_result");
			}
		}
		return "normal";
	}

	private List<Map<String, String>> comments(String attenUid, String type) {
		return filter(state.select("attendance_comments", "atten_uid", attenUid), "comment_type", type);
	}

	private List<Map<String, String>> ownComments(String attenUid, String user, String type) {
		return filter(comments(attenUid, type), "user_account_uid", user);
	}

	private static List<Map<String, String>> filter(List<Map<String, String>> rows, String column, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			if (value.equals(row.get(column))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The student's card touches on the date, in time order. */
	private List<Map<String, String>> touches(String studentUid, String date) {
		List<Map<String, String>> touches = new ArrayList<Map<String, String>>();
		for (Map<String, String> touch : state.select("attendance_touches", "user_account_uid", studentUid)) {
			if (touch.get("touch_time").startsWith(date)) {
				touches.add(touch);
			}
		}
		return touches;
	}

	private Map<String, String> studentRow(Map<String, String> student, String baseUrl) {
		Map<String, String> row = new HashMap<String, String>(student);
		row.put("user_head_icon", state.fileUrl(student.get("head_icon"), baseUrl));
		row.put("atten_result", "");
		return row;
	}
}
