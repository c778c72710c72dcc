/*
 * Static helpers that turn epoch milliseconds and date strings into display text, calendar fields
 * and millisecond values, mostly in the device's default time zone and locale. Each formatting
 * call builds its own SimpleDateFormat or Calendar, and no mutable state is shared between calls.
 * Weekday names come first from the app's "week_EE" string array and fall back to the built-in
 * arrays when that lookup fails. A day/night check reads a city's forecast sunrise and sunset and
 * falls back to a fixed 6–18 rule. Other helpers shift fixed UTC+8 dates and times into the local
 * zone, and two launchers try stored or hard-coded activities until one starts.
 */
package com.selrelia.android.common.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.provider.DbManager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static and no instance state exists, so callers use the class name directly.
 * Results depend on the default TimeZone and Locale at the moment of each call.
 */
public final class DateUtils implements Serializable {

	private static final int 	TEN                    	= 10;                         //十
	
	/**
	 * 24 × 3600 × 1000 = 86,400,000, which fits in an int. Day differences built from it count
	 * fixed 24-hour blocks, not calendar days.
	 */
	public static final int ONE_DAY_MILLISECOND = 24 * 3600 * 1000;

	private static final String 	LOG_FILE_NAME              		= "DateUtils";                    	//日志LOG文件
	/**
	 * SimpleDateFormat pattern letters: HH is the 0–23 hour, hh is the 1–12 hour, MM is the month,
	 * dd is the day, and text in single quotes is copied literally.
	 */
	private static final String 	DATE_PATTERN_ONE           		= "yyyy-MM-dd HH:mm:ss";      	//日期格式1
	private static final String 	DATE_PATTERN_TWO 				= "MM-dd HH:mm";  				//日期格式2
	private static final String   	DATE_ONLY_PATTERN 				= "yyyy-MM-dd"; 				//日期格式
	/**
	 * Digits are not pattern letters, so the "00:00:00" part is printed literally. Every value
	 * formatted with this pattern ends in midnight whatever the clock shows.
	 */
	private static final String 	DATE_PATTERN_ONE_FORECAST       = "yyyy-MM-dd 00:00:00";      	//日期格式1
	private static final String 	DATE_PATTERN_THREE         		= "HH:mm";                    	//时间格式
	private static final String 	DATE_PATTERN_FOUR       		= "yyyy-MM-dd HH:mm";         	//日期格式3
	private static final String 	DATE_NO_POINT_PATTERN    		= "yyyyMMdd"; 					//日期格式
	private static final String 	DATE_MONTH_DAY_PATTERN    		= "MM/dd"; 						// 日期格式
	/**
	 * Same text as DATE_MONTH_DAY_PATTERN, so both produce identical output such as "09/23".
	 */
	private static final String 	DATE_MONTH_DAY_PATTERN2    		= "MM/dd"; 						// 日期格式
	private static final String 	US_DATE_MONTH_DAY       		= "EE MM/dd"; 					// 基于US的日期格式
	/**
	 * EE prints the locale's short weekday name, and the quoted 月 and 日 are literal. With
	 * Locale.CHINA a date prints as the weekday followed by e.g. 09月23日.
	 */
	private static final String 	CHINA_DATE_MONTH_DAY     		= "EE MM'月'dd'日'"; 			// 基于中国的日期格式
	/**
	 * Z writes and reads an RFC 822 offset such as +0800, so strings in this pattern carry their
	 * own zone.
	 */
	private static final String 	DATE_UTC_PATTERN  		 		= "yyyyMMdd'T'HHmmssZ"; 		// Utc格式
	private static final String 	DATE_POINT_PATTERN  		 	= "yyyy.MM.dd"; 				// 常规格式
	private static final String		DATE_WEEK_PATTERN				= "yyyy-MM-dd E";				// 日期＋周
	
	private static final String 	SPACE_LINE_STR             		= "-"; 						//格式中使用的符号
	private static final String 	FORMAT_MONTH_AND_DAY       		= "MM'月'dd'日'";
	
	private static final String 	WEEK                       		= "周";
	private static final String 	TIME_24                    		= "24";                       //24时制
	private static final String 	TIME_12                    		= "12";                       //12时制
	
	/**
	 * The built-in weekday arrays are Sunday-first and are indexed by Calendar.DAY_OF_WEEK - 1,
	 * where 1 = Sunday and 7 = Saturday. The "week_EE" resource array used elsewhere is
	 * Monday-first instead.
	 */
	private static final String[] 	CHINESE_WEEK               		= {"日", "一", "二", "三", "四", "五", "六",};
	
	private static final String[] 	CHINESE_WEEK2      				= {"周日", "周一", "周二", "周三", "周四", "周五", "周六",};
	
	private static final String[] 	ENGLISH_WEEK               		= {"Sun", "Mon", "Tue", "Wed", "Thurs", "Fri", "Sat"};
	
	/**
	 * Long twin of ONE_DAY_MILLISECOND (86,400,000). Sums with epoch times are computed in long
	 * arithmetic.
	 */
	private static final long one_day = 24*3600*1000;
	/**
	 * A new formatter is made on each call because SimpleDateFormat instances are not thread-safe.
	 * It uses the default locale and zone, so the output follows the device settings.
	 */
	private static String dateToString(String formatPattern, Calendar calendar) {
		//时间格式化对象
		SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
		return sdf.format(calendar.getTime());
	}
	/**
     * 获得当天零点的毫秒数
     * @return 毫秒数
     */
	public static long getZeroClockMillis() {
	    // Starts from the current instant and clears the hour, minute, second and millisecond,
	    // giving local midnight at the start of today in the default zone.
	    Calendar cal = Calendar.getInstance();   
	    cal.set(Calendar.HOUR_OF_DAY, 0); 
	    cal.set(Calendar.MINUTE, 0); 
	    cal.set(Calendar.SECOND, 0); 
	    cal.set(Calendar.MILLISECOND, 0); 
	    long mills = cal.getTimeInMillis();
	    LogUtils.i(LOG_FILE_NAME, "getZeroClockMillis output:" + mills);
	    return mills;
	}
	/**
	 * 获取当前时间的星期数
	 * @param time			当前时间的毫秒数
	 * @return 当前时间的星期数(1-7;周日-周六)
	 */
	public static int getTimeWeek(long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so the result is always in 1..7.
		int week = cal.get(Calendar.DAY_OF_WEEK);
		LogUtils.i(LOG_FILE_NAME, "getTimeWeek ouput:" + week);
		return week;
	}

