/*
 * Robolectric tests for ScheduleActivity, run against the backend data that BackendCase provides.
 * Each test builds the activity and waits until the ViewPager's adapter reports the expected
 * number of day pages. It then taps day tabs and reads the six period rows of the opened page's
 * ListView as one space-joined string. Rows added to the "schedule_lessons" table only reach the
 * screen after btnRefresh is clicked, so every backend change is followed by a refresh and a new
 * waitForPages. All helpers read the activity field, so each test assigns it before calling them.
 */
package com.norbemex.wisdom.teaching.jxt.schedule;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.message.info.ScheduleListInfo;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The tall screen qualifier leaves room for all six period rows to be laid out as ListView
 * children at once, which openDay waits for through getChildCount() == 6.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ScheduleActivityTest extends BackendCase {

	private ScheduleActivity activity;

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.vPager);
	}

	/**
	 * Polls until the pager has an adapter and its count equals count: 5 while only weekdays show,
	 * 7 once the weekend pages are added.
	 */
	private void waitForPages(final int count) {
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager().getAdapter() != null && pager().getAdapter().getCount() == count;
			}
		});
	}

	/** Taps a day's tab and returns the period rows of the page it opens. */
	private ViewGroup[] openDay(int tab, final int page) {
		activity.findViewById(tab).performClick();
		final ListView[] list = new ListView[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// FragmentPagerAdapter tags each page's fragment "android:switcher:<pager
				// id>:<position>". Until the pager creates that page, the fragment or its view is
				// null, so list[0] stays null and the poll repeats.
				Fragment fragment = activity.getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + page);
				list[0] = fragment == null || fragment.getView() == null ? null
						: (ListView) fragment.getView().findViewById(R.id.listView);
				// Also requiring the current item keeps the test from reading a neighbouring page
				// that the pager has already created but not selected.
				return pager().getCurrentItem() == page && list[0] != null && list[0].getChildCount() == 6;
			}
		});
		// Safe to read children 0 to 5 because the wait above only ends once exactly six children
		// exist.
		ViewGroup[] rows = new ViewGroup[6];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (ViewGroup) list[0].getChildAt(i);
		}
		return rows;
	}

	private static String text(View row) {
		StringBuilder text = new StringBuilder();
		// The fields are joined in display order: period number, time, course, teacher, place,
		// grade. Empty trailing fields disappear through trim, so a period without a course reads
		// as just its number and time.
		for (int id : new int[] { R.id.class_no, R.id.time, R.id.course_name, R.id.teacher_name, R.id.position_name, R.id.grade_name }) {
			text.append(((TextView) row.findViewById(id)).getText()).append(' ');
		}
		return text.toString().trim();
	}

	private void assertCourse(View row, String text, int colour) {
		assertEquals(text, text(row));
		// The course name's text colour must be the subject's colour resource; getCurrentTextColor
		// returns a resolved colour int, so the resource is resolved the same way.
		assertEquals(activity.getResources().getColor(colour), ((TextView) row.findViewById(R.id.course_name)).getCurrentTextColor());
		assertEquals(View.VISIBLE, row.findViewById(R.id.subject_img).getVisibility());
	}

	/**
	 * Adds a lesson with only these four columns. The assertions below show that the teacher uid
	 * decides the course: TC002 gives the maths row and TC001 the Chinese row.
	 */
	private void addLesson(String teacherUid, String weekday, String classNo, String place) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("teacher_uid", teacherUid);
		row.put("weekday", weekday);
		row.put("class_no", classNo);
		row.put("place", place);
		backend.getState().table("schedule_lessons").add(row);
	}

	@Test
	public void showsEachDaysPeriodsAndTheWeekendPagesOnlyWhenACourseFallsOnThem() {
		activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
		waitForPages(5);
		assertEquals("张老师的课表", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
		// With only five pages, both weekend tabs are hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.day_six).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.day_seven).getVisibility());

		// Tab tv_w1 opens page 0 and tv_w3 opens page 2, so a tab's page index is its weekday
		// minus one.
		ViewGroup[] monday = openDay(R.id.tv_w1, 0);
		assertCourse(monday[0], "1 08:00~08:40 语文 张老师 教学楼301 三年级一班", R.color.org_chinese);
		assertEquals("2 08:50~09:30", text(monday[1]));
		assertEquals(View.GONE, monday[1].findViewById(R.id.subject_img).getVisibility());
		assertCourse(monday[2], "3 10:00~10:40 数学 张老师 教学楼302 三年级二班", R.color.green_maths);
		assertCourse(openDay(R.id.tv_w3, 2)[0], "1 08:00~08:40 数学 张老师 教学楼302 三年级二班", R.color.green_maths);

		// A Sunday course in an earlier period than a Saturday one: both weekend pages appear.
		addLesson("TC002", "7", "1", "操场");
		addLesson("TC001", "6", "4", "阅览室");
		activity.findViewById(R.id.btnRefresh).performClick();
		waitForPages(7);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.day_six).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.day_seven).getVisibility());
		// Sunday is page 6 and Saturday page 5. Row index 3 is period 4, the Saturday lesson's
		// class_no.
		assertCourse(openDay(R.id.day_seven, 6)[0], "1 08:00~08:40 数学 张老师 操场 三年级二班", R.color.green_maths);
		assertCourse(openDay(R.id.day_six, 5)[3], "4 10:50~11:30 语文 张老师 阅览室 三年级一班", R.color.org_chinese);

		// Without its weekend courses the next refresh drops both pages again.
		backend.getState().table("schedule_lessons").removeIf(row -> Integer.parseInt(row.get("weekday")) > 5);
		activity.findViewById(R.id.btnRefresh).performClick();
		waitForPages(5);
		assertEquals(View.GONE, activity.findViewById(R.id.day_six).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.day_seven).getVisibility());
	}

	/**
	 * Sets only the Monday column, so the other six weekdays of this period stay unset.
	 */
	private static ScheduleListInfo period(String classNo, String start, String end, String monday) {
		ScheduleListInfo period = new ScheduleListInfo();
		period.setClass_no(classNo);
		period.setStart_time(start);
		period.setEnd_time(end);
		period.setW_1_course(monday);
		return period;
	}

	@Test
	public void aReusedRowOfACourseWithoutDetailsShowsNoneOfTheLastOnes() {
		activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
		waitForPages(5);
		ArrayList<ScheduleListInfo> periods = new ArrayList<ScheduleListInfo>();
		// A course cell is pipe-separated: course, teacher, place, grade, then a department field
		// that the row never shows. The second period has only a course name.
		periods.add(period("1", "08:00", "08:40", "语文|张老师|教学楼301|三年级一班|D301"));
		periods.add(period("2", "08:50", "09:30", "班会"));
		// The fragment is built directly with index 0 and added by tag without a container, so its
		// list is created outside the pager.
		ScheduleFragment monday = new ScheduleFragment(periods, 0);
		activity.getSupportFragmentManager().beginTransaction().add(monday, "monday").commit();
		// Runs the commit at once, so getView() below is not null.
		activity.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) monday.getView().findViewById(R.id.listView);
		// A null convertView gives a freshly inflated row bound to period 1.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1 08:00~08:40 语文 张老师 教学楼301 三年级一班", text(row));
		// Passing period 1's row back as the convertView for period 2 checks that its teacher,
		// place and grade are cleared; leftover text would break the trimmed string.
		assertEquals("2 08:50~09:30 班会", text(list.getAdapter().getView(1, row, list)));
	}

	@Test
	public void aRecreatedScreenLoadsItsPagesAgain() {
		ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class).setup();
		activity = controller.get();
		waitForPages(5);
		// recreate() destroys the activity and builds a new instance, so the field is reassigned
		// before the helpers use it, and the pages must load again.
		activity = controller.recreate().get();
		waitForPages(5);
		assertCourse(openDay(R.id.tv_w1, 0)[0], "1 08:00~08:40 语文 张老师 教学楼301 三年级一班", R.color.org_chinese);
	}
}
