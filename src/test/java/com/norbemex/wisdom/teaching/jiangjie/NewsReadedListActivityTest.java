package com.norbemex.wisdom.teaching.jiangjie;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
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
		assertEquals(View.GONE, activity.findViewById(R.id.tv_tip).getVisibility());

		// 新的已读记录：重开时仍是缓存，刷新才取到
		Map<String, String> read = new LinkedHashMap<String, String>(backend.getState().table("news_reads").get(0));
		read.put("reader_name", "孙小美家长");
		backend.getState().table("news_reads").add(read);
		open("ngvideo_read_list", "readed=Y&video_id=N001");
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		activity.findViewById(R.id.btnRefresh).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("孙小美家长", text(2, R.id.tv_title));
	}

	@Test
	public void anUnreadNewsShowsTheTip() {
		open("ngnews_read_list", "readed=Y&news_id=N002");
		TestSupport.waitFor(() -> activity.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}
}
