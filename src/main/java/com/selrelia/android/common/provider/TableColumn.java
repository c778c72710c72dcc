/*
 * Holds the table names, column names and SQL text fragments for the app's local database as
 * interface constants. Java makes these implicitly public static final, so implementing classes
 * use them unqualified. Column strings are unique only within a table. "time", "name", "city_id"
 * and the "extendN" names recur across tables, so a constant's value alone does not identify its
 * table. The SQL fragments are pieces to be concatenated into create-table statements.
 */
package com.selrelia.android.common.provider;

public interface TableColumn {
	/**
	 * A compile-time constant seen by every implementer of this interface.
	 */
	final static boolean DEBUG = true;
	// 表名
	// tab1 预警信息
	final static String DATABASE_WARNING = "WARNING";
	// tab2 城市空气指数
	final static String DATABASE_PM = "PM";
	// tab3 生活指数
	final static String DATABASE_EXP = "EXP";	
	// tab4 各种设置字段
	final static String DATABASE_SET = "SETTING";
	// tab5 切换城市命令
	final static String DATABASE_MYCITY = "MYCITY";
	//tab6 实况
	final static String DATABASE_ACTUAL = "ACTUAL";
	//tab7 预报字段
	final static String DATABASE_FORECAST = "FORECAST";
	//tab9 逐小时天气
	final static String DATABASE_HOUR_WEATHER = "HOUR_WEATHER";

	//tab10 污染物浓度
	final static String DATABASE_PM_FIVE = "PM_FIVE";

	// 旧城市表
	final static String DATABASE_OLD_CITY = "tbl_all_city";
	
	// 字段id
	final static String KEY_ROWID = "_id";
	// 城市标识
	final static String KEY_CITY_ID = "city_id";
	// 字段cityname 城市名称
	final static String KEY_CITY_NAME = "name";
	
	// 旧城市id
	final static String KEY_CITY_OLD_ID = "city_old_id";
	
	// 获得天气块所需的字段
	final static String KEY_ACTUAL_DATE = "date";
	final static String KEY_ACTUAL_WIND_VANE = "wind_vane";
	final static String KEY_ACTUAL_WIND_DEGREE = "wind_degree";
	final static String KEY_ACTUAL_WIND_POWER = "wind_power";
	final static String KEY_ACTUAL_HUMIDITY = "humidity";
	final static String KEY_ACTUAL_PRESSURE = "pressure";
	/**
	 * The column string is "wind_visible"; KEY_FORECAST_VIS uses the same string for the forecast
	 * table.
	 */
	final static String KEY_ACTUAL_VIS = "wind_visible";
	final static String KEY_ACTUAL_FELL_TEMP = "fell_temp";
	final static String KEY_ACTUAL_TEMP_CURR = "temp_curr";
	final static String KEY_ACTUAL_LOWTEMP = "lowTemp";
	final static String KEY_ACTUAL_HIGHTEMP = "highTemp";
	final static String KEY_ACTUAL_WEATHER_TYPE = "weather_type";
	final static String KEY_ACTUAL_LUNAR_CALENDAR = "lunar_calendar";
	final static String KEY_ACTUAL_WEEK = "week";
	/**
	 * These strings equal KEY_EXTEND5 to KEY_EXTEND7 and the extend columns of other tables.
	 */
	final static String KEY_ACTUAL_EXTEND5 = "extend5";
	final static String KEY_ACTUAL_EXTEND6 = "extend6";
	final static String KEY_ACTUAL_EXTEND7 = "extend7";
	final static String KEY_ACTUAL_DISPLAY ="display";
	final static String KEY_ACTUAL_RADARSWITCH ="radarSwitch";
	
	/** 我的城市字段 */
	final static String KEY_MYCITY_AB = "city_ab";
	final static String KEY_MYCITY_URL = "city_url";
	// 城市的序号, 城市管理城市排序
	final static String KEY_MYCITY_NO = "city_no";
	// 是否被定位
	final static String KEY_MYCITY_HASLOCATED = "city_hasLocated";
	
	/**
	 * MyCityBean has fields with these same spellings, city_udpate_time and city_life_update_time.
	 * getPmData sends the latter as the IndexTime request parameter.
	 */
	final static String KEY_MYCITY_UDPATE_TIME = "city_udpate_time";
	final static String KEY_MYCITY_LIFE_UPDATE_TIME = "city_life_update_time";
	
	final static String KEY_MYCITY_LOCAL_UDPATE_TIME = "city_local_udpate_time";

	
	final static String KEY_MYCITY_EXTEND7 = "extend7";
	final static String KEY_MYCITY_EXTEND8 = "extend8";
	final static String KEY_MYCITY_WEATHER_PIC_PATH = "city_weather_pic_path";
	final static String KEY_MYCITY_WEATHER_PIC_URL = "city_weather_pic_url";
	// 添加到城市列表排序
	final static String KEY_MYCITY_SORT = "city_sort";
	final static String KEY_MYCITY_DATA_FROM = "city_data_from";

