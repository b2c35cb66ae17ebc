package com.norbemex.wisdom.teaching.jiangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.score.video.VideoActivity;
import com.norbemex.wisdom.teaching.score.video.VideoPlayActivity;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JiangjieActivityTest extends BackendCase {

	private JiangjieActivity activity;
	private ListView list;

	private void open() {
		activity = Robolectric.buildActivity(JiangjieActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.content_view);
	}

	private void waitForRows(final int count) {
		TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
	}

	private String title(int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	/** A finger drag over the pull-to-refresh layout, from one height to another. */
	private void drag(float fromY, float toY) {
		View layout = activity.findViewById(R.id.refresh_view);
		long time = SystemClock.uptimeMillis();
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
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ref_load_more).getVisibility());

		// 滑到底再上拉：下一页接在后面
		list.setSelection(5);
		TestSupport.waitFor(() -> !list.canScrollVertically(1));
		drag(300, 0);
		waitForRows(8);
		assertEquals("课间操比赛", title(7));

		// 刷新按钮与下拉都回到第一页
		activity.findViewById(R.id.btnRefresh).performClick();
		waitForRows(6);
		list.setSelection(0);
		TestSupport.waitFor(() -> !list.canScrollVertically(-1));
		drag(0, 300);
		waitForRows(6);

		list.getAdapter().getView(0, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("N001", next.getStringExtra("puctaUid"));
		assertEquals("video", next.getStringExtra("puctaType"));
	}

	@Test
	public void anEmptyClassShowsTheEmptyViewUntilItHasNews() {
		TestSupport.prefs().edit().putString("USER_LOGIN_DEPT_ID", "D302").commit();
		open();
		View empty = activity.findViewById(R.id.app_commen_empty);
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		TestSupport.prefs().edit().putString("USER_LOGIN_DEPT_ID", "D301").commit();
		drag(0, 300);
		waitForRows(6);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, empty.getVisibility());
	}

	private View pendingUploadPopupButton(int id) {
		activity.findViewById(R.id.btnVideo).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void theVideoButtonRecordsOrResumesAPendingUpload() throws Exception {
		open();
		activity.findViewById(R.id.btnVideo).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("main", next.getStringExtra("main"));

		// 缓存的视频已不在：提示重新录制并清掉缓存
		TestSupport.prefs().edit().putString("videoCachePath", "/nowhere/v.mp4").putString("videoCacheTitle", "t").commit();
		pendingUploadPopupButton(R.id.btnOk).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("缓存损失，请重新录制"));
		assertFalse(TestSupport.prefs().contains("videoCachePath"));
		assertEquals("", TestSupport.prefs().getString("videoCacheTitle", null));

		File video = new File(activity.getCacheDir(), "v.mp4");
		new FileOutputStream(video).close();
		TestSupport.prefs().edit().putString("videoCachePath", video.getPath()).commit();
		pendingUploadPopupButton(R.id.btnOk).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(video.getAbsolutePath(), next.getStringExtra("videoPath"));
		assertEquals(640, next.getIntExtra("width", 0));
		assertEquals(480, next.getIntExtra("height", 0));

		// 重新录制：删掉旧文件再录
		pendingUploadPopupButton(R.id.btnCancel).performClick();
		assertFalse(video.exists());
		assertNull(TestSupport.prefs().getString("videoCachePath", null));
		assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
