/*
 * Turns weather codes into drawable resource ids for icons and backgrounds, and turns warning
 * level names into alert backgrounds. Icon lookups first fold a code through sMapWeatherSmallPic
 * into a code that has its own picture, then read the day icon map. The night variant tries the
 * night map before falling back to the day map. A code missing from a map makes the boxed get
 * return null; unboxing it throws NullPointerException inside a try, so the method keeps its
 * ic_default starting value. Backgrounds skip folding and pick the day or night map from the
 * current hour.
 */
package com.selrelia.tv.weather.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.common.utils.DateUtils;
import com.selrelia.android.common.utils.WeatherUtils;
import com.selrelia.tv.weather.R;

import java.util.HashMap;

/**
 * 用于获取天气图标或者天气背景图片等资源的工具类
 *
 */
public class WeatherResourceUtils {

	/**
	 * Level names are compared by exact equality, after trimming, in getWarningBackground.
	 */
	private final static String WARN_LEVEL_1 = "红色";
	private final static String WARN_LEVEL_2 = "橙色";
	private final static String WARN_LEVEL_3 = "黄色";
	private final static String WARN_LEVEL_4 = "蓝色";
	private final static String WARN_LEVEL_OTHER = "其他";

	/**
	 * 天气代码归并表：先把天气代码映射到有图片的代码
	 */
    private static HashMap<Integer, Integer> sMapWeatherSmallPic = new HashMap<Integer, Integer>();
	/**
	 * 新版图像
	 */
	private static HashMap<Integer, Integer> sMapWeatherPicSmallNew = new HashMap<Integer, Integer>();
	/**
	 * 晚上的新版图片
	 */
	private static HashMap<Integer, Integer> sMapNightWeatherPicSmallNew = new HashMap<Integer, Integer>();
	
