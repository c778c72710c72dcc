/*
 * Converts a Gregorian date to a lunar date by counting whole days from 1900-01-31 (lunar 1900,
 * month 1, day 1) at UTC midnight, then subtracting lunar year lengths and then month lengths read
 * from LUNAR_INFO until the remainder fits inside one month. sCalendarSolarToLundar does the
 * counting. The string methods take a date or a device-time-zone timestamp, call it, and format
 * the result with the GAN/ZHI and month/day name tables. yearDays, monthDays and leapDays all
 * decode the LUNAR_INFO entry at index year minus FIRST_YEAR, so every year walked must lie inside
 * the table.
 */
package com.selrelia.android.common.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历工具类：公历日期转农历日期，支持公历 1900-01-31（农历1900年正月初一）至 2100 年底。
 * Table based rather than android.icu.util.ChineseCalendar: ICU needs API 24 (the app's minimum
 * is 21), and its computed new moons land on the wrong day in some years close to midnight
 * Beijing time (for example it puts the 2027 Spring Festival on Feb 7 instead of Feb 6).
 */
public class ChineseCalendar {

	/**
	 * 农历1900-2100年每年的月份信息。低4位：闰月的月份（0为无闰月）；第5-16位：正月至腊月是否为大月
	 * （1为30天，0为29天，正月在最高位）；第17位：闰月是否为大月。
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
			0x0d520 // 2100
	};

	/** 第一个农历年，公历1900-01-31为农历1900年正月初一 */
	private static final int FIRST_YEAR = 1900;
	/**
	 * Both ends of a day difference come from utcMillis in GMT, so there is no daylight-saving
	 * hour and the difference divides exactly by this value.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/**
	 * Day 0 of the count, built once when the class loads; every offset is measured from this
	 * instant.
	 */
	private static final long FIRST_DAY_UTC = utcMillis(1900, 0, 31);

	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿" };
	private static final String[] DAY_ONES = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * 公历转农历
	 * 
	 * @param iYear 公历年
	 * @param iMonth 公历月，1-12
	 * @param iDay 公历日；超出当月天数时顺延到后面的日期，例如 1月32日 即 2月1日
	 * @return [0] 农历年（按公历年份计，如 2026），[1] 农历月 1-12，[2] 农历日 1-30，
	 *         [3] 是否闰月，1 为闰月
	 */
	public static int[] sCalendarSolarToLundar(int iYear, int iMonth, int iDay) {
		// Whole days since 1900-01-31, for example 1900-02-01 gives 1. An earlier date gives zero
		// or a negative offset, both loops are skipped, and the result stays in 1900 month 1 with
		// day offset+1 of one or less.
		int offset = (int) ((utcMillis(iYear, iMonth - 1, iDay) - FIRST_DAY_UTC) / DAY_MILLIS);

		// 先定年
		int year = FIRST_YEAR;
		// Removes one whole lunar year per pass. A date past the last table year makes yearDays
		// index past LUNAR_INFO and throw ArrayIndexOutOfBoundsException.
		int yearDays = yearDays(year);
		while (offset >= yearDays) {
			offset -= yearDays;
			year++;
			yearDays = yearDays(year);
		}

		// 再定月，闰月排在同名月之后
		int leapMonth = LUNAR_INFO[year - FIRST_YEAR] & 0xf;
		// A leapMonth of 0 never equals month, because month starts at 1, so years without a leap
		// month never enter the leap branch.
		int month = 1;
		int isLeap = 0;
		int monthDays = monthDays(year, month);
		while (offset >= monthDays) {
			offset -= monthDays;
			// After the month named leapMonth is used up, the next slot is its leap copy, with the
			// length from leapDays. After that copy, isLeap drops back to 0 and counting moves on
			// to the following month.
			if (isLeap == 0 && month == leapMonth) {
				isLeap = 1;
				monthDays = leapDays(year);
			} else {
				isLeap = 0;
				month++;
				monthDays = monthDays(year, month);
			}
		}

		// The remaining offset is zero-based inside the month, so offset 0 is day 1.
		return new int[] { year, month, offset + 1, isLeap };
	}

