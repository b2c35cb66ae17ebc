/*
 * Runs YKTListActivity against the test backend and reads back the card header, the seven-day
 * spending chart and the transaction list. It then adds a refill to the backend's trade table and
 * refreshes. row renders each list row as a compact string and trend renders the chart as
 * label=value pairs, so each check compares a single string. A tall screen configuration keeps
 * enough rows laid out as children.
 */
package com.norbemex.wisdom.teaching.ykt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class YKTListActivityTest extends BackendCase {

	private YKTListActivity activity;

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ListView waitForRows(final int count) {
		final ListView list = (ListView) activity.findViewById(R.id.ykt_listView);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for both the adapter count and at least four laid-out children, because
				// the row checks read getChildAt(0) to getChildAt(3).
				return list.getCount() == count && list.getChildCount() >= 4;
			}
		});
		return list;
	}

	/** A row as "date? time address amount balance type": the date only where the day's group starts. */
	private static String row(View row) {
		String day = row.findViewById(R.id.layout_show_date).getVisibility() == View.VISIBLE
				? ((TextView) row.findViewById(R.id.tv_day)).getText().toString() : "";
		// The icon's resource id tells a refill from a payment; any other drawable shows as "?".
		int type = shadowOf(((ImageView) row.findViewById(R.id.iv_type)).getDrawable()).getCreatedFromResId();
		String text = day;
		for (int id : new int[] { R.id.tv_time, R.id.tv_address, R.id.tv_amount, R.id.tv_cur_balance }) {
			text += ((TextView) row.findViewById(id)).getText() + " ";
		}
		return text + (type == R.drawable.ykt_icon_recharge ? "refill" : type == R.drawable.ykt_icon_pay ? "pay" : "?");
	}

	/**
	 * Pairs each point with a bottom-axis label by using the point's x as an index into the axis
	 * values. For example, x 1 with label 09-21 and y 18.5 gives 09-21=18.5.
	 */
	private static String trend(LineChartView chart) {
		LineChartData data = chart.getLineChartData();
		List<String> points = new ArrayList<String>();
		List<AxisValue> labels = data.getAxisXBottom().getValues();
		for (PointValue value : data.getLines().get(0).getValues()) {
			points.add(new String(labels.get((int) value.getX()).getLabelAsChars()) + "=" + value.getY());
		}
		return points.toString();
	}

	@Test
	public void showsTheCardItsSpendingTrendAndItsTransactionsByDay() {
		activity = Robolectric.buildActivity(YKTListActivity.class).setup().get();
		ListView list = waitForRows(9);
		assertEquals("一卡通", text(R.id.txtTitle));
		assertEquals("旭日实验小学", text(R.id.tv_school_name));
		assertEquals("姓名: 张老师", text(R.id.tv_user_name));
		assertEquals("卡号: 20170001", text(R.id.tv_card_number));
		assertEquals("余额: 115.70元", text(R.id.tv_balance));
		assertTrue(text(R.id.tv_last_time), text(R.id.tv_last_time).matches("最近查询时间: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Days with no spending still appear with 0.0, so the seven days stay consecutive.
		assertEquals("[09-20=0.0, 09-21=18.5, 09-22=11.5, 09-23=0.0, 09-24=23.8, 09-25=13.0, 09-26=17.5]",
				trend((LineChartView) activity.findViewById(R.id.lineChart)));
		assertEquals("2017-09-26 11:58:45 食堂一楼 -12.50 115.70 pay", row(list.getChildAt(0)));
		// This row is on the same day as the row above, so its date header is hidden and the
		// string starts at the time.
		assertEquals("07:40:00 食堂一楼 -5.00 128.20 pay", row(list.getChildAt(1)));
		assertEquals("2017-09-25 12:05:11 食堂二楼 -13.00 133.20 pay", row(list.getChildAt(2)));
		// The balance column is the balance after the trade: 146.20 after this refill, then 146.20
		// − 13.00 = 133.20 after the payment listed above it.
		assertEquals("08:10:00 财务室 +50.00 146.20 refill", row(list.getChildAt(3)));
		assertEquals(R.drawable.ykt_icon_hamburger,
				shadowOf(((ImageView) list.getChildAt(3).findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
		// The user picture is checked only for the arrival of some drawable.
		final ImageView head = (ImageView) activity.findViewById(R.id.iv_user_icon);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return head.getDrawable() != null;
			}
		});

		// A refill made since: the refresh shows it on top and the balance it left.
		Map<String, String> trade = new LinkedHashMap<String, String>();
		trade.put("card_no", "20170001");
		trade.put("trade_time", "2017-09-27 08:00:00");
		trade.put("trade_type", "refill");
		trade.put("address", "财务室");
		trade.put("icon", "");
		trade.put("amount", "20.00");
		// The trade is written straight into the backend's ykt_trades table, so only the refresh
		// brings it into view.
		backend.getState().table("ykt_trades").add(trade);
		activity.findViewById(R.id.btnRefresh).performClick();
		list = waitForRows(10);
		// 115.70 plus the 20.00 refill gives 135.70.
		assertEquals("余额: 135.70元", text(R.id.tv_balance));
		assertEquals("2017-09-27 08:00:00 财务室 +20.00 135.70 refill", row(list.getChildAt(0)));
		// The previous newest trade moves down to index 1 and keeps its own date header, since it
		// falls on a different day.
		assertEquals("2017-09-26 11:58:45 食堂一楼 -12.50 115.70 pay", row(list.getChildAt(1)));
	}
}
