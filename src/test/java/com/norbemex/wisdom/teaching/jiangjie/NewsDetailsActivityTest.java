/*
 * Opens NewsDetailsActivity for one news item by uid and type, and checks its texts, its video
 * player and its read-list link. open() also signals window focus, because loading waits for it.
 * waitForCover() waits until the player is tappable with its cover background set and the loading
 * popup closed. Tests cover playback, full-screen switching and back handling, a second visit
 * using the cached cover, and an item without video.
 */
package com.norbemex.wisdom.teaching.jiangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.score.view.AppVideoPlayView;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest extends BackendCase {

	private NewsDetailsActivity activity;
	private AppVideoPlayView player;

	private void open(String uid, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
				.putExtra("puctaUid", uid).putExtra("puctaType", type);
		// 窗口得到焦点时页面才开始加载
		activity = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().windowFocusChanged(true).get();
		player = (AppVideoPlayView) activity.findViewById(R.id.mVideoView);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the cover shows and the player can be tapped, with the loading popup gone. */
	private void waitForCover() {
		// Taken right after open(), so this is the popup shown while loading.
		PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TestSupport.waitFor(() -> player.isClickable() && !loading.isShowing());
		assertNotNull(player.findViewById(R.id.videoView).getBackground());
	}

	@Test
	public void theDetailShowsItsVideoThatPlaysFullScreenAndItsReadList() {
		open("N001", "video");
		// The read count is filled in last, so a non-empty count means the detail has loaded.
		TestSupport.waitFor(() -> text(R.id.tv_readedNum).length() > 0);
		assertEquals("春季运动会开幕式", text(R.id.txtTitle));
		assertEquals("春季运动会开幕式", text(R.id.tv_title));
		assertEquals("张老师", text(R.id.tv_name));
		assertEquals("09-26 08:30", text(R.id.tv_time));
		assertTrue(text(R.id.tv_centent).startsWith("今天上午"));
		assertEquals("已读数：2", text(R.id.tv_readedNum));
		waitForCover();

		// 点一下播放，封面收起
		player.performClick();
		assertTrue(player.isPlaying());
		// Playback removes the cover background from the video view.
		assertEquals(null, player.findViewById(R.id.videoView).getBackground());

		// 全屏（封面是横的：横屏），返回键回到原来的样子
		player.findViewById(R.id.iv_screen).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.title_template).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_sub).getVisibility());
		// The cover is wider than it is tall, so full screen asks for landscape and hides the
		// title bar and the lower panel.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// Back in full screen is consumed to restore portrait and the title bar; the screen itself
		// does not finish.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_template).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertFalse(activity.isFinishing());
		// 再点全屏仍然进入全屏
		player.findViewById(R.id.iv_screen).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.ll_sub).getVisibility());
		// A second tap on the full-screen control leaves full screen again.
		player.findViewById(R.id.iv_screen).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sub).getVisibility());

		activity.findViewById(R.id.bt_readed).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsReadedListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ngvideo_read_list", next.getStringExtra("action"));
		// The read list gets an action name and a query-style parameter with the video id.
		assertEquals("readed=Y&video_id=N001", next.getStringExtra("parameter"));
	}

	@Test
	public void aSecondVisitTakesTheCachedCoverAndCanPlay() {
		open("N001", "video");
		waitForCover();
		activity.finish();

		// On reopening, the cover comes from the cache, and playback still starts on tap.
		open("N001", "video");
		waitForCover();
		player.performClick();
		assertTrue(player.isPlaying());
	}

	@Test
	public void aNewsWithoutVideoHidesThePlayerAndTheReadList() {
		// 只有日期的发布时间照原样显示
		backend.getState().find("news_msgs", "pucta_uid", "N003").put("pucta_c_time", "2017-09-24");
		open("N003", "news");
		TestSupport.waitFor(() -> text(R.id.tv_title).equals("图书角开放"));
		assertEquals("2017-09-24", text(R.id.tv_time));
		// With no video, the player is hidden once the detail arrives, and so is the read-list
		// button.
		TestSupport.waitFor(() -> player.getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.bt_readed).getVisibility());
	}
}
