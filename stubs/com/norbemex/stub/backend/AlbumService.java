/*
 * Registers one ui_show and five transaction handlers on the server. Every handler reads and
 * writes string-map rows in the shared State tables, linked by photoalbum_uid. The list sorts
 * posts newest first by comparing create_time as strings, then cuts one page of at most PAGE_SIZE
 * posts using the after or before cursor. When more than a page of newer posts exists, it sends
 * the first page with refresh_all set to Y. createPost checks every upload receipt before it
 * writes any row, so one missing upload leaves no post behind. Deleting a post also removes its
 * photos and comments, and deleting a post's last photo deletes the post itself.
 */
package com.norbemex.stub.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The backend's photo albums: the school, class and own album lists (ui_show
 * jxt_cphoto_album_list with view_type school, class or self, a page at a time: the drag_after
 * request asks for posts newer than the top one, drag_before for older ones than the bottom one),
 * posting (the text and the uploaded photos), deleting a post or one photo, and praises and
 * comments.
 * Seed: album_posts.csv, album_photos.csv, album_comments.csv, album_covers.csv.
 */
class AlbumService {

	static final int PAGE_SIZE = 5;

	private final BackendServer server;
	private final State state;

	AlbumService(BackendServer server) {
		this.server = server;
		this.state = server.getState();
	}

