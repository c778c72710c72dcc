/*
 * Shared constant names for preference keys used by the settings screen, plus the string values
 * for on/off switches. It holds no logic; its strings only have meaning where other code passes
 * them as keys to a preference store.
 */
package com.selrelia.android.common.utils;

public class SettingUtils {

	/**
	 * 首选项关键字
	 */

	// 设置界面首选项对应关键字
	public final static String SETTING_UPDATE = "update_state";
	public final static String SETTING_UPDATE_LAST_TIME = "update_time";
	public final static String SETTING_UPDATE_PERIOD = "update_period";
	public final static String SETTING_3G = "3g_state";
	public final static String SETTING_GPS = "gps_state";

	public final static String SETTING_TUOPAN = "tuopan_state"; 
	public final static String SETTING_TUOPAN_COLOR = "tuopan_color";
	public final static String SETTING_TUOPAN_COLOR_NEW = "tuopan_color_new";
	
	public final static String SETTING_WARN = "warn_state";
	public final static String SETTING_WARNING_TONE = "warn_tone";
	
	public final static String SETTING_UPDATE_NOTIFY = "update_tuopan_notify";
	public final static String SETTING_THEME = "using_theme";
	public final static String SETTING_VERION_PRE = "version_pre";
	/**
	 * Default value paired with SETTING_VERION_PRE.
	 */
	public final static String SETTING_VERION_PRE_DEFAULT = "0";
	public final static String SETTING_NEWVERSION = "version_state";
	public final static String SETTING_INITIAL = "app_intial";
	public final static String SETTING_NOTIFY = "notify_state";
	public final static String SETTING_NOTIFY_TIME = "notify_time";
	public final static String SETTING_NOTIFY_CITY = "notify_city";
	public final static String SETTING_NOTIFY_RING = "notify_ring";
	public final static String SETTING_NOTIFY_HIGH_TEMPER = "notify_high_temper";
	public final static String SETTING_NOTIFY_HOT = "notify_hot";
	public final static String SETTING_NOTIFY_COOL = "notify_cool";
	public final static String SETTING_NOTIFY_RAIN = "notify_rain";
	public final static String SETTING_NOTIFY_SNOW = "notify_snow";
	
	/**
	 * 首选项开关相关常量
	 */
	public final static String SWITCH_ON = "1";
	/**
	 * Switch states are strings rather than booleans, so they are compared as text, for example
	 * with StringUtils.stringIsEqual(value, SWITCH_ON).
	 */
	public final static String SWITCH_OFF = "0";

}
