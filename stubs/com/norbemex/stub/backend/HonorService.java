package com.norbemex.stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's class honors: the honor types, the paged honor list of the teacher's class, the
 * people an honor can go to, and saving (with an uploaded photo) and deleting an honor.
 * Seed: honor_types.csv, honor_people.csv, honor_records.csv (photos under files/images/honors).
 *
 * The list runs in the order the honors were won; a page holds the latest PAGE_SIZE honors before the
 * cursor, and its drag_before_* attributes ask for the page before it.
 */
class HonorService {

	static final int PAGE_SIZE = 10;

	private final BackendServer server;
	private final State state;

	HonorService(BackendServer server) {
		this.server = server;
		this.state = server.getState();
	}

	void register() {
		server.uiShow("jxt_honor_get_honor_type", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				CsvTable table = new CsvTable("honor_type_id", "honor_type_name");
				for (Map<String, String> row : state.table("honor_types")) {
					table.row(row);
				}
				page.attr("标题", "荣誉类型").data(table);
			}
		});
		server.uiShow("jxt_honor_get_list", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				String before = envelope.param("before");
				int cursor = before.equals("") ? Integer.MAX_VALUE : Integer.parseInt(before);
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : state.select("honor_records", "dept_id", envelope.getDeptId())) {
					if (Integer.parseInt(row.get("seq")) < cursor) {
						rows.add(row);
					}
				}
				rows = rows.subList(Math.max(0, rows.size() - PAGE_SIZE), rows.size());
				CsvTable table = new CsvTable("win_record_uid", "honor_type_name", "honor_grade_num", "honor_title",
						"win_time", "honor_photo_image", "honor_photo_icon", "honor_gainer", "upload_user_name",
						"honor_gainer_uid", "honor_type_id");
				for (Map<String, String> row : rows) {
					table.row(listRow(row, envelope.getBaseUrl()));
				}
				String next = rows.isEmpty() ? before : rows.get(0).get("seq");
				page.attr("标题", "班级荣誉榜").attr("refresh_all", "N")
						.attr("drag_before_cmd", "ui_show").attr("drag_before_action", "jxt_honor_get_list")
						.attr("drag_before_action_parameter", "before=" + next).data(table);
			}
		});
		server.uiShow("jxt_honor_get_contacts", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				CsvTable table = new CsvTable("user_account_uid", "user_name", "user_head_icon", "stu_code");
				for (Map<String, String> row : state.select("honor_people", "dept_id", envelope.getDeptId())) {
					table.row(row.get("user_account_uid"), row.get("user_name"),
							state.fileUrl(row.get("user_head_icon"), envelope.getBaseUrl()), row.get("stu_code"));
				}
				page.attr("标题", "选择获奖人").data(table);
			}
		});
		server.transaction("jxt_honor_submit", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				if (state.teacher(envelope, reply) != null) {
					submit(envelope, reply);
				}
			}
		});
		server.transaction("jxt_honor_delete", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				if (state.teacher(envelope, reply) == null) {
					return;
				}
				Map<String, String> record = state.find("honor_records", "win_record_uid", envelope.get("win_record_uid"));
				if (record == null) {
					reply.error("no_record", "荣誉记录不存在");
					return;
				}
				state.table("honor_records").remove(record);
			}
		});
	}

	/** Stores a new honor (win_record_uid "") or changes one; a photo comes by its upload receipt. */
	private void submit(Envelope envelope, Reply reply) {
		Map<String, String> person = state.find("honor_people", "user_account_uid", envelope.get("honor_user_uid"));
		String grade = envelope.get("honor_grade_num");
		if (state.find("honor_types", "honor_type_id", envelope.get("honor_type_id")) == null) {
			reply.error("no_type", "请选择荣誉类型");
			return;
		}
		if (person == null) {
			reply.error("no_gainer", "请选择获奖人");
			return;
		}
		if (envelope.get("honor_title").trim().equals("")) {
			reply.error("no_title", "请填写荣誉名称");
			return;
		}
		if (!grade.matches("[0-5]")) {
			reply.error("bad_grade", "星级无效");
			return;
		}
		String photo = null;
		if (!envelope.get("image_upload_receipt").equals("")) {
			State.Upload upload = state.getUpload(envelope.get("image_upload_receipt"));
			if (upload == null) {
				reply.error("no_upload", "图片未上传");
				return;
			}
			photo = upload.path;
		}
		Map<String, String> record;
		if (envelope.get("win_record_uid").equals("")) {
			int seq = 0;
			for (Map<String, String> row : state.table("honor_records")) {
				seq = Math.max(seq, Integer.parseInt(row.get("seq")));
			}
			record = new HashMap<String, String>();
			record.put("seq", String.valueOf(seq + 1));
			record.put("win_record_uid", state.newUid());
			record.put("dept_id", person.get("dept_id"));
			record.put("photo", "");
			record.put("upload_user_uid", envelope.getUser());
			record.put("win_time", state.now());
			state.table("honor_records").add(record);
		} else {
			record = state.find("honor_records", "win_record_uid", envelope.get("win_record_uid"));
			if (record == null) {
				reply.error("no_record", "荣誉记录不存在");
				return;
			}
		}
		record.put("honor_type_id", envelope.get("honor_type_id"));
		record.put("honor_title", envelope.get("honor_title"));
		record.put("honor_grade_num", grade);
		record.put("honor_gainer_uid", person.get("user_account_uid"));
		if (photo != null) {
			record.put("photo", photo);
		}
		reply.put("pop_msg", "");
	}

	/** One row of the list CSV: the record with its type, winner and uploader names and photo URLs. */
	private Map<String, String> listRow(Map<String, String> record, String baseUrl) {
		Map<String, String> row = new HashMap<String, String>(record);
		Map<String, String> type = state.find("honor_types", "honor_type_id", record.get("honor_type_id"));
		Map<String, String> person = state.find("honor_people", "user_account_uid", record.get("honor_gainer_uid"));
		Map<String, String> uploader = state.find("teachers", "user_account_uid", record.get("upload_user_uid"));
		String photo = state.fileUrl(record.get("photo"), baseUrl);
		row.put("honor_type_name", type == null ? "" : type.get("honor_type_name"));
		row.put("honor_gainer", person == null ? "" : person.get("user_name"));
		row.put("upload_user_name", uploader == null ? "" : uploader.get("user_name"));
		row.put("honor_photo_image", photo);
		row.put("honor_photo_icon", photo);
		return row;
	}
}