	/**
	 * 获取当前时间，格式为：HH:mm
	 * @param time			当前时间的毫秒数
	 * @return 当前时分
	 */
	public static String getTimeHourAndMinute(long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		// Formats the given instant as a 24-hour "HH:mm" in the default zone, e.g. 15:05 gives
		// "15:05".
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN_THREE);
		return format.format(oDate);
	}
	/**
     * 根据星期数和偏移天数获取相关星期字符串
     * @param context    上下文环境
     * @param week    	星期数(1-7;周日-周六)
     * @param index 偏移天数，今天为0，小于0时取前一天
     * @return 星期字符串
     */
	public static String getWeekString(Context context, int week, int index) {
		// The result stays "" when the resource array is null or indexing throws.
		String result = "";
		int day = 0;
		
		// Any negative index means the single day before week, whatever its size. Example: week 1
		// (Sunday) gives day 0, which wraps to 7 (Saturday).
		if(index <= -1) {
			day = week - 1;
		} else {
			day = week + index;
		}
		

		// The wrap subtracts 7 only once. Example: week 7 (Saturday) with index 2 gives 9, then 2
		// (Monday), which maps to array[0]. With week 7 and index 10, day becomes 17 and then 10,
		// so array[8] throws and the catch returns "".
		if(day == 0) {
			day = 7;
		} else if (day > 7){
		    day = day - 7;
        }

		// The array is looked up by name through SystemUtils.getResource. It is read Monday-first,
		// so Sunday (day 1) takes the last slot and day d otherwise takes slot d - 2.
		String[] array = context.getResources().getStringArray(SystemUtils.getResource(context, "week_EE", "array"));

		try {
			if (array != null) {
			    if(day == 1) {//数组从周一开始，周日在最后
			        result = array[6];
			    } else {
			        result = array[day - 2];
			    }

				
				LogUtils.i(LOG_FILE_NAME, "getWeekString array ouput:" + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取当前时间星期，中英文
	 * @param context
	 * @param time 毫秒数
	 * @return
	 */
	public static String getTimeWeekString(Context context, long time) {
		String strResult = "";
		// nWeek comes from getTimeWeek and is 1..7. The built-in arrays below are used only when
		// the resource array is null or reading from it throws.
		int nWeek = getTimeWeek(time);
		LogUtils.i(LOG_FILE_NAME, "nWeek:" + nWeek);
		if (nWeek < 0) {
			LogUtils.e(LOG_FILE_NAME, "getTimeWeek error:");
			return strResult;
		}
		
		// Same Monday-first lookup as getWeekString. Example: Wednesday (4) reads array[2], and
		// Sunday (1) reads array[6].
		String[] array = context.getResources().getStringArray(SystemUtils.getResource(context, "week_EE", "array"));
		if (array != null) {
			try {
				if(nWeek == 1) {
				    strResult = array[6];
				} else {
				    strResult = array[nWeek - 2];
				}
				LogUtils.i(LOG_FILE_NAME, "getTimeWeekString array ouput:" + strResult);
				return strResult;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The fallback arrays are Sunday-first, hence nWeek - 1. EN uses the English names, and TW
		// and every other language use the same single-character Chinese names.
		SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
		if(lan == SystemUtils.SystemLanguage.EN) {
			strResult = ENGLISH_WEEK[nWeek - 1];
		} else if(lan == SystemUtils.SystemLanguage.TW){
			strResult = CHINESE_WEEK[nWeek - 1];
		} else {
			strResult = CHINESE_WEEK[nWeek - 1];
		}
		
		LogUtils.i(LOG_FILE_NAME, "getTimeWeekString ouput:" + strResult);
		return strResult;
	}
	
	/**
	 * 分钟，格式为，00，08，18，58
	 * @param minute
	 * @return
	 */
	public static String getTwoMinute(int minute) {
		// Pads only 0..9 to two digits. Example: 7 gives "07", 12 gives "12", and -3 stays "-3".
		String temp = "" + minute;
		if(minute < 10 && minute >= 0) {
		    temp = "0" + minute;
		}
		return temp;
	}
	
	/**
	 * Same padding rule as getTwoMinute, applied to hours: 5 gives "05".
	 */
	public static String getTwoHour(int hour) {
		String temp = "" + hour;
		if(hour < 10 && hour >= 0) {
		    temp = "0" + hour;
		}
		return temp;
	}
	
	/**
	 * 获取当前小时
	 * @param context
	 * @return
	 */
	public static int getHour(Context context) {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		final int hour;
		// The result follows the device's 12/24-hour setting, so it is 0–23 in 24-hour mode and
		// 1–12 otherwise.
		if (DateFormat.is24HourFormat(context)) {
		    hour = cal.get(Calendar.HOUR_OF_DAY);
		} else {
		    // Calendar.HOUR is 0–11; noon and midnight read as 12 in 12-hour mode.
		    hour = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
		}
		return hour;
	}
	
	/**
	 * Ignores the context and always returns the 0–23 hour of the current instant.
	 */
	public static int getHour24(Context context) {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		return cal.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
     * 获取当前系統日期和時間
     * @return 当前系统日期和时间
     */
	public static String getCurrentDateAndTime() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Formats the current instant as "yyyy-MM-dd HH:mm:ss" in the default zone.
		return dateToString(DATE_PATTERN_ONE, cal);
	}
	
    /**
     * 获取当前日期，格式yyyy-MM-dd
     * @return 当前系统日期
     */
	public static String getTodayFormat() {
        long time = System.currentTimeMillis();
        // The current local date only, e.g. "2015-03-02".
        final SimpleDateFormat sdf = new SimpleDateFormat(DATE_ONLY_PATTERN);
        return sdf.format(new Date(time));
    }

	/**
	 * 获取当前UTC时间	
	 * @return
	 */
	public static String getUtcCurrentDateAndTime() {
		Date oDate = new Date();
		long currentMills = System.currentTimeMillis();
		try {
			// Subtracting the zone's offset at this instant (daylight saving included) turns
			// local wall time into UTC wall time before formatting in the default zone.
			// Example: 20:00 at UTC+8 becomes "12:00".
			currentMills -= TimeZone.getDefault().getOffset(currentMills);
		} catch (Exception e) {
		}
		oDate.setTime(currentMills);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		return dateToString(DATE_PATTERN_ONE, cal);
	}
	
	/**
     * 获取当前系統時間
     * @return 当前系统时间
     */
	public static String getCurrentTimeAndHourString() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		// hh is the 1–12 hour and no AM/PM marker is added. Example: 15:30 gives "03:30", and
		// 00:10 gives "12:10".
		SimpleDateFormat format = new SimpleDateFormat("hh:mm");
		return format.format(oDate);
	}
	
	public static String getCurrentTimeAndHourString24() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		// 24-hour counterpart of the method above: 15:30 gives "15:30".
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(oDate);
	}
	
	/**
	 * 返回，[当前时，当前分]
	 * @return
	 */
	public static int[] getCurrentTimeAndHour() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Returns a two-element array: {0–23 hour, 0–59 minute} of the current local time.
		return new int[] { cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), };
	}
	
	/**
	 * 获取当前时间小时
	 * @return
	 */
	public static int getCurrentTimeHour() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		return cal.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * 获取当前时间分钟
	 * @return
	 */
	public static int getCurrentTimeMinute() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		return cal.get(Calendar.MINUTE);
	}
	/**
	 * 获取指定时间分钟
	 * @return
	 */
	public static int getTimeMinute(long time) {
		// Minute (0–59) of the given instant in the default zone.
		Date oDate = new Date();
		oDate.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		return cal.get(Calendar.MINUTE);
	}
	
	/**
	 * 判断指定城市日期/时间是否为夜间
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCurrentTimeNight(Context context, String cityCode) {
		boolean result = false;
		try {
			// A null context or an empty city code returns false (daytime) before any database
			// access.
			if(context == null || TextUtils.isEmpty(cityCode)) {
				return false;
			}
			// The stored weather record for the city comes from DbManager. A null record reaches
			// the bean overload, which then uses the fixed 6–18 rule. Any exception on the way is
			// caught and the method returns false.
			CityWeatherInfoBean cityWeatherInfoBean = DbManager.getInstance(context).getCityWthInfo(cityCode);
			// 根据城市对象获取判断当前时间状态
			result = isCurrentTimeNight(cityWeatherInfoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 判断指定城市日期/时间是否为夜间
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCurrentTimeNight(Context context, String cityCode,
			CityWeatherInfoBean cityWeatherInfoBean) {
		boolean result = false;
		try {
			// The caller supplies the weather bean. cityCode is only checked for emptiness and is
			// not used to look anything up.
			if(context == null || TextUtils.isEmpty(cityCode)) {
				return false;
			}
			// 根据城市对象获取判断当前时间状态
			result = isCurrentTimeNight(cityWeatherInfoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 判断为当前日期为夜间(6点->18点为白天)
	 * 
	 * @return
	 */
	public static boolean isCurrentTimeNight() {
		int hour = getCurrentTimeHour();
		// Night covers hours 0–5 and 18–23. Example: 17:59 counts as day and 18:00 as night.
		if (hour < 6 || hour >= 18) {
			return true;
		} else {
			// 白天
			return false;
		}
	}
	
	/**
	 * 根据城市预报的日出日落判断当前是否为夜间，无预报数据时按照默认6~18
	 * 
	 * @param cityWeather
	 * @return
	 */
	public static boolean isCurrentTimeNight(CityWeatherInfoBean cityWeather) {
		boolean result = false;

		// 数据不为空时才去判断日出日落，否则按照默认6~18
		try {
			// Without a bean or with an empty forecast list, the answer comes from the fixed 6–18
			// rule further down.
			if(cityWeather != null && cityWeather.mForecastBeans != null &&
					cityWeather.mForecastBeans.size() != 0) {
				ArrayList<ForecastBean> forecastBeans = cityWeather.mForecastBeans;
				if (forecastBeans==null || forecastBeans.size()<=0) {
					return result;
				}
				// 2014-08-01 00:00:00
				final String day = forecastBeans.get(0).forecast_time;
				// day转为timestamp，和获取的当前时间做比较，获取与日期相差的天数
				SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// forecast_time must match "yyyy-MM-dd HH:mm:ss". A parse failure jumps to the
				// catch, which returns false (day) rather than the 6–18 rule.
				Date date = formatIn.parse(day);
				long time = date.getTime();
				// 和当前时间比较
				long currentTime = System.currentTimeMillis();
				// Index into the forecast list is the number of whole days since the first
				// forecast date. Example: first date 2014-08-01 00:00:00 and now 2014-08-02 10:00
				// gives 34 h / 24 h = 1, so day_diff is 0 and entry 1 is used. While now still
				// falls on the first forecast day the index is 0, and the fixed 6–18 rule decides.
				int day_diff = (int) ((currentTime - time) / one_day) - 1;
				if (day_diff<0) {
					Math.abs(day_diff);
				}
				// The entry used must be at index 1 or later and inside the list; otherwise no
				// sunrise/sunset comparison runs and the fixed 6–18 rule decides.
				if ((day_diff+1)>0 && (day_diff + 1)<forecastBeans.size()) {
					// 取对应日期的日出日落
					final String richu = forecastBeans.get(day_diff+1).forecast_sunrise;// 06:05
					final String riluo = forecastBeans.get(day_diff+1).forecast_sunset;// 18:26
					// 将时分转换为时间
					long sunRise = getSunTime(richu);
					long sunSet = getSunTime(riluo);
					// 日出日落持续时间
					if (!(currentTime >= sunRise && currentTime <= sunSet)) {
						// 夜间
						result = true;
					} else {
						// 白天
						if (currentTime > sunRise && currentTime < sunSet) {
							result = false;
						}
					}
					LogUtils.w("Horace", "isNight " + result + "sunrise " + richu + "sunset " + riluo + "current " + System.currentTimeMillis());
				} else {
					result = isCurrentTimeNight();
				}
			}else{
				result = isCurrentTimeNight();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private static long getSunTime(String timeString) {
		// Expects "H:mm" or "HH:mm". A string without ':' throws ArrayIndexOutOfBoundsException,
		// and non-digits throw NumberFormatException; both reach the caller's catch.
		String[] times = timeString.split(":");
		int mHour = Integer.parseInt(times[0]);
		int mMinute = Integer.parseInt(times[1]);
		// The Calendar starts at the current instant and only the hour and minute are replaced, so
		// the date, seconds and milliseconds come from now. Example: "06:05" at 14:30:12.345 gives
		// today 06:05:12.345.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, mHour);
		calendar.set(Calendar.MINUTE, mMinute);
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 判断是否是上午
	 * 
	 * @return 上午返回true,下午返回false
	 */
	public static boolean isCurrentTimeForeNoon() {
		boolean isAM = false;
		int hour = getCurrentTimeHour();
		// Hours 0–11 count as morning, so noon (12) already returns false.
		if (hour < 12) {
			isAM = true;
		}
		return isAM;
	}
	
	/**
	 * 获取指定时间，格式：yyyy-MM-dd HH:mm:ss
	 * @param millisecond
	 * @return
	 */
	public static String getDateAndTimeByMillissecond(long millisecond) {
		// Full "yyyy-MM-dd HH:mm:ss" of the given instant in the default zone.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millisecond);
		return dateToString(DATE_PATTERN_ONE, cal);
	}
	
	/**
	 * 获取指定时间，格式：yyyy-MM-dd HH:mm
	 * @param millisecond
	 * @return
	 */
	public static String getDateAndTimeByMillissecond3(long millisecond) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millisecond);
		return dateToString(DATE_PATTERN_FOUR, cal);
	}
	
	/**
	 * Compact "yyyyMMdd" date of the given instant, e.g. "20150302".
	 */
	public static String getDateByMillissecond(long millisecond) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millisecond);
		return dateToString(DATE_NO_POINT_PATTERN, cal);
	}
	
	/**
     * 获取当前系統日期，无时间
     * @return 当前系统日期
     */
	public static String getCurrentDate() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Today's date in the compact "yyyyMMdd" form.
		return dateToString(DATE_NO_POINT_PATTERN, cal);
	}
	
    /**
     * 获取当前毫秒数
     * @return 当前毫秒数
     */
    public static long getCurrentMillisecond() {
        return System.currentTimeMillis();
    }
    
    /**
     * 根据具体的时间，获取日期
     * @param time
     * @return
     */
    public static String getDateByMillisecond(long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Dashed "yyyy-MM-dd" of the given instant; the value is also logged.
		String strResult = dateToString(DATE_ONLY_PATTERN, cal);
		LogUtils.i(LOG_FILE_NAME, "getDateByMillisecond ouput:" + strResult);
		return strResult;
    }
    
    /**
     * 根据具体的时间，获取日期和周
     * @param context
     * @param time
     * @return 2013-05-09 周四
     */
    public static String getDateAndWeekByMillisecond2(Context context, long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		String strResult = dateToString(DATE_ONLY_PATTERN, cal);
		SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
		// The weekday text comes from getTimeWeekString. EN joins it with a space, and every other
		// language inserts " 周" before it, e.g. "2013-05-09 周" followed by the weekday text.
		if(lan == SystemUtils.SystemLanguage.EN) {
			strResult = strResult + " " + getTimeWeekString(context, time);
		} else if(lan == SystemUtils.SystemLanguage.TW){
			strResult = strResult + " 周" + getTimeWeekString(context, time);
		} else {
			strResult = strResult + " 周" + getTimeWeekString(context, time);
		}
		LogUtils.i(LOG_FILE_NAME, "getDateAndWeekByMillisecond ouput:" + strResult);
		return strResult;
    }

    /**
     * 获取当前月日和农历日期，无时间
     * @return 当前系统日期
     */
	public static String getCurrentDate2() {
		String strResult = getCurrentMonthAndDay2();
		// Combines the padded 月/日 date with the lunar date that ChineseCalendar returns for now,
		// separated by one space.
		return strResult + " " + getChinaDateByMillisecond(System.currentTimeMillis());
	}
	
	/**
	 * 获取当前日期，格式：yyyy-MM-dd
	 * @return
	 */
	public static String getCurrentDate3() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		// Same output as getTodayFormat: the dashed date of the current instant.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(oDate);
	}
	
	public static String getDateAndWeekByMillisecondForWidget(Context context, long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		String strResult = dateToString(DATE_ONLY_PATTERN, cal);
		// Unlike getDateAndWeekByMillisecond2, this always joins the date and weekday with a
		// single space and never inserts "周".
		strResult = strResult + " " + getTimeWeekString(context, time);
		LogUtils.i(LOG_FILE_NAME, "getDateAndWeekByMillisecond ouput:" + strResult);
		return strResult;
    }
	
	private static java.util.Date stringToDate(String dateStr, String formatPattern) {
		java.text.DateFormat format = new SimpleDateFormat(formatPattern);
		Date date = null;
		try {
			// Parse failure yields null instead of an exception, and each caller checks for null.
			// DateFormat.parse reads from the start of the text and may ignore trailing
			// characters.
			date = format.parse(dateStr);
		} catch (java.text.ParseException e) {
			date = null;
		}
		return date;
	}
	
	/**
	 * 根据日期获取当天的毫秒数
	 * @param date
	 * @return 毫秒数
	 */
	public static long getMillisecondByDate(String date) {
		// Expects "yyyy.MM.dd" and returns local midnight of that date. Example: "2015.03.02"
		// becomes 2015-03-02 00:00 in the default zone. Unparseable text returns 0.
		Date da = stringToDate(date, DATE_POINT_PATTERN);
		
		if (da == null) {
			LogUtils.e(LOG_FILE_NAME, "stringToDate error:");
			return 0;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(da);
			long mills = cal.getTimeInMillis();
	    	LogUtils.i(LOG_FILE_NAME, "getMillisecondByDate ouput:" + mills);
			return mills;
		}
	}
	
	/**
	 * 根据日期获取当天的毫秒数
	 * @param date
	 * @return 毫秒数
	 */
	public static long getMillisecondByDate2(String date) {
		// Same as getMillisecondByDate but reads a full "yyyy-MM-dd HH:mm:ss" timestamp, so the
		// time of day is kept.
		Date da = stringToDate(date, DATE_PATTERN_ONE);
		
		if (da == null) {
			LogUtils.e(LOG_FILE_NAME, "stringToDate error:");
			return 0;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(da);
			long mills = cal.getTimeInMillis();
	    	LogUtils.i(LOG_FILE_NAME, "getMillisecondByDate ouput:" + mills);
			return mills;
		}
	}
	
	/**
	 * 根据日期(yyyyMMdd)获取对应的Date对象
	 * @param date
	 * @return 日期对象，解析失败时为null
	 */
	public static Date getMillisecondByDateForSpecial(String date) {
		// Reads "yyyyMMdd" and returns the parsed Date, or null when parsing fails.
		return stringToDate(date, DATE_NO_POINT_PATTERN);
	}

    /**
     * 根据具体的时间，获取对应的月和日"/"
     * @param time
     * @return
     * <pre>
     * 9月23日：			09/23
     * 1月10日：			01/10
     * </pre>
     */
	public static String getMonthAndDayByMillisecond2(long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Zero-padded month/day, e.g. January 10 gives "01/10".
		String strResult = dateToString(DATE_MONTH_DAY_PATTERN, cal);
		LogUtils.i(LOG_FILE_NAME, "getMonthAndDayByMillisecond ouput:" + strResult);
		return strResult;
	}

    /**
     * 根据具体的时间，获取对应的月和日"/"
     * @param time
     * @return
     * <pre>
     * 9月23日：			9/23
     * 1月10日：			1/10
     * </pre>
     */
	public static String getMonthAndDayByMillisecond(long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Calendar.MONTH is 0-based, hence + 1. Neither part is padded, so January 10 gives
		// "1/10".
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		String strResult = month + "/" + day;
		LogUtils.i(LOG_FILE_NAME, "getMonthAndDayByMillisecond ouput:" + strResult);
		return strResult;
	}
    /**
     * 根据具体的时间，获取对应的小时(0-23)
     * @param time
     * @return
     */
	public static int getHourByMillisecond(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// 0–23 hour of the given instant in the default zone.
		return cal.get(Calendar.HOUR_OF_DAY);
	}
	
    /**
     * 根据具体的时间，获取对应的小时和分钟
     * @param time
     * @return
     */
	public static String getHourAndTimeByMillisecond(long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// 24-hour "HH:mm" of the given instant.
		String strResult = dateToString(DATE_PATTERN_THREE, cal);
		LogUtils.i(LOG_FILE_NAME, "getHourAndTimeByMillisecond ouput:" + strResult);
		return strResult;
	}

    /**
     * 根据具体的时间，获取对应的星期字符串
     * @param context
     * @param time
     * @return 星期字符串
     */
	public static String getMonthAndDayByMillisecond2(Context context, long time) {
		// Despite the name, this returns only the weekday text and delegates to
		// getTimeWeekString2.
		return getTimeWeekString2(context, time);
	}
	
	/**
	 * Same steps as getTimeWeekString, except that when the resource array cannot be used, the
	 * Chinese fallback uses the "周"-prefixed names from CHINESE_WEEK2.
	 */
	public static String getTimeWeekString2(Context context, long time) {
		String strResult = "";
		int nWeek = getTimeWeek(time);
		LogUtils.i(LOG_FILE_NAME, "nWeek:" + nWeek);
		if (nWeek < 0) {
			LogUtils.e(LOG_FILE_NAME, "getTimeWeek error:");
			return strResult;
		}
		
		String[] array = context.getResources().getStringArray(SystemUtils.getResource(context, "week_EE", "array"));
		if (array != null) {
			try {
				if(nWeek == 1) {
				    strResult = array[6];
				} else {
				    strResult = array[nWeek - 2];
				}
				LogUtils.i(LOG_FILE_NAME, "getTimeWeekString2 array ouput:" + strResult);
				return strResult;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
		if(lan == SystemUtils.SystemLanguage.EN) {
			strResult = ENGLISH_WEEK[nWeek - 1];
		} else if(lan == SystemUtils.SystemLanguage.TW){
			strResult = CHINESE_WEEK2[nWeek - 1];
		} else {
			strResult = CHINESE_WEEK2[nWeek - 1];
		}
		
		LogUtils.i(LOG_FILE_NAME, "getTimeWeekString ouput:" + strResult);
		return strResult;
	}
	/**
	 * 判断str1所表示的日期与time所在日期相差的天数是否达到 iLimit
	 * @param str1 日期，格式yyyyMMdd
	 * @param time 毫秒数
	 * @param iLimit 天数，为0时默认为1天
	 * @return
	 */
	public static boolean compareWithSystemToUpdate(String str1, long time, int iLimit) {
		boolean bResult = false;
		// An empty or null str1 returns false straight away.
		if(!TextUtils.isEmpty(str1)) {
			// A limit of 0 is treated as 1 day. Negative limits pass through unchanged.
			if(iLimit == 0) {
				iLimit = 1;
			}
			
			try {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMdd");
				Date date1 = simpleDateFormat.parse(str1);
				// Formatting time as "yyyyMMdd" and parsing it back truncates it to local
				// midnight, so both dates are compared as whole days.
				Date date2 = simpleDateFormat.parse(simpleDateFormat.format(new Date(time)));
				long defent = (date2.getTime() - date1.getTime());
				int differday = (int) (defent / ONE_DAY_MILLISECOND);

				// Returns true only when time's day is later than str1 by at least iLimit days.
				// Example: str1 "20150101", time on 2015-01-03 and iLimit 0 (so 1) give 2 days,
				// which is true. Same day or earlier is always false, and parse errors return
				// false.
				if (defent > 0 && differday >= iLimit) {
					return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return bResult;
	}
	
	/**
	 * 判断str1与time时间差是否超出限制
	 * 
	 * @param str1
	 * @param time
	 * @param iLimit 为0时默认为4天
	 * @return
	 */
	public static boolean compareWithSystemAndToast(String str1, long time, int iLimit) {
		if(TextUtils.isEmpty(str1)) {
			return false;
		}
		// A limit of 0 becomes 4 days.
		if(iLimit == 0) {
			iLimit = 4;
		}
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			Date date1 = simpleDateFormat.parse(str1);
			Date date2 = simpleDateFormat.parse(simpleDateFormat.format(new Date(time)));
			// The sign is reversed from compareWithSystemToUpdate: a positive value means str1
			// lies after time's day.
			long defent = (date1.getTime() - date2.getTime());
			int differday = (int) (defent / ONE_DAY_MILLISECOND);
			// When str1 is in the past, only a gap of 7 or more days returns true. Example: 7 days
			// back gives true and 6 days back gives false.
			if(defent < 0) {
				if(differday <= -7) {
					return true;
				}
				return false;
			} else {
				// When str1 is in the future, it must exceed the limit. Example: with the default
				// 4, five days ahead gives true and four days ahead gives false.
				if(differday > iLimit) {
					return true;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
    /**
     * 获取当前月份，从0开始
     * @return
     */
	
	public static int getCurrentMonth() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Returns 0 for January through 11 for December, as Calendar.MONTH counts.
		return cal.get(Calendar.MONTH);
	}
	
	/**
	 * Returns the same value as getCurrentTimeHour: the 0–23 hour of now.
	 */
	public static int getCurrentHour() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		return cal.get(Calendar.HOUR_OF_DAY);
	}

    /**
     * 获取当前天数
     * @return
     */
	public static int getCurrentDay() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Day of the month, 1–31.
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取当前星期几
	 * @param context
	 * @return
	 */
	public static String getCurrentWeek(Context context) {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Reads the Monday-first "week_EE" array. If the array has fewer than 7 entries, the index
		// throws, since nothing here catches it.
		String[] weekArray = context.getResources().getStringArray(SystemUtils.getResource(context, "week_EE", "array"));
		int mWeek = cal.get(Calendar.DAY_OF_WEEK);
		// The week_EE array starts on Monday, so Sunday (1) is its last entry.
		return mWeek == 1 ? weekArray[6] : weekArray[mWeek - 2];
	}

	/**
	 * 获取指定日期是星期几(1-7;周一-周日)
	 * @param date
	 * @return
	 */
	public static int getWeekByDate(String date) {
		// Starts at 1, so an unparseable string reports Monday.
		int week = 1;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			// Converts Calendar numbering (Sunday = 1 … Saturday = 7) to Monday = 1 … Sunday = 7.
			// Example: a Tuesday (3) becomes 2, and a Sunday (1) becomes 7.
			if (c.get(Calendar.DAY_OF_WEEK) == 1) {
				week = 7;
			} else {
				week = c.get(Calendar.DAY_OF_WEEK) - 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}

	/**
	 * Same conversion for "yyyy-MM-dd" strings without a time part; a parse failure also gives 1.
	 */
	public static int getWeekByDate2(String date) {
		int week = 1;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			if (c.get(Calendar.DAY_OF_WEEK) == 1) {
				week = 7;
			} else {
				week = c.get(Calendar.DAY_OF_WEEK) - 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}

	public static int getWeekByDate(long time) {
		int week = 1;
		try {
			// The instant is formatted and parsed back in the same zone, so the result matches the
			// local weekday of time on the Monday = 1 … Sunday = 7 scale.
			String date = getDateAndTimeByMillissecond(time);
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			if (c.get(Calendar.DAY_OF_WEEK) == 1) {
				week = 7;
			} else {
				week = c.get(Calendar.DAY_OF_WEEK) - 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}

	public static int getHourByDate(String date) {
		// Returns 0 when the "yyyy-MM-dd HH:mm:ss" text cannot be parsed, otherwise the 0–23 hour.
		int hour = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			hour = c.get(Calendar.HOUR_OF_DAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hour;
	}

	public static int getHourByDateWithoutSecond(String date) {
		// Variant for "yyyy-MM-dd HH:mm" text without seconds; a failure also gives 0.
		int hour = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			hour = c.get(Calendar.HOUR_OF_DAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hour;
	}

	public static int getMinByDate(String date) {
		// Minute of a full timestamp, or 0 on a parse failure.
		int min = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			min = c.get(Calendar.MINUTE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return min;
	}

	public static int getYearByDate(String date) {
		// Four-digit year of a full timestamp, or 0 on a parse failure.
		int year = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			year = c.get(Calendar.YEAR);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return year;
	}
	
	/**
	 * Reformats "yyyy-MM-dd HH:mm:ss" to "yyyyMMdd", e.g. "2015-01-01 08:00:00" gives "20150101".
	 * A failure returns "".
	 */
	public static String getActualDate(String date) {
		String result = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date mDate = format.parse(date);
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			result = format1.format(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getMonthByDate(String date) {
		// Month as 1–12. The default of 1 also answers for unparseable input.
		int month = 1;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			month = c.get(Calendar.MONTH) + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return month;
	}

	public static int getMonthByDateWithoutTime(String date) {
		// Same as getMonthByDate for "yyyy-MM-dd" text.
		int month = 1;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			month = c.get(Calendar.MONTH) + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return month;
	}

	public static int getDayByDate(String date) {
		// Day of the month; 1 is returned when parsing fails.
		int day = 1;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			day = c.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	public static int getDayByDateWithoutTime(String date) {
		// Same as getDayByDate for "yyyy-MM-dd" text.
		int day = 1;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(date));
			day = c.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 获取系统季节,0:春天,1:夏天,2:秋天,3:冬天
	 * 
	 * @return
	 */
	public static int getCurrentSeason() {
		int month = getCurrentMonth();
		// Uses the 0-based month: 2–4 (Mar–May) is 0, 5–7 (Jun–Aug) is 1, 8–10 (Sep–Nov) is 2, and
		// 11, 0 and 1 (Dec–Feb) fall to 3.
		if (month >= 2 && month <= 4) {
			return 0;
		} else if (month >= 5 && month <= 7) {
			return 1;
		} else if (month >= 8 && month <= 10) {
			return 2;
		} else {
			return 3;
		}
	}

    /**
     * 获取当前月份和天数"/"
     * @return
     * <pre>
     * 9月23日：			09/23
     * 1月10日：			01/10
     * </pre>
     */
	public static String getCurrentMonthAndDay() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Zero-padded "MM/dd" of now, e.g. "09/23".
		String strResult = dateToString(DATE_MONTH_DAY_PATTERN, cal);
		LogUtils.i(LOG_FILE_NAME, "getCurrentMonthAndDay ouput:" + strResult);
		return strResult;
	}

    /**
     * 获取当前月份和天数"/"
     * @return
     * <pre>
     * 9月23日：			09/23
     * 1月10日：			01/10
     * </pre>
     */
	public static String getCurrentMonthAndDay3() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// DATE_MONTH_DAY_PATTERN2 holds the same pattern, so the output equals
		// getCurrentMonthAndDay.
		String strResult = dateToString(DATE_MONTH_DAY_PATTERN2, cal);
		LogUtils.i(LOG_FILE_NAME, "getCurrentMonthAndDay ouput:" + strResult);
		return strResult;
	}
	
    /**
     * 获取当前月份和天数"月"
     * @return
     * <pre>
     * 9月23日：			09月23日
     * 1月10日：			01月10日
     * 12月10日：		12月10日
     * 12月7日：		 12月07日
     * </pre>
     */
	public static String getCurrentMonthAndDay2() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		// Month and day padded to two digits with literal 月 and 日, e.g. December 7 gives "12月07日".
		SimpleDateFormat format = new SimpleDateFormat(FORMAT_MONTH_AND_DAY);
		String strResult = format.format(oDate);
		LogUtils.i(LOG_FILE_NAME, "getCurrentMonthAndDay2 ouput:" + strResult);
		return strResult;
	}
	
	/**
	 *  获取指定时间的月份和天数"月"及12时制时间，比如12月07日 01:55
	 * @param time
	 * @return
	 */
	public static String getCurrentMonthAndDay3(long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		// hh gives a 1–12 hour without an AM/PM marker. Example: 13:55 on December 7 gives "12月07日
		// 01:55".
		SimpleDateFormat format = new SimpleDateFormat("MM'月'dd'日' hh:mm");
		String strResult = format.format(oDate);
		LogUtils.i(LOG_FILE_NAME, "getCurrentMonthAndDay3 ouput:" + strResult);
		return strResult;
	}
	
	public static String getTomorrowMonthAndDay() {
		Date oDate = new Date();
		// Adds exactly 24 hours to now, then formats as 月/日.
		oDate.setTime(System.currentTimeMillis() + one_day);
		SimpleDateFormat format = new SimpleDateFormat(FORMAT_MONTH_AND_DAY);
		String strResult = format.format(oDate);
		LogUtils.i(LOG_FILE_NAME, "getCurrentMonthAndDay2 ouput:" + strResult);
		return strResult;
	} 

    /**
     * 根据时间戳，获取月份和天数"月"
     * @param time
     * @return
     */
	public static String getTimeMonthAndDay(long time) {
		Date oDate = new Date();
		oDate.setTime(time);
		// 月/日 form of the given instant in the default zone.
		SimpleDateFormat format = new SimpleDateFormat(FORMAT_MONTH_AND_DAY);
		String strResult = format.format(oDate);
		LogUtils.i(LOG_FILE_NAME, "getCurrentMonthAndDay2 ouput:" + strResult);
		return strResult;
	}

	/**
	 * 当前农历月和日，格式：MM-dd
	 * 
	 * @return
	 */
	public static String getCurrentChinaMonthAndDay() {
		Date oDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// The solar date passed on uses a 1-based month, hence + 1.
		int[] moonCalendar = ChineseCalendar.sCalendarSolarToLundar(
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH));

		// Elements 1 and 2 of the returned array are each padded through getTwoMinute and joined
		// with "-". Example: 8 and 5 give "08-05".
		String dateStr = getTwoMinute(moonCalendar[1]) + SPACE_LINE_STR + getTwoMinute(moonCalendar[2]);

		LogUtils.i(LOG_FILE_NAME, "getCurrentChinaMonthAndDay ouput:" + dateStr);
		return dateStr;
	}
	
	public static String getChinaDateByMillisecond(long time) {
		// The lunar text comes straight from ChineseCalendar and is only logged here.
		String resutString = ChineseCalendar.longTimeToChineseCalendar(time);
		LogUtils.i(LOG_FILE_NAME, "getChinaDateByMillisecond ouput:" + resutString);
		return resutString;
	}
	
	/**
	 * 返回当前日期农历
	 * @return 农历日期
	 */
	public static String getChinaDate() {
		// Same as getChinaDateByMillisecond for now, but through the FromYear variant of the
		// ChineseCalendar call.
		String resutString = ChineseCalendar.longTimeToChineseCalendarFromYear(System.currentTimeMillis());
		LogUtils.i(LOG_FILE_NAME, "getChinaDateByMillisecond ouput:" + resutString);
		return resutString;
	}
	
	public static String getOtherChinaDate(int offset) {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day  = now.get(Calendar.DAY_OF_MONTH);
		// The month is passed 0-based, as Calendar returns it, and the day is not normalised here.
		// Example: day 30 with offset 5 passes 35.
		String resutString = ChineseCalendar.longTimeToChineseCalendar(year, month, day + offset);
		LogUtils.i(LOG_FILE_NAME, "getChinaDateByMillisecond ouput:" + resutString);
		return resutString;
	}
	
	@SuppressWarnings("deprecation")
	/**
	 * UTC时间转化为yyyy-MM-dd HH:mm:ss
	 * 
	 * @param utcTime
	 * @return
	 */
	public static String utcToDateAndTime(String utcTime) {
		LogUtils.i(LOG_FILE_NAME, "utcToDateAndTime  utcTime:" + utcTime);
		SimpleDateFormat format = new SimpleDateFormat(DATE_UTC_PATTERN);
		// The Z field in DATE_UTC_PATTERN takes the offset from the text, so the parsed instant
		// follows the string. Example: "20150101T120000+0000" read on a UTC+8 device gives
		// "2015-01-01 20:00:00".
		format.setTimeZone(TimeZone.getDefault());
		String strResult = "";
		try {
			Date date = format.parse(utcTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			strResult = dateToString(DATE_PATTERN_ONE, calendar);
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtils.e(LOG_FILE_NAME, "utcToDateAndTime ParseException");
		}
		LogUtils.i(LOG_FILE_NAME, "utcToDateAndTime ouput:" + strResult);
		// Returns "" when the text does not match "yyyyMMdd'T'HHmmssZ".
		return strResult;
	}

	
	/**
	 * Same parse as utcToDateAndTime, but returns epoch milliseconds, or 0 on a parse failure.
	 */
	public static long utcToMillisecond(String utcTime) {
    	LogUtils.i(LOG_FILE_NAME, "utcToMillisecond utcTime:" + utcTime);

		SimpleDateFormat format = new SimpleDateFormat(DATE_UTC_PATTERN);
		format.setTimeZone(TimeZone.getDefault());
		long mills = 0;
		try {
			Date date = format.parse(utcTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			mills = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtils.e(LOG_FILE_NAME, "utcToMillisecond ParseException");
		}
		
    	LogUtils.i(LOG_FILE_NAME, "utcToMillisecond ouput:" + mills);
		return mills;
	}

	/*
	 * 时间戳转换
	 */
	public static String dateToMillisecond(String utcTime) {
		// Reads a local "yyyy-MM-dd HH:mm:ss" time and returns its epoch milliseconds as decimal
		// text, or "0" when parsing fails.
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN_ONE);

		format.setTimeZone(TimeZone.getDefault());
		long mills = 0;
		try {
			Date date = format.parse(utcTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			mills = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mills + "";
	}
	
	public static long int8ToMillisecond(int date) {
		LogUtils.i(LOG_FILE_NAME, "int8ToMillisecond input:" + date);

		Calendar calendar = Calendar.getInstance();
		// Splits a yyyyMMdd integer by division. Example: 20150302 gives year 2015, month (302 /
		// 100) - 1 = 2 (March, 0-based) and day 2, all at local midnight. Calendar is lenient, so
		// out-of-range parts such as day 0 roll into the neighbouring month.
		calendar.set(Calendar.YEAR, date / 10000);
		calendar.set(Calendar.MONTH, (date % 10000) / 100 - 1);
		calendar.set(Calendar.DAY_OF_MONTH, date % 100);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		long mills = calendar.getTimeInMillis();
		
		LogUtils.i(LOG_FILE_NAME, "int8ToMillisecond output:" + mills);
		return mills;
	}
	
	public static long long14ToMillisecond(long datetime) {
		Calendar calendar = Calendar.getInstance();
		// Splits a yyyyMMddHHmmss number. Example: 20150302134510 gives 2015, month 3 - 1 = 2, day
		// 02, 13:45:10, with milliseconds forced to 0.
		calendar.set(Calendar.YEAR, (int) (datetime / 10000000000L));
		calendar.set(Calendar.MONTH, (int) ((datetime % 10000000000L / 100000000L) - 1L));
		calendar.set(Calendar.DAY_OF_MONTH, (int) (datetime % 100000000L / 1000000L));
		calendar.set(Calendar.MILLISECOND, 0);//默认为000
		calendar.set(Calendar.HOUR_OF_DAY, (int) (datetime % 1000000L / 10000L));
		calendar.set(Calendar.MINUTE, (int) (datetime % 10000L / 100L));
		calendar.set(Calendar.SECOND, (int) (datetime % 100L));
		
		long mills = calendar.getTimeInMillis();
		LogUtils.i(LOG_FILE_NAME, "int8ToMillisecond output:" + mills);
		return mills;
	}
	
	public static String dateToUtc(String date) {
		LogUtils.i(LOG_FILE_NAME, "dateToUtc input:" + date);
		// Reads "yyyy.MM.dd" as local midnight and writes it in DATE_UTC_PATTERN with the local
		// offset. Example: "2015.03.02" on a UTC+8 device gives "20150302T000000+0800". A failure
		// returns "".
		SimpleDateFormat format = new SimpleDateFormat(DATE_POINT_PATTERN);
		format.setTimeZone(TimeZone.getDefault());
		String strUtc = "";
		try {
			Date d = format.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			strUtc = dateToString(DATE_UTC_PATTERN, calendar);
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtils.e(LOG_FILE_NAME, "dateToUtc ParseException");
		}
		
		LogUtils.i(LOG_FILE_NAME, "dateToUtc output:" + strUtc);
		return strUtc;
	}
	
	public static boolean isCurrentDaySpringFestival(long millsecond) {
		
		Calendar cal = Calendar.getInstance();
		// MONTH 1 is February because Calendar months are 0-based. The window runs from local
		// midnight of 2011-02-03 to local midnight of 2011-02-06.
		cal.set(Calendar.YEAR, 2011);
		cal.set(Calendar.MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH, 3);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long begin = cal.getTimeInMillis();	
		
		cal.set(Calendar.DAY_OF_MONTH, 6);
		long end = cal.getTimeInMillis();
		
		boolean result = false;
		// Both ends are exclusive, so exactly midnight of the 3rd is outside the window.
		if(millsecond > begin && millsecond < end) {
			result = true;
		}
		
    	LogUtils.i(LOG_FILE_NAME, "isCurrentDaySpringFestival result:" + result);
		return result;
	}

	public static boolean isCurrentDay(String millsecondString) {
		boolean result = false;
		try {
			// The argument is epoch milliseconds as text. A non-numeric value is caught and the
			// result is false.
			long millsecond = Long.parseLong(millsecondString);
			long today = getCurrentDayMillion();
			long diff = millsecond - today;
			// True for [today's local midnight, +24 h). Example: midnight + 23:59:59.999 is today,
			// and the next millisecond is not.
			if(diff >= 0 && diff < one_day) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	LogUtils.i(LOG_FILE_NAME, "isCurrentDaySpringFestival result:" + result);
		return result;
	}
	
	public static boolean isYestoday(String millsecondString) {
		boolean result = false;
		try {
			long millsecond = Long.parseLong(millsecondString);
			// Shifts the window back one 24-hour block, so it covers [midnight - 24 h, midnight).
			long today = getCurrentDayMillion() - one_day;
			long diff = millsecond - today;
			if(diff >= 0 && diff < one_day) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	LogUtils.i(LOG_FILE_NAME, "isCurrentDaySpringFestival result:" + result);
		return result;
	}
	
	public static boolean isTomorrow(String millsecondString) {
		boolean result = false;
		try {
			long millsecond = Long.parseLong(millsecondString);
			// Shifts the window forward one 24-hour block, so it covers [midnight + 24 h, midnight
			// + 48 h).
			long today = getCurrentDayMillion() + one_day;
			long diff = millsecond - today;
			if(diff >= 0 && diff < one_day) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	LogUtils.i(LOG_FILE_NAME, "isCurrentDaySpringFestival result:" + result);
		return result;
	}
	
	public static long getCurrentDayMillion() {
    	// Start of the current local day in epoch milliseconds. The isCurrentDay, isYestoday and
    	// isTomorrow windows are measured from this value.
    	Calendar c = Calendar.getInstance();      

    	c.set(Calendar.HOUR_OF_DAY, 0);  
    	c.set(Calendar.MINUTE, 0);  
    	c.set(Calendar.SECOND, 0);  
    	c.set(Calendar.MILLISECOND, 0); 
    	return c.getTimeInMillis();
	}
	
	//现在小时的毫秒
	public static long getCurrentHourMillion() {
    	// Keeps the hour and clears the smaller fields, giving the start of the current hour.
    	Calendar c = Calendar.getInstance();      

    	c.set(Calendar.MINUTE, 0);  
    	c.set(Calendar.SECOND, 0);  
    	c.set(Calendar.MILLISECOND, 0); 
    	return c.getTimeInMillis();
	}
	
	// 将中国时区(东八区)的日期/时间转换为本地时区的日期/时间
	// 使用不同的函数处理不同的时间格式
	public static String chinaDate2ZoneDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		// A non-numeric string becomes 0 through convertStringToInt, so the date is built from
		// that zero.
		int fristDate = convertStringToInt(date);
		long millisecond = int8ToMillisecond(fristDate);
		String zoneDate = "";
		try {
			// The UTC+8 date is taken as local midnight, shifted by the zone's raw offset minus 8
			// hours and formatted as yyyyMMdd. Example: on a UTC+8 device the date is unchanged.
			// On a UTC+0 device midnight minus 8 hours lands at 16:00 the previous day, so that
			// earlier date is returned. Daylight saving is not included in the raw offset.
			zoneDate = getDateByMillissecond((millisecond + (TimeZone.getDefault().getRawOffset())) - (long) 8 * 60 * 60 * 1000);
		} catch (RuntimeException e){}
		catch (Exception e){}
		return zoneDate;
	}

	/**
	 * Empty or null text and unparseable text all return 0; the parse failure is logged.
	 */
	public static int convertStringToInt(String str){
		if (TextUtils.isEmpty(str)){
			return 0;
		}
		int num = 0;
		try {
			num = Integer.parseInt(str);
		}catch (NumberFormatException e){
			LogUtils.e(LOG_FILE_NAME,Thread.currentThread().getStackTrace()[2].getLineNumber(),"NumberFormatException, str:"+str);
		}
		return num;
	}

	public static String chinaTime2ZoneTime(String dateTime) {
		if (TextUtils.isEmpty(dateTime))
			return "";

		String temp = dateTime;
		// Spaces and colons become "-" and the pieces are then joined, leaving only digits.
		// Example: "2015-03-02 13:45:10" becomes 20150302134510.
		if (temp.contains(" ")) {
			temp = temp.replace(" ", "-");
		}

		if (temp.contains(":")) {
			temp = temp.replace(":", "-");
		}
		String tempDateString = "";
		String[] array = temp.split("-");
		for (int i = 0; i < array.length; i++) {
			tempDateString = tempDateString + array[i];
		}
		// The parse sits outside the try, so a non-numeric remainder throws NumberFormatException
		// to the caller.
		long fristDate = Long.parseLong(tempDateString);
		long millisecond = long14ToMillisecond(fristDate);
		String zoneTime = "";
		try {
			// Same raw-offset shift as chinaDate2ZoneDate, with the full time kept. Example: on a
			// UTC+9 device "2015-03-02 13:45:10" gives "2015-03-02 14:45:10".
			zoneTime = getDateAndTimeByMillissecond((millisecond + (TimeZone.getDefault().getRawOffset())) - (long) 8 * 60 * 60 * 1000);
		} catch (RuntimeException e){}
		catch (Exception e){}
		return zoneTime;
	}
	
	/**
	 * 格式化更新时间，格式为: MM-dd HH:mm
	 * @param updateTime
	 * @return
	 */
	public static String formatUpdateTime(String updateTime) {
		String result = updateTime;
		// Empty text and the literal "0" both mean no time and give "". Any other unparseable text
		// is returned unchanged.
		if(TextUtils.isEmpty(result) || "0".equals(result)) {
			return "";
		}
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
           	Date date =  format.parse(updateTime);
           	SimpleDateFormat format2 = new SimpleDateFormat(DATE_PATTERN_TWO);
           	result = format2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		return result;
	}
	/**
	 * 消息中心 显示的时间
	 * @param time
	 * @return
	 */
	public static String formatUpdateTime2(long time) {
		// 0 means no time and gives "". Otherwise the result is "MM/dd HH:mm" of the instant.
		if(time == 0) {
			return "";
		}
		String result = "";
		try {
           	Date date = new Date(time);
           	SimpleDateFormat format2 = new SimpleDateFormat(DATE_MONTH_DAY_PATTERN + " " + DATE_PATTERN_THREE);
           	result = format2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return result;
	}
	
	/**
	 * 格式化更新时间，格式为:  HH:mm
	 * @param time
	 * @return
	 */
	public static String formatUpdateTime3(long time) {
		if(time == 0) {
			return "";
		}
		String result = "";
		try {
           	Date date = new Date(time);
           	// The pattern has a trailing space, so 09:05 prints as "09:05 ".
           	SimpleDateFormat format2 = new SimpleDateFormat( DATE_PATTERN_THREE + " ");
           	result = format2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return result;
	}
	
	
	/**
	 * 格式化更新时间，格式为:  MM/dd HH:mm
	 * @param updateTime
	 * @return
	 */
	public static String formatUpdateTime2(String updateTime) {
		// String counterpart of the long version, producing "MM/dd HH:mm". It uses the same "" and
		// passthrough rules as formatUpdateTime.
		String result = updateTime;
		if(TextUtils.isEmpty(result) || "0".equals(result)) {
			return "";
		}
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
           	Date date =  format.parse(updateTime);
	        SimpleDateFormat format2 = new SimpleDateFormat(DATE_MONTH_DAY_PATTERN + " " + DATE_PATTERN_THREE);
	        result = format2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		return result;
	}
	
    /**
     * 获取系统实际更新时间，格式为: MM-dd HH:mm
     * @param updateTime
     * @return
     */
    public static String getUpdateTime(String updateTime) {
        // Same steps and output as formatUpdateTime: "MM-dd HH:mm", with "" for empty or "0" text.
        String result = updateTime;
        if(TextUtils.isEmpty(result) || "0".equals(result)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date =  format.parse(updateTime);
            SimpleDateFormat format2 = new SimpleDateFormat(DATE_PATTERN_TWO);
            result = format2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 外部转换时间格式
     * @param input 格式：yyyy-MM-dd HH:mm:ss
     * @return 例如：2015-01-01 00:00:00----> 20150101
     */
    public static String formatExternalTimeFormat(String input) {
        // Returns the input unchanged when it does not match "yyyy-MM-dd HH:mm:ss".
        String result = input;
        SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatOut = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date =  formatIn.parse(input);
            result = formatOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    
    /**
     * 打开时钟
     * @param context
     */
    public static void gotoClockActivity(Context context, int widgetId) {
    	// A package and class saved in preferences take priority. Both must be non-empty, and a
    	// failure to start them is logged without trying any other candidate.
    	String packageName = PreferencesUtils.getStringPreference(context, "clock_app_packageName");
        String className = PreferencesUtils.getStringPreference(context, "clock_app_className");
        
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            try {
                DateUtils.createPendingIntent(context, packageName, className, widgetId);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        } else {
            try {
            	// The first hard-coded attempt combines an action with an explicit component. Each
            	// later catch tries the next package/class pair, so the chain stops at the first
            	// activity that starts.
            	Intent launcherClockAPPIntent = new Intent("com.yulong.android.alarmclock.AlarmClock");
            	ComponentName componentName = new ComponentName(
                        "com.yulong.android.xtime",
                        "yulong.xtime.ui.main.XTimeActivity");
                launcherClockAPPIntent.setComponent(componentName);
                launcherClockAPPIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launcherClockAPPIntent);
            } catch (Exception e) {
				try {
		            // Each createPendingIntent call starts the activity immediately. A missing
		            // activity throws from startActivity, and that exception moves control to the
		            // next candidate.
		            DateUtils.createPendingIntent(context, "com.android.deskclock", "com.android.deskclock.DeskClock", widgetId);
		        } catch (Exception e1) {
		        	try {
			            DateUtils.createPendingIntent(context, "com.android.deskclock", "com.android.deskclock.AlarmClock", widgetId);
			        } catch (Exception e2) {
			        	try {
				            DateUtils.createPendingIntent(context, "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl", widgetId);
				        } catch (Exception e3) {
				        	try {
					            DateUtils.createPendingIntent(context, "com.android.alarmclock", "com.android.alarmclock.AlarmClock", widgetId);
					        } catch (Exception e4) {
					            try {
						            DateUtils.createPendingIntent(context, "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage", widgetId);
						        } catch (Exception e5) {
						         
						        	try {
						        	 	DateUtils.createPendingIntent(context, "com.google.android.deskclock","com.android.deskclock.AlarmClock", widgetId);
								    } catch (Exception e6) {
								        try {
							            DateUtils.createPendingIntent(context, "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock", widgetId);
							        } catch (Exception e7) {
							            try {
								            // These two steps use the action-only overload, so any
								            // activity that handles the action may answer.
								            DateUtils.createPendingIntent(context, "android.intent.action.SET_ALARM", widgetId);
								        } catch (Exception e8) {
								            try {
									            DateUtils.createPendingIntent(context, "com.lge.alarm.alarmclocknew.deskclock", widgetId);
									        } catch (Exception e9) {
									            try {
										            DateUtils.createPendingIntent(context, "com.lenovo.deskclock", "com.lenovo.clock.Clock", widgetId);
										        } catch (Exception e10) {
										            try {
											            DateUtils.createPendingIntent(context, "zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock", widgetId);
											        } catch (Exception e11) {
			                                            // The trace is printed, but the chain still goes on
			                                            // to the remaining candidates.
			                                            e11.printStackTrace();
                                                        try {
                                                            DateUtils
                                                                    .createPendingIntent(
                                                                            context,
                                                                            "com.qiku.android.xtime",
                                                                            "qiku.xtime.ui.main.XTimeActivity",
                                                                            widgetId);
                                                        } catch (Exception e12) {
                                                            try {
                                                                DateUtils
                                                                        .createPendingIntent(
                                                                                context,
                                                                                "com.readboy.clock",
                                                                                "com.readboy.clock.MainActivity",
                                                                                widgetId);
                                                            } catch (Exception e13) {
                                                                try {
                                                                    DateUtils
                                                                            .createPendingIntent(
                                                                                    context,
                                                                                    "com.android.deskclock",
                                                                                    "com.android.deskclock.AlarmsMainActivity",
                                                                                    widgetId);
                                                                } catch (Exception e14) {
                                                                    // Only when every candidate has failed does the last
                                                                    // trace get printed; nothing is started and nothing
                                                                    // is thrown.
                                                                    e14.printStackTrace();
                                                                }
                                                            }
                                                        }
											            
			                                             }
											        }
									             }
										    }
								        }
						            }
						         }
					        }
					    }
				 	}
			    }
			}
        }
    }
    
    /**
     * 打开日历
     * @param context
     */
    public static void gotoCalandarActivity(Context context, int widgetId) {
    	String packageName = PreferencesUtils.getStringPreference(context, "calendar_app_packageName");
        String className = PreferencesUtils.getStringPreference(context, "calendar_app_className");
        
        // Same scheme as gotoClockActivity: stored preferences first, then hard-coded
        // package/class pairs tried in order until one starts.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            try {
                createPendingIntent(context, packageName, className, widgetId);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        } else {
            try {
            	createPendingIntent(context, "com.yulong.android.calendar", "com.yulong.android.calendar.ui.base.LaunchActivity", widgetId);
            } catch (Exception e) {
				try {
		            createPendingIntent(context, "com.android.calendar", "com.android.calendar.LaunchActivity", widgetId);
		        } catch (Exception e1) {
		            try {
			            createPendingIntent(context, "com.google.android.calendar", "com.android.calendar.LaunchActivity", widgetId);
			        } catch (Exception e2) {
			            try {
				            createPendingIntent(context, "com.htc.calendar", "com.htc.calendar.MonthActivity", widgetId);
				        } catch (Exception e3) {
				            try {
					            createPendingIntent(context, "com.motorola.calendar", "com.android.calendar.AllInOneActivity", widgetId);
					        } catch (Exception e4) {
					        	try {
									createPendingIntent(context, "com.qiku.android.calendar", "com.qiku.android.calendar.ui.MenuAnimationActivity", widgetId);
								} catch (Exception e5) {
								    // When all calendar candidates fail, the method only prints
								    // the last exception.
								    e5.printStackTrace();
								}
				            }
				        }
		            }
		        }
			}
        }
    }
    
    /**
     * Starts the named activity right away instead of building a PendingIntent; widgetId is not
     * read.
     */
    public static void createPendingIntent(Context context, String packageName, String className, int widgetId) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity; without it,
        // startActivity throws from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    public static void createPendingIntent(Context context, String action, int widgetId) {
        // Starts whatever activity resolves the given action string, with the same new-task flag
        // as the other overload.
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
    /**
     * 获取温度单位，0-摄氏度，1-华氏度；当前固定返回摄氏度
     * @param context
     * @return
     */
	public static int getCelsiusOrFahrenheit(Context context) {
		// Always returns 0, so every caller gets Celsius.
		return 0;
	}

	
	
	/**
	 * 获取当前时间和时间段
	 * @param context
	 * @return String
	 * <pre>
	 * 下午03:30返回：	03:30 下午
	 * 上午08:30返回：	08:30 上午
	 * 下午03:30返回：	03:30 PM
	 * 上午08:30返回：	08:30 AM
	 * </pre>
	 */
	public static String[] getCurrentTime(Context context){
		// Both slots start as null, and only EN, TW and CN fill them; other languages return the
		// two nulls.
		String[] time = new String[2];
		Date dateTime = new Date(System.currentTimeMillis());
		SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
		
		boolean is24 = DateFormat.is24HourFormat(context);
		if(lan == SystemUtils.SystemLanguage.EN) {
			if(is24){
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm",Locale.US);
				time[0] = simpleDateFormat.format(dateTime);
				time[1] = "";
			}else{
			    // In 12-hour mode the text is split on the space before the marker. Example:
			    // "03:30 PM" gives {"03:30", "PM"}.
			    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a",Locale.US);
			    time = simpleDateFormat.format(dateTime).split(" ");
			    LogUtils.d("zy", " time[0] =  "+ time[0] + " time[1] = " + time[1]);
			}
		}else if(lan == SystemUtils.SystemLanguage.TW || lan == SystemUtils.SystemLanguage.CN) {
			if(is24){
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm",Locale.CHINA);
				time[0] = simpleDateFormat.format(dateTime);
				time[1] = "";
			}else{
				// Same split with Chinese marker text. In 24-hour mode, slot 1 is set to "".
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a",Locale.CHINA);
				time = simpleDateFormat.format(dateTime).split(" ");
				LogUtils.d("zy", " time[0] =  "+ time[0] + " time[1] = " + time[1]);	
			}
		}
		return time;
	} 
	
	 /**
     * 根据当前时间获取相关星期字符串
     * @param context    上下文环境
     * @return 当前时间对应星期字符串
	 * <pre>
	 * 阳历：		06/31 周二
	 * </pre>
     */
    public static String getCurrentSolorDate(Context context) {
    	long time = System.currentTimeMillis();
    	String solorDate = "";
    	Date dateTime = new Date();
    	SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
    	// Chinese locales get the weekday from EE inside CHINA_DATE_MONTH_DAY. Every other
    	// language gets "MM/dd" followed by a space and getTimeWeekString's weekday.
    	if(lan == SystemUtils.SystemLanguage.TW || lan == SystemUtils.SystemLanguage.CN) {
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CHINA_DATE_MONTH_DAY,Locale.CHINA);
    		solorDate = simpleDateFormat.format(dateTime);
    	}else {
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_MONTH_DAY_PATTERN,Locale.US);
    		solorDate = simpleDateFormat.format(dateTime);
    		String week = DateUtils.getTimeWeekString(context, time);
    		solorDate = solorDate + " " + week;
    	}
        return solorDate;
    }
    
    
    /**
     * 根据日期偏移数获取相关星期字符串
     * @param context    上下文环境
     * @param index 偏移天数
     * @return 当前时间对应星期字符串
	 * <pre>
	 * 阳历：		06/31 周二
	 * </pre>
     */
    public static String getCurrentSolorDate(Context context, int index) {
    	// Negative offsets return "N/A". Only EN, TW and CN produce text; any other language
    	// returns "".
    	if(index < 0) {
    		return "N/A";
    	}
    	String solorDate = "";
    	// Moves forward index whole 24-hour blocks from now before formatting, e.g. index 1 shows
    	// tomorrow.
    	long time = System.currentTimeMillis() + index*ONE_DAY_MILLISECOND;
    	Date dateTime = new Date(time);
    	SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
    	if(lan == SystemUtils.SystemLanguage.EN) {
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(US_DATE_MONTH_DAY,Locale.US);
    		solorDate = simpleDateFormat.format(dateTime);
    	}else if(lan == SystemUtils.SystemLanguage.TW || lan == SystemUtils.SystemLanguage.CN){
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CHINA_DATE_MONTH_DAY,Locale.CHINA);
    		solorDate = simpleDateFormat.format(dateTime);
    	}
        return solorDate;
    }
    
    /**
     * 根据当前时间获取日期和星期字符串
     * @param context    上下文环境
     * @return 当前时间对应星期字符串
	 * <pre>
	 * 阳历：		06/31 周二
	 * </pre>
     */
    public static String getCoolWidgetCurrentSolorDate(Context context) {
    	long time = System.currentTimeMillis();
    	String solorDate = "";
    	Date dateTime = new Date(time);
    	SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
    	if(lan == SystemUtils.SystemLanguage.TW || lan == SystemUtils.SystemLanguage.CN) {
    	    String COOL_WIDGET_CHINA_DATE_MONTH_DAY = "MM'月'dd'日'";
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(COOL_WIDGET_CHINA_DATE_MONTH_DAY,Locale.CHINA);
    		solorDate = simpleDateFormat.format(dateTime);
    		try {
    			// "week_EEE" is indexed Sunday-first with DAY_OF_WEEK - 1, unlike the Monday-first
    			// "week_EE". If the lookup fails, the catch leaves the date without a weekday.
    			String[] weeks = context.getResources().getStringArray(SystemUtils.getResource(context, "week_EEE", "array"));
    			int weekIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    			String week = weeks[weekIndex - 1];
    			solorDate = solorDate + " " + week;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}else {
    	    // Non-Chinese locales get "MM/dd" with the weekday text from getTimeWeekString.
    	    String COOL_WIDGET_CHINA_DATE_MONTH_DAY = "MM'/'dd";
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(COOL_WIDGET_CHINA_DATE_MONTH_DAY,Locale.US);
    		solorDate = simpleDateFormat.format(dateTime);
    		String week = DateUtils.getTimeWeekString(context, time);
    		solorDate = solorDate + " " + week;
    	}
        return solorDate;
    }

	/**
	 * 判断当前时间格式为24或12
	 */
	public static boolean isTime24(Context context) {
		boolean is24 = false;
		// A missing setting follows the locale's default; a value other than "24" counts as
		// 12-hour (false).
		String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
		if (strTimeFormat != null) {
			if (strTimeFormat.equals(TIME_24)) {
				is24 = true;
			} else if (strTimeFormat.equals(TIME_12)) {
				is24 = false;
			}
		} else {
			is24 = DateFormat.is24HourFormat(context);
		}

		return is24;
	}
	
	/**
     * 返回，[时十位，时个位，分十位，分个位]<br>
     * 按系统设置的12时制或24时制取小时
	 * @return
	 */
	public static int[] getCurrentTimeArray(Context context ) {
		Time time = new Time();
		time.setToNow();
		String M12 = "h:mm"; 
		final int DECIMAL_NUMBER = 10;
		final int SINGLE_HOUR = 4,DOUBLE_HOUR = 5;
		int hour10 = 0,hour01 = 0;
		// "h:mm" drops the leading zero, so the text length shows whether the hour has one or two
		// digits. Example: "3:05" has length 4 and "11:05" has length 5.
		String timeStr = (String) DateFormat.format(M12, System.currentTimeMillis());
		if (isTime24(context )) {
			// In 24-hour mode the digits come from Time.hour instead. Example: 21:07 gives {2, 1,
			// 0, 7}.
			hour10 = time.hour / DECIMAL_NUMBER;
			hour01 = time.hour % DECIMAL_NUMBER;
		} else {
			// In 12-hour mode, 3:05 gives {0, 3, 0, 5} and 11:05 gives {1, 1, 0, 5}.
			if(timeStr.length() == SINGLE_HOUR){
				hour10 = 0;
				hour01 = Integer.valueOf(timeStr.substring(0, 1));
			}else if(timeStr.length() == DOUBLE_HOUR){
				hour10 = Integer.valueOf(timeStr.substring(0, 1));
				hour01 = Integer.valueOf(timeStr.substring(1, 2));
			}	
		}
		int minute10 = time.minute / DECIMAL_NUMBER;
		int minute01 = time.minute % DECIMAL_NUMBER;
		return new int[] { 
				hour10, 
				hour01, 
				minute10, 
				minute01 
		};
	}
	
	/**
	 * 返回，[时十位，时个位，分十位，分个位]<br>
	 * 12时制
	 * @param context
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int[] getCurrent12TimeArray(Context context){
		Time time = new Time();
		time.setToNow();
		String M12 = "h:mm"; 
		final int DECIMAL_NUMBER = 10;
		final int SINGLE_HOUR = 4,DOUBLE_HOUR = 5;
		int hour10 = 0,hour01 = 0;
		// Always splits the 12-hour "h:mm" text, whatever the system setting, using the same
		// length rule as getCurrentTimeArray.
		String timeStr = (String) DateFormat.format(M12, System.currentTimeMillis());
		if(timeStr.length() == SINGLE_HOUR){
			hour10 = 0;
			hour01 = Integer.valueOf(timeStr.substring(0, 1));
		}else if(timeStr.length() == DOUBLE_HOUR){
			hour10 = Integer.valueOf(timeStr.substring(0, 1));
			hour01 = Integer.valueOf(timeStr.substring(1, 2));
		}	
		int minute10 = time.minute / DECIMAL_NUMBER;
		int minute01 = time.minute % DECIMAL_NUMBER;
		return new int[] { 
				hour10, 
				hour01, 
				minute10, 
				minute01 
		};
	}
	
	/**
	 * 返回，[时十位，时个位，分十位，分个位]<br>
	 * 24时制
	 * @param context
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int[] getCurrent24TimeArray(Context context){
		Time time = new Time();
		time.setToNow();
		final int DECIMAL_NUMBER = 10;
		final int SINGLE_HOUR = 4,DOUBLE_HOUR = 5;
		int hour10 = 0,hour01 = 0;
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format2 = new SimpleDateFormat(DATE_PATTERN_THREE);
		// "HH:mm" always has two hour digits. Example: 09:07 gives {0, 9, 0, 7}.
		String timeStr = format2 .format(date);
		if(timeStr.length() == SINGLE_HOUR){
			hour10 = 0;
			hour01 = Integer.valueOf(timeStr.substring(0, 1));
		}else if(timeStr.length() == DOUBLE_HOUR){
			hour10 = Integer.valueOf(timeStr.substring(0, 1));
			hour01 = Integer.valueOf(timeStr.substring(1, 2));
		}	
		int minute10 = time.minute / DECIMAL_NUMBER;
		int minute01 = time.minute % DECIMAL_NUMBER;
		return new int[] { 
				hour10, 
				hour01, 
				minute10, 
				minute01 
		};
	}
	
	/**
	 * 格式化更新时间，格式为:  HH:mm
	 * @param updateTime
	 * @return
	 */
	public static String formatUpdateTime3(String updateTime) {
		String result = updateTime;
		// Reads "yyyy-MM-dd HH:mm:ss" and keeps only "HH:mm". Empty or "0" text gives "", and
		// unparseable text is returned unchanged.
		if(TextUtils.isEmpty(result) || "0".equals(result)) {
			return "";
		}
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
           	Date date =  format.parse(updateTime);
	        SimpleDateFormat format2 = new SimpleDateFormat(DATE_PATTERN_THREE);
	        result = format2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		return result;
	}
	
    /**
     * 格式化更新时间为含时区，获取时间 HH:mm
     * @param updateTime
     * @return
     */
    public static String formatUpdateTime4(String updateTime) {
        String result = updateTime;
        if (TextUtils.isEmpty(result) || "0".equals(result)) {
            return "";
        }
        // A fixed "+08:00" offset is appended for the Z field before parsing. When parsing
        // succeeds, the result is that instant as "HH:mm" in the device zone. Any exception
        // returns the input unchanged.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
        String strTemp = updateTime + "+08:00";
        try {
            Date date = format.parse(strTemp);
            SimpleDateFormat format2 = new SimpleDateFormat(
                    DATE_PATTERN_THREE);
            result = format2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	
	public static long getActualUpdateTime(String updateTime) {
		// Epoch milliseconds of a local "yyyy-MM-dd HH:mm:ss" time, or -1 when parsing fails.
		long result = -1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
           	Date date =  format.parse(updateTime);
           	result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
		return result;
	}
	
	/**
	 * 获取指定时间，格式：MM-dd HH:mm
	 * @param millisecond
	 * @return
	 */
	public static String getDayAndTimeByMillissecond(long millisecond) {
		Date oDate = new Date();
		oDate.setTime(millisecond);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Formats the instant as "MM-dd HH:mm".
		return dateToString(DATE_PATTERN_TWO, cal);
	}
    
    /**
     * 获取详细时间
     * @param millisecond
     * @return 格式：yyyy-MM-dd HH:mm
     */
    public static String getTimeDetailsByMillissecond(long millisecond) {
        Date oDate = new Date();
        oDate.setTime(millisecond);
        Calendar cal = Calendar.getInstance();
        cal.setTime(oDate);
        // Formats the instant as "yyyy-MM-dd HH:mm".
        return dateToString(DATE_PATTERN_FOUR, cal);
    }
	
    /**
     * 获取时间
     * @param millisecond
     * @return
     */
    public static String getTimeByMillissecond(long millisecond) {
        Date oDate = new Date();
        oDate.setTime(millisecond);
        Calendar cal = Calendar.getInstance();
        cal.setTime(oDate);
        // Formats the instant as "HH:mm".
        return dateToString(DATE_PATTERN_THREE, cal);
    }
    
    
    /**
     * 根据日期获取相关的月和日
     * @param date
     * @return
     */
    public static String getMonthAndDayWithoutTime(String date) {
        // Month and day without padding. Example: "2015-03-02" gives "3/2", and unparseable text
        // gives the defaults "1/1".
        return getMonthByDateWithoutTime(date) + "/" + getDayByDateWithoutTime(date);
    }
    
    /**
     * 根据日期获取相关的月和日(日期格式为："2015-01-01")
     * @param date
     * @return
     */
    public static String getMonthAndDayWithoutTime2(String date) {
    		String result = "";
    		try {
    			// Zero-padded "MM-dd". Example: "2015-03-02" gives "03-02", and a failure gives
    			// "".
    			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    			Calendar c = Calendar.getInstance();
    			c.setTime(format.parse(date));
    			Date date1 = new Date();
    			date1.setTime(c.getTimeInMillis());
    			SimpleDateFormat format1 = new SimpleDateFormat("MM-dd");
    			result = format1.format(date1);
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
    		return result;
    }
	
    /**
     * 根据时间戳获取相关的月和日
     * @param date
     * @return
     */
    public static String getMonthAndDay(String date) {
        // The full-timestamp version: "2015-03-02 08:00:00" gives "3/2", and a failure gives
        // "1/1".
        return getMonthByDate(date) + "/" + getDayByDate(date);
    }
    
    /**
     * 根据时间戳获取相关的小时和分钟
     * @param date
     * @return
     */
    public static String getHourAndMin(String date) {
    		// The text is parsed up to four times. Only the minute is padded, so "2015-03-02
    		// 09:05:00" gives "9:05".
    		return getMinByDate(date) < 10 ? getHourByDate(date)+":0"+getMinByDate(date)
    				:  getHourByDate(date)+":"+getMinByDate(date);
    }
    
    /**
     * 根据时间戳获取相关的年/月/日
     * @param date
     * @return
     */
    public static String getYearMonthAndDay(String date) {
        // A parse failure gives the defaults "0/1/1".
        return getYearByDate(date)  + "/" + getMonthByDate(date) + "/" + getDayByDate(date);
    }
    
    
    /**
     * 获取当前系統日期和時間给预报使用，时分秒设为0
     * @return 当前系统日期和时间
     */
	public static String getCurrentForecastDateAndTime() {
		Date oDate = new Date();
		oDate.setTime(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		// Today's date with the literal time "00:00:00", e.g. "2015-03-02 00:00:00". This matches
		// the forecast_time form read by isCurrentTimeNight.
		return dateToString(DATE_PATTERN_ONE_FORECAST, cal);
	}
	
	/**
	 * 获取昨日系統日期和時間给预报使用，时分秒设为0
	 * 
	 * @return
	 */
	public static String getYesterdayForecastDateAndTime() {
		Date oDate = new Date();
		// Subtracts one 24-hour block from now before formatting with the same midnight-literal
		// pattern.
		oDate.setTime(System.currentTimeMillis() - one_day);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		return dateToString(DATE_PATTERN_ONE_FORECAST, cal);
	}
	
	/**
	 * 获取预报界面的月和日，格式：MM/dd
	 * @param forecastTime 原始日期
	 * @return
	 */
	public static String getForecastDate(String forecastTime) {
		String strResult = "";
		try {
			SimpleDateFormat formatIn = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Reads a forecast timestamp "yyyy-MM-dd HH:mm:ss" and returns "MM/dd". A failure
			// returns "".
			Date oDate = formatIn.parse(forecastTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(oDate);
			
			SimpleDateFormat format = new SimpleDateFormat(DATE_MONTH_DAY_PATTERN);
			strResult = format.format(oDate);
			LogUtils.i(LOG_FILE_NAME, "getMonthAndDayByMillisecond ouput:"
					+ strResult);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strResult;
	}
}