	void register() {
		server.uiShow("jxt_cphoto_album_list", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				showAlbumList(envelope, page);
			}
		});
		server.transaction("jxt_cphoto_album_create", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				createPost(envelope, reply);
			}
		});
		server.transaction("jxt_cphoto_album_delete", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				Map<String, String> post = ownPost(envelope, reply, envelope.get("photoalbum_uid"));
				if (post != null) {
					deletePost(post);
				}
			}
		});
		server.transaction("jxt_cphoto_picture_delete", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				Map<String, String> photo = state.find("album_photos", "picture_uid", envelope.get("picture_uid"));
				Map<String, String> post = ownPost(envelope, reply, photo == null ? "" : photo.get("photoalbum_uid"));
				if (post != null) {
					state.table("album_photos").remove(photo);
					if (state.select("album_photos", "photoalbum_uid", post.get("photoalbum_uid")).isEmpty()) {
						deletePost(post);
					}
				}
			}
		});
		server.transaction("jxt_cphoto_album_comment_create", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				createComment(envelope, reply);
			}
		});
		server.transaction("jxt_cphoto_album_comment_delete", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				if (state.teacher(envelope, reply) == null) {
					return;
				}
				Map<String, String> comment = state.find("album_comments", "comment_uid", envelope.get("comment_uid"));
				if (comment == null) {
					reply.error("no_comment", "评论不存在");
				} else if (!comment.get("from_user_uid").equals(envelope.getUser())) {
					reply.error("no_right", "只能删除自己的评论");
				} else {
					state.table("album_comments").remove(comment);
				}
			}
		});
	}

	private void showAlbumList(Envelope envelope, Page page) {
		String user = envelope.getUser();
		Map<String, String> teacher = state.find("teachers", "user_account_uid", user);
		String viewType = envelope.param("view_type");
		List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
		for (Map<String, String> post : state.table("album_posts")) {
			boolean shown = viewType.equals("school") ? teacher != null && post.get("school_id").equals(teacher.get("school_id"))
					: viewType.equals("class") ? post.get("dept_id").equals(envelope.getDeptId())
					: viewType.equals("self") && post.get("user_uid").equals(envelope.param("teacher_uid"));
			if (shown) {
				posts.add(post);
			}
		}
		Collections.sort(posts, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return b.get("create_time").compareTo(a.get("create_time"));
			}
		});

		// The page: the posts newer than "after", older than "before", or the newest ones. More
		// new posts than a page leave a gap, so the client is told to start over.
		String after = envelope.param("after");
		String before = envelope.param("before");
		List<Map<String, String>> shown = new ArrayList<Map<String, String>>();
		for (Map<String, String> post : posts) {
			String time = post.get("create_time");
			if (after.equals("") ? before.equals("") || time.compareTo(before) < 0 : time.compareTo(after) > 0) {
				shown.add(post);
			}
		}
		boolean refreshAll = !after.equals("") && shown.size() > PAGE_SIZE;
		if (refreshAll) {
			shown = posts;
		}
		shown = shown.subList(0, Math.min(PAGE_SIZE, shown.size()));

		String base = "view_type=" + viewType
				+ (envelope.param("teacher_uid").equals("") ? "" : "&teacher_uid=" + envelope.param("teacher_uid"));
		boolean full = refreshAll || after.equals("") && before.equals("");
		page.cache(300);
		page.attr("current_user_name", teacher == null ? "" : teacher.get("user_name"));
		page.attr("current_user_head_icon", teacher == null ? "" : state.fileUrl(teacher.get("head_icon"), envelope.getBaseUrl()));
		Map<String, String> cover = state.find("album_covers", "owner_id",
				viewType.equals("class") ? envelope.getDeptId() : teacher == null ? "" : teacher.get("school_id"));
		page.attr("photoalbum_title_img", cover == null ? "" : state.fileUrl(cover.get("cover"), envelope.getBaseUrl()));
		page.attr("refresh_all", refreshAll ? "Y" : "N");
		// A cursor moves only when the page has posts; a key left out keeps the client's value.
		if (!shown.isEmpty() && (full || !after.equals(""))) {
			page.attr("drag_after_cmd", "ui_show").attr("drag_after_action", "jxt_cphoto_album_list")
					.attr("drag_after_action_parameter", base + "&after=" + shown.get(0).get("create_time"));
		}
		if (!shown.isEmpty() && (full || !before.equals(""))) {
			page.attr("drag_before_cmd", "ui_show").attr("drag_before_action", "jxt_cphoto_album_list")
					.attr("drag_before_action_parameter", base + "&before=" + shown.get(shown.size() - 1).get("create_time"));
		}
		putPraiseRank(page, teacher, posts);

		CsvTable albums = new CsvTable("photoalbum_uid", "user_name", "user_head_icon", "photoalbum_desc", "create_time", "can_be_del");
		CsvTable photos = new CsvTable("photoalbum_uid", "picture_uid", "picture_icon", "picture_small", "picture_small_width",
				"picture_small_height", "picture_big");
		CsvTable comments = new CsvTable("photoalbum_uid", "comment_uid", "comment_type", "comment_context", "from_user_uid",
				"from_user_name", "to_user_name", "can_be_del");
		for (Map<String, String> post : shown) {
			String uid = post.get("photoalbum_uid");
			Map<String, String> poster = state.find("teachers", "user_account_uid", post.get("user_uid"));
			albums.row(uid, poster == null ? post.get("user_name") : poster.get("user_name"),
					state.fileUrl(poster == null ? post.get("head_icon") : poster.get("head_icon"), envelope.getBaseUrl()),
					post.get("photoalbum_desc"), post.get("create_time"), post.get("user_uid").equals(user) ? "Y" : "N");
			for (Map<String, String> photo : state.select("album_photos", "photoalbum_uid", uid)) {
				String url = state.fileUrl(photo.get("picture_file"), envelope.getBaseUrl());
				photos.row(uid, photo.get("picture_uid"), url, url, photo.get("picture_width"), photo.get("picture_height"), url);
			}
			for (Map<String, String> comment : state.select("album_comments", "photoalbum_uid", uid)) {
				comments.row(uid, comment.get("comment_uid"), comment.get("comment_type"), comment.get("comment_context"),
						comment.get("from_user_uid"), comment.get("from_user_name"), comment.get("to_user_name"),
						comment.get("from_user_uid").equals(user) ? "Y" : "N");
			}
		}
		page.data(albums).data(photos).data(comments);
	}

	/** The praises the viewer's posts got, and the viewer's place among the posters of the list. */
	private void putPraiseRank(Page page, Map<String, String> teacher, List<Map<String, String>> posts) {
		if (teacher == null) {
			return;
		}
		List<String> posters = new ArrayList<String>();
		final List<Integer> counts = new ArrayList<Integer>();
		for (Map<String, String> post : posts) {
			int index = posters.indexOf(post.get("user_uid"));
			if (index < 0) {
				posters.add(post.get("user_uid"));
				counts.add(0);
				index = posters.size() - 1;
			}
			for (Map<String, String> comment : state.select("album_comments", "photoalbum_uid", post.get("photoalbum_uid"))) {
				if (comment.get("comment_type").equals("praise")) {
					counts.set(index, counts.get(index) + 1);
				}
			}
		}
		int index = posters.indexOf(teacher.get("user_account_uid"));
		int mine = index < 0 ? 0 : counts.get(index);
		int rank = 1;
		for (int count : counts) {
			if (count > mine) {
				rank++;
			}
		}
		page.attr("praise_rank_title", "我获得了<font color='#FF6F6F'>" + mine + "</font>个赞");
		page.attr("praise_rank_sub_title", "排名第" + rank);
	}

	private void createComment(Envelope envelope, Reply reply) {
		Map<String, String> teacher = state.teacher(envelope, reply);
		if (teacher == null) {
			return;
		}
		String postUid = envelope.get("photoalbum_uid");
		String type = envelope.get("comment_type");
		String text = envelope.get("comment_context");
		if (state.find("album_posts", "photoalbum_uid", postUid) == null) {
			reply.error("no_album", "相册不存在");
			return;
		}
		if (type.equals("comment") && text.trim().equals("")) {
			reply.error("empty_comment", "评论内容不能为空");
			return;
		}
		if (!type.equals("comment") && !type.equals("praise")) {
			reply.error("bad_type", "未知的评论类型");
			return;
		}
		if (type.equals("praise")) {
			for (Map<String, String> comment : state.select("album_comments", "photoalbum_uid", postUid)) {
				if (comment.get("comment_type").equals("praise") && comment.get("from_user_uid").equals(envelope.getUser())) {
					reply.error("praised", "已经赞过了");
					return;
				}
			}
		}
		String toUser = type.equals("praise") ? "" : envelope.get("to_user_uid");
		Map<String, String> comment = new LinkedHashMap<String, String>();
		comment.put("comment_uid", state.newUid());
		comment.put("photoalbum_uid", postUid);
		comment.put("comment_type", type);
		comment.put("comment_context", type.equals("praise") ? "" : text);
		comment.put("from_user_uid", envelope.getUser());
		comment.put("from_user_name", teacher.get("user_name"));
		comment.put("to_user_uid", toUser);
		comment.put("to_user_name", nameOf(toUser));
		state.table("album_comments").add(comment);
	}

	/** A post of the teacher's school and class with its text and uploaded photos ("|" between receipts). */
	private void createPost(Envelope envelope, Reply reply) {
		Map<String, String> teacher = state.teacher(envelope, reply);
		if (teacher == null) {
			return;
		}
		List<State.Upload> uploads = new ArrayList<State.Upload>();
		for (String receipt : envelope.get("image_upload_receipt").split("\\|")) {
			State.Upload upload = state.getUpload(receipt);
			if (upload == null) {
				reply.error("no_upload", "照片未上传");
				return;
			}
			uploads.add(upload);
		}
		String uid = state.newUid();
		Map<String, String> post = new LinkedHashMap<String, String>();
		post.put("photoalbum_uid", uid);
		post.put("user_uid", envelope.getUser());
		post.put("user_name", teacher.get("user_name"));
		post.put("head_icon", teacher.get("head_icon"));
		post.put("school_id", teacher.get("school_id"));
		post.put("dept_id", envelope.getDeptId());
		post.put("photoalbum_desc", envelope.get("photoalbum_desc"));
		post.put("create_time", state.now());
		state.table("album_posts").add(post);
		for (State.Upload upload : uploads) {
			BufferedImage image = null;
			try {
				image = ImageIO.read(new ByteArrayInputStream(state.read(upload)));
			} catch (IOException e) {
				// not an image ImageIO reads: the size below is a guess
			}
			Map<String, String> photo = new LinkedHashMap<String, String>();
			photo.put("picture_uid", state.newUid());
			photo.put("photoalbum_uid", uid);
			photo.put("picture_file", upload.path);
			photo.put("picture_width", image == null ? "300" : String.valueOf(image.getWidth()));
			photo.put("picture_height", image == null ? "300" : String.valueOf(image.getHeight()));
			state.table("album_photos").add(photo);
		}
		reply.put("photoalbum_uid", uid);
	}

	/** The name of a user who posts or comments, "" when unknown. */
	private String nameOf(String userUid) {
		if (userUid.equals("")) {
			return "";
		}
		Map<String, String> row = state.find("teachers", "user_account_uid", userUid);
		if (row != null) {
			return row.get("user_name");
		}
		row = state.find("album_posts", "user_uid", userUid);
		if (row != null) {
			return row.get("user_name");
		}
		row = state.find("album_comments", "from_user_uid", userUid);
		return row == null ? "" : row.get("from_user_name");
	}

	/** The user's own post of that uid; null, with an error in the reply, otherwise. */
	private Map<String, String> ownPost(Envelope envelope, Reply reply, String postUid) {
		if (state.teacher(envelope, reply) == null) {
			return null;
		}
		Map<String, String> post = state.find("album_posts", "photoalbum_uid", postUid);
		if (post == null) {
			reply.error("no_album", "相册或照片不存在");
			return null;
		}
		if (!post.get("user_uid").equals(envelope.getUser())) {
			reply.error("no_right", "只能删除自己发布的照片");
			return null;
		}
		return post;
	}

	private void deletePost(Map<String, String> post) {
		String uid = post.get("photoalbum_uid");
		state.table("album_posts").remove(post);
		for (String table : new String[] { "album_photos", "album_comments" }) {
			for (Iterator<Map<String, String>> it = state.table(table).iterator(); it.hasNext();) {
				if (it.next().get("photoalbum_uid").equals(uid)) {
					it.remove();
				}
			}
		}
	}
}
