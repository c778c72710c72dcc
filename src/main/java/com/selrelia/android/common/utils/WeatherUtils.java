/*
 * Turns numeric weather codes into display text, category flags and simplified codes, and builds
 * wind and weekday labels for forecasts. A code comes either as one value like "10" or as a
 * two-part value like "10/1". Most methods parse the string the same way: a single code fills only
 * the first value, while a split code supplies its first and last pieces. Category checks then
 * test those values against fixed code sets built once in the static initializer. Text comes from
 * resource strings and arrays, found by name through SystemUtils.getResource or by R ids. The
 * hourly summary combines the rain and snow checks with the current clock to pick one morning,
 * afternoon, night or all-day message.
 */
package com.selrelia.android.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.bean.HourWeather;
import com.selrelia.tv.weather.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Holds only static members and static state; each public method takes the Context it needs for
 * resource lookups.
 */
public class WeatherUtils {

    /**
     * Character searched for in resolved descriptions by checkRainAndSnow; a description counts as
     * rain text when it contains this character anywhere.
     */
    private static final String rain = "雨";

    /**
     * Counterpart of rain, used by the same text search in checkRainAndSnow for the snow side.
     */
    private static final String snow = "雪";

    /**
     * Wind direction labels cached from R.array.forecast_wind_vane by initialData; getWindVane
     * uses the parsed wind code as a direct index into it.
     */
    private static String[] windVanes;

    /**
     * Loaded from R.array.forecast_wind_degree by initialData together with windVanes and kept in
     * the static field after that.
     */
    private static String[] windDegrees;

    /**
     * Code sets read by the check methods; they are filled once in the static block and only read
     * afterwards.
     */
    private static HashSet<Integer> mRainSet = new HashSet<Integer>();
    private static HashSet<Integer> mSnowSet = new HashSet<Integer>();

    /**
     * Every heavy rain code (10, 11, 12, 24, 25) is also in mRainSet, and the one heavy snow code
     * 17 is also in mSnowSet, so a heavy match always implies the broader match too.
     */
    private static HashSet<Integer> mHeavyRainSet = new HashSet<Integer>();
    private static HashSet<Integer> mHeavySnowSet = new HashSet<Integer>();

    /**
     * mCommonSet holds 0 to 2, mThunderSet holds 4 and 5, and mSandSet holds 20 and 31; code 4 is
     * in both the rain and thunder sets, so one code can pass several checks at once.
     */
    private static HashSet<Integer> mCommonSet = new HashSet<Integer>();
    private static HashSet<Integer> mThunderSet = new HashSet<Integer>();
    private static HashSet<Integer> mSandSet = new HashSet<Integer>();

    /**
     * Separator between the parts of a compound value such as "10/1"; String.split reads it as a
     * regex, where a slash has no special meaning, so it splits literally.
     */
    private static final String WEATHER_SPLIT = "/";

    static {
        // checkRain and the hourly summary both test this set, so adding a code here changes the
        // rain flag and the rain messages together.
        mRainSet.add(3);
        mRainSet.add(4);
        mRainSet.add(7);
        mRainSet.add(8);
        mRainSet.add(9);
        mRainSet.add(10);
        mRainSet.add(11);
        mRainSet.add(12);
        mRainSet.add(19);
        mRainSet.add(21);
        mRainSet.add(22);
        mRainSet.add(23);
        mRainSet.add(24);
        mRainSet.add(25);

        // Keep these codes inside mRainSet as well, so that the subset relation described above
        // holds.
        mHeavyRainSet.add(10);
        mHeavyRainSet.add(11);
        mHeavyRainSet.add(12);
        mHeavyRainSet.add(24);
        mHeavyRainSet.add(25);

        // checkSnow and the snow branch of the hourly summary read this set; 13 to 17 and 26 to 28
        // count as snow.
        mSnowSet.add(13);
        mSnowSet.add(14);
        mSnowSet.add(15);
        mSnowSet.add(16);
        mSnowSet.add(17);
        mSnowSet.add(26);
        mSnowSet.add(27);
        mSnowSet.add(28);

        mHeavySnowSet.add(17);

        mCommonSet.add(0);
        mCommonSet.add(1);
        mCommonSet.add(2);

        mThunderSet.add(4);
        mThunderSet.add(5);

        mSandSet.add(20);
        mSandSet.add(31);
    }

