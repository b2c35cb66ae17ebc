/*
 * Drives JiangjieActivity, a paged news list, together with the recording and upload screens it
 * starts. drag() sends a touch gesture to the pull-to-refresh layout, and next() builds each
 * started screen from its recorded intent. Tests check page sizes, the empty view chosen by the
 * department preference, and the preferences that hold a pending video between recording and
 * upload. A pending path in preferences makes the record button show a resume popup instead of
 * starting the recorder.
 */
package com.norbemex.wisdom.teaching.jiangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.jxt.work.RollcAttendanceTest;
import com.norbemex.wisdom.teaching.score.video.ClassChooseActivity;
import com.norbemex.wisdom.teaching.score.video.VideoActivity;
import com.norbemex.wisdom.teaching.score.video.VideoPlayActivity;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class JiangjieActivityTest extends BackendCase {

	private JiangjieActivity activity;
	private ListView list;

	private void open() {
		activity = Robolectric.buildActivity(JiangjieActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.content_view);
	}

	private void waitForRows(final int count) {
		// Compares the raw adapter count, because this list's adapter holds no header or footer
		// rows.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
	}

	private String title(int position) {
		// Binds a fresh row for the position, so the title reflects the current data.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	/** A finger drag over the pull-to-refresh layout, from one height to another. */
	private void drag(float fromY, float toY) {
		View layout = activity.findViewById(R.id.refresh_view);
		long time = SystemClock.uptimeMillis();
		// The gesture is one down event, ten evenly spaced moves and one up, all at x 100 with the
		// same timestamp. For example, drag(300, 0) moves through y 270, 240 and so on down to 0.
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void theListLoadsByPagesReloadsAndOpensARow() {
		open();
		waitForRows(6);
		assertEquals("春季运动会开幕式", title(0));
		assertEquals("黑板报评比", title(5));
		// The load-more indicator is shown after a full first page of six rows.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ref_load_more).getVisibility());

		// 滑到底再上拉：下一页接在后面
		list.setSelection(5);
		// Pulling up only loads more once the list is scrolled to its end, so the test waits until
		// it cannot scroll further down.
		TestSupport.waitFor(() -> !list.canScrollVertically(1));
		drag(300, 0);
		// The next page is appended after the first, taking six rows to eight.
		waitForRows(8);
		assertEquals("课间操比赛", title(7));

		// 刷新按钮与下拉都回到第一页
		activity.findViewById(R.id.btnRefresh).performClick();
		// The refresh button drops the second page and shows only the first six rows.
		waitForRows(6);
		list.setSelection(0);
		// Pulling down needs the list at its top, so the test waits until it cannot scroll further
		// up.
		TestSupport.waitFor(() -> !list.canScrollVertically(-1));
		drag(0, 300);
		waitForRows(6);

		list.getAdapter().getView(0, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen gets the row's uid and type as extras.
		assertEquals("N001", next.getStringExtra("puctaUid"));
		assertEquals("video", next.getStringExtra("puctaType"));
	}

	@Test
	public void anEmptyClassShowsTheEmptyViewUntilItHasNews() {
		// Set before open(), so the first load asks for a department with no news.
		TestSupport.prefs().edit().putString("USER_LOGIN_DEPT_ID", "D302").commit();
		open();
		View empty = activity.findViewById(R.id.app_commen_empty);
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// With no news, the empty view replaces the list instead of an empty list being shown.
		assertEquals(View.GONE, list.getVisibility());

		// The department is read again on refresh, so changing it before the pull-down loads the
		// other class.
		TestSupport.prefs().edit().putString("USER_LOGIN_DEPT_ID", "D301").commit();
		drag(0, 300);
		waitForRows(6);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, empty.getVisibility());
	}

	private View pendingUploadPopupButton(int id) {
		activity.findViewById(R.id.btnVideo).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup appears only while a pending video path is stored. Without one, the same
		// button starts the recorder directly, as the first recording below shows.
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	/** The screen the activity started last, built from its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Rect onScreen(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Window coordinates let the title-bar views be compared for overlap.
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	@Test
	public void aRecordedVideoIsUploadedToTheChosenClassesAndShowsFirst() throws Exception {
		// The platform hands the camera's file Uri of an old app to the media scanner: none runs here.
		Robolectric.buildContentProvider(RollcAttendanceTest.NoMediaScanner.class).create("media");
		ActivityController<JiangjieActivity> controller = Robolectric.buildActivity(JiangjieActivity.class).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.content_view);
		waitForRows(6);
		// The record button takes its own place in the title bar, beside Refresh and the title.
		Rect record = onScreen(activity.findViewById(R.id.btnVideo));
		// Rect.intersect returns true and shrinks the rect only on overlap, so record stays
		// unchanged for the second check whenever the first one passes.
		assertFalse(record.intersect(onScreen(activity.findViewById(R.id.btnRefresh))));
		assertFalse(record.intersect(onScreen(activity.findViewById(R.id.txtTitle))));
		// A second page is loaded before the upload.
		list.setSelection(5);
		TestSupport.waitFor(() -> !list.canScrollVertically(1));
		drag(300, 0);
		waitForRows(8);

		// A cancelled recording leaves nothing pending.
		activity.findViewById(R.id.btnVideo).performClick();
		VideoActivity recorder = next(activity, VideoActivity.class);
		// A cancelled camera result ends the recorder without storing a pending path.
		shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(recorder.isFinishing());
		assertFalse(TestSupport.prefs().contains("videoCachePath"));

		// The device's camera app records into the file it is given.
		activity.findViewById(R.id.btnVideo).performClick();
		recorder = next(activity, VideoActivity.class);
		Intent camera = shadowOf(recorder).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
		// The camera intent names its output file. Writing the sample video there plays the role
		// of the camera app.
		File video = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(new File("stubs/data/files/video/news/n001.mp4").toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The OK result carries no data; the recorder relies on the file it handed out.
		shadowOf(recorder).receiveResult(camera, Activity.RESULT_OK, null);
		ActivityController<VideoPlayActivity> first = Robolectric.buildActivity(VideoPlayActivity.class,
				shadowOf(recorder).getNextStartedActivity()).setup();
		VideoPlayActivity upload = first.get();
		// The pending path is stored as soon as recording succeeds, before any upload.
		assertEquals(video.getAbsolutePath(), TestSupport.prefs().getString("videoCachePath", ""));

		// No title: the upload says why and stays. The teacher then types one and leaves.
		upload.findViewById(R.id.bt_next).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("请填写视频标题"));
		assertFalse(upload.isFinishing());
		((EditText) upload.findViewById(R.id.et_title)).setText("班会课");
		((EditText) upload.findViewById(R.id.et_contentText)).setText("我们的班会");
		upload.findViewById(R.id.btnBack).performClick();
		// The first upload screen is destroyed, so only the one reopened from the popup remains.
		first.pause().stop().destroy();

		// The pending prompt resumes the upload with its title and intro.
		pendingUploadPopupButton(R.id.btnOk).performClick();
		// Confirming the popup starts a new upload screen, refilled from the saved title and
		// intro.
		upload = next(activity, VideoPlayActivity.class);
		assertEquals("班会课", ((EditText) upload.findViewById(R.id.et_title)).getText().toString());
		assertEquals("我们的班会", ((EditText) upload.findViewById(R.id.et_contentText)).getText().toString());
		upload.findViewById(R.id.ll_class).performClick();
		Intent choose = shadowOf(upload).getNextStartedActivityForResult().intent;
		ClassChooseActivity chooser = Robolectric.buildActivity(ClassChooseActivity.class, choose).setup().get();
		ListView classes = (ListView) chooser.findViewById(R.id.listView);
		TestSupport.waitFor(() -> classes.getAdapter().getCount() == 3);
		// Position 2 is picked. The label below then counts two classes.
		classes.performItemClick(null, 2, 2);
		chooser.findViewById(R.id.bt_ok).performClick();
		shadowOf(upload).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("三年级一班等2个班级", ((TextView) upload.findViewById(R.id.tv_class)).getText().toString());
		upload.findViewById(R.id.bt_next).performClick();
		final VideoPlayActivity uploading = upload;
		TestSupport.waitFor(uploading::isFinishing);
		// A finished upload removes the pending path. The title is reset to an empty string, not
		// removed.
		assertFalse(TestSupport.prefs().contains("videoCachePath"));
		assertEquals("", TestSupport.prefs().getString("videoCacheTitle", null));

		// Back on the list, the first page comes anew with the new video first.
		controller.pause().resume();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 6 && title(0).equals("班会课"));
		assertEquals("春季运动会开幕式", title(1));
		// The upload is stored once per chosen class, which gives two backend rows.
		assertEquals(2, backend.getState().select("news_videos", "video_desc", "班会课").size());
	}

	@Test
	public void aPendingVideoThatIsGoneOrRecordedAgainIsCleared() throws Exception {
		open();
		// 缓存的视频已不在：提示重新录制并清掉缓存
		TestSupport.prefs().edit().putString("videoCachePath", "/nowhere/v.mp4").putString("videoCacheTitle", "t").commit();
		pendingUploadPopupButton(R.id.btnOk).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("缓存损失，请重新录制"));
		// Confirming with a missing file clears the pending path and the title, and asks for a new
		// recording.
		assertFalse(TestSupport.prefs().contains("videoCachePath"));
		assertEquals("", TestSupport.prefs().getString("videoCacheTitle", null));

		// 重新录制：删掉旧文件再录
		File video = new File(activity.getCacheDir(), "v.mp4");
		new FileOutputStream(video).close();
		TestSupport.prefs().edit().putString("videoCachePath", video.getPath()).commit();
		// Cancel deletes the cached file, forgets its path and opens the recorder again.
		pendingUploadPopupButton(R.id.btnCancel).performClick();
		assertFalse(video.exists());
		assertNull(TestSupport.prefs().getString("videoCachePath", null));
		assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
