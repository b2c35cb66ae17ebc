/*
 * Drives SchoolAlbumActivity under Robolectric against a backend whose tables the tests read and
 * edit directly. setUp opens the screen and waits for five post rows. Helpers find a row by its
 * description, read its texts, visibility and comment lines, and open its praise and comment
 * popup. Each test taps through the screen, then checks both the rebound rows and the backend
 * tables. open() replaces both fields together, so after a reopen every helper looks at the newest
 * screen.
 */
package com.norbemex.wisdom.teaching.classalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.basic.main.ImageBrowser;
import com.norbemex.wisdom.teaching.classalbum.pictureutil.ImageBucketActivity;
import com.norbemex.wisdom.teaching.classalbum.ranking.FriendRanking;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.widget.NorbemexRefreshListView;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SchoolAlbumActivityTest extends BackendCase {

	/**
	 * Replaced with list on every open(); earlier instances are only finished, never read again.
	 */
	private SchoolAlbumActivity activity;
	private NorbemexRefreshListView list;

	@Before
	public void setUp() throws Exception {
		open();
		// Every test starts from this first page of five posts, so their counts and descriptions
		// are relative to it.
		TestSupport.waitFor(() -> rows() == 5);
	}

	private void open() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// first load is already under way when this returns.
		activity = Robolectric.buildActivity(SchoolAlbumActivity.class).setup().get();
		list = (NorbemexRefreshListView) activity.findViewById(R.id.albumListView);
	}

	private int rows() {
		// Adapter positions include header and footer views. For example, one header, one footer
		// and an adapter count of 7 give 5 post rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row the screen shows for the post with that description, or null. */
	private View row(String desc) {
		for (int i = 0; i < rows(); i++) {
			// Positions are shifted past the headers. A null convertView inflates a fresh row, so
			// it reflects the adapter's current data rather than a stale on-screen view.
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			// The first row whose description matches is returned, so two posts with the same text
			// would always yield the earlier one.
			if (text(row, R.id.photoIntr).equals(desc)) {
				return row;
			}
		}
		return null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean shown(View view, int id) {
		return view.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The row's comment lines as shown. */
	private static List<String> comments(View row) {
		List<String> lines = new ArrayList<String>();
		// Comment lines are children of this container in display order, so list indexes below
		// match child indexes.
		ViewGroup container = (ViewGroup) row.findViewById(R.id.comment_container);
		for (int i = 0; i < container.getChildCount(); i++) {
			lines.add(text(container.getChildAt(i), R.id.txt_comment));
		}
		return lines;
	}

	private View commentLine(View row, String line) {
		ViewGroup container = (ViewGroup) row.findViewById(R.id.comment_container);
		// If the line is absent, indexOf gives -1 and getChildAt returns null, so a missing
		// comment fails at the caller's click.
		return container.getChildAt(comments(row).indexOf(line));
	}

	/** Opens the row's praise/comment popup and returns its view. */
	private View popup(String desc) {
		// Fails with a NullPointerException if no row has that description.
		row(desc).findViewById(R.id.btn_comment).performClick();
		// Reads the latest popup shown anywhere in the application, so it must be taken right
		// after the click that opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private List<Map<String, String>> backendRows(String table, String postUid) {
		// Filters the backend table on the post uid column, so the result counts one post's rows
		// in that table.
		return backend.getState().select(table, "photoalbum_uid", postUid);
	}

	@Test
	public void theListShowsPostsWithPhotosPraisesAndCommentsThenFromTheCache() throws Exception {
		View head = activity.findViewById(R.id.headView);
		assertEquals("张老师", text(head, R.id.userName));
		assertEquals("我获得了3个赞", text(head, R.id.txtUserRanking));
		// The cover image and the cached head icon path are set after the header text, so both are
		// awaited before the rows are checked.
		TestSupport.waitFor(() -> ((ImageView) head.findViewById(R.id.cover)).getDrawable() != null
				&& !TestSupport.prefs().getString("USER_LOGIN_HEAD_ICON_PATH", "").equals(""));
		View own = row("春游合影");
		// A one-photo post of the logged-in teacher uses the single-photo view instead of the
		// grid, and shows its delete control.
		assertTrue(shown(own, R.id.singlePhoto) && !shown(own, R.id.photoGrid) && shown(own, R.id.canBeDel));
		assertEquals("04-20 10:00", text(own, R.id.time));
		assertEquals("李老师", text(own, R.id.txt_praise_user));
		assertEquals("[李老师: 拍得真好！, 张老师回复李老师: 谢谢！]", comments(own).toString());
		View four = row("运动会");
		assertTrue(shown(four, R.id.image5) && !shown(four, R.id.image3) && !shown(four, R.id.canBeDel));
		assertTrue(shown(row("读书节"), R.id.image9));
		// This post is in the backend but is never listed on this screen.
		assertNull(row("外校活动"));

		// Reopened within the cache time the list comes from the cache, without the backend.
		backend.stop();
		// The backend is already stopped here, so the rows that open() shows can only come from
		// the local cache.
		activity.finish();
		open();
		// No wait is needed: the cached rows are bound while the screen is set up.
		assertEquals(5, rows());
		assertEquals("李老师", text(row("春游合影"), R.id.txt_praise_user));
		// Restarts the backend and stores it back in the field, so later code finds a running
		// backend again.
		backend = TestSupport.startBackend();
	}

	@Test
	public void ownAlbumAndRankingOpenTheirScreens() {
		View head = activity.findViewById(R.id.headView);
		head.findViewById(R.id.userHeadIcon).performClick();
		Intent self = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelfAlbumActivity.class.getName(), self.getComponent().getClassName());
		// The own-album screen gets its mode and the teacher uid as one query-style string extra.
		assertEquals("view_type=self&teacher_uid=" + TestSupport.USER_UID, self.getStringExtra("parameter"));
		head.findViewById(R.id.lyToRanking).performClick();
		assertEquals(FriendRanking.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullUpLoadsOlderPosts() {
		// The last adapter position is the footer. Tapping its content asks for the next older
		// page, which takes the list from five rows to seven.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.rlFootContent).performClick();
		TestSupport.waitFor(() -> rows() == 7);
		assertTrue(shown(row("绘画比赛"), R.id.image6));
	}

	/** Reopens the screen, with nothing cached, while the backend has no posts, then gives them back. */
	private void openEmpty() {
		// The old screen is finished first, so only the new one loads.
		activity.finish();
		SQLiteDBUtil db = SQLiteDBUtil.getInstance(activity);
		// Deleting the cached list entry makes the reopened screen fetch from the backend instead
		// of the cache that earlier loads wrote.
		db.delCacheListInfo(db.getCacheListInfo(NorbemexEnumUtil.CacheListType.SchoolAlbum.toString(),
				"SCHOOL_ALBUM", false).getListUid());
		List<Map<String, String>> posts = backend.getState().table("album_posts");
		// Keeps a copy of the posts, because clearing the live table would otherwise lose them.
		List<Map<String, String>> seed = new ArrayList<Map<String, String>>(posts);
		posts.clear();
		open();
		// The header name appears once the first load has answered, so the zero-row check below
		// sees the finished empty result.
		TestSupport.waitFor(() -> text(activity.findViewById(R.id.headView), R.id.userName).equals("张老师"));
		assertEquals(0, rows());
		// Puts the posts back only after the empty list is confirmed, so the next refresh or
		// load-more receives them.
		posts.addAll(seed);
	}

	@Test
	public void pullingAnEmptyListLoadsTheSchoolAlbum() {
		openEmpty();
		// Pull-down from an empty list must still fetch the full first page.
		list.headRefreshing();
		TestSupport.waitFor(() -> rows() > 0);
		assertEquals(5, rows());
		assertTrue(row("运动会") != null);

		openEmpty();
		// On an empty list, the footer tap also loads the first page, not an older one.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.rlFootContent).performClick();
		TestSupport.waitFor(() -> rows() > 0);
		assertEquals(5, rows());
		assertTrue(row("运动会") != null);
	}

	/** Taps the add button and opens the screen it starts. */
	private ImageBucketActivity addPhotos() {
		activity.findViewById(R.id.btnAddPhoto).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageBucketActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records started intents without launching them, so the next screen is built
		// from the recorded intent.
		return Robolectric.buildActivity(ImageBucketActivity.class, intent).setup().get();
	}

	@Test
	public void twoPhotosPostedWithATextComeFirstInTheList() {
		ImageBucketActivity bucket = addPhotos();
		((GridView) bucket.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		// The first grid cell opens the system picker with ACTION_PICK and waits for a result.
		Intent gallery = shadowOf(bucket).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery returns the two photos the teacher chose.
		ClipData chosen = ClipData.newRawUri("", Uri.fromFile(new File("stubs/data/files/images/album/photo_red.png").getAbsoluteFile()));
		chosen.addItem(new ClipData.Item(Uri.fromFile(new File("stubs/data/files/images/album/photo_yellow.png").getAbsoluteFile())));
		Intent result = new Intent();
		result.setClipData(chosen);
		// Delivers the picker result to the bucket screen as if the gallery had answered.
		shadowOf(bucket).receiveResult(gallery, Activity.RESULT_OK, result);
		((EditText) bucket.findViewById(R.id.albumDesc)).setText("校园开放日");
		bucket.findViewById(R.id.sendPhotos).performClick();

		// Sending finishes the bucket screen and reloads the list, which grows from five rows to
		// six.
		TestSupport.waitFor(() -> bucket.isFinishing() && rows() == 6);
		// The newest post sits at the first position after the headers.
		View top = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("校园开放日", text(top, R.id.photoIntr));
		// Two photos use the grid: the second cell is shown, the third is not, and the
		// single-photo view is hidden.
		assertTrue(shown(top, R.id.image2) && !shown(top, R.id.image3) && !shown(top, R.id.singlePhoto));
	}

	@Test
	public void sendingWithNoPhotoShowsWhyAndStays() {
		ImageBucketActivity bucket = addPhotos();
		bucket.findViewById(R.id.sendPhotos).performClick();
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		// The bucket screen stays open, so the teacher can still pick photos.
		assertFalse(bucket.isFinishing());
	}

	@Test
	public void aPraiseShowsInTheReloadedListAndCanBeTakenBack() {
		View pop = popup("手工课作品");
		// The popup label shows whether the teacher has already praised the post.
		assertEquals("赞", text(pop, R.id.txt_praise));
		pop.findViewById(R.id.ly_praise).performClick();
		TestSupport.waitFor(() -> text(row("手工课作品"), R.id.txt_praise_user).equals("张老师"));
		// The praise is stored as one row in the comments table for that post.
		assertEquals(1, backendRows("album_comments", "P003").size());

		pop = popup("手工课作品");
		assertEquals("取消", text(pop, R.id.txt_praise));
		pop.findViewById(R.id.ly_praise).performClick();
		// Once the last praise is removed, the praise area of the row is hidden altogether.
		TestSupport.waitFor(() -> !shown(row("手工课作品"), R.id.rl_praise));
		assertTrue(backendRows("album_comments", "P003").isEmpty());
	}

	@Test
	public void aCommentAndAReplyShowInTheReloadedListAndOwnCommentIsDeletedAfterAConfirm() {
		popup("运动会").findViewById(R.id.ly_comment1).performClick();
		View bar = activity.findViewById(R.id.ly_comment);
		EditText edit = (EditText) activity.findViewById(R.id.edt_comment);
		// An empty comment is not sent: the bar stays open.
		activity.findViewById(R.id.btn_sentComment).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals(View.VISIBLE, bar.getVisibility());

		edit.setText("大家辛苦了");
		activity.findViewById(R.id.btn_sentComment).performClick();
		// A sent comment reloads the row and closes the input bar.
		TestSupport.waitFor(() -> comments(row("运动会")).contains("张老师: 大家辛苦了"));
		assertEquals(View.GONE, bar.getVisibility());

		// Tapping someone else's comment turns the next send into a reply and names that person in
		// the hint.
		commentLine(row("运动会"), "王老师: 加油！").performClick();
		assertEquals("回复   王老师:", edit.getHint().toString());
		edit.setText("谢谢");
		activity.findViewById(R.id.btn_sentComment).performClick();
		TestSupport.waitFor(() -> comments(row("运动会")).contains("张老师回复王老师: 谢谢"));

		// Tapping the teacher's own comment asks for confirmation instead of starting a reply.
		commentLine(row("运动会"), "张老师: 大家辛苦了").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认删除该评论？", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
		dialog.findViewById(R.id.btnOk).performClick();
		TestSupport.waitFor(() -> !comments(row("运动会")).contains("张老师: 大家辛苦了"));
		// Only the confirmed comment is removed from the backend; the reply and the older comments
		// stay.
		assertEquals(4, backendRows("album_comments", "P002").size());
	}

	@Test
	public void ownPostIsDeletedAfterAConfirm() {
		row("春游合影").findViewById(R.id.canBeDel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认删除吗？", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
		dialog.findViewById(R.id.btnOk).performClick();
		// The list still holds five rows after the delete, because more than five posts exist and
		// the reloaded first page takes in an older one.
		TestSupport.waitFor(() -> row("春游合影") == null && rows() == 5);
		assertTrue(backendRows("album_posts", "P001").isEmpty());
	}

	@Test
	public void aPhotoDeletedInTheViewerLeavesTheList() {
		row("读书节").findViewById(R.id.image3).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ImageBrowser.class.getName(), started.intent.getComponent().getClassName());
		// The viewer opens at the tapped photo, with a zero-based index: the third image gives 2.
		assertEquals(2, started.intent.getIntExtra("IMAGE_INDEX", -1));
		ImageBrowser browser = Robolectric.buildActivity(ImageBrowser.class, started.intent).setup().get();
		browser.findViewById(R.id.btnDelPhoto).performClick();
		// After the deletion the indicator shows the third photo out of eight, down from nine.
		TestSupport.waitFor(() -> text(browser.getWindow().getDecorView(), R.id.photoIndicator).equals("3/8"));
		browser.finish();
		// The viewer's result is handed back by hand, because Robolectric does not return it on
		// its own.
		shadowOf(activity).receiveResult(started.intent, shadowOf(browser).getResultCode(),
				shadowOf(browser).getResultIntent());
		// The row now shows eight photos, and the deleted one is gone from the backend photo
		// table.
		TestSupport.waitFor(() -> !shown(row("读书节"), R.id.image9) && shown(row("读书节"), R.id.image8));
		assertNull(backend.getState().find("album_photos", "picture_uid", "P004-3"));
	}
}