    /**
     * Folds a raw code into a smaller set of codes. Values outside 0 to 53 become 0, a fixed group
     * of codes is rewritten to a representative, and every other in-range code passes through
     * unchanged. Examples: 24 takes the 23 to 25 branch and returns 9, 34 returns 14, 31 returns
     * 20, 5 matches no branch and returns 5, and 60 or -1 returns 0.
     */
    public static int geConvertWeatherCode(int wcode) {
        // The range check comes first, so out-of-range input never reaches the rewrites below.
        if (wcode >= 0 && wcode <= 53) {
            if (wcode == 21) {
                wcode = 7;
            } else if (wcode == 22) {
                wcode = 8;
            } else if (wcode >= 10 && wcode <= 12 || wcode >= 23 && wcode <= 25) { // 雨
                wcode = 9;
            } else if (wcode == 13 || wcode == 15 || wcode == 26 || wcode == 27
                            || wcode == 34) { // 雪
                wcode = 14;
            } else if (wcode == 17 || wcode == 28) {
                wcode = 16;
            } else if (wcode == 35) {
                wcode = 18;
            } else if (wcode >= 31 && wcode <= 33) {
                wcode = 20;
            } else if (wcode == 30) {
                wcode = 29;
            }
        } else {
            wcode = 0;
        }
        return wcode;
    }

    /**
     * 从资源中获取天气信息，转为拼接中文字串
     * 
     * @param weatherCode 天气编码 如10，或10/1
     * @return 晴/多云等天气字符串
     */
    public static String getWeatherDescFromResource(Context context, String weatherCode) {
        // Starts from the missing-data text, which is what null or empty input returns; the
        // resource id comes from SystemUtils.getResource, given a resource name and type.
        String rtnWeather = context.getString(SystemUtils.getResource(context,
                        "weather_no_data_desc", "string"));

        if (!TextUtils.isEmpty(weatherCode)) {
            // Compound codes are described piece by piece: "10/1" yields the description of 10,
            // then the weather_data_zhuan text, then the description of 1.
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);
                StringBuffer sb = new StringBuffer();
                for (int icout = 0; icout < weatherStrings.length; icout++) {
                    try {
                        // Each piece is parsed on its own; a piece that fails is logged and
                        // skipped, and if no piece parses the method returns an empty string
                        // instead of the missing-data text.
                        int weatherInt = Integer.parseInt(weatherStrings[icout]);
                        if (icout != 0) {
                            sb.append(context.getString(SystemUtils.getResource(context,
                                    "weather_data_zhuan", "string")));
                        }
                        sb.append(getWeatherDescFromExactCode(context, weatherInt));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                rtnWeather = sb.toString();
            } else {
                try {
                    // A single code is looked up directly; text that does not parse keeps the
                    // missing-data default and is logged under the weather_dev tag.
                    int weatherInt = Integer.parseInt(weatherCode);
                    rtnWeather = getWeatherDescFromExactCode(context, weatherInt);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogUtils.e("weather_dev", "error parse weather : " + weatherCode);
                }
            }
        }
        return rtnWeather;
    }

