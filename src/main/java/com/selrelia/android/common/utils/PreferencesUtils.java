/*
 * Thin static wrappers over a single private SharedPreferences file, named by
 * SHARE_PREFERENCE_FILE_NAME, with a setter and getter for String, int, boolean and long values.
 * Each call reopens the file with the same mode flags and, when writing, uses apply on API 9 and
 * later and commit before that. The String, boolean and long pairs share fixed lists of keys that
 * the setter silently drops and the getter answers with the type's default, so those keys always
 * read back as "", false or 0. A null context and any exception are absorbed, so callers never see
 * a failure, only a default.
 */
package com.selrelia.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 首选项工具类
 */
public class PreferencesUtils {

	/** 日志文件名 */
	private static final String LOG_FILE_NAME = "PreferencesUtils";
	/** 首选项文件名 */
	private static final String SHARE_PREFERENCE_FILE_NAME = "weather_test";

	/**
	 * 设置String型首选项
	 */
	public static void setStringPreference(Context context, String prefKey, String prefValue) {
		// Everything, including the key checks, sits inside the try, so any runtime exception is
		// printed and the value is simply not stored.
		try {
			if (context != null) {
				// "push_id" and "weather_details" are never written here, and getStringPreference
				// returns "" for the same two keys; a null key matches neither, because
				// stringIsEqual returns false when one side is null.
				if (StringUtils.stringIsEqual(prefKey, "push_id")) {
					return;
				}
				if (StringUtils.stringIsEqual(prefKey, "weather_details")) {
					return;
				}
				// MODE_MULTI_PROCESS is OR'd in only from API 11, where it makes
				// getSharedPreferences check the file for changes made by another process; every
				// method in this class builds the same flag.
				int flag = Context.MODE_PRIVATE;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					flag = flag | Context.MODE_MULTI_PROCESS;
				}
				SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, flag);
				SharedPreferences.Editor editor = prefs.edit();
	
				editor.putString(prefKey, prefValue);
				// apply queues the disk write and returns at once, while commit writes
				// synchronously and returns a success flag that is ignored here; apply only exists
				// from API 9.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					editor.apply();
				} else {
					editor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取String型首选项
	 */
	public static String getStringPreference(Context context, String prefKey) {
		// Starting from "" means a null context, a blocked key or an exception all give "", for
		// example the ClassCastException getString throws when the key holds a non-String value.
		String result = "";
		try {
			if (context == null) {
				return result;
			}

			if (StringUtils.stringIsEqual(prefKey, "push_id")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "weather_details")) {
				return result;
			}
			int flag = Context.MODE_PRIVATE;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				flag = flag | Context.MODE_MULTI_PROCESS;
			}
			SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, flag);
			result = prefs.getString(prefKey, "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 设置int型首选项
	 */
	public static void setIntegerPreference(Context context, String prefKey, int prefValue) {

		// The int pair checks the context outside the try and has no blocked-key list, so any key
		// can be stored.
		if (context == null) {
			return;
		}

		try {

			int flag = Context.MODE_PRIVATE;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				flag = flag | Context.MODE_MULTI_PROCESS;
			}
			SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, flag);
			SharedPreferences.Editor editor = prefs.edit();

			editor.putInt(prefKey, prefValue);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				editor.apply();
			} else {
				editor.commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取int型首选项
	 */
	public static int getIntegerPreference(Context context, String prefKey) {
		// A missing key, a null context or a key holding another type (ClassCastException, caught
		// below) all yield 0, so callers cannot tell 0 from absent.
		int result = 0;

		if (context == null) {
			return result;
		}

		try {

			int flag = Context.MODE_PRIVATE;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				flag = flag | Context.MODE_MULTI_PROCESS;
			}
			SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, flag);
			result = prefs.getInt(prefKey, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 设置boolean值首选项
	 */
	public static void setBooleanPreference(Context context, String prefKey, Boolean prefValue) {
		try {
			if (context != null) {
				// The same five keys are checked in getBooleanPreference, so they are never
				// persisted and always read as false.
				if (StringUtils.stringIsEqual(prefKey, "ShowGuide")) {
					return;
				}
				if (StringUtils.stringIsEqual(prefKey, "hasUserRequest")) {
					return;
				}
				if (StringUtils.stringIsEqual(prefKey, "isReinstall_guide")) {
					return;
				}
				if (StringUtils.stringIsEqual(prefKey, "firstCheck")) {
					return;
				}
				if (StringUtils.stringIsEqual(prefKey, "show_trend")) {
					return;
				}
				int flag = Context.MODE_PRIVATE;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					flag = flag | Context.MODE_MULTI_PROCESS;
				}
				SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, flag);
				SharedPreferences.Editor editor = prefs.edit();
	
				// prefValue is a Boolean; a null value fails when unboxed for putBoolean, the
				// exception is printed and nothing is written.
				editor.putBoolean(prefKey, prefValue);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					editor.apply();
				} else {
					editor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Stores a long under prefKey; start_update_time, recommend_update_time, push_time and
     * check_time are dropped, matching the keys getLongPreference answers with 0.
     */
    public static void setLongPreference(Context context, String prefKey, long prefValue) {
        try {
            if (context != null) {
            	if (StringUtils.stringIsEqual(prefKey, "start_update_time")) {
            		return;
            	}
            	if (StringUtils.stringIsEqual(prefKey, "recommend_update_time")) {
            		return;
            	}
            	if (StringUtils.stringIsEqual(prefKey, "push_time")) {
            		return;
            	}
            	if (StringUtils.stringIsEqual(prefKey, "start_update_time")) {
            		return;
            	}
            	if (StringUtils.stringIsEqual(prefKey, "recommend_update_time")) {
            		return;
            	}
            	if (StringUtils.stringIsEqual(prefKey, "check_time")) {
            		return;
            	}
                int flag = Context.MODE_PRIVATE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    flag = flag | Context.MODE_MULTI_PROCESS;
                }
                SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, flag);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putLong(prefKey, prefValue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 获取boolean值首选项
	 */
	public static Boolean getBooleanPreference(Context context, String prefKey) {
		// Defaults to false, returned for a null context, a blocked key, a missing key or a thrown
		// exception.
		Boolean result = false;

		if (context == null) {
			return result;
		}
		try {
			if (StringUtils.stringIsEqual(prefKey, "ShowGuide")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "hasUserRequest")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "isReinstall_guide")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "firstCheck")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "show_trend")) {
				return result;
			}
			int flag = Context.MODE_PRIVATE;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				flag = flag | Context.MODE_MULTI_PROCESS;
			}
			SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, flag);
			result = prefs.getBoolean(prefKey, false);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取Long型数据
	 */
	public static long getLongPreference(Context context, String prefKey) {
		// Defaults to 0, returned for a null context, any of the blocked keys, a missing key or a
		// thrown exception.
		long result = 0;
		
		if (context == null) {
			return result;
		}
		try { 
			if (StringUtils.stringIsEqual(prefKey, "start_update_time")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "recommend_update_time")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "push_time")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "start_update_time")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "recommend_update_time")) {
				return result;
			}
			if (StringUtils.stringIsEqual(prefKey, "check_time")) {
				return result;
			}
			int flag = Context.MODE_PRIVATE;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				flag = flag | Context.MODE_MULTI_PROCESS;
			}
			SharedPreferences prefs = context.getSharedPreferences(SHARE_PREFERENCE_FILE_NAME, flag);
			result = prefs.getLong(prefKey, 0);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
