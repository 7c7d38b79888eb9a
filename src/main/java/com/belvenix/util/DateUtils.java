/*
 * Builds date strings for the programme guide: format wraps SimpleDateFormat in the default
 * locale, and getWeekDates walks a Calendar one day at a time to fill DateResponse entries for a
 * three-week strip.
 */
package com.belvenix.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.belvenix.response.DateResponse;

public class DateUtils {

	private static final String DAY_PATTERN = "MM-dd";
	/**
	 * Weekday labels with Sunday first, so the index DAY_OF_WEEK - 1 maps Calendar's 1 (Sunday)
	 * through 7 (Saturday) onto them.
	 */
	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** today in the format of DateResponse.justDatetime */
	public static String todayDate = format(DAY_PATTERN, new Date());

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatTimestamp(String pattern, long millis) {
		return format(pattern, new Date(millis));
	}

	/** today as yyyy-MM-dd, the format of the programme guide's dates */
	public static String getToday() {
		return format("yyyy-MM-dd", new Date());
	}

	/** the 21 days from last week's Monday to next week's Sunday */
	public static ArrayList<DateResponse> getWeekDates() {
		Calendar calendar = Calendar.getInstance();
		// Days since Monday: Monday (2) gives 0, Wednesday (4) gives 2 and Sunday (1) gives 6, so
		// stepping back that many plus 7 lands on last week's Monday.
		int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		calendar.add(Calendar.DAY_OF_MONTH, -fromMonday - 7);
		ArrayList<DateResponse> dates = new ArrayList<DateResponse>();
		for (int i = 0; i < 21; i++) {
			DateResponse date = new DateResponse();
			date.week = WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			date.justDatetime = format(DAY_PATTERN, calendar.getTime());
			date.datetime = format("yyyy-MM-dd", calendar.getTime());
			dates.add(date);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}
}
