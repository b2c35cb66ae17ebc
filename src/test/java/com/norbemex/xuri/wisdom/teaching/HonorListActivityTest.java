/*
 * Exercises HonorListActivity end to end against the test backend. Each target activity is built
 * by hand from the intent the previous screen started, and its result is fed back through
 * receiveResult. setUp opens the list and waits for its first ten honors. Helpers pick a type and
 * a winner on the add screen, save and wait for the list to change, and drive the swipeable
 * DragView rows with synthetic touch events. Rows are compared as winner|title|type strings built
 * from freshly created row views.
 */
package com.norbemex.xuri.wisdom.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.jxt.honor.HonorContactsActivity;
import com.norbemex.wisdom.teaching.widget.DragView;
import com.norbemex.wisdom.teaching.widget.NorbemexRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The honor list: add (with the winner picked on the people screen), delete, edit and paging. */
@RunWith(RobolectricTestRunner.class)
public class HonorListActivityTest extends BackendCase {

	/**
	 * The activity under test, created again in setUp for each test.
	 */
	private HonorListActivity list;
	/**
	 * The activity's refresh list. Its adapter also counts header and footer views, so every row
	 * index is shifted by the header count.
	 */
	private NorbemexRefreshListView listView;

	@Before
	public void setUp() throws Exception {
		list = Robolectric.buildActivity(HonorListActivity.class).setup().get();
		listView = (NorbemexRefreshListView) list.findViewById(R.id.listview);
		// The first page holds ten honors, and every test starts from that count.
		waitForRows(10);
	}

