/*
 * Robolectric tests of NorbemexUIShowTask, which sends a UI-show request to the backend and reads
 * the CSV reply into data rows and template attributes. It can also serve an unexpired reply from
 * a request cache. HomePageTask records what each callback receives, and run starts it and waits
 * for onFinish before the results are read. Tiles are added to the backend's home_layouts table
 * between runs, so a run that misses a new tile shows the reply came from the cache.
 */
package com.norbemex.wisdom.teaching.campaign.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.message.info.MainUIDataCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NorbemexUIShowTaskTest extends BackendCase {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// A plain Activity serves as the context every task and SQLiteDBUtil use.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Records the parsed titles and template attributes; success stays null until onSuccess or
	 * onFail sets it, so a missing outcome can be told apart from a failure.
	 */
	private static class HomePageTask extends NorbemexUIShowTask {
		final List<String> titles = new ArrayList<String>();
		final List<String> attrs = new ArrayList<String>();
		Boolean success;
		boolean finished;

		HomePageTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}

		@Override
		protected List<?> readDataInfoCsv(String path, int index) {
			// Every CSV index is parsed as main UI data rows, whatever the index.
			return NorbemexFileUtil.readMainUIDataCsv(path);
		}

		@Override
		protected void loadDataInfo(Map<Integer, List<?>> map) {
			// Only the list under key 0 is read; its rows are the home-page tiles in reply order.
			for (Object info : map.get(0)) {
				titles.add(((MainUIDataCsvInfo) info).getTitle());
			}
		}

		@Override
		public void loadTemplateAttrInfo(TemplateAttrCsvInfo info) {
			// Attributes are kept as "key=value" strings, for example "标题=test_layout".
			attrs.add(info.getKey() + "=" + info.getValue());
		}

		@Override
		protected void onSuccess() {
			success = true;
		}

		@Override
		protected void onFail() {
			success = false;
		}

		@Override
		protected void onFinish() {
			finished = true;
		}
	}

	/**
	 * execute() runs the task off the test thread, so the result is read only after onFinish has
	 * set finished.
	 */
	private HomePageTask run(UIShowRequest request) {
		final HomePageTask task = new HomePageTask(activity, request);
		task.execute();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return task.finished;
			}
		});
		return task;
	}

	/**
	 * Adds a row-1 tile to the "test_layout" layout that the request below asks for.
	 */
	private void addTile(String title) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("layout_id", "test_layout");
		row.put("row_number", "1");
		row.put("title", title);
		backend.getState().table("home_layouts").add(row);
	}

	@Test
	public void servesUnexpiredRepliesFromTheCacheUntilTheyAreDeleted() {
		UIShowRequest request = new UIShowRequest();
		request.setAction("show_home_page");
		request.setParameter("layout_id=test_layout");
		addTile("通知");

		HomePageTask first = run(request);
		assertEquals(Boolean.TRUE, first.success);
		assertEquals("[通知]", first.titles.toString());
		assertTrue(first.attrs.contains("标题=test_layout"));

		addTile("相册");
		// The second run ignores the new 相册 tile because the reply from the first run is still
		// cached.
		assertEquals("[通知]", run(request).titles.toString());

		// Deleting the cached reply for this request makes the next run fetch again, now with both
		// tiles.
		SQLiteDBUtil.getInstance(activity).delRequestCache(request);
		assertEquals("[通知, 相册]", run(request).titles.toString());
	}

	@Test
	public void anUnknownActionFails() {
		UIShowRequest request = new UIShowRequest();
		request.setAction("no_such_screen");
		HomePageTask task = run(request);
		// An action the backend does not know ends in onFail and loads no rows.
		assertEquals(Boolean.FALSE, task.success);
		assertTrue(task.titles.isEmpty());
	}
}