    /**
     * Resolves one integer code to an entry of the weather_style string array by using the code as
     * the array index. A negative code or a missing array resource gives an empty string. Code 53
     * is special-cased to the last entry rather than index 53, so for a 40-item array it returns
     * strings[39].
     */
    public static String getWeatherDescFromExactCode(Context context, int weatherCode) {
        String weatherDesc = "";
        if (weatherCode >= 0) {
            try {

                String[] strings = context
                        .getResources()
                        .getStringArray(
                                SystemUtils.getResource(context, "weather_style", "array"));
                if (strings != null) {
                    // 霾的编码53取数组最后一项
                    if (weatherCode == 53) {
                        weatherDesc = strings[(strings.length) - 1];
                    } else {
                        // Any other non-negative code is used as a direct index, so array order
                        // must match the numeric codes.
                        weatherDesc = strings[weatherCode];
                    }
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return weatherDesc;
    }

    /**
     * 从资源中获取天气信息(短描述)，转为拼接中文字串
     * 
     * @param weatherCode 天气编码 如10，或10/1
     * @return 晴/多云等天气字符串
     */
    public static String getWeatherShortDescFromResource(Context context, String weatherCode) {
        // Same flow as getWeatherDescFromResource, but each piece is resolved through the short
        // array, so compound codes become short text joined by the same weather_data_zhuan string.
        String rtnWeather = context.getString(SystemUtils.getResource(context,
                        "weather_no_data_desc", "string"));

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);
                StringBuffer sb = new StringBuffer();
                for (int icout = 0; icout < weatherStrings.length; icout++) {
                    try {
                        int weatherInt = Integer.parseInt(weatherStrings[icout]);
                        if (icout != 0) {
                            sb.append(context.getString(SystemUtils.getResource(context,
                                    "weather_data_zhuan", "string")));
                        }
                        sb.append(getWeatherShortDescFromExactCode(context, weatherInt));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                rtnWeather = sb.toString();
            } else {
                try {
                    int weatherInt = Integer.parseInt(weatherCode);
                    rtnWeather = getWeatherShortDescFromExactCode(context, weatherInt);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogUtils.e("weather_dev", "error parse weather : " + weatherCode);
                }
            }
        }
        return rtnWeather;
    }

    /**
     * Same indexing rules as getWeatherDescFromExactCode, but it reads the weather_style_short
     * array, so the long and short arrays need the same code order for their text to agree.
     */
    public static String getWeatherShortDescFromExactCode(Context context, int weatherCode) {
        String weatherDesc = "";
        if (weatherCode >= 0) {
            try {

                String[] strings = context
                        .getResources()
                        .getStringArray(
                                SystemUtils.getResource(context, "weather_style_short",
                                        "array"));
                if (strings != null) {
                    // 霾的编码53取数组最后一项
                    if (weatherCode == 53) {
                        weatherDesc = strings[(strings.length) - 1];
                    } else {
                        weatherDesc = strings[weatherCode];
                    }
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return weatherDesc;
    }

    /**
     * 将字符串的数据格式转为Int
     * 
     * @param weatherCode 天气编码 如10，或10/1
     * @return 天气对应的编码：如10
     */
    public static int getWeatherCodeFromString(String weatherCode) {
        // Picks one code out of the string: -1 when the input is empty or does not parse, and for
        // a compound value the time of day decides which piece is used.
        int rtnCode = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);
                int weatherInt = -1;
                // Before noon the first piece is returned, otherwise the last: "10/1" gives 10 in
                // the forenoon and 1 afterwards. If the last piece fails to parse, the first is
                // parsed instead.
                if (DateUtils.isCurrentTimeForeNoon()) {
                    try {
                        weatherInt = Integer.parseInt(weatherStrings[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        weatherInt = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        weatherInt = Integer.parseInt(weatherStrings[0]);
                    }
                }
                rtnCode = weatherInt;
            } else {
                try {
                    int weatherInt = Integer.parseInt(weatherCode);
                    rtnCode = weatherInt;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return rtnCode;
    }

    /**
     * 获取Widget的预报编码
     * 
     * @param weatherCode 天气编码 如10，或10/1
     * @return 天气对应的编码：如10
     */
    public static int getWidgetForcastCode(String weatherCode) {
        // Unlike getWeatherCodeFromString, this ignores the clock and always takes the first
        // piece, so "10/1" gives 10 at any hour; an unparseable first piece gives -1.
        int rtnCode = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);
                int weatherInt = -1;
                try {
                    weatherInt = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                rtnCode = weatherInt;
            } else {
                try {
                    int weatherInt = Integer.parseInt(weatherCode);
                    rtnCode = weatherInt;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return rtnCode;
    }

    /**
     * 根据小时预报获取降雨/降雪提示
     * 
     * @param cityWeatherInfoBean
     * @return
     */
    public static String getCurrentSpecialWeatherDesc(Context context,
            CityWeatherInfoBean cityWeatherInfoBean) {
        // Returns null for a null bean; otherwise the result depends only on the bean's hourly
        // list.
        String desc = null;
        // 只取小时预报
        if (cityWeatherInfoBean != null) {
            // mHourWeathers is passed on as is; a null list is handled by
            // getHourSpecialWeatherDesc, which returns null for it.
            ArrayList<HourWeather> hourWeatherList = cityWeatherInfoBean.mHourWeathers;
            desc = getHourSpecialWeatherDesc(context, hourWeatherList);
        }

        return desc;
    }

    /**
     * Scans the hourly forecasts to set rain and snow flags for three periods, then chooses one
     * message from the current hour. Morning is hours 7 to 11 of today, afternoon is 12 to 18 of
     * today, and night is 19 onward today plus hours 0 to 5 of a not-today entry less than a day
     * ahead. Rain takes priority: snow is considered only when no period has rain. Null is
     * returned for a null or empty list and whenever the flags and the current period match no
     * message.
     */
    public static String getHourSpecialWeatherDesc(Context context,
            ArrayList<HourWeather> hourWeatherList) {
        String desc = null;
        if (hourWeatherList != null && hourWeatherList.size() > 0) {
            // Current hour from DateUtils; it is used only after the loop, to decide which period
            // it is now.
            int hour = DateUtils.getCurrentTimeHour();
            // 上午
            boolean moningRain = false;
            // 下午
            boolean afternoonRain = false;
            // 夜晚，含次日6点前
            boolean nightRain = false;

            // 上午
            boolean moningSnow = false;
            // 下午
            boolean afternoonSnow = false;
            // 夜晚，含次日6点前
            boolean nightSnow = false;

            // 当前所处时段
            boolean isCurrentMoning = false;
            boolean isCurrentAfternoon = false;
            boolean isCurrentNight = false;

            // 下雨预报描述
            String rainMorningStr = context.getResources().getString(
                    SystemUtils.getResource(context, "rain_morning", "string"));
            String rainAfternoonStr = context.getResources().getString(
                    SystemUtils.getResource(context, "rain_afternoon", "string"));
            String rainNightStr = context.getResources().getString(
                    SystemUtils.getResource(context, "rain_night", "string"));
            String rainAllStr = context.getResources().getString(
                    SystemUtils.getResource(context, "rain_all", "string"));

            // 降雪预报描述
            String snowMorningStr = context.getResources().getString(
                    SystemUtils.getResource(context, "snow_morning", "string"));
            String snowAfternoonStr = context.getResources().getString(
                    SystemUtils.getResource(context, "snow_afternoon", "string"));
            String snowNightStr = context.getResources().getString(
                    SystemUtils.getResource(context, "snow_night", "string"));
            String snowAllStr = context.getResources().getString(
                    SystemUtils.getResource(context, "snow_all", "string"));

            for (HourWeather hourWeather : hourWeatherList) {
                // Hour of day of the entry's millisecond timestamp, used both for the tomorrow
                // test and for period bucketing.
                int timeHour = DateUtils.getHourByMillisecond(hourWeather.mTime);
                boolean today = false;
                boolean tommorrow = false;
                try {
                    // isCurrentDay receives the timestamp as decimal text; a NumberFormatException
                    // from this or any later step in the body skips just this entry.
                    if (DateUtils.isCurrentDay(hourWeather.mTime + "")) {
                        today = true;
                    } else {
                        // A not-today entry counts as tomorrow only if it is under one day ahead
                        // and before 06:00, which keeps later hours of the next day out of the
                        // night period.
                        if ((hourWeather.mTime - System.currentTimeMillis()) < DateUtils.ONE_DAY_MILLISECOND
                                && (timeHour < 6)) {
                            tommorrow = true;
                        }
                    }

                    // Both checks run on the same code, so a compound code with one rain piece and
                    // one snow piece can set a rain flag and a snow flag for the same hour.
                    boolean hasRain = checkRain(context, hourWeather.mWeatherCode);
                    boolean hasSnow = checkSnow(context, hourWeather.mWeatherCode);
                    LogUtils.d("widget", "hour weather timeHour = " + timeHour
                            + " today = " + today + " tommorrow=" + tommorrow
                            + " hasRain =" + hasRain + " hasSnow = " + hasSnow);

                    if (hasRain) {
                        if (today) {
                            // Hour 6 of today matches none of these ranges, so an entry at 06:00
                            // sets no flag; the current-period test below has the same gap.
                            if (timeHour > 6 && timeHour < 12) {
                                moningRain = true;
                            } else if (timeHour >= 12 && timeHour < 19) {
                                afternoonRain = true;
                            } else if (timeHour >= 19) {
                                nightRain = true;
                            }
                        } else if (tommorrow && timeHour >= 0 && timeHour < 6) {
                            nightRain = true;
                        }
                    }

                    if (hasSnow) {
                        if (today) {
                            if (timeHour > 6 && timeHour < 12) {
                                moningSnow = true;
                            } else if (timeHour >= 12 && timeHour < 19) {
                                afternoonSnow = true;
                            } else if (timeHour >= 19) {
                                nightSnow = true;
                            }
                        } else if (tommorrow && timeHour >= 0 && timeHour < 6) {
                            nightSnow = true;
                        }
                    } 

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // 判断当前所处时段
            if (hour > 6 && hour < 12) {
                isCurrentMoning = true;
            } else if (hour >= 12 && hour < 19) {
                isCurrentAfternoon = true;
            } else if ((hour >= 19) || (hour < 6)) {
                isCurrentNight = true;
            }

            LogUtils.d("widget", "hour weather moningRain = " + moningRain
                    + " afternoonRain = " + afternoonRain + " nightRain=" + nightRain);

            // Morning-only rain is reported only while it is still morning; from the afternoon on,
            // this case leaves desc null.
            if (moningRain && afternoonRain == false && nightRain == false) {
                if (isCurrentMoning) {
                    desc = rainMorningStr;
                    // 上午有雨
                }
            } else if (moningRain == false && afternoonRain && nightRain == false) {
                // 下午有雨
                if (isCurrentMoning || isCurrentAfternoon) {
                    // Afternoon-only rain is reported during the morning and afternoon, but not at
                    // night.
                    desc = rainAfternoonStr;
                }
            } else if (moningRain == false && afternoonRain == false && nightRain) {
                // 19:00 ~ 次日6:00雨
                desc = rainNightStr;
            } else if (moningRain == false && afternoonRain == false && nightRain == false) {
                // Reached only when no period has rain; the snow choices mirror the rain ones, and
                // night-only snow is reported at any hour.
                if (moningSnow && afternoonSnow == false && nightSnow == false) {
                    if (isCurrentMoning) {
                        desc = snowMorningStr;
                        // 上午有雪
                    }
                } else if (moningSnow == false && afternoonSnow && nightSnow == false) {
                    // 下午有雪
                    if (isCurrentMoning || isCurrentAfternoon) {
                        desc = snowAfternoonStr;
                    }
                } else if (moningSnow == false && afternoonSnow == false && nightSnow) {
                    // 19:00 ~ 次日6:00雪
                    desc = snowNightStr;
                } else if (moningSnow || afternoonSnow || nightSnow) {
                    // Snow in two or more periods gives the night text at night and the all-day
                    // text otherwise. Example: snow flagged for morning and night, with the
                    // current hour 14, gives snowAllStr.
                    if (isCurrentNight) {
                        desc = snowNightStr;
                    } else {
                        desc = snowAllStr;
                    }
                } 

            } else {
                // Final branch covers rain in two or more periods. Example: at 09:00, with rain at
                // 14:00 and 20:00 today, afternoonRain and nightRain are both true, no
                // single-period branch matches, and rainAllStr is returned.
                if (isCurrentNight) {
                    desc = rainNightStr;
                } else {
                    desc = rainAllStr;
                }
            }
        }

        // desc may still be null here, and callers receive null when no message applies.
        LogUtils.d("widget", "hour weather desc = " + desc);
        return desc;
    }

    /**
     * True when either value is in mRainSet. A single code fills weatherInt1 only and leaves
     * weatherInt2 at -1, so only the first value is tested. "3/1" and "1/3" both give true because
     * 3 is a rain code, while "1/1" tests 1 alone. Empty input and unparseable text give false.
     * The other check methods below parse input the same way and differ only in the codes they
     * accept.
     */
    public static boolean checkRain(Context context, String weatherCode) {
        boolean isRainWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    // The last piece supplies the second value, so in "3/7/1" the middle 7 is
                    // never tested. If the last piece does not parse, the first is reused, which
                    // makes both values equal and routes to the single-value test.
                    weatherInt2 = Integer.parseInt(weatherStrings[(weatherStrings.length) - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // weatherInt2 is -1 for single codes, or equal to weatherInt1 when both pieces match,
            // and in either case only the first value is tested.
            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isRainWeather = ((mRainSet.contains(weatherInt1)) || (mRainSet.contains(weatherInt2)));

            } else {
                isRainWeather = (mRainSet.contains(weatherInt1));
            }
        }

        return isRainWeather;
    }

    /**
     * True when either value is 0, 1 or 2, the members of mCommonSet; empty input gives false.
     */
    public static boolean checkCommon(Context context, String weatherCode) {

        boolean isCommonWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isCommonWeather = ((mCommonSet.contains(weatherInt1)) || (mCommonSet
                        .contains(weatherInt2)));

            } else {
                isCommonWeather = (mCommonSet.contains(weatherInt1));
            }

        }

        return isCommonWeather;

    }

    /**
     * Tests against mThunderSet, so 4 and 5 both count; 4 also passes checkRain and 5 also passes
     * checkHail.
     */
    public static boolean checkThunder(Context context, String weatherCode) {

        boolean isThunderWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isThunderWeather = ((mThunderSet.contains(weatherInt1)) || (mThunderSet
                        .contains(weatherInt2)));

            } else {
                isThunderWeather = (mThunderSet.contains(weatherInt1));
            }

        }

        return isThunderWeather;
    }
    
    /*
     * 沙尘暴
     */
    public static boolean checkSand(Context context, String weatherCode) {
        
        // True when either value is 20 or 31, the members of mSandSet; a single code is tested
        // alone.
        boolean isSandWeather = false;
        
        int weatherInt1 = -1;
        int weatherInt2 = -1;
        
        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);
                
                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                
                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);
                    
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            
            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {
                
                isSandWeather = ((mSandSet.contains(weatherInt1)) || (mSandSet.contains(weatherInt2)));
                
            } else {
                isSandWeather = (mSandSet.contains(weatherInt1));
            }
            
        }
        
        return isSandWeather;
    }
    
    /**
     * Compares against the literal 33 rather than a set; geConvertWeatherCode folds 33 to 20, and
     * getWeakWeatherCode maps it to 5.
     */
    public static boolean checkTornado(Context context, String weatherCode) {

        boolean isTornadoWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isTornadoWeather = ((33 == weatherInt1) || (33 == weatherInt2));

            } else {
                if (33 == weatherInt1) {
                    isTornadoWeather = true;
                } else {
                    isTornadoWeather = false;
                }

            }

        }

        return isTornadoWeather;
    }

    public static boolean checkHaze(Context context, String weatherCode) {

        // Same pattern with the literal 53, the code that both description lookups send to the
        // last array entry.
        boolean isHazeWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isHazeWeather = ((53 == weatherInt1) || (53 == weatherInt2));

            } else {
                if (53 == weatherInt1) {
                    isHazeWeather = true;
                } else {
                    isHazeWeather = false;
                }

            }

        }

