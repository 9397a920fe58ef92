/*
 * Date helpers for the schedule screens: today's date, weekday labels, a two-week span, and the
 * day keys and header row of an eight-day schedule grid. All dates are yyyy-MM-dd text in the
 * device's default time zone.
 */
package com.galdaria.icheck.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** Days a schedule covers, from today on. */
	private static final int SCHEDULE_DAYS = 8;

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Today's day of the week: 0 is Sunday, 6 Saturday. */
	public static int dayForWeekCurrent() {
		// Calendar numbers the days from Sunday 1 to Saturday 7, so subtracting 1 gives 0 to 6,
		// the same index WEEK uses.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** Two weeks of dates, from the Sunday of the given date's week on. */
	public static List<Date> dateToWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Steps back DAY_OF_WEEK - 1 days: a Wednesday (4) goes back 3 days to Sunday, and a
		// Sunday goes back 0.
		calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
		List<Date> dates = new ArrayList<Date>();
		for (int i = 0; i < 14; i++) {
			dates.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	/** The day of the week of a yyyy-MM-dd date, e.g. "周一"; "" when it is no date. */
	public static String getWeek(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			// The index 0 to 6 picks the label; a Monday gives 2 - 1 = 1, which is "周一".
			return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		}
	}

	/** The schedule's day keys: the yyyy-MM-dd dates from today on. */
	public static String[] getWeekDay() {
		String[] days = new String[SCHEDULE_DAYS];
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < SCHEDULE_DAYS; i++) {
			// Starts today and adds one day each pass, so these keys stay in step with the columns
			// of getWeekDays.
			days[i] = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** The schedule grid's header: name, job, then each day of getWeekDay() as "MM-dd" and its weekday. */
	public static String[] getWeekDays() {
		String[] days = getWeekDay();
		String[] titles = new String[SCHEDULE_DAYS + 2];
		titles[0] = "姓名";
		titles[1] = "职务";
		for (int i = 0; i < SCHEDULE_DAYS; i++) {
			// substring(5) drops the year and its dash from yyyy-MM-dd, which leaves MM-dd.
			titles[i + 2] = days[i].substring(5) + "\n" + getWeek(days[i]);
		}
		return titles;
	}
}
