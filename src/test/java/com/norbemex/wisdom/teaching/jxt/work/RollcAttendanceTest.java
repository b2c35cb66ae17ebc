/*
 * Robolectric flow tests for the daily attendance screens. The class-day overview leads to a day
 * detail, which leads to a student list with a marks page and a touch-times page, which leads to a
 * per-student detail, and the overview also opens a comments screen. Each screen is built from the
 * intent the previous one started, taken from its shadow's queue of started activities. Results go
 * back through receiveResult with the saved request intent, because separately built activities do
 * not deliver results to each other. Backend tables are read and edited through
 * backend.getState(). students() sets studentsRequest, and confirm() and the recreate tests read
 * it, so students() must run first.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norbemex.stub.backend.BackendServer;
import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.basic.main.ImageBrowser;
import com.norbemex.wisdom.teaching.message.info.RollcDetailNewCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RollcAttendanceTest extends BackendCase {

	/**
	 * atten_uid of the older class day in the backend data. It is expected in the parameter that
	 * opens a student's person detail.
	 */
	private static final String DAY_0506 = "9d0c6a52-3b1e-4f7a-8c21-5e0a1b2c3d01";

	/** The intent that opened the last student list, to hand its result back. */
	private Intent studentsRequest;

	/**
	 * setup() drives the activity through create, start, resume and visible. A null intent is used
	 * for the overview, which needs no extras.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent the activity started last, as an activity for result or a plain one. */
	private static Intent started(Activity activity) {
		// Robolectric removes the intent from the shadow's queue, so each call returns the next
		// started activity, and calling it twice for one start gives null the second time.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Row n of the list as its adapter binds it (n counts header rows). */
	private static View row(ListView list, int n) {
		// A null convertView binds a new view without disturbing the list's own children. Position
		// 0 is a header in lists that have one, so the overview's first day is row 1.
		return list.getAdapter().getView(n, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The rows the list knows of (its count follows the adapter only when it is notified). */
	private static int rows(ListView list) {
		// For example, one header plus two days gives a count of 3 and two rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void waitForRows(final ListView list, final int count) {
		TestSupport.waitFor(() -> rows(list) == count);
	}

	private static ListView page(FragmentActivity activity, int index) {
		// Page 0 holds a RollcDetailFragment and every other page a RollcDetailTimeFragment. The
		// casts assume that layout, and a page the pager has not created yet gives null.
		Object fragment = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + index);
		return index == 0 ? ((RollcDetailFragment) fragment).getListView() : ((RollcDetailTimeFragment) fragment).getListView();
	}

	private RollcEveryDayNewActivity overview() {
		RollcEveryDayNewActivity overview = open(RollcEveryDayNewActivity.class, null);
		// The default login department has two class days in the backend data, so the overview is
		// loaded once it shows two rows.
		waitForRows((ListView) overview.findViewById(R.id.rollcHistory), 2);
		return overview;
	}

	/** The day detail of the overview's row (1 = newest). */
	private RollcMultipleDetailsNewActivity detail(RollcEveryDayNewActivity overview, int position) {
		ListView list = (ListView) overview.findViewById(R.id.rollcHistory);
		// The row is bound fresh, and its position doubles as the item id; the click makes the
		// overview start the day detail.
		list.performItemClick(row(list, position), position, position);
		final RollcMultipleDetailsNewActivity detail = open(RollcMultipleDetailsNewActivity.class, started(overview));
		// The day detail has finished loading once its refresh button turns INVISIBLE.
		TestSupport.waitFor(() -> detail.findViewById(R.id.btnRefresh).getVisibility() == View.INVISIBLE);
		return detail;
	}

	/** The student list opened from the day detail, loaded. */
	private RollcContactsNewActivity students(Activity detail) {
		detail.findViewById(R.id.work_arrow_right).performClick();
		studentsRequest = started(detail);
		RollcContactsNewActivity students = open(RollcContactsNewActivity.class, studentsRequest);
		// Six rows means all six students of the class have loaded on the marks page.
		waitForRows(page(students, 0), 6);
		return students;
	}

	/** Confirms the student list and hands its result to the day detail. */
	private void confirm(RollcContactsNewActivity students, Activity detail) {
		students.findViewById(R.id.work_confirm).performClick();
		assertTrue(students.isFinishing());
		// The list's result code goes to the detail with no data Intent, under the request intent
		// saved by students().
		shadowOf(detail).receiveResult(studentsRequest, shadowOf(students).getResultCode(), null);
		// The condition is true at once, so this only gives TestSupport.waitFor a pass before the
		// caller checks the detail's new counts.
		TestSupport.waitFor(() -> true);
	}

	private static void mark(ListView list, int row, int button) {
		// The click goes to a freshly bound row that is not attached to the list. The later counts
		// show it still changes the adapter's data.
		row(list, row).findViewById(button).performClick();
	}

	@Test
	public void overviewShowsTheClassDaysOrTheEmptyViewWithReload() {
		RollcEveryDayNewActivity overview = overview();
		ListView list = (ListView) overview.findViewById(R.id.rollcHistory);
		assertEquals("每日考勤", text(overview, R.id.txtTitle));
		assertEquals(View.VISIBLE, overview.findViewById(R.id.btnAdd).getVisibility());
		// Row 1 is the newest day. A count of zero hides its whole group, as the hidden absence
		// group here and the hidden early-leave group on the older row show.
		View newest = row(list, 1);
		assertEquals("2024-05-07", text(newest, R.id.work_date));
		assertEquals(View.GONE, newest.findViewById(R.id.work_unexist_parent).getVisibility());
		assertEquals("1人", text(newest, R.id.work_early_num));
		View older = row(list, 2);
		assertEquals("1人", text(older, R.id.work_unexist_num));
		assertEquals("1人", text(older, R.id.work_lated_num));
		assertEquals(View.GONE, older.findViewById(R.id.work_early_parent).getVisibility());
		assertEquals("1", text(older, R.id.tv_praise));
		assertEquals("2", text(older, R.id.tv_comment));

		// Switching the login department to D302, which has no days, makes a newly opened overview
		// show the empty layout instead of rows.
		TestSupport.prefs().edit().putString("USER_LOGIN_DEPT_ID", "D302").commit();
		final RollcEveryDayNewActivity empty = open(RollcEveryDayNewActivity.class, null);
		TestSupport.waitFor(() -> empty.findViewById(R.id.common_empty_layout).getVisibility() == View.VISIBLE);
		backend.getState().table("attendance_days").add(newDay("D302"));
		empty.findViewById(R.id.btn_reload).performClick();
		// The reload button fetches again, so the day added to D302 appears as the only row and
		// the empty layout hides.
		waitForRows((ListView) empty.findViewById(R.id.rollcHistory), 1);
		assertEquals(View.GONE, empty.findViewById(R.id.common_empty_layout).getVisibility());
	}

	private static Map<String, String> newDay(String dept) {
		// A day row for the given department with its own atten_uid, different from DAY_0506, and
		// an empty image path.
		Map<String, String> day = new java.util.HashMap<String, String>();
		day.put("atten_uid", "9d0c6a52-3b1e-4f7a-8c21-5e0a1b2c3d99");
		day.put("dept_id", dept);
		day.put("atten_time", "2024-05-09");
		day.put("teacher_uid", TestSupport.USER_UID);
		day.put("img", "");
		return day;
	}

	@Test
	public void dayDetailShowsTheStudentsNotPresentAndTheirCounts() {
		// Position 2 is the older day. Its list of students not present holds one late and one
		// absent student, after a header at row 0.
		RollcMultipleDetailsNewActivity detail = detail(overview(), 2);
		assertEquals("2024-05-06 考勤", text(detail, R.id.txtTitle));
		assertEquals("1人", text(detail, R.id.work_late));
		assertEquals("1人", text(detail, R.id.work_unexist));
		assertEquals("0人", text(detail, R.id.work_early));
		ListView list = (ListView) detail.findViewById(R.id.user_lated);
		assertEquals(2, rows(list));
		assertEquals("王芳", text(row(list, 1), R.id.txtName));
		assertEquals("迟到", text(row(list, 1), R.id.work_status));
		assertEquals("缺勤", text(row(list, 2), R.id.work_status));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.work_upload_linearlayout).getVisibility());
	}

	@Test
	public void studentListMarksSortsSearchesShowsTimesAndConfirmsToTheDetail() {
		RollcMultipleDetailsNewActivity detail = detail(overview(), 2);
		RollcContactsNewActivity students = students(detail);
		ListView marks = page(students, 0);
		ListView times = page(students, 1);
		assertEquals("学生名单", text(students, R.id.txtTitle));
		// The times page shows each student's first touch time and result. time3 stays INVISIBLE
		// for a student without a third touch.
		assertEquals(6, rows(times));
		View wang = row(times, 1);
		assertEquals("王芳", text(wang, R.id.txtName));
		assertEquals("08:12", text(wang, R.id.time1));
		assertEquals("迟到", text(wang, R.id.txtResult));
		assertEquals(View.INVISIBLE, wang.findViewById(R.id.time3).getVisibility());
		assertTrue(((RadioButton) row(marks, 1).findViewById(R.id.work_late)).isChecked());

		// Row 0 becomes absent and row 5 leaves early, on top of the student already marked late
		// at row 1.
		mark(marks, 0, R.id.work_unexist);
		mark(marks, 5, R.id.work_early);
		// Sorting reorders the rows but must keep all six on both pages.
		students.findViewById(R.id.work_number).performClick();
		assertEquals(6, rows(marks));
		assertEquals(6, rows(times));
		((EditText) students.findViewById(R.id.work_edit)).setText("王");
		assertEquals(1, rows(marks));
		assertEquals("王芳", text(row(marks, 0), R.id.txtName));
		((EditText) students.findViewById(R.id.work_edit)).setText("3010");
		assertEquals(6, rows(marks));
		students.findViewById(R.id.work_random).performClick();
		assertEquals(6, rows(times));

		row(marks, 0).findViewById(R.id.imgIcon).performClick();
		String parameter = started(students).getStringExtra("parameter");
		// After sorting and shuffling, row 0 can be any student, so only the uid pattern is
		// checked: the day's atten_uid and some st-301 student.
		assertTrue(parameter, parameter.matches("atten_uid=" + DAY_0506 + "&stu_uid=st-301\\d\\d"));

		confirm(students, detail);
		// The six students now split 2 present, 1 late, 1 early and 2 absent (2 + 1 + 1 + 2 = 6),
		// and the detail list then holds all six rows.
		assertEquals("2人", text(detail, R.id.work_exist));
		assertEquals("1人", text(detail, R.id.work_late));
		assertEquals("1人", text(detail, R.id.work_early));
		assertEquals("2人", text(detail, R.id.work_unexist));
		assertEquals(6, rows((ListView) detail.findViewById(R.id.user_lated)));
	}

	@Test
	public void personDetailShowsTheStudentsTouchesOfTheDay() {
		// The person detail reads atten_uid and stu_uid from a single query-style "parameter"
		// extra.
		Intent intent = new Intent().putExtra("parameter", "atten_uid=" + DAY_0506 + "&stu_uid=st-30101");
		RollcPersonDetailActivity person = open(RollcPersonDetailActivity.class, intent);
		ListView list = (ListView) person.findViewById(R.id.rollcDetailPerson);
		waitForRows(list, 3);
		assertEquals("李明", text(person, R.id.stu_name));
		assertEquals("30101", text(person, R.id.stu_code));
		assertEquals("李明 2024-05-06", text(person, R.id.txtTitle));
		// Row 0 is a header, so row 1 is the student's first touch of the day; the position label
		// of the third touch carries a trailing space.
		View first = row(list, 1);
		assertEquals("07:21:03", text(first, R.id.work_new_person_time));
		assertEquals("入校", text(first, R.id.work_new_person_touch_direction));
		assertEquals("新登记", text(first, R.id.work_new_person_touch_desc));
		assertEquals("3 ", text(row(list, 3), R.id.work_new_person_position));
		// The first touch's photo does not stay on its row when the row is reused for a touch
		// without one.
		final ImageView photo = (ImageView) first.findViewById(R.id.work_new_person_iv_icon);
		TestSupport.waitFor(() -> photo.getDrawable() != null);
		// The first row's view is rebound for the second touch, which has no photo.
		list.getAdapter().getView(2, first, list);
		assertEquals("重复刷卡", text(first, R.id.work_new_person_touch_desc));
		assertNull(photo.getDrawable());
	}

	/** Stands in for the media scanner: it answers each file with its own file Uri. */
	public static class NoMediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void submitUploadsPhotoAndMarksAndTheOverviewShowsTheNewCounts() throws Exception {
		RollcEveryDayNewActivity overview = overview();
		overview.findViewById(R.id.btnAdd).performClick();
		// The add intent is kept so the overview can be given the detail's result at the end.
		Intent add = started(overview);
		RollcMultipleDetailsNewActivity detail = open(RollcMultipleDetailsNewActivity.class, add);
		detail.findViewById(R.id.work_upload).performClick();
		// Uploading before a photo is taken only shows a toast and keeps the screen open.
		assertTrue(ShadowToast.showedToast("请先拍摄考勤照片"));

		RollcContactsNewActivity students = students(detail);
		// Marking row 1 late and row 2 absent leaves four of the six students present.
		mark(page(students, 0), 1, R.id.work_late);
		mark(page(students, 0), 2, R.id.work_unexist);
		confirm(students, detail);
		assertEquals("4人", text(detail, R.id.work_exist));

		// The platform hands a file Uri of an old app to the media scanner: none runs here.
		Robolectric.buildContentProvider(NoMediaScanner.class).create("media");
		detail.findViewById(R.id.work_center_photo).performClick();
		Intent camera = started(detail);
		// The camera intent's "output" extra is the file Uri where the photo must be written.
		// Copying the sample image there plays the part of the camera before RESULT_OK is
		// delivered.
		File photo = new File(((Uri) camera.getParcelableExtra("output")).getPath());
		Files.copy(new File("stubs/data/files/images/attendance/day_0506.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		TestSupport.waitFor(() -> true);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.work_upload_head).getVisibility());
		detail.findViewById(R.id.view_bg).performClick();
		Intent browser = started(detail);
		assertEquals(ImageBrowser.class.getName(), browser.getComponent().getClassName());
		// Tapping the photo opens ImageBrowser with the captured file's path as the first entry of
		// IMAGE_LIST.
		assertEquals(photo.getPath(), browser.getStringArrayExtra("IMAGE_LIST")[0]);

		detail.findViewById(R.id.work_bottom_photo).performClick();
		// Cancelling a second capture must keep the first photo, since the upload that follows
		// still succeeds.
		shadowOf(detail).receiveResult(started(detail), Activity.RESULT_CANCELED, null);
		detail.findViewById(R.id.work_upload).performClick();
		// A successful upload finishes the detail with RESULT_OK and a success toast.
		TestSupport.waitFor(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(ShadowToast.showedToast("考勤结果上传成功"));

		shadowOf(overview).receiveResult(add, Activity.RESULT_OK, null);
		ListView list = (ListView) overview.findViewById(R.id.rollcHistory);
		waitForRows(list, 3);
		View today = row(list, 1);
		assertEquals("1人", text(today, R.id.work_lated_num));
		assertEquals("1人", text(today, R.id.work_unexist_num));
		// After the overview is given the result, the new day is row 1 with one late and one
		// absent student. The add button is hidden once that day exists.
		assertEquals(View.INVISIBLE, overview.findViewById(R.id.btnAdd).getVisibility());
		// Index 2 is the third day stored for D301, the one just uploaded.
		Map<String, String> day = backend.getState().select("attendance_days", "dept_id", "D301").get(2);
		// The stored image path is "uploads/" followed by the receipt and then an underscore. The
		// receipt is cut from between the two, and the upload it names must be as long as the
		// photo file.
		String receipt = day.get("img").substring("uploads/".length(), day.get("img").indexOf('_'));
		assertEquals(photo.length(), backend.getState().read(backend.getState().getUpload(receipt)).length);
		List<String> results = new ArrayList<String>();
		for (Map<String, String> row : backend.getState().select("attendance_results", "atten_uid", day.get("atten_uid"))) {
			results.add(row.get("user_account_uid") + "=" + row.get("atten_result"));
		}
		// Only the two marked students get result rows, in marking order, under the stored result
		// codes.
		assertEquals("[st-30102=late, st-30103=miss]", results.toString());
	}

	@Test
	public void overviewRowReusedForADayWithAllThreeCountsShowsTheAbsenceLabel() {
		// Adds a new day with no results and gives the older day an early leave, so the older day
		// now has one late, one absent and one early student.
		backend.getState().table("attendance_days").add(newDay("D301"));
		Map<String, String> early = new java.util.HashMap<String, String>();
		early.put("atten_uid", DAY_0506);
		early.put("user_account_uid", "st-30105");
		early.put("atten_result", "equit");
		backend.getState().table("attendance_results").add(early);
		RollcEveryDayNewActivity overview = open(RollcEveryDayNewActivity.class, null);
		ListView list = (ListView) overview.findViewById(R.id.rollcHistory);
		waitForRows(list, 3);
		View full = row(list, 1);
		// A day with no one missing shows the full-attendance label in place of the absence label.
		assertEquals("全勤", text(full, R.id.work_unexist));
		// With the new day on top, the older day is at position 3. Rebinding the full-attendance
		// row for it must switch the label back and fill all three counts.
		View all = list.getAdapter().getView(3, full, list);
		assertEquals("缺勤", text(all, R.id.work_unexist));
		assertEquals("1人", text(all, R.id.work_unexist_num));
		assertEquals("1人", text(all, R.id.work_lated_num));
		assertEquals("1人", text(all, R.id.work_early_num));
	}

	@Test
	public void reopenedDayAndStudentListShowTheirCachedCopiesWhenTheServerFails() {
		RollcEveryDayNewActivity overview = overview();
		RollcMultipleDetailsNewActivity first = detail(overview, 2);
		// Opening the day and the student list once stores their cached copies before both screens
		// are closed.
		students(first).findViewById(R.id.btnBack).performClick();
		first.findViewById(R.id.btnBack).performClick();
		// Both actions now throw on the server, so any data shown afterwards comes from the local
		// cache.
		BackendServer.UiShow down = (envelope, page) -> {
			throw new IllegalStateException("down");
		};
		backend.uiShow("rollc_detail_info", down);
		backend.uiShow("chat_addr_book_query", down);
		// The student list's cached copy is marked as run out, and its server fails too.
		UIShowRequest request = new UIShowRequest();
		request.setAction("chat_addr_book_query");
		request.setParameter("user_role=parent");
		SQLiteDBUtil.getInstance(overview).cacheRequestTemp(request, 0);

		ListView days = (ListView) overview.findViewById(R.id.rollcHistory);
		days.performItemClick(row(days, 2), 2, 2);
		RollcMultipleDetailsNewActivity detail = open(RollcMultipleDetailsNewActivity.class, started(overview));
		// The detail reports the failed load and still shows the cached title, late count and both
		// rows.
		TestSupport.waitFor(() -> ShadowToast.showedToast("考勤详情加载失败"));
		assertEquals("2024-05-06 考勤", text(detail, R.id.txtTitle));
		assertEquals("1人", text(detail, R.id.work_late));
		assertEquals(2, rows((ListView) detail.findViewById(R.id.user_lated)));

		detail.findViewById(R.id.work_arrow_right).performClick();
		RollcContactsNewActivity students = open(RollcContactsNewActivity.class, started(detail));
		// The refresh button becomes enabled again once the list's load attempt has ended, here
		// with the cached copy on both pages.
		TestSupport.waitFor(() -> students.findViewById(R.id.btnRefresh).isEnabled());
		assertEquals("学生名单", text(students, R.id.txtTitle));
		assertEquals(6, rows(page(students, 0)));
		assertEquals(6, rows(page(students, 1)));
	}

	@Test
	public void commentsPraiseCommentAndDeleteOnesOwn() {
		RollcEveryDayNewActivity overview = overview();
		row((ListView) overview.findViewById(R.id.rollcHistory), 1).findViewById(R.id.btn_enter_comment).performClick();
		final RollcCommentActivity comments = open(RollcCommentActivity.class, started(overview));
		final ListView list = (ListView) comments.findViewById(R.id.comment_listView);
		// The newest day has no comments, so the empty-comment view shows and the praise bar is
		// hidden.
		TestSupport.waitFor(() -> comments.findViewById(R.id.commnent_null).getVisibility() == View.VISIBLE);
		assertEquals("2024-05-07", text(comments, R.id.tv_date));
		assertEquals(View.GONE, comments.findViewById(R.id.ll_praise).getVisibility());

		comments.findViewById(R.id.btn_prias).performClick();
		// A praise hides the praise button, sets the count to 1 and shows the praise bar with its
		// icon.
		TestSupport.waitFor(() -> comments.findViewById(R.id.btn_prias).getVisibility() == View.INVISIBLE);
		assertEquals("1", text(comments, R.id.tv_prise_num));
		assertEquals(View.VISIBLE, comments.findViewById(R.id.ll_praise).getVisibility());
		assertEquals(View.VISIBLE, comments.findViewById(R.id.work_comment_icon1).getVisibility());

		comments.findViewById(R.id.btnSend).performClick();
		// Sending with an empty field only shows a toast and adds nothing.
		TestSupport.waitFor(() -> ShadowToast.showedToast("亲，你还没有评论哟!"));
		for (String text : new String[] { "第一条", "<第二条>" }) {
			((EditText) comments.findViewById(R.id.txt_edit_content)).setText(text);
			comments.findViewById(R.id.btnSend).performClick();
			// Each send waits for the list to grow: one row after the first text, two after the
			// second.
			TestSupport.waitFor(() -> rows(list) == (text.equals("第一条") ? 1 : 2));
		}
		// Comments are listed oldest first with no header, and the angle brackets survive the
		// round trip.
		assertEquals("<第二条>", text(row(list, 1), R.id.work_comment_content));

		row(list, 1).findViewById(R.id.work_btn_detele).performClick();
		// Deleting one's own comment asks for confirmation in a dialog, and only its OK button
		// removes the row.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		TestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("第一条", text(row(list, 0), R.id.work_comment_content));
		assertTrue(ShadowToast.showedToast("删除成功"));
	}

	@Test
	public void commentsShowNoOtherUsersAvatarOnARecycledRow() {
		RollcEveryDayNewActivity overview = overview();
		// The older day has two comments, from two users.
		row((ListView) overview.findViewById(R.id.rollcHistory), 2).findViewById(R.id.btn_enter_comment).performClick();
		RollcCommentActivity comments = open(RollcCommentActivity.class, started(overview));
		ListView list = (ListView) comments.findViewById(R.id.comment_listView);
		waitForRows(list, 2);
		View recycled = row(list, 1);
		final ImageView avatar = (ImageView) recycled.findViewById(R.id.work_comment_listview_icon);
		TestSupport.waitFor(() -> avatar.getDrawable() != null);
		// Row 1's view, with its avatar loaded, is rebound for comment 0, whose author has no
		// avatar, and must end with no drawable.
		list.getAdapter().getView(0, recycled, list);
		assertEquals("王老师", text(recycled, R.id.work_comment_userName));
		assertNull(avatar.getDrawable());
	}

	private static ImageView icon(View row) {
		return (ImageView) row.findViewById(R.id.imgIcon);
	}

	@Test
	public void studentPagesShowNoOtherStudentsPhotoOnARecycledRow() {
		RollcContactsNewActivity students = students(detail(overview(), 2));
		// The head icon URL of the student on row 0 of the marks page.
		String liming = ((RollcDetailNewCsvInfo) page(students, 0).getAdapter().getItem(0)).getUser_head_icon();
		// Two URLs are derived from it, one per page, so neither page's photo has been fetched
		// before.
		String[] unfetched = { liming.replace("attendance/head_liming", "head_teacher"), liming.replace("head_liming", "touch_liming") };
		for (int index = 0; index < 2; index++) {
			// The first row starts fetching a photo, then is reused for a student without one
			// before the photo arrives; the second row waits for the same photo.
			ListView list = page(students, index);
			((RollcDetailNewCsvInfo) list.getAdapter().getItem(0)).setUser_head_icon(unfetched[index]);
			View reused = list.getChildAt(0);
			View waiting = list.getChildAt(1);
			list.getAdapter().getView(0, reused, list);
			list.getAdapter().getView(1, reused, list);
			// reused shows row 0 and then row 1 while waiting shows row 0, so the photo that
			// arrives must go only to waiting.
			list.getAdapter().getView(0, waiting, list);
			final ImageView photo = icon(waiting);
			final Drawable before = photo.getDrawable();
			TestSupport.waitFor(() -> photo.getDrawable() != before);
			assertEquals("王芳", text(reused, R.id.txtName));
			assertNotSame(photo.getDrawable(), icon(reused).getDrawable());
		}
	}

	@Test
	public void aRecreatedStudentListShowsItsStudentsAgain() {
		students(detail(overview(), 2));
		// A second list is built from the saved request, and its times page loads six rows first.
		ActivityController<RollcContactsNewActivity> students = Robolectric.buildActivity(RollcContactsNewActivity.class, studentsRequest).setup();
		waitForRows(page(students.get(), 1), 6);
		// As on a rotation: the system restores both pages and the screen loads its list again.
		students.recreate();
		waitForRows(page(students.get(), 0), 6);
		assertEquals(6, rows(page(students.get(), 1)));
	}

	@Test
	public void aListLoadedBeforeThePagesAreLaidOutShowsOnThem() {
		students(detail(overview(), 2));
		// Only create() runs, and the wait ends once the list has loaded, before the pager has
		// laid out its pages. The later lifecycle steps must still put the six rows on both pages.
		final ActivityController<RollcContactsNewActivity> students = Robolectric.buildActivity(RollcContactsNewActivity.class, studentsRequest).create();
		TestSupport.waitFor(() -> students.get().findViewById(R.id.btnRefresh).isEnabled());
		students.start().resume().visible();
		waitForRows(page(students.get(), 0), 6);
		assertEquals(6, rows(page(students.get(), 1)));
	}
}
