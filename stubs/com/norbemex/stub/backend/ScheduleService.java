/*
 * Registers two page handlers on the server. get_class_schedule_list maps each lesson of the
 * requested teacher_uid's class-courses to a cell keyed by period and weekday, then writes one row
 * per seed period with a cell for each weekday 1 to 7. ykt_get_card_trade_info gives empty tables
 * when the caller has no teacher or card row. Otherwise it sorts the card's trades by time string
 * and replays them from the opening balance, with refills adding and other trades subtracting. It
 * lists them newest first with the running balance, and sums non-refill spending per day for the
 * seven days ending on the newest trade's day.
 */
package com.norbemex.stub.backend;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend's timetables and campus cards: a teacher's week of periods and the card's
 * transactions, balance and spending trend.
 * Seed: schedule_periods.csv (the school's periods), schedule_lessons.csv (weekday 1-7, period,
 * class-course teacher_uid of teacher_classes, place), ykt_cards.csv, ykt_trades.csv.
 */
class ScheduleService {

	// Days of spending the card's trend shows, ending on the day of the newest transaction.
	private static final int TREND_DAYS = 7;

	private final BackendServer server;
	private final State state;

	ScheduleService(BackendServer server) {
		this.server = server;
		this.state = server.getState();
	}

	void register() {
		server.uiShow("get_class_schedule_list", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				Map<String, String> teacher = state.find("teachers", "user_account_uid", envelope.param("teacher_uid"));
				// The cell of each period and weekday: course|teacher|place|class|class id.
				Map<String, String> cells = new HashMap<String, String>();
				for (Map<String, String> cls : state.select("teacher_classes", "user_account_uid", envelope.param("teacher_uid"))) {
					for (Map<String, String> lesson : state.select("schedule_lessons", "teacher_uid", cls.get("teacher_uid"))) {
						cells.put(lesson.get("class_no") + "/" + lesson.get("weekday"), cls.get("course_name") + "|"
								+ teacher.get("user_name") + "|" + lesson.get("place") + "|" + cls.get("dept_name") + "|"
								+ cls.get("dept_id"));
					}
				}
				CsvTable table = new CsvTable("class_no", "start_time", "end_time", "w_1_course", "w_2_course",
						"w_3_course", "w_4_course", "w_5_course", "w_6_course", "w_7_course");
				for (Map<String, String> period : state.table("schedule_periods")) {
					Object[] row = new Object[10];
					row[0] = period.get("class_no");
					row[1] = period.get("start_time");
					row[2] = period.get("end_time");
					for (int day = 1; day <= 7; day++) {
						row[2 + day] = cells.get(period.get("class_no") + "/" + day);
					}
					table.row(row);
				}
				page.attr("标题", teacher == null ? "教师课表" : teacher.get("user_name") + "的课表").data(table);
			}
		});
		server.uiShow("ykt_get_card_trade_info", new BackendServer.UiShow() {
			@Override
			public void show(Envelope envelope, Page page) {
				CsvTable trend = new CsvTable("amount", "date");
				CsvTable details = new CsvTable("address", "icon", "term_name", "trade_time", "trade_type", "amount",
						"cur_balance");
				page.attr("标题", "一卡通");
				Map<String, String> teacher = state.find("teachers", "user_account_uid", envelope.getUser());
				Map<String, String> card = state.find("ykt_cards", "user_account_uid", envelope.getUser());
				if (teacher == null || card == null) {
					page.data(trend).data(details);
					return;
				}
				List<Map<String, String>> trades = state.select("ykt_trades", "card_no", card.get("card_no"));
				Collections.sort(trades, new Comparator<Map<String, String>>() {
					@Override
					public int compare(Map<String, String> a, Map<String, String> b) {
						return a.get("trade_time").compareTo(b.get("trade_time"));
					}
				});
				// Oldest first: the balance after each transaction and the spending of each day.
				BigDecimal balance = new BigDecimal(card.get("opening_balance"));
				List<String[]> rows = new ArrayList<String[]>();
				Map<String, BigDecimal> spent = new HashMap<String, BigDecimal>();
				for (Map<String, String> trade : trades) {
					BigDecimal amount = new BigDecimal(trade.get("amount")).setScale(2);
					boolean refill = trade.get("trade_type").equals("refill");
					balance = refill ? balance.add(amount) : balance.subtract(amount);
					String day = trade.get("trade_time").substring(0, 10);
					if (!refill) {
						spent.put(day, spent.containsKey(day) ? spent.get(day).add(amount) : amount);
					}
					rows.add(new String[] { trade.get("address"), state.fileUrl(trade.get("icon"), envelope.getBaseUrl()),
							trade.get("term_name"), trade.get("trade_time"), trade.get("trade_type"),
							(refill ? "+" : "-") + amount.toPlainString(), balance.setScale(2).toPlainString() });
				}
				for (int i = rows.size() - 1; i >= 0; i--) {
					details.row((Object[]) rows.get(i));
				}
				if (!trades.isEmpty()) {
					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					try {
						calendar.setTime(dayFormat.parse(trades.get(trades.size() - 1).get("trade_time").substring(0, 10)));
					} catch (ParseException e) {
						throw new IllegalStateException(e);
					}
					calendar.add(Calendar.DAY_OF_MONTH, 1 - TREND_DAYS);
					for (int i = 0; i < TREND_DAYS; i++) {
						String day = dayFormat.format(calendar.getTime());
						trend.row(spent.containsKey(day) ? spent.get(day).toPlainString() : "0", day.substring(5));
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
				page.attr("学校名称", teacher.get("school_name"))
						.attr("姓名", teacher.get("user_name"))
						.attr("卡号", card.get("card_no"))
						.attr("余额", balance.setScale(2).toPlainString())
						.attr("最近查询数据", state.now())
						.attr("头像", state.fileUrl(teacher.get("head_icon"), envelope.getBaseUrl()))
						.data(trend).data(details);
			}
		});
	}
}