        return isHazeWeather;
    }

    // 冰雹
    public static boolean checkHail(Context context, String weatherCode) {

        // Matches the literal 5, which is also in mThunderSet, so any code that passes this check
        // also passes checkThunder.
        boolean isHailWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isHailWeather = ((5 == weatherInt1) || (5 == weatherInt2));

            } else {
                if (5 == weatherInt1) {
                    isHailWeather = true;
                } else {
                    isHailWeather = false;
                }
            }
        }

        return isHailWeather;
    }
    
    /*
     * 大雪\暴雪
     */
    public static boolean checkHeavySnow(Context context, String weatherCode) {

        // Only 17 is in mHeavySnowSet, so "16/17" and "17/1" give true while 13 to 16 on their own
        // do not.
        boolean isHeavySnowWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isHeavySnowWeather = ((mHeavySnowSet.contains(weatherInt1))
                        || (mHeavySnowSet.contains(weatherInt2)));

            } else {
                isHeavySnowWeather = (mHeavySnowSet.contains(weatherInt1));
            }
        }

        return isHeavySnowWeather;
    }

    /*
     * 暴雨
     */
    public static boolean checkHeavyRain(Context context, String weatherCode) {

        // True for 10, 11, 12, 24 or 25 in either value; every such code also passes checkRain.
        boolean isHeavyRainWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isHeavyRainWeather = ((mHeavyRainSet.contains(weatherInt1))
                        || (mHeavyRainSet.contains(weatherInt2)));

            } else {
                isHeavyRainWeather = (mHeavyRainSet.contains(weatherInt1));
            }
        }

        return isHeavyRainWeather;
    }

    public static boolean checkSnow(Context context, String weatherCode) {

        // Accepts any of 13 to 17 and 26 to 28 from mSnowSet in either value.
        boolean isSnowWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[weatherStrings.length - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (weatherInt1 != weatherInt2 && weatherInt2 >= 0) {

                isSnowWeather = ((mSnowSet.contains(weatherInt1)) || (mSnowSet.contains(weatherInt2)));

            } else {
                isSnowWeather = (mSnowSet.contains(weatherInt1));
            }
        }

        return isSnowWeather;
    }

    public static boolean checkRainAndSnow(Context context, String weatherCode) {
        // Uses two rules. A compound code is resolved to the long descriptions of its first and
        // last pieces, and the result is true when one contains the rain character and the other
        // the snow character, so it depends on resource text rather than the code sets. A single
        // code gives true only for the literal 6.
        boolean isRainAndSnowWeather = false;

        int weatherInt1 = -1;
        int weatherInt2 = -1;

        if (!TextUtils.isEmpty(weatherCode)) {
            if (weatherCode.contains(WEATHER_SPLIT)) {
                String[] weatherStrings = weatherCode.split(WEATHER_SPLIT);

                try {
                    weatherInt1 = Integer.parseInt(weatherStrings[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    weatherInt2 = Integer.parseInt(weatherStrings[(weatherStrings.length) - 1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    weatherInt2 = Integer.parseInt(weatherStrings[0]);
                }

                // If the first piece failed to parse it stays -1, getWeatherDescFromExactCode
                // returns an empty string for it, and that side can match neither character.
                String weatherDesc1 = getWeatherDescFromExactCode(context, weatherInt1);
                String weatherDesc2 = getWeatherDescFromExactCode(context, weatherInt2);

                if ((weatherDesc1.contains(rain) && weatherDesc2.contains(snow))
                        || (weatherDesc2.contains(rain) && weatherDesc1.contains(snow))) {
                    isRainAndSnowWeather = true;
                }
            } else {
                try {
                    weatherInt1 = Integer.parseInt(weatherCode);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The single-code path never reads description text; only the value 6 returns
                // true.
                if (6 == weatherInt1) {
                    isRainAndSnowWeather = true;
                }
            }
        }

        return isRainAndSnowWeather;
    }

    /**
     * description 新天气模块定天/逐小时的时候使用天气模块的编码，无对应类别时返回原编码
     * @param weatherCode
     * @return
     *
     */
    public static int getWeakWeatherCode(int weatherCode) {
        // Starts from the input, so any code outside the listed groups is returned unchanged:
        // negatives, 36 to 52, and anything above 53.
        int newWeahterCode = weatherCode;
        // 晴
        if (weatherCode == 0) {
            newWeahterCode = 0;
        } else if (weatherCode == 1) {
            newWeahterCode = 1;
            // 阴
        } else if (weatherCode == 2) {
            newWeahterCode = 2;

            // 雨类
        } else if ((weatherCode >= 3 && weatherCode <= 12)
                || (weatherCode >= 21 && weatherCode <= 25)
                || (weatherCode == 19)) {
            // Example: 19 and 23 both become 3, 34 becomes 4, 53 becomes 5 and 35 becomes 6. The
            // groups do not overlap, so branch order does not change the outcome.
            newWeahterCode = 3;
            // 雪类
        } else if ((weatherCode >= 13 && weatherCode <= 17)
                || (weatherCode >= 26 && weatherCode <= 28)
                || (weatherCode == 34)) {
            newWeahterCode = 4;
            // 沙尘/霾类
        } else if (weatherCode == 20 || (weatherCode >= 29 && weatherCode <= 33)
                || (weatherCode == 53)) {
            newWeahterCode = 5;
        } else if ((weatherCode == 18) || (weatherCode == 35)) {
            newWeahterCode = 6;
        }
        return newWeahterCode;

    }

    /**
     * 初始化
     * @param context 上下文
     */
    private static void initialData(Context context) {
        // Each array is loaded only while its cache is null or empty, so the first caller's
        // Context fills the shared static cache and later calls reuse it whatever Context they
        // pass.
        if (windVanes == null || windVanes.length <= 0) {
            windVanes = context.getResources().getStringArray(R.array.forecast_wind_vane);
        }

        if (windDegrees == null || windDegrees.length <= 0) {
            windDegrees = context.getResources().getStringArray(R.array.forecast_wind_degree);
        }
    }

    /**
     * 获取风向
     * @param context 上下文
     * @param windVane 风向
     * @return
     */
    public static String getWindVane(Context context, String windVane) {
        // Default returned for empty input, unparseable text, or an index outside windVanes.
        String rtnWindVane = context.getString(R.string.forecast_wind_vane);
        try {
            initialData(context);
            if (!TextUtils.isEmpty(windVane)) {
                String windVaneString = windVane;
                if (windVane.contains(WEATHER_SPLIT)) {
                    // Only the text after the first slash is kept: "3/5" uses 5, while "3/5/2"
                    // leaves "5/2", which does not parse and yields the default.
                    windVaneString = windVane.substring(windVane.indexOf(WEATHER_SPLIT) + 1);
                }
                int windCode = Integer.parseInt(windVaneString);
                // The parsed number is used directly as an index, so a negative value or one past
                // the array end is caught below and keeps the default.
                rtnWindVane = windVanes[windCode];
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return rtnWindVane;
    }

    /**
     * 获取风力
     * @param winddegree 风力
     * @return
     */
    public static String getWindDegree(Context context, String winddegree) {
        // The default is the same forecast_wind_vane string used by getWindVane, returned for
        // zero, negative or unparseable input.
        String rtnWindDegree = context.getString(R.string.forecast_wind_vane);
        try {
            initialData(context);
            // Empty input is treated as "0", which leads to the default text rather than a parse
            // error.
            if (TextUtils.isEmpty(winddegree)) {
                winddegree = "0";
            }
            String windDegreeString = winddegree;
            if (winddegree.contains(WEATHER_SPLIT)) {
                String[] temp = winddegree.split(WEATHER_SPLIT);
                // For compound input the last piece is used: "2/4" becomes "4".
                windDegreeString = temp[temp.length - 1];

            }
            // A piece that is not a number throws here and keeps the default text.
            int windCode = Integer.parseInt(windDegreeString);

            if (windCode <= 0) {
                rtnWindDegree = context.getString(R.string.forecast_wind_vane);

            } else {
                // Positive values are shown as the number followed by the home_wind_degree text,
                // so 4 becomes "4" plus that text.
                rtnWindDegree = windCode + context.getString(R.string.home_wind_degree);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtnWindDegree;

    }
    
    /**
     * Labels a forecast day. It gives the today or yesterday label when forecast_time equals the
     * matching date string from DateUtils, and otherwise a weekday name derived from
     * forecast_week. Any exception is logged, and the label gathered so far, possibly an empty
     * string, is returned.
     */
    public static String getForecastWeekString(Context context,ForecastBean forecastBean) {
        String weekStr = "";
        try {
            if(forecastBean != null) {
                String forecast_time = forecastBean.forecast_time;
                // Both reference strings come from the current clock on each call, and
                // forecast_time must equal one of them exactly.
                String currentDataStr = DateUtils.getCurrentForecastDateAndTime();
                String yesterdayData = DateUtils.getYesterdayForecastDateAndTime();
                // An empty or null forecast_time skips both date labels and falls through to the
                // weekday path.
                if (!TextUtils.isEmpty(forecast_time) && forecast_time.equals(currentDataStr)) {
                    weekStr = context.getString(R.string.forecast_week_today);
                } else if (!TextUtils.isEmpty(forecast_time) && forecast_time.equals(yesterdayData)) {
                    weekStr = context.getString(R.string.forecast_week_last);
                } else {
                    int week = 0;
                    // A null forecast_week is treated as 0, which the normalisation below turns
                    // into 7.
                    if (forecastBean.forecast_week != null) {
                        week = Integer.parseInt(forecastBean.forecast_week);
                    }
                    int day = week;
                    
                    // 优先使用array的数据显示星期
                    if(day == 0) {
                        day = 7;
                    } else if(day > 7) {
                        day = day - 7;
                    }
                    String[] weeks = context.getResources().getStringArray(R.array.forecast_week);
                    if(weeks != null) {
                        try {
                            // The array is read as starting at the day whose switch value is 2,
                            // with day 1 at index 6: day 3 reads weeks[1] and day 7 reads
                            // weeks[5].
                            if(day == 1) {
                                weekStr = weeks[6];
                            } else {
                                weekStr = weeks[day - 2];
                            }
                            LogUtils.i("WeatherUtils", "getWeekString2 array ouput:" + weekStr);
                            // A successful array lookup returns at once; the switch below is
                            // reached only when the lookup throws, for example for a negative
                            // forecast_week, where day - 2 is below zero.
                            return weekStr;
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // Fallback that maps each day to its own string resource; any value outside 1
                    // to 7 leaves weekStr empty.
                    switch (day) {
                        
                        
                        case 1:
                            weekStr = context.getString(R.string.forecast_week_sunday);
                            break;
                        case 2:
                            weekStr = context.getString(R.string.forecast_week_monday);
                            break;
                        case 3:
                            weekStr = context.getString(R.string.forecast_week_tuesday);
                            break;
                        case 4:
                            weekStr = context.getString(R.string.forecast_week_wednesday);
                            break;
                        case 5:
                            weekStr = context.getString(R.string.forecast_week_thursday);
                            break;
                        case 6:
                            weekStr = context.getString(R.string.forecast_week_friday);
                            break;
                        case 7:
                            weekStr = context.getString(R.string.forecast_week_saturday);
                            break;
                        case 0:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            break;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekStr;
    }

} // end class
