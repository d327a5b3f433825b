/*
 * Turns millisecond timestamps, given as strings or longs, into display text using the default
 * time zone and locale. The output can be a relative label (today, yesterday, weekday, seconds or
 * minutes ago), a dashed date or Chinese year-month-day text. Most methods build new
 * SimpleDateFormat objects on each call. The static formats are shared; the three built from
 * string resources are created when the class loads, so the JwApplication context must exist by
 * then.
 */
package com.pellezo.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用于将时间戳转化为显示格式.
 */
public final class DateFormatter {


	public static String currentTimestamp() {

		// Milliseconds since the epoch, as decimal text.
		return System.currentTimeMillis() + "";
	}

	static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 返回相对时间
	 */
	public static String formatRelativeDay(String yourtime) {
		String today = JwApplication.getContext().getString(R.string.today);
		String yestoday = JwApplication.getContext().getString(R.string.yestoday);
		String result = "";
		// Empty input is read as epoch 0 and then formats like any other timestamp.
		if (TextUtils.isEmpty(yourtime)) {
			yourtime = "0";
		}
		long now = new Date().getTime();
		try {
			String date = new SimpleDateFormat("yyyy").format(new Date(now));
			String month = new SimpleDateFormat("MM").format(new Date(now));
			String day = new SimpleDateFormat("dd").format(new Date(now));
			// Non-numeric input throws here, and the catch returns "".
			Long time = Long.parseLong(yourtime);
			String yourdate = new SimpleDateFormat("yyyy").format(new Date(time));
			String yourmonth = new SimpleDateFormat("MM").format(new Date(time));
			String yourday = new SimpleDateFormat("dd").format(new Date(time));
			result = new SimpleDateFormat("HH:mm").format(new Date(time));
			int yearage = Integer.parseInt(date);
			int montage = Integer.parseInt(month);
			int dayage = Integer.parseInt(day);
			int yeartage = Integer.parseInt(yourdate);
			int monageage = Integer.parseInt(yourmonth);
			int dayrage = Integer.parseInt(yourday);
			// The year, month and day of month are compared. Same day gives just "HH:mm",
			// another day gives month 3, day 7, 09:15 as "3月7日09:15", and another year adds the
			// year in front. Month and day pass through int, so they lose leading zeros.
			if (yearage == yeartage) {
				if (dayage != dayrage || montage != monageage)
					result = monageage + "月" + dayrage + "日" + result;
			} else {
				result = yeartage + "年" + monageage + "月" + dayrage + "日" + result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * date format for display
	 * 
	 * @param yourtime
	 *            timestamp in string
	 * @param alwayShowDate
	 *            whether to always show the full date
	 * @return formated date string
	 */
	public static String formatDisplayTime(String yourtime, Boolean alwayShowDate) {
		String today = JwApplication.getContext().getString(R.string.today);
		String yestoday = JwApplication.getContext().getString(R.string.yestoday);
		String result = "";
		if (TextUtils.isEmpty(yourtime)) {
			yourtime = "0";
		}
		long now = new Date().getTime();
		try {
			Long time = Long.parseLong(yourtime);
			String yourdate = new SimpleDateFormat("yyyy").format(new Date(time));
			String hourMinute = new SimpleDateFormat("HH:mm").format(new Date(time));
			String date = new SimpleDateFormat("yyyy").format(new Date(now));
			String yyyyYear = new SimpleDateFormat("yyyy").format(new Date(time));
			String month = new SimpleDateFormat("MM").format(new Date(now));
			String yyyyMonth = new SimpleDateFormat("MM").format(new Date(time));
			String day = new SimpleDateFormat("dd").format(new Date(now));
			String yyyyDay = new SimpleDateFormat("dd").format(new Date(time));
			String week = new SimpleDateFormat("E").format(new Date(time));
			int yearage = Integer.parseInt(date);
			int yyyyyearage = Integer.parseInt(yyyyYear);
			int montage = Integer.parseInt(month);
			int yyyyyearmontage = Integer.parseInt(yyyyMonth);
			int dayage = Integer.parseInt(day);
			int yyyyyeardayage = Integer.parseInt(yyyyDay);
			// This branch skips the comparison. The year is four digits but month and day are
			// unpadded ints, giving text like "yyyy-3-7 09:05". A null alwayShowDate fails on
			// unboxing inside the try, so the result is "".
			if (alwayShowDate) {
				result = yourdate + "-" + yyyyyearmontage + "-" + yyyyyeardayage + " " + hourMinute;
				return result;
			}
			// Yesterday and weekday labels need the same month. The 1st against the last day of
			// the previous month falls through to the full date, and so does a future day in the
			// same month. A gap of 2 to 5 days shows the locale's short weekday name from pattern
			// "E".
			if (yearage != yyyyyearage) {
				result = yourdate + "-" + yyyyyearmontage + "-" + yyyyyeardayage + " " + hourMinute;
			} else if (montage == yyyyyearmontage && dayage == yyyyyeardayage) {
				result = today + " " + hourMinute;
			} else if (montage == yyyyyearmontage && dayage - yyyyyeardayage == 1) {
				result = yestoday + " " + hourMinute;
			} else if (montage == yyyyyearmontage && dayage - yyyyyeardayage >= 2 && dayage - yyyyyeardayage <= 5) {
				result = week + " " + hourMinute;
			} else {
				result = yourdate + "-" + yyyyyearmontage + "-" + yyyyyeardayage + " " + hourMinute;
			}
		} catch (Exception e) {
			// On failure the method returns whatever result held, which is "" unless a branch
			// already ran.
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 返回加-日期
	 */
	public static String formatDateDashed(String yourtime) {
		Context ctx = JwApplication.getContext();
		String result = "";
		// Empty input is read as epoch 0; only result at the end of the try is used.
		if (TextUtils.isEmpty(yourtime)) {
			yourtime = "0";
		}
		long now = new Date().getTime();
		try {
			Long time = Long.parseLong(yourtime);
			String yourdate = new SimpleDateFormat("yyyy").format(new Date(time));
			String yourhour = new SimpleDateFormat("HH:mm").format(new Date(time));
			String yourtrueHour = new SimpleDateFormat("HH").format(new Date(time));
			String date = new SimpleDateFormat("yyyy").format(new Date(now));
			String yyyyYear = new SimpleDateFormat("yyyy").format(new Date(time));
			String month = new SimpleDateFormat("MM").format(new Date(now));
			String yyyyMonth = new SimpleDateFormat("MM").format(new Date(time));
			String day = new SimpleDateFormat("dd").format(new Date(now));
			String yyyyDay = new SimpleDateFormat("dd").format(new Date(time));
			String week = new SimpleDateFormat("E").format(new Date(time));
			int yearage = Integer.parseInt(date);
			int yyyyyearage = Integer.parseInt(yyyyYear);
			int montage = Integer.parseInt(month);
			int yyyyyearmontage = Integer.parseInt(yyyyMonth);
			int dayage = Integer.parseInt(day);
			int yyyyyeardayage = Integer.parseInt(yyyyDay);
			// Only the year-month-day text is used; month 3, day 7 gives "yyyy-3-7".
			result = yourdate + "-" + yyyyyearmontage + "-" + yyyyyeardayage;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String joinNonEmpty(String start, String end) {

		// When start is set, the separator is appended whatever end holds. When only end is set,
		// the result starts with the separator, as in " - b".
		if (!TextUtils.isEmpty(start)) {
			start += " - " + end;
		} else if (!TextUtils.isEmpty(end)) {
			start = " - " + end;
		} else {
			start = "";
		}

		return start;
	}

	/**
	 * 将时间戳转化为yyyy年mm月
	 */
	public static String formatYearMonth(String yourtime) {
		String result = "";
		if (!TextUtils.isEmpty(yourtime)) {
			// There is no try here, so non-numeric input throws NumberFormatException; unlike the
			// methods above, the month keeps its leading zero. formatChineseDate below behaves the
			// same way.
			Date yourdate = new Date(Long.parseLong(yourtime));
			String date = new SimpleDateFormat("yyyy").format(yourdate);
			String month = new SimpleDateFormat("MM").format(yourdate);
			result = date + JwApplication.getContext().getString(R.string.year) + month
					+ JwApplication.getContext().getString(R.string.month);
		}
		return result;
	}

	/**
	 * 将时间戳转化为yyyy年mm月dd日
	 */
	public static String formatChineseDate(String yourtime) {
		String result = "";
		if (!TextUtils.isEmpty(yourtime)) {
			Date yourdate = new Date(Long.parseLong(yourtime));
			String date = new SimpleDateFormat("yyyy").format(yourdate);
			String month = new SimpleDateFormat("MM").format(yourdate);
			String day = new SimpleDateFormat("dd").format(yourdate);
			result = date + JwApplication.getContext().getString(R.string.year) + month
					+ JwApplication.getContext().getString(R.string.month) + day
					+ JwApplication.getContext().getString(R.string.day);
		}
		return result;
	}

	/**
	 * 根据时间间隔返回格式化后的字符
	 */
	public static String formatTimeAgo(Context ctx, long timestamp) {
		String relativeTime = "";
		// Elapsed milliseconds choose the band: under 1 minute shows seconds, at least 1; under 15
		// minutes whole minutes; under an hour minutes rounded down to a multiple of 5; under a
		// day whole hours; under 365 days dateFormat; otherwise shortDateFormat. A future
		// timestamp shows 1 second.
		long eclipse = System.currentTimeMillis() - timestamp;
		if (eclipse < 0) {
			relativeTime = 1 + ctx.getString(R.string.in_seconds);
		}
		// 1 minute
		else if (eclipse < 60 * 1000) {
			int seconds = (int) eclipse / 1000;
			seconds = seconds != 0 ? seconds : 1;
			relativeTime = String.valueOf(seconds) + ctx.getString(R.string.in_seconds);
		}
		// 15 minutes
		else if (eclipse < 15 * 60 * 1000) {
			int minutes = (int) eclipse / (60 * 1000);
			relativeTime = String.valueOf(minutes) + ctx.getString(R.string.minite);
		}
		// 1 hour
		else if (eclipse < 60 * 60 * 1000) {
			// Rounds down to a multiple of 5: 37 minutes is 2,220,000 ms, divided by 300,000 gives
			// 7, shown as 35.
			int minutes = (int) eclipse / (5 * 60 * 1000);
			minutes = minutes * 5;
			relativeTime = String.valueOf(minutes) + ctx.getString(R.string.minite);
		}
		// 1 day
		else if (eclipse < 24 * 60 * 60 * 1000) {
			int hours = (int) eclipse / (60 * 60 * 1000);
			relativeTime = String.valueOf(hours) + ctx.getString(R.string.hour);
		}
		// 12 months
		else if (eclipse / 1000 < 365 * 24 * 60 * 60) {
			relativeTime = dateFormat.format(new Date(timestamp));
			// Removes a '0' at index 3 and then a leading '0' from the formatted text; these
			// positions assume the layout of the R.string.date pattern.
			if ('0' == relativeTime.charAt(3)) {
				relativeTime = relativeTime.substring(0, 3) + relativeTime.substring(4);
			}
			if (relativeTime.startsWith("0")) {
				relativeTime = relativeTime.substring(1);
			}
		} else {
			relativeTime = shortDateFormat.format(new Date(timestamp));
		}
		return relativeTime;
	}

	private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(JwApplication.getContext().getString(R.string.date));
	private static SimpleDateFormat shortDateFormat = new SimpleDateFormat(JwApplication.getContext().getString(R.string.date1));
	private static SimpleDateFormat newsTimeFormat = new SimpleDateFormat(JwApplication.getContext().getString(
			R.string.news_time_format));

	/**
	 * 获取当前 小时
	 */
	public static int currentHour() {
		Date date = new Date(System.currentTimeMillis());
		// Hour of the day, 0 to 23, in the default time zone.
		return date.getHours();
	}

	public static String formatHourLabel(int hour) {
		// Pads single digits: 7 gives "07:00" and 12 gives "12:00".
		return String.format("%s%s:00", hour > 9 ? "" : 0, hour);
	}

	public static String formatFullDateTime(String timestamp) {
		// Non-numeric input throws NumberFormatException; the shared format gives "yyyy-MM-dd
		// HH:mm:ss".
		Date date = new Date(Long.parseLong(timestamp));
		return fullDateTimeFormat.format(date);
	}

	/**
	 * 时间戳设置为从now算起第7天的零点
	 */
	public static long computeExpiry(long now, int Field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		// Adds 6 days, then the lenient HOUR_OF_DAY 24 rolls over to the next midnight. For
		// example, Monday 10:30 becomes Sunday 10:30 and then the following Monday 00:00.
		calendar.add(Calendar.DAY_OF_YEAR, 6);
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
