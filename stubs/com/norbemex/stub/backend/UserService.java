/*
 * Registers the user transactions and pages on the server, keeping two per-user maps in memory:
 * the chosen class-course and the red-point counts. Login matches account and password against the
 * teachers seed. Logout, profile, head-image, class-switch and red-point handlers first need a
 * teacher for the envelope's user, and otherwise keep the not_login error that State.teacher sets.
 * A switch is accepted only for the user's own class-course, and that choice drives putUser's dept
 * and course fields and the switch list's selected flag; with none chosen, the user's first
 * teacher_classes row is used. Red-point counts load from the seed on a user's first fetch and are
 * reset to zero once returned, so later fetches report 0. app_startup compares dotted versions
 * numerically, counting missing or non-numeric parts as 0.
 */
package com.norbemex.stub.backend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's users, classes and home pages: login and logout, the profile and head image,
 * the class switch, the version check, leaving the app, red-point counts and the home-page layouts.
 * Seed: teachers.csv, teacher_classes.csv, home_layouts.csv, red_points.csv, settings.csv.
 */
class UserService {

	private final BackendServer server;
	private final State state;
	// The class-course (teacher_uid of teacher_classes) each user works in now.
	private final Map<String, String> currentClass = new HashMap<String, String>();
	// The red-point counts not yet fetched, per user and section.
	private final Map<String, Map<String, Integer>> pendingRedPoints = new HashMap<String, Map<String, Integer>>();

	UserService(BackendServer server) {
		this.server = server;
		this.state = server.getState();
	}

	void register() {
		server.transaction("user_login", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				Map<String, String> teacher = state.find("teachers", "user_account", envelope.get("user_account"));
				if (teacher == null || !teacher.get("password").equals(envelope.get("user_password"))) {
					reply.error("login_failed", "账号或密码错误");
					return;
				}
				putUser(reply, teacher, envelope.getBaseUrl());
			}
		});
		server.transaction("user_logout", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				if (state.teacher(envelope, reply) != null) {
					reply.put("pop_msg", "");
				}
			}
		});
		server.transaction("app_exit", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				// The client only reports that it leaves; the reply acknowledges it.
			}
		});
		server.transaction("user_info_get", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				Map<String, String> teacher = state.teacher(envelope, reply);
				if (teacher != null) {
					putUser(reply, teacher, envelope.getBaseUrl());
				}
			}
		});
		server.transaction("user_info_set", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				Map<String, String> teacher = state.teacher(envelope, reply);
				if (teacher == null) {
					return;
				}
				State.Upload upload = state.getUpload(envelope.get("upload_receipt"));
				if (upload == null) {
					reply.error("no_upload", "头像文件未上传");
					return;
				}
				teacher.put("head_icon", upload.path);
				reply.put("pop_msg", "头像已更新");
			}
		});
		server.transaction("app_startup", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				String latest = state.setting("latest_version");
				boolean newer = compareVersions(latest, envelope.get("app_version")) > 0;
				reply.put("upgrade_style", newer ? state.setting("upgrade_style") : "none");
				reply.put("app_version", latest);
				reply.put("app_detail", state.setting("app_detail"));
				reply.put("app_url", state.fileUrl(state.setting("apk_file"), envelope.getBaseUrl()));
				if (envelope.get("from_client_id").equals("")) {
					reply.put("new_mac_address", "client-" + state.newUid());
				}
			}
		});
		server.transaction("user_switch_teacher_class_course", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				Map<String, String> teacher = state.teacher(envelope, reply);
				if (teacher == null) {
					return;
				}
				Map<String, String> target = state.find("teacher_classes", "teacher_uid", envelope.get("switch_to_teacher_uid"));
				if (target == null || !target.get("user_account_uid").equals(envelope.getUser())) {
					reply.error("no_class", "没有该班级");
					return;
				}
				currentClass.put(envelope.getUser(), target.get("teacher_uid"));
				putUser(reply, teacher, envelope.getBaseUrl());
				reply.put("pop_msg", "已切换到" + target.get("dept_name"));
			}
		});
		server.transaction("pred_get_inc_count", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				if (state.teacher(envelope, reply) == null) {
					return;
				}
				Map<String, Integer> pending = pendingRedPoints.get(envelope.getUser());
				if (pending == null) {
					pending = new HashMap<String, Integer>();
					for (Map<String, String> row : state.table("red_points")) {
						pending.put(row.get("pred_section"), Integer.valueOf(row.get("pred_inc_count")));
					}
					pendingRedPoints.put(envelope.getUser(), pending);
				}
				CsvTable table = new CsvTable("pred_section", "pred_inc_count");
				for (Map.Entry<String, Integer> entry : pending.entrySet()) {
					table.row(entry.getKey(), entry.getValue());
					entry.setValue(0);
				}
				reply.put("pred_csv_url", state.publish(table, envelope.getBaseUrl()));
			}
		});
		server.uiShow("show_home_page", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				String layout = envelope.param("layout_id");
				CsvTable table = new CsvTable("row_number", "area_id", "layout_show_mode", "width_weight",
						"image_width", "image_height", "image_url", "title", "sub_title", "cmd", "action",
						"action_parameter", "red_point_num");
				for (Map<String, String> row : state.select("home_layouts", "layout_id", layout)) {
					Map<String, String> item = new HashMap<String, String>(row);
					item.put("image_url", state.fileUrl(row.get("image_url"), envelope.getBaseUrl()));
					table.row(item);
				}
				page.cache(24 * 60 * 60).attr("标题", layout).data(table);
			}
		});
		server.uiShow("query_teacher_switch_class_course_list", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				String current = currentClassOf(envelope.getUser());
				CsvTable table = new CsvTable("selected", "dept_id", "dept_name", "course_id", "course_name", "teacher_uid");
				for (Map<String, String> row : state.select("teacher_classes", "user_account_uid", envelope.getUser())) {
					table.row(row.get("teacher_uid").equals(current) ? "Y" : "N", row.get("dept_id"), row.get("dept_name"),
							row.get("course_id"), row.get("course_name"), row.get("teacher_uid"));
				}
				page.cache(60 * 60).attr("标题", "切换班级").data(table);
			}
		});
	}

	private String currentClassOf(String user) {
		String current = currentClass.get(user);
		if (current == null) {
			List<Map<String, String>> classes = state.select("teacher_classes", "user_account_uid", user);
			current = classes.isEmpty() ? "" : classes.get(0).get("teacher_uid");
		}
		return current;
	}

	private void putUser(Reply reply, Map<String, String> teacher, String baseUrl) {
		Map<String, String> cls = state.find("teacher_classes", "teacher_uid", currentClassOf(teacher.get("user_account_uid")));
		String head = state.fileUrl(teacher.get("head_icon"), baseUrl);
		reply.put("user_account", teacher.get("user_account"))
				.put("user_account_uid", teacher.get("user_account_uid"))
				.put("user_name", teacher.get("user_name"))
				.put("user_head_raw_url", head)
				.put("user_head_icon_url", head)
				.put("user_contact_phone", teacher.get("user_contact_phone"))
				.put("school_id", teacher.get("school_id"))
				.put("school_name", teacher.get("school_name"))
				.put("dept_id", cls == null ? "" : cls.get("dept_id"))
				.put("dept_name", cls == null ? "" : cls.get("dept_name"))
				.put("teach_course_id", cls == null ? "" : cls.get("course_id"))
				.put("teach_course_name", cls == null ? "" : cls.get("course_name"));
	}

	/** Compares dotted version numbers: positive when a is newer. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0;
			int q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p - q;
			}
		}
		return 0;
	}

	private static int parse(String number) {
		try {
			return Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