	/* 字段city_is_default */
	final static String KEY_MYCITY_ISDEFAULT = "city_is_default";
	
	final static String KEY_MYCITY_PIC_PATH = "pic_path";
	final static String KEY_MYCITY_PIC_URL = "pic_url";
	final static String KEY_MYCITY_PH = "city_ph";
	
	// tab1 预警信息
	// 字段id
	final static String KEY_WARNING_ID = "warning_id";
	// 字段内容
	final static String KEY_WARNING_TITLE = "title";
	// 字段详细，包含预警信号内容
	final static String KEY_WARNING_DETAIL = "detail";
	// 字段发布机构
	final static String KEY_WARNING_DEPART = "depart";
	// 字段发布时间
	final static String KEY_WARNING_TIME = "time";
	// 字段标准依据
	final static String KEY_WARNING_STAND = "stand";
	// 字段防御指南
	final static String KEY_WARNING_GUIDE = "guide";
	// 字段预警级别（蓝色图标，黄色图标）
	final static String KEY_WARNING_LEVEL = "level";
	// 字段预警类型（台风，暴雨）
	final static String KEY_WARNING_TYPE = "type";
	// 字段阅读标记
	final static String KEY_WARNING_READ = "read";
	
	// 服务器时间
	final static String KEY_WARNING_SERVERTIME = "warning_servertime";
	
	
	
	// tab2 城市空气指数
	final static String KEY_PM_2 = "pm2";
	/**
	 * These pollutant column strings equal the JSON keys the air-quality parser reads: pm10, no2,
	 * so2, o3 and co. The AQI and level columns below use "quality" and "lever" instead of the
	 * response keys "aqi" and "lv".
	 */
	final static String KEY_PM_10 = "pm10";
	final static String KEY_PM_NO2 = "no2";
	final static String KEY_PM_SO2 = "so2";
	final static String KEY_PM_O3 = "o3";
	final static String KEY_PM_CO = "co";
	
	// 字段aqi
	final static String KEY_PM_AQI = "quality";
	// 字段时间
	final static String KEY_PM_TIME = "time";
	// 字段提示
	final static String KEY_PM_NOTE = "note";
	
	// 提示描述
	final static String KEY_PM_DESC = "pm_desc";
	// 建议
	final static String KEY_PM_SUGGEST = "pm_suggest";
	// 防护
	final static String KEY_PM_GUARD = "guard";
	// 级别
	final static String KEY_PM_LV = "lever";
	// 链接
	final static String KEY_PM_LINKURL = "pm_linkUrl";

	final static String KEY_PM_EXTEND4 = "extend4";
	final static String KEY_PM_EXTEND5 = "extend5";
	
	
	//tab10
	final static String PM_FIVE_CITY = "city_id";
	/**
	 * Together with PM_FIVE_CITY, which reuses the "city_id" string of KEY_CITY_ID, these name the
	 * daily air-quality columns. The parser reads each day's time from a key named "date".
	 */
	final static String PM_FIVE_TIME = "time";
	final static String PM_FIVE_AQI = "aqi";


	// tab3 生活指数
	// 字段name
	final static String KEY_EXP_NAME = "name";
	// 字段level
	final static String KEY_EXP_LEVEL = "level";
	// 字段级别 -- 用于颜色值
	final static String KEY_EXP_COLOR = "color";
	
	final static String KEY_EXP_NOTE = "note";

	final static String KEY_EXP_TIME = "time";

	final static String KEY_EXP_SUPPORT = "support";
	
	final static String KEY_EXP_PIC_URL = "pic_url";

	final static String KEY_EXP_LINKTYPE = "exp_linkType";
	
	final static String KEY_EXP_LINKURL = "exp_linkUrl";
	
	final static String KEY_EXP_TYPE = "exp_type";
	
	final static String KEY_EXP_NO = "exp_no";
	
	final static String KEY_EXP_BIGICON = "exp_bigIcon";
	
	final static String KEY_EXP_EXTEND6 = "extend6";
	final static String KEY_EXP_EXTEND7 = "extend7";
	final static String KEY_EXP_EXTEND8 = "extend8";
	final static String KEY_EXP_EXTEND9 = "extend9";
	
	// tab4 各种设置字段
	// 字段 type
	final static String KEY_TYPE = "set_type";
	// 字段 value
	final static String KEY_VALUE = "set_value";
	// 字段 提示
	final static String KEY_NOTE = "set_note";

	/**
	 * These are generic spare columns. Their strings match the extend columns of the actual, PM,
	 * exp, forecast and hour tables, so one constant can address any of them by value.
	 */
	final static String KEY_EXTEND1  = "extend1";
	final static String KEY_EXTEND2  = "extend2";
	final static String KEY_EXTEND3  = "extend3";
	final static String KEY_EXTEND4  = "extend4";
	final static String KEY_EXTEND5  = "extend5";
	final static String KEY_EXTEND6  = "extend6";
	final static String KEY_EXTEND7  = "extend7";
	final static String KEY_EXTEND8  = "extend8";
	final static String KEY_EXTEND9  = "extend9";