	/**
	 * 时间戳（按设备时区）对应的农历月日，如 "腊月初八"，闰月如 "闰六月初一"
	 */
	public static String longTimeToChineseCalendar(long time) {
		// Calendar.getInstance uses the device's default time zone, so one instant can fall on
		// different dates on devices set to different zones.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// Passes the zero-based Calendar.MONTH; the int overload adds 1 before converting.
		return longTimeToChineseCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 时间戳（按设备时区）对应的农历干支年和月日，如 "丙午年冬月初九"
	 */
	public static String longTimeToChineseCalendarFromYear(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int[] lunar = sCalendarSolarToLundar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH));
		// 1984年为甲子年
		int cycle = lunar[0] - 1984;
		// cycle counts years from 1984. For 2026 it is 42: 42 % 10 = 2 gives 丙 and 42 % 12 = 6
		// gives 午. Adding 10 or 12 before the second modulo keeps earlier years in range: for
		// 1900, cycle is -84, -84 % 10 = -4 becomes 6 (庚), and -84 % 12 = 0 gives 子.
		return GAN[(cycle % 10 + 10) % 10] + ZHI[(cycle % 12 + 12) % 12] + "年" + monthDayString(lunar);
	}

	/**
	 * 公历日期对应的农历月日，如 "腊月初八"
	 * 
	 * @param year 公历年
	 * @param month 公历月，0-11（Calendar.MONTH）
	 * @param day 公历日；可超出当月天数，顺延到后面的日期
	 */
	public static String longTimeToChineseCalendar(int year, int month, int day) {
		return monthDayString(sCalendarSolarToLundar(year, month + 1, day));
	}

	private static String monthDayString(int[] lunar) {
		String monthStr = (lunar[3] == 1 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1] + "月";
		int day = lunar[2];
		String dayStr;
		// Days 10, 20 and 30 are picked out first. The general rule would give 十十 for 10 and 廿十
		// for 20, and for 30 it would index DAY_TENS[3], which does not exist. For example, 21
		// gives DAY_TENS[2] + DAY_ONES[1] = 廿一.
		if (day == 10) {
			dayStr = "初十";
		} else if (day == 20) {
			dayStr = "二十";
		} else if (day == 30) {
			dayStr = "三十";
		} else {
			dayStr = DAY_TENS[day / 10] + DAY_ONES[day % 10];
		}
		return monthStr + dayStr;
	}

	/** 农历某年的总天数 */
	private static int yearDays(int year) {
		int sum = 0;
		for (int month = 1; month <= 12; month++) {
			sum += monthDays(year, month);
		}
		// Twelve regular months plus the leap month, which leapDays counts as 0 when there is
		// none.
		return sum + leapDays(year);
	}

	/** 农历某年某月（非闰月）的天数 */
	private static int monthDays(int year, int month) {
		// Month m reads the bit 0x10000 >> m, so month 1 tests 0x8000 and month 12 tests 0x10,
		// leaving the low four bits for the leap-month number.
		return (LUNAR_INFO[year - FIRST_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	/** 农历某年闰月的天数，无闰月为0 */
	private static int leapDays(int year) {
		int info = LUNAR_INFO[year - FIRST_YEAR];
		if ((info & 0xf) == 0) {
			return 0;
		}
		// Bit 0x10000, just above the twelve month bits, sets the leap month's length.
		return (info & 0x10000) != 0 ? 30 : 29;
	}

	/** 公历日期在 UTC 下零点的毫秒数；日期可以越界，按顺延计算 */
	private static long utcMillis(int year, int month0, int day) {
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		// clear() zeroes the hour, minute, second and millisecond fields, so the result is exact
		// midnight. The lenient default of set() rolls overflowing days forward, so month 0 day 32
		// becomes February 1.
		cal.clear();
		cal.set(year, month0, day);
		return cal.getTimeInMillis();
	}
}