	@Test
	public void anHonorSavedWithAPickedWinnerAppearsInTheList() {
		list.findViewById(R.id.btnAdd).performClick();
		// The add screen is built from the intent the list started, so its result can later be
		// returned to the list with the same request.
		Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		final Activity add = Robolectric.buildActivity(HonorAddActivity.class, addIntent).setup().get();
		pickType(add, "校级荣誉");
		Activity contacts = pickWinner(add, "王芳");
		assertEquals("选择获奖人", ((TextView) contacts.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("王芳", ((TextView) add.findViewById(R.id.tv_win_name)).getText().toString());
		((EditText) add.findViewById(R.id.tv_win_project)).setText("诗词大会冠军");
		((RatingBar) add.findViewById(R.id.rb_win_stars)).setRating(4);
		save(add, addIntent);

		// The new honor appears as the last row after the reload.
		assertEquals("王芳|诗词大会冠军|校级荣誉", row(rowCount() - 1));
		Map<String, String> record = backend.getState().find("honor_records", "honor_title", "诗词大会冠军");
		// The picked name is stored as the gainer's uid.
		assertEquals("ST30102", record.get("honor_gainer_uid"));
		// The four-star rating is saved as grade 4.
		assertEquals("4", record.get("honor_grade_num"));
	}

	@Test
	public void aDeletedHonorLeavesTheList() {
		// Captured before the swipe, so the later check can show that exactly this row is gone.
		String first = row(0);
		swipeOpen(0);
		tap(dragView(0), dragView(0).findViewById(R.id.btn_del));
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast("删除成功");
			}
		});
		// Ten rows minus the deleted one leaves nine.
		assertEquals(9, rowCount());
		assertFalse(rows().contains(first));
		// Row 0 is record HR003, and the backend must no longer hold it.
		assertNull(backend.getState().find("honor_records", "win_record_uid", "HR003"));
	}

	@Test
	public void anEditChangesTheHonor() {
		int last = rowCount() - 1;
		// The last row of the first page is record HR012, which is edited below.
		assertEquals("王芳|区科技节小发明奖|区级荣誉", row(last));
		swipeOpen(last);
		tap(dragView(last), dragView(last).findViewById(R.id.btn_edit));
		Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity edit = Robolectric.buildActivity(HonorAddActivity.class, editIntent).setup().get();
		assertEquals("区科技节小发明奖", ((EditText) edit.findViewById(R.id.tv_win_project)).getText().toString());
		// The edit screen opens already filled from the row, with the title text and the star
		// grade.
		assertEquals(4, ((RatingBar) edit.findViewById(R.id.rb_win_stars)).getProgress());
		pickWinner(edit, "赵磊");
		((EditText) edit.findViewById(R.id.tv_win_project)).setText("区科技节金奖");
		save(edit, editIntent);

		assertEquals("赵磊|区科技节金奖|区级荣誉", row(last));
		Map<String, String> record = backend.getState().find("honor_records", "win_record_uid", "HR012");
		// The edit did not touch the photo, so the record keeps its existing path.
		assertEquals("images/honors/honor_sport.png", record.get("photo"));
	}

	@Test
	public void pullingUpInsertsOlderHonorsAboveUntilNoneAreLeft() {
		View foot = list.findViewById(R.id.rlFootContent);
		// Tapping the footer loads the next page. Its two older honors are inserted above the
		// first page, so the count goes from 10 to 12 and row 0 changes.
		foot.performClick();
		waitForRows(12);
		assertEquals("李明|开学第一课小标兵|班级荣誉", row(0));
		assertEquals("赵磊|书写之星|班级荣誉", row(2));
		// A second load finds nothing more: the footer goes away and the count stays at 12.
		foot.performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.findViewById(R.id.rlFootContent).getVisibility() == View.GONE;
			}
		});
		assertEquals(12, rowCount());
	}

	@Test
	public void tappingARowShowsItsDetails() {
		DragView row = dragView(0);
		// A tap on the name opens a detail popup instead of showing the row's buttons.
		tap(row, row.findViewById(R.id.tv_win_name));
		View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("书写之星", text(detail, R.id.tv_win_project));
		assertEquals("2024-10-08 10:00:00", text(detail, R.id.tv_win_time));
		assertEquals("发布者:张老师", text(detail, R.id.tv_win_pulish_person));
		assertEquals(4, ((RatingBar) detail.findViewById(R.id.rb_grade_star)).getProgress());
		// The tap did not swipe the row open.
		assertFalse(row.isOpen());
	}

	@Test
	public void aReusedRowOfAnHonorWithoutPhotoShowsNoOtherPhoto() {
		// Row 1 (区作文比赛二等奖) has a photo, row 0 (书写之星) has none.
		ListAdapter adapter = listView.getAdapter();
		// A view built for row 1 first, so that its photo finishes loading into this icon.
		final View row = adapter.getView(1 + listView.getHeaderViewsCount(), null, listView);
		final ImageView icon = (ImageView) row.findViewById(R.id.iv_win_icon);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return icon.getDrawable() != null;
			}
		});
		// The view is reused as convertView for row 0. That honor has no photo, so the icon must
		// be cleared rather than left showing row 1's picture.
		adapter.getView(listView.getHeaderViewsCount(), row, listView);
		assertEquals("书写之星", text(row, R.id.tv_win_project_name));
		assertNull(icon.getDrawable());
	}

	@Test
	public void aFailedReloadEndsTheRefresh() {
		// Stopping the backend makes the pull-down reload fail.
		backend.stop();
		listView.headRefreshing();
		// The head progress bar going away marks the end of the refresh.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.findViewById(R.id.pbHeadLoad).getVisibility() == View.GONE;
			}
		});
		// The failed reload leaves the ten rows already shown in place.
		assertEquals(10, rowCount());
	}

	/**
	 * Waits for the four honor types to load, opens the type list, clicks the item whose name
	 * matches, and checks that the list closes and shows the chosen name. Items are built from the
	 * adapter, so the match does not depend on what is on screen.
	 */
	private void pickType(Activity add, final String name) {
		final AdapterView<?> types = (AdapterView<?>) add.findViewById(R.id.listView);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return types.getAdapter().getCount() == 4;
			}
		});
		add.findViewById(R.id.win_style_layout).performClick();
		assertEquals(View.VISIBLE, types.getVisibility());
		// Every item is compared. A name that matches none leaves the type unchanged, and the
		// final assertion fails.
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			View item = types.getAdapter().getView(i, null, types);
			if (((TextView) item.findViewById(R.id.item_subject_name)).getText().toString().equals(name)) {
				types.performItemClick(item, i, i);
			}
		}
		assertEquals(View.GONE, types.getVisibility());
		assertEquals(name, ((TextView) add.findViewById(R.id.tv_win_style)).getText().toString());
	}

	/** Opens the people screen from the add screen, taps the person and hands the result back. */
	private Activity pickWinner(Activity add, String name) {
		add.findViewById(R.id.win_name_layout).performClick();
		Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
		final Activity contacts = Robolectric.buildActivity(HonorContactsActivity.class, intent).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) contacts.findViewById(R.id.gridview);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The contacts grid must hold five people before the pick.
				return grid.getAdapter().getCount() == 5;
			}
		});
		// The name the add screen shows now; only that person's grid item may carry the chosen
		// mark.
		String current = ((TextView) add.findViewById(R.id.tv_win_name)).getText().toString();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			String shown = ((TextView) item.findViewById(R.id.txtName)).getText().toString();
			boolean marked = item.findViewById(R.id.tv_isChoose).getVisibility() == View.VISIBLE;
			assertEquals(shown.equals(current), marked);
			if (shown.equals(name)) {
				grid.performItemClick(item, i, i);
			}
		}
		// Picking an item finishes the contacts screen at once, and its result code and intent are
		// handed back to the add screen by hand.
		assertTrue(contacts.isFinishing());
		shadowOf(add).receiveResult(intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		return contacts;
	}

	/** Saves on the add screen and hands its result back to the list, which reloads. */
	private void save(final Activity add, Intent addIntent) {
		add.findViewById(R.id.btn_win_save).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return add.isFinishing();
			}
		});
		// The same toast text is shown both for a new honor and for an edit.
		assertTrue(ShadowToast.showedToast("编辑成功"));
		// A snapshot of the rows, so the wait can tell when the reload has changed them.
		final String before = rows().toString();
		shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only when the row text differs, so a save that leaves the list
				// unchanged never satisfies it.
				return !rows().toString().equals(before);
			}
		});
	}

	private void waitForRows(final int count) {
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowCount() == count;
			}
		});
	}

	private int rowCount() {
		// The adapter count minus header and footer views; for example, 12 items with one header
		// and one footer means 10 rows.
		return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	/** What the row at that index shows: winner|title|type. */
	private String row(int index) {
		ListAdapter adapter = listView.getAdapter();
		// A new view is built each time, so the text comes from the adapter's data and not from a
		// possibly recycled on-screen view.
		View view = adapter.getView(index + listView.getHeaderViewsCount(), null, listView);
		return text(view, R.id.tv_win_name) + "|" + text(view, R.id.tv_win_project_name) + "|" + text(view, R.id.tv_win_prize);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < rowCount(); i++) {
			rows.add(row(i));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row on screen at that index, scrolled into view. */
	private DragView dragView(int index) {
		// setSelection scrolls the row into view. The on-screen child is then found by subtracting
		// the first visible position, since children are indexed from the top of the screen.
		int position = index + listView.getHeaderViewsCount();
		listView.setSelection(position);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return listView.getChildCount() > 0;
			}
		});
		return (DragView) listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.drag_view);
	}

	/** Swipes the row to the left until its buttons show. */
	private void swipeOpen(int index) {
		DragView row = dragView(index);
		// The swipe starts 5 px from the right edge at mid-height and moves left in ten steps of a
		// twelfth of the width, ending ten twelfths across. With a width of 360 it runs from 355
		// to 55.
		float y = row.getHeight() / 2f;
		float x = row.getWidth() - 5;
		touch(row, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(row, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 12f, y);
		}
		touch(row, MotionEvent.ACTION_UP, x - row.getWidth() * 10 / 12f, y);
		assertTrue(row.isOpen());
	}

	/** Taps the row where the view lies, as a finger would. */
	private void tap(DragView row, View view) {
		// The buttons sit in a parent that may be slid by its translation. The x therefore adds
		// the parent's left, its translationX and the view's left, plus half the view's width to
		// aim at its centre.
		float x = ((View) view.getParent()).getLeft() + ((View) view.getParent()).getTranslationX() + view.getLeft() + view.getWidth() / 2f;
		float y = row.getHeight() / 2f;
		touch(row, MotionEvent.ACTION_DOWN, x, y);
		touch(row, MotionEvent.ACTION_UP, x, y);
		// Idled so that click callbacks posted by the row run before the caller checks anything.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float x, float y) {
		// Both event times are set to now. The event is recycled after dispatch, since obtain
		// takes it from a pool.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