	// 天气背景图片
	private static HashMap<Integer,Integer> sMapBackgroundResource = new HashMap<Integer,Integer>();
	// 天气背景图片(晚上)
	private static HashMap<Integer,Integer> sMapBackgroundNightResource = new HashMap<Integer,Integer>();
	static {
		// Folding table: a key here is replaced by its value before any icon lookup, so 21 becomes
		// 7 (ic_lightrain) and 35 becomes 18 (ic_fog). Codes not listed, such as 0 or 53, are
		// looked up unchanged. Folding runs only once, and every value in this table is itself a
		// key of sMapWeatherPicSmallNew.
		sMapWeatherSmallPic.put(21, 7);
        sMapWeatherSmallPic.put(22, 8);
        sMapWeatherSmallPic.put(10, 9);
        sMapWeatherSmallPic.put(11, 9);
        sMapWeatherSmallPic.put(12, 9);
        sMapWeatherSmallPic.put(23, 9);
        sMapWeatherSmallPic.put(24, 9);
        sMapWeatherSmallPic.put(25, 9);
        sMapWeatherSmallPic.put(13, 14);
        sMapWeatherSmallPic.put(15, 14);
        sMapWeatherSmallPic.put(26, 14);
        sMapWeatherSmallPic.put(27, 14);
        sMapWeatherSmallPic.put(34, 14);
        sMapWeatherSmallPic.put(17, 16);
        sMapWeatherSmallPic.put(28, 16);
        sMapWeatherSmallPic.put(35, 18);
        sMapWeatherSmallPic.put(31, 20);
        sMapWeatherSmallPic.put(32, 20);
        sMapWeatherSmallPic.put(33, 20);
        sMapWeatherSmallPic.put(30, 29);
        
        // 天气小图片
        sMapWeatherPicSmallNew.put(-1, R.drawable.ic_sunrise);//日出
        // Sunrise and sunset use the negative keys -1 and -2, which the int overloads accept
        // directly. A string such as "-2" also reaches them, because a code without a slash is
        // parsed whole.
        sMapWeatherPicSmallNew.put(-2, R.drawable.ic_sunset);//日落
        sMapWeatherPicSmallNew.put(0, R.drawable.ic_sunny);//晴
        sMapWeatherPicSmallNew.put(1, R.drawable.ic_cloudy);//多云
        sMapWeatherPicSmallNew.put(2, R.drawable.ic_overcast);//阴
        sMapWeatherPicSmallNew.put(3, R.drawable.ic_shower);//阵雨
        sMapWeatherPicSmallNew.put(4, R.drawable.ic_thundeshower);//雷阵雨
        sMapWeatherPicSmallNew.put(5, R.drawable.ic_thundeshowerhail);//雷阵雨伴有冰雹
        sMapWeatherPicSmallNew.put(6, R.drawable.ic_rainsnow);//雨夹雪
        sMapWeatherPicSmallNew.put(7, R.drawable.ic_lightrain);//小雨
        sMapWeatherPicSmallNew.put(8, R.drawable.ic_moderraterain);//中雨
        sMapWeatherPicSmallNew.put(9, R.drawable.ic_heavyrain);//大雨
        // Codes 10–12, 17, 21–28 and 31–35 have no entry of their own and get a picture only
        // through the folding table.
        sMapWeatherPicSmallNew.put(13, R.drawable.ic_showersnow);//阵雪
        sMapWeatherPicSmallNew.put(14, R.drawable.ic_lightsnow);//小雪
        sMapWeatherPicSmallNew.put(15, R.drawable.ic_moderatesnow);//中雪
        sMapWeatherPicSmallNew.put(16, R.drawable.ic_heavysnow);//大雪
        sMapWeatherPicSmallNew.put(18, R.drawable.ic_fog);//雾
        sMapWeatherPicSmallNew.put(19, R.drawable.ic_sleet);//冻雨
        sMapWeatherPicSmallNew.put(20, R.drawable.ic_sandstorm);//沙尘暴
        sMapWeatherPicSmallNew.put(29, R.drawable.ic_dust);//浮尘
        sMapWeatherPicSmallNew.put(30, R.drawable.ic_dust);//扬沙
        sMapWeatherPicSmallNew.put(53, R.drawable.ic_haze);//霾
        
        // 天气小图片(晚上)
        // 晚上有对应图片时使用此图片，其余时候使用白天的图片
        sMapNightWeatherPicSmallNew.put(0, R.drawable.ic_nightsunny);
        // Night lookups happen after folding, so code 21 folds to 7 and takes ic_nightrain here.
        // Codes without an entry, such as 2, fall back to the day icon.
        sMapNightWeatherPicSmallNew.put(1, R.drawable.ic_nightcloudy);
        sMapNightWeatherPicSmallNew.put(16, R.drawable.ic_nightsnow); 
        sMapNightWeatherPicSmallNew.put(3, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(7, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(8, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(10, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(11, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(12, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(21, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(22, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(23, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(24, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(25, R.drawable.ic_nightrain);
        sMapNightWeatherPicSmallNew.put(13, R.drawable.ic_nightsnow);
        sMapNightWeatherPicSmallNew.put(14, R.drawable.ic_nightsnow);
        sMapNightWeatherPicSmallNew.put(15, R.drawable.ic_nightsnow);
        sMapNightWeatherPicSmallNew.put(17, R.drawable.ic_nightsnow);
        sMapNightWeatherPicSmallNew.put(26, R.drawable.ic_nightsnow);
        sMapNightWeatherPicSmallNew.put(27, R.drawable.ic_nightsnow);
        sMapNightWeatherPicSmallNew.put(28, R.drawable.ic_nightsnow);
        sMapNightWeatherPicSmallNew.put(34, R.drawable.ic_nightsnow);
        
        // 天气背景图片
        sMapBackgroundResource.put(0, R.drawable.bg_sunny_day);
        // Background keys are raw, unfolded codes. Codes missing here, such as 32 or 33, keep the
        // bg_sunny_day default. The night map holds the same keys, so day and night differ only in
        // the picture.
        sMapBackgroundResource.put(1, R.drawable.bg_cloud_day);
        sMapBackgroundResource.put(2, R.drawable.bg_overcast_day);
        sMapBackgroundResource.put(3, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(4, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(5, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(6, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(7, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(8, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(9, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(10, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(11, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(12, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(19, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(21, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(22, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(23, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(24, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(25, R.drawable.bg_rain_day);
        sMapBackgroundResource.put(13, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(14, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(15, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(16, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(17, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(26, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(27, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(28, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(34, R.drawable.bg_snow_day);
        sMapBackgroundResource.put(18, R.drawable.bg_fog_day);
        sMapBackgroundResource.put(35, R.drawable.bg_fog_day);
        sMapBackgroundResource.put(53, R.drawable.bg_haze_day);
        sMapBackgroundResource.put(20, R.drawable.bg_sandstorm_day);
        sMapBackgroundResource.put(29, R.drawable.bg_sandstorm_day);
        sMapBackgroundResource.put(30, R.drawable.bg_sandstorm_day);
        sMapBackgroundResource.put(31, R.drawable.bg_sandstorm_day);
        
        // 天气背景图片(晚上)
        sMapBackgroundNightResource.put(0, R.drawable.bg_sunny_night);
        sMapBackgroundNightResource.put(1, R.drawable.bg_cloud_night);
        sMapBackgroundNightResource.put(2, R.drawable.bg_overcast_night);
        sMapBackgroundNightResource.put(3, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(4, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(5, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(6, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(7, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(8, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(9, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(10, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(11, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(12, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(19, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(21, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(22, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(23, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(24, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(25, R.drawable.bg_rain_night);
        sMapBackgroundNightResource.put(13, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(14, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(15, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(16, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(17, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(26, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(27, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(28, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(34, R.drawable.bg_snow_night);
        sMapBackgroundNightResource.put(18, R.drawable.bg_fog_night);
        sMapBackgroundNightResource.put(35, R.drawable.bg_fog_night);
        sMapBackgroundNightResource.put(53, R.drawable.bg_haze_night);
        sMapBackgroundNightResource.put(20, R.drawable.bg_sandstorm_night);
        sMapBackgroundNightResource.put(29, R.drawable.bg_sandstorm_night);
        sMapBackgroundNightResource.put(30, R.drawable.bg_sandstorm_night);
        sMapBackgroundNightResource.put(31, R.drawable.bg_sandstorm_night);
    }
	
	/**
	 * 获取天气图标-新版
	 * 
	 * @param context
	 * @param weatherCode
	 * @return
	 */
	public static int getWeatherIconSmallNew(Context context, String weatherCode) {
		// Starts from ic_default, which stays the result for empty input, for an unparsable code
		// and for any code whose folded value has no icon.
		int result = R.drawable.ic_default;
		if (!TextUtils.isEmpty(weatherCode)) {
			// Always asks for the day part, so "1/3" gives code 1, which is not folded and yields
			// ic_cloudy.
			int code = getForecastWeatherCode(weatherCode, true);
			// 先把code映射到有图片的值，再取对应图片
			boolean bFind = false;
			if (sMapWeatherSmallPic.containsKey(code)) {
				code = sMapWeatherSmallPic.get(code);
			}
			// Worked example: "22" folds to 8 and yields ic_moderraterain. "99" is not folded, so
			// get returns null, unboxing throws NullPointerException, and the catch leaves
			// ic_default.
			if (code >= 0) { // 新图名字
				if (!bFind) {
					try {
						result = sMapWeatherPicSmallNew.get(code);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else { // 日出日落
				if (!bFind) {
					try {
						result = sMapWeatherPicSmallNew.get(code);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取预报的天气代码，isDay为true时取白天的代码，否则取晚上的代码
	 * 
	 * @param weatherCode
	 * @param isDay
	 * @return
	 */
	private static int getForecastWeatherCode(String weatherCode, boolean isDay) {
		// Integer.MIN_VALUE, which no icon map holds, is returned for empty input and for any part
		// that fails to parse; -1 is the sunrise key.
		int result = Integer.MIN_VALUE;
		// Parsing cases: "1/3" gives 1 for day and 3 for night. "5/" splits to a single element
		// and gives 5 either way. "/3" has an empty first part, so a day request fails to parse. A
		// code without a slash is parsed whole.
		if (!TextUtils.isEmpty(weatherCode)) {
			try {
				if (weatherCode.contains("/")) {
					String[] weathers = weatherCode.split("/");
					// A lone "/" splits to a zero-length array, because split drops trailing empty
					// strings, so the initial value is returned. Parts after the second are
					// ignored.
					if (weathers != null && weathers.length > 0) {
						if (weathers.length >= 2) {
							if (isDay == true) {
								try {
									result = Integer.parseInt(weathers[0]);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									result = Integer.parseInt(weathers[1]);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							try {
								result = Integer.parseInt(weathers[0]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					try {
						result = Integer.parseInt(weatherCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 获取天气图标小的-新版
	 * 
	 * @param context
	 * @param code
	 * @return
	 */
	private static int getWeatherIconSmallNew(Context context, int code) {
		// Does the same folding and lookup as the String overload, for a code that is already
		// parsed. For example, -1 is not folded and yields ic_sunrise.
		int result = R.drawable.ic_default;
		boolean bFind = false;
		if (sMapWeatherSmallPic.containsKey(code)) {
			code = sMapWeatherSmallPic.get(code);
		}
		if (code >= 0) {
			if (!bFind) {
				try {
					result = sMapWeatherPicSmallNew.get(code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (!bFind) {
				try {
					result = sMapWeatherPicSmallNew.get(code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取预报的天气小图-白天
	 * @param context
	 * @param code
	 * @return
	 */
	public static int getForecastWeatherIconDay(Context context, int code) {
		// Folds the code, then reads the day map, so 28 becomes 16 and yields ic_heavysnow; an
		// absent code keeps ic_default.
		int result = R.drawable.ic_default;
		boolean bFind = false;
		if (sMapWeatherSmallPic.containsKey(code)) {
			code = sMapWeatherSmallPic.get(code);
		}
		if (code >= 0) {
			if (!bFind) {
				try {
					result = sMapWeatherPicSmallNew.get(code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (!bFind) {
				try {
					result = sMapWeatherPicSmallNew.get(code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取预报天气中的晚上的天气的图片
	 * 
	 * @param context
	 * @param code
	 * @return
	 */
	public static int getForecastWeatherIconNight(Context context, int code) {
		int result = R.drawable.ic_default;
		// 先将code转换为统一的值
		boolean bFind = false;
		// Night entries win: 1 yields ic_nightcloudy, and 17 folds to 16 and yields ic_nightsnow.
		// Code 9 is not in the night map, so it falls back to the day ic_heavyrain.
		if (sMapWeatherSmallPic.containsKey(code)) {
			code = sMapWeatherSmallPic.get(code);
		}
		if (code >= 0) {
			try {
				if (sMapNightWeatherPicSmallNew.containsKey(code)) {
					result = sMapNightWeatherPicSmallNew.get(code);
					bFind = true;
				}
				// bFind stops the day lookup from overwriting a night hit. If neither map holds
				// the code, unboxing the null throws and ic_default remains.
				if (!bFind) {
					result = sMapWeatherPicSmallNew.get(code);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (sMapNightWeatherPicSmallNew.containsKey(code)) {
					result = sMapNightWeatherPicSmallNew.get(code);
					bFind = true;
				}
				if (!bFind) {
					result = sMapWeatherPicSmallNew.get(code);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取气象预警的背景图片
	 * 
	 * @param level 灾害预警级别
	 *            【红色、橙色、黄色、蓝色、其他】
	 * @return
	 */
	public static int getWarningBackground(String level) {
		// Null, empty or unmatched levels, including WARN_LEVEL_OTHER, which is never compared,
		// keep the blue background. Trimming lets values with surrounding whitespace still match.
		int resource = R.drawable.bg_alert_blue;
		if (!TextUtils.isEmpty(level)) {
			String mLevel = level.trim();
			if (WARN_LEVEL_1.equals(mLevel)) {
				resource = R.drawable.bg_alert_red;
			} else if (WARN_LEVEL_2.equals(mLevel)) {
				resource = R.drawable.bg_alert_orange;
			} else if (WARN_LEVEL_3.equals(mLevel)) {
				resource = R.drawable.bg_alert_yellow;
			} else if (WARN_LEVEL_4.equals(mLevel)) {
				resource = R.drawable.bg_alert_blue;
			}
		}
		return resource;
	}
	
	/**
	 * 获取天气背景图片
	 * 
	 * @param context
	 * @param weatherCode
	 * @return
	 */
	public static int getWeatherBackgroundResource(Context context, String weatherCode) {
		int result = R.drawable.bg_sunny_day;

		// Null or empty codes return bg_sunny_day without reading the clock.
		if (weatherCode != null && !weatherCode.isEmpty()) {

			// The code is used unfolded, because the background maps hold raw codes directly.
			int iWeatherCode = WeatherUtils.getWeatherCodeFromString(weatherCode);

			// Day covers hours 7 through 17; hour 6 and hour 18 both select the night map. A code
			// missing from the chosen map keeps bg_sunny_day, even at night.
			final int hourOfDay = DateUtils.getCurrentHour();
			// 6点到18点之间（不含），使用白天的背景
			if (hourOfDay > 6 && hourOfDay < 18) {
				if (sMapBackgroundResource.containsKey(iWeatherCode)) {
					result = sMapBackgroundResource.get(iWeatherCode);
				}
			} else {
				if (sMapBackgroundNightResource.containsKey(iWeatherCode)) {
					result = sMapBackgroundNightResource.get(iWeatherCode);
				}
			}
		}
		return result;
	}
}