	/**
	 * extend10 to extend16 have no table-specific duplicates among the constants above.
	 */
	final static String KEY_EXTEND10  = "extend10";
	final static String KEY_EXTEND11  = "extend11";
	final static String KEY_EXTEND12  = "extend12";
	final static String KEY_EXTEND13  = "extend13";
	final static String KEY_EXTEND14  = "extend14";
	final static String KEY_EXTEND15  = "extend15";
	final static String KEY_EXTEND16  = "extend16";
	
	final static String FRISTPAGE_SECONDS = "seconds";
	final static String FRISTPAGE_SKIP = "skip";

	// tab5 切换城市命令 -- 不用定义 --直接取上面的  字段

	// tab6 实况  -- 切换城市命令  上面已经定义了cityid 和 name 这里就不用再定义了


	//tab7
	final static String KEY_FORECAST_TIME = "time";
	/**
	 * The forecast columns share these strings with the actual table: "wind_vane", "wind_degree",
	 * "wind_power", "humidity", "wind_visible", "fell_temp", "week" and "lunar_calendar".
	 */
	final static String KEY_FORECAST_SUNSET = "sunset";
	final static String KEY_FORECAST_SUNRISE = "sunrise";
	final static String KEY_FORECAST_WIND_VANE = "wind_vane";
	final static String KEY_FORECAST_WIND_DEGREE = "wind_degree";
	final static String KEY_FORECAST_WIND_POWER = "wind_power";
	final static String KEY_FORECAST_HUMIDITY = "humidity";
	final static String KEY_FORECAST_VIS = "wind_visible";
	final static String KEY_FORECAST_FELL_TEMP = "fell_temp";
	final static String KEY_FORECAST_TEMP_LOW = "temp_low";
	final static String KEY_FORECAST_TEMP_HIGH = "temp_high";
	final static String KEY_FORECAST_WEEK = "week";
	final static String KEY_FORECAST_LUNAR_CALENDAR = "lunar_calendar";
	final static String KEY_FORECAST_FESTIVAL = "festival";
	final static String KEY_FORECAST_EXTEND4 = "extend4";
	final static String KEY_FORECAST_EXTEND5 = "extend5";


	/**
	 * Hourly weather columns carry an "hour_" prefix, so hour_city is the city column here rather
	 * than city_id.
	 */
	final static String HOUR_CITY = "hour_city";
	final static String HOUR_TIME = "hour_time";
	final static String HOUR_WEATHER = "hour_wea";
	final static String HOUR_TEMPER = "hour_temp";
	final static String HOUR_EXTEND1 = "extend1";
	final static String HOUR_EXTEND2 = "extend2";
	final static String HOUR_EXTEND3 = "extend3";
	
	/**
	 * Joined in order, SQL_CREATE_TABLE + SQL_IF + SQL_NOT + SQL_EXISTS reads "create table if not
	 * exists" with no trailing space. A space must therefore come before the table name.
	 */
	final static String SQL_CREATE_TABLE = "create table ";
	final static String SQL_IF = "if ";
	final static String SQL_NOT = "not ";
	final static String SQL_EXISTS = "exists";
	/**
	 * Opens a composite key list. SQL_DOUBLE_RIGHT_BRACKET "));" then closes both that list and
	 * the column list, as in "PRIMARY KEY (" + "city_id" + "));".
	 */
	final static String SQL_PRIMARY_KET_LEFT_BRAKCET = "PRIMARY KEY (";
	/**
	 * Carries its own comma with no trailing space; for example, "_id" + SQL_PRIMARY gives "_id
	 * INTEGER PRIMARY KEY AUTOINCREMENT,".
	 */
	final static String SQL_PRIMARY = " INTEGER PRIMARY KEY AUTOINCREMENT,";
	/**
	 * The type fragments end in a comma. A statement built from them still needs a closing
	 * element, such as the primary key clause, after the last column.
	 */
	final static String SQL_TEXT = " TEXT, ";
	final static String SQL_LONG = " long, ";
	/**
	 * Unlike the other type fragments, this one ends in "," without a following space.
	 */
	final static String SQL_INTEGER_NOT_NULL = " INTEGER not null,";
	final static String SQL_INTEGER = " INTEGER, ";
	final static String SQL_LEFT_BRACKET = " (";
	/**
	 * Closes with a space before ")" and no semicolon, unlike SQL_DOUBLE_RIGHT_BRACKET.
	 */
	final static String SQL_RIGHT_BRACKET = " )";
	final static String SQL_DOUBLE_RIGHT_BRACKET = "));";
	
	
}
