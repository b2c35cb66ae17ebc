/*
 * Opens NewsReadedListActivity with an action and a parameter string, and checks the reader rows
 * it lists. The first test shows that reopening serves cached rows, while the refresh button
 * fetches new ones. The second binds rows straight through the adapter, to check that a reused row
 * keeps the avatar of the reader it was last bound to while an older fetch completes. The last
 * shows the tip for a news item nobody has read.
 */
package com.norbemex.wisdom.teaching.jiangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.score.info.NewsReadedListInfo;
import com.norbemex.wisdom.teaching.widget.ImageDownloader;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsReadedListActivityTest extends BackendCase {

	private NewsReadedListActivity activity;
	private ListView list;

	private void open(String action, String parameter) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsReadedListActivity.class)
				.putExtra("action", action).putExtra("parameter", parameter);
		activity = Robolectric.buildActivity(NewsReadedListActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.listView);
	}

	private String text(int position, int id) {
		// Binds a fresh row at the position, so the check sees the adapter's current data.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theReadListShowsTheReadersAndRefreshFetchesNewOnes() {
		open("ngvideo_read_list", "readed=Y&video_id=N001");
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("王小明家长", text(0, R.id.tv_title));
		assertEquals("三年级一班", text(0, R.id.tv_sub_title));
		assertEquals("2", text(0, R.id.tv_num));
		assertEquals("00:20", text(0, R.id.tv_time));
		// The tip stays hidden while there are readers.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_tip).getVisibility());

		// 新的已读记录：重开时仍是缓存，刷新才取到
		Map<String, String> read = new LinkedHashMap<String, String>(backend.getState().table("news_reads").get(0));
		read.put("reader_name", "孙小美家长");
		backend.getState().table("news_reads").add(read);
		open("ngvideo_read_list", "readed=Y&video_id=N001");
		// Reopening still shows two rows, because the list comes from the cache.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		activity.findViewById(R.id.btnRefresh).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		// The refreshed list adds the new reader at the end.
		assertEquals("孙小美家长", text(2, R.id.tv_title));
	}

	/** The width of the picture a row's avatar shows. */
	private static int iconWidth(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_head)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void aRecycledRowKeepsTheAvatarOfItsNewReader() {
		open("ngvideo_read_list", "readed=Y&video_id=N001");
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		ListAdapter adapter = list.getAdapter();
		// The second reader's avatar (the parents' 32 px picture) is at hand.
		View row = adapter.getView(1, null, list);
		// The avatar loads asynchronously, so the test waits for the 32 px bitmap.
		TestSupport.waitFor(() -> iconWidth(row) == 32);

		// The first reader gets a new avatar (48 px), not fetched yet; only the adapter binds rows here.
		list.setVisibility(View.GONE);
		backend.getState().table("news_reads").get(0).put("reader_head", "images/news/pic_green.png");
		activity.findViewById(R.id.btnRefresh).performClick();
		// The refreshed item points to the new picture before any row is bound to it.
		TestSupport.waitFor(() -> ((NewsReadedListInfo) adapter.getItem(0)).getIcon().endsWith("pic_green.png"));
		final boolean[] fetched = new boolean[1];
		ImageDownloader images = new ImageDownloader(activity);
		images.setOnDownloadCompleteListener((url, drawable) -> fetched[0] = true);
		// A separate downloader reports when a fetch completes. A null drawable means this picture
		// is not cached yet.
		assertNull(images.getImageDrawable(((NewsReadedListInfo) adapter.getItem(0)).getIcon()));

		// A row scrolls by while its avatar is on the way, and is reused for the second reader.
		View recycled = adapter.getView(0, null, list);
		// The row bound to the first reader, whose fetch is still pending, is rebound to the
		// second reader.
		adapter.getView(1, recycled, list);
		TestSupport.waitFor(() -> fetched[0]);
		// Once the pending fetch completes, the reused row still shows the second reader's 32 px
		// avatar instead of the late 48 px picture.
		assertEquals(32, iconWidth(recycled));
	}

	@Test
	public void anUnreadNewsShowsTheTip() {
		open("ngnews_read_list", "readed=Y&news_id=N002");
		TestSupport.waitFor(() -> activity.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
		// With no readers, the list is empty and the tip takes its place.
		assertEquals(0, list.getAdapter().getCount());
	}
}
