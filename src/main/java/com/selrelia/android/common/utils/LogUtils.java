/*
 * Provides static logcat wrappers that all log under the fixed APP_NAME tag and move the caller's
 * tag into the message text. Every method is gated by sIsPrintLog. There are three message forms:
 * "tag - msg", the same form with an exception passed through, and tag<linenum>msg. prinfMem also
 * looks up the weather process by name and appends the Dalvik private dirty memory reported for
 * it.
 */
package com.selrelia.android.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.util.List;

public class LogUtils {
	
	private static final String STRING_LEFT_BRACKET = "<";
	private static final String STRING_RIGHT_BRACKET = ">";
	private static final String STRING_SPACE_SIGN = " - ";
	private static final String APP_NAME = "IcmWeather";
	
	private static boolean sIsPrintLog = true;
	private static boolean sIsPrintMem = true;
	public static boolean sIsPrintTimeLog = true;
	
	public static void e(String tag, String msg) {
		if (sIsPrintLog) {
			Log.e(APP_NAME, tag + STRING_SPACE_SIGN + msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (sIsPrintLog) {
			Log.w(APP_NAME, tag + STRING_SPACE_SIGN + msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (sIsPrintLog) {
			Log.i(APP_NAME, tag + STRING_SPACE_SIGN + msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if (sIsPrintLog) {
			Log.d(APP_NAME, tag + STRING_SPACE_SIGN + msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (sIsPrintLog) {
			Log.v(APP_NAME, tag + STRING_SPACE_SIGN + msg);
		}
	}
	
	/**
	 * These overloads pass e to Log, which appends its stack trace to the message.
	 */
	public static void e(String tag, String msg, Exception e) {
		if (sIsPrintLog) {
			Log.e(APP_NAME, tag + STRING_SPACE_SIGN + msg, e);
		}
	}
	
	public static void w(String tag, String msg, Exception e) {
		if (sIsPrintLog) {
			Log.w(APP_NAME, tag + STRING_SPACE_SIGN + msg, e);
		}
	}
	
	public static void i(String tag, String msg, Exception e) {
		if (sIsPrintLog) {
			Log.i(APP_NAME, tag + STRING_SPACE_SIGN + msg, e);
		}
	}
	
	public static void d(String tag, String msg, Exception e) {
		if (sIsPrintLog) {
			Log.d(APP_NAME, tag + STRING_SPACE_SIGN + msg, e);
		}
	}
	
	public static void v(String tag, String msg, Exception e) {
		if (sIsPrintLog) {
			Log.v(APP_NAME, tag + STRING_SPACE_SIGN + msg, e);
		}
	}
	
	/**
	 * The line number goes in angle brackets with no separator; for example, tag Main, linenum 42
	 * and msg start give Main<42>start.
	 */
	public static void e(String tag, int linenum, String msg) {
		if (sIsPrintLog) {
			String strMsg = tag + STRING_LEFT_BRACKET + linenum + STRING_RIGHT_BRACKET + msg;
			Log.e(APP_NAME, strMsg);
		}
	}
	
	public static void w(String tag, int linenum, String msg) {
		if (sIsPrintLog) {
			String strMsg = tag + STRING_LEFT_BRACKET + linenum + STRING_RIGHT_BRACKET + msg;
			Log.w(APP_NAME, strMsg);
		}
	}
	
	public static void i(String tag, int linenum, String msg) {
		if (sIsPrintLog) {
			String strMsg = tag + STRING_LEFT_BRACKET + linenum + STRING_RIGHT_BRACKET + msg;
			Log.i(APP_NAME, strMsg);
		}
	}
	
	public static void d(String tag, int linenum, String msg) {
		if (sIsPrintLog) {
			String strMsg = tag + STRING_LEFT_BRACKET + linenum + STRING_RIGHT_BRACKET + msg;
			Log.d(APP_NAME, strMsg);
		}
	}
	
	public static void v(String tag, int linenum, String msg) {
		if (sIsPrintLog) {
			String strMsg = tag + STRING_LEFT_BRACKET + linenum + STRING_RIGHT_BRACKET + msg;
			Log.v(APP_NAME, strMsg);
		}
	}
	
	/**
	 * 初始化，默认开启日志打印
	 */
	public static void init(Context context) {
		// context is unused; init only turns printing back on.
		sIsPrintLog = true;
	}

	/**
	 * Logs through v, so output also depends on sIsPrintLog. It prints memorysize:0 when the
	 * weather process is not found.
	 */
	public static void prinfMem(Context context, String tag, String msg) {
		if (sIsPrintMem) {
			int memSize = getRunningAppProcessInfo(context);
			v(tag, msg + " memorysize:" + memSize);
		}
	}
	/**
	 * 查询天气进程占用的内存
	 */
	private static int getRunningAppProcessInfo(Context context) {
		// Stays 0 when the process list is null or no entry matches. If several entries match, the
		// value from the last one is returned.
		int memorySize = 0;
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得系统里正在运行的所有进程
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = mActivityManager.getRunningAppProcesses();
		if (runningAppProcessesList != null) {
			for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {
				// 进程ID号
				int pid = runningAppProcessInfo.pid;
				if(StringUtils.stringIsEqual(runningAppProcessInfo.processName, "com.selrelia.android.weather")){
					// getProcessMemoryInfo takes an array of pids and returns one MemoryInfo per
					// pid, so index 0 belongs to this process.
					int[] pids = new int[]{pid};
					Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(pids);
					if(memoryInfo != null && memoryInfo.length > 0){
						// dalvikPrivateDirty is the Dalvik heap's private dirty memory, reported
						// in kilobytes.
						memorySize = memoryInfo[0].dalvikPrivateDirty;
					}
				}
			}
		}
		
		
		return memorySize;
	}
}
