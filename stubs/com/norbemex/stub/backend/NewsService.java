package com.norbemex.stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's class news and videos: the class's message list by pages, the detail of one
 * message (ng<type>_detail), its video and cover (pucta_video_list) and who has read it
 * (ng<type>_read_list), and publishing a teacher's uploaded video to classes (pucta_video_upload).
 * Seed: news_msgs.csv, news_videos.csv, news_reads.csv; settings.csv's video_cover.
 */
class NewsService {

	// Rows per page of pucta_general_msg_list
	static final int PAGE_SIZE = 6;

	private final BackendServer server;
	private final State state;

	NewsService(BackendServer server) {
		this.server = server;
		this.state = server.getState();
	}

	void register() {
		server.uiShow("pucta_general_msg_list", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				// 新的在前；page=n 是第 n 页（从 1 开始）
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>(
						state.select("news_msgs", "dept_id", envelope.getDeptId()));
				Collections.sort(rows, new Comparator<Map<String, String>>() {
					@Override
					public int compare(Map<String, String> a, Map<String, String> b) {
						return b.get("pucta_c_time").compareTo(a.get("pucta_c_time"));
					}
				});
				String sPage = envelope.param("page");
				int pageNo = sPage.matches("[1-9][0-9]{0,5}") ? Integer.parseInt(sPage) : 1;
				CsvTable table = new CsvTable("display_mode", "pucta_type", "title", "sub_title", "desc_text", "marks",
						"picture_01_small", "picture_01_icon", "picture_02_small", "picture_02_icon", "picture_03_small",
						"picture_03_icon", "pucta_uid", "pucta_c_time", "cmd", "action", "action_parameter");
				for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(rows.size(), pageNo * PAGE_SIZE); i++) {
					Map<String, String> item = new HashMap<String, String>(rows.get(i));
					for (String picture : new String[] { "picture_01", "picture_02", "picture_03" }) {
						String url = state.fileUrl(item.get(picture), envelope.getBaseUrl());
						item.put(picture + "_small", url);
						item.put(picture + "_icon", url);
					}
					item.put("cmd", "ui_show");
					item.put("action", "ng" + item.get("pucta_type") + "_detail");
					item.put("action_parameter", item.get("pucta_type") + "_uid=" + item.get("pucta_uid"));
					table.row(item);
				}
				page.attr("标题", "班级视频").attr("drag_before_action_parameter", "page=" + (pageNo + 1)).data(table);
			}
		});
		server.uiShow("pucta_video_list", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				CsvTable videos = new CsvTable("pucta_video_uid", "video_file", "video_file_size", "video_duration",
						"video_desc");
				CsvTable screens = new CsvTable("pucta_video_uid", "screen_big", "screen_small", "screen_icon");
				for (Map<String, String> row : state.select("news_videos", "pucta_uid", envelope.param("pucta_uid"))) {
					String base = envelope.getBaseUrl();
					videos.row(row.get("pucta_video_uid"), state.fileUrl(row.get("video_file"), base),
							row.get("video_file_size"), row.get("video_duration"), row.get("video_desc"));
					screens.row(row.get("pucta_video_uid"), state.fileUrl(row.get("screen_big"), base),
							state.fileUrl(row.get("screen_small"), base), state.fileUrl(row.get("screen_icon"), base));
				}
				if (videos.size() == 0) {
					// 没有视频的消息：一行空的 video_file，客户端据此隐藏播放器
					videos.row("", "", "0", "0", "");
				}
				page.cache(60 * 60).data(videos).data(screens);
			}
		});
		server.transaction("pucta_video_upload", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				uploadVideo(envelope, reply);
			}
		});
		List<String> types = new ArrayList<String>();
		for (Map<String, String> row : state.table("news_msgs")) {
			if (!types.contains(row.get("pucta_type"))) {
				types.add(row.get("pucta_type"));
				registerType(row.get("pucta_type"));
			}
		}
	}

	/** The detail and the read list of the messages of one type (video, news, ...). */
	private void registerType(final String type) {
		server.uiShow("ng" + type + "_detail", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				Map<String, String> msg = message(type, envelope.param(type + "_uid"));
				if (msg == null) {
					return;
				}
				String[] keys = { "标题", "发布者", "发布者头像", "发布时间", "正文", "已读数", "已读列表_cmd", "已读列表_action",
						"已读列表_action_parameter" };
				String[] values = { msg.get("title"), msg.get("author"),
						state.fileUrl(msg.get("author_head"), envelope.getBaseUrl()), msg.get("pucta_c_time"),
						msg.get("content"), String.valueOf(readers(msg.get("pucta_uid"), "Y").size()), "ui_show",
						"ng" + type + "_read_list", "readed=Y&" + type + "_id=" + msg.get("pucta_uid") };
				CsvTable table = new CsvTable(keys);
				table.row((Object[]) values);
				for (int i = 0; i < keys.length; i++) {
					page.attr(keys[i], values[i]);
				}
				page.data(table);
			}
		});
		server.uiShow("ng" + type + "_read_list", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				CsvTable table = new CsvTable("icon", "title", "sub_title", "播放次数", "播放时长");
				Map<String, String> msg = message(type, envelope.param(type + "_id"));
				if (msg != null) {
					for (Map<String, String> row : readers(msg.get("pucta_uid"), envelope.param("readed"))) {
						table.row(state.fileUrl(row.get("reader_head"), envelope.getBaseUrl()), row.get("reader_name"),
								row.get("reader_class"), row.get("play_count"), row.get("play_time"));
					}
				}
				page.cache(5 * 60).attr("标题", "已读列表").data(table);
			}
		});
	}

	/**
	 * Publishes an uploaded video with its title and intro to the teacher's chosen classes: a video
	 * message for each, with the setting video_cover as its picture.
	 */
	private void uploadVideo(Envelope envelope, Reply reply) {
		Map<String, String> teacher = state.teacher(envelope, reply);
		if (teacher == null) {
			return;
		}
		State.Upload upload = state.getUpload(envelope.get("video_upload_receipt"));
		// The teacher's own classes that the request names, once each.
		List<Map<String, String>> own = state.select("teacher_classes", "user_account_uid", envelope.getUser());
		List<Map<String, String>> classes = new ArrayList<Map<String, String>>();
		for (String deptId : envelope.get("target_class_id_list").split("\\|")) {
			for (Map<String, String> row : own) {
				if (row.get("dept_id").equals(deptId)) {
					classes.add(row);
					break;
				}
			}
		}
		if (upload == null) {
			reply.error("no_upload", "视频未上传");
		} else if (envelope.get("video_title").trim().equals("")) {
			reply.error("no_title", "请填写视频标题");
		} else if (classes.isEmpty()) {
			reply.error("no_class", "请选择班级");
		} else {
			String cover = state.setting("video_cover");
			String size = String.valueOf(state.read(upload).length);
			for (Map<String, String> cls : classes) {
				Map<String, String> msg = new HashMap<String, String>();
				msg.put("pucta_uid", state.newUid());
				msg.put("pucta_type", "video");
				msg.put("dept_id", cls.get("dept_id"));
				msg.put("display_mode", "one_icon_left");
				msg.put("title", envelope.get("video_title"));
				msg.put("sub_title", cls.get("dept_name"));
				msg.put("desc_text", envelope.get("video_content"));
				msg.put("marks", "视频");
				msg.put("picture_01", cover);
				msg.put("picture_02", "");
				msg.put("picture_03", "");
				msg.put("pucta_c_time", state.now());
				msg.put("author", teacher.get("user_name"));
				msg.put("author_head", teacher.get("head_icon"));
				msg.put("content", envelope.get("video_content"));
				state.table("news_msgs").add(msg);
				Map<String, String> video = new HashMap<String, String>();
				video.put("pucta_video_uid", state.newUid());
				video.put("pucta_uid", msg.get("pucta_uid"));
				video.put("video_file", upload.path);
				video.put("video_file_size", size);
				video.put("video_duration", "");
				video.put("video_desc", envelope.get("video_title"));
				video.put("screen_big", cover);
				video.put("screen_small", cover);
				video.put("screen_icon", cover);
				state.table("news_videos").add(video);
			}
		}
	}

	/** The message of that type and uid, or null. */
	private Map<String, String> message(String type, String uid) {
		Map<String, String> msg = state.find("news_msgs", "pucta_uid", uid);
		return msg != null && msg.get("pucta_type").equals(type) ? msg : null;
	}

	/** Who has read the message (readed Y) or not yet (N). */
	private List<Map<String, String>> readers(String puctaUid, String readed) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : state.select("news_reads", "pucta_uid", puctaUid)) {
			if (row.get("readed").equals(readed)) {
				rows.add(row);
			}
		}
		return rows;
	}
}
