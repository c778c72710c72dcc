/*
 * Static helpers the app calls for device and environment facts: package version, display
 * language, top task and running processes, memory, call and audio state, network, screen density,
 * and a distribution channel kept in shared preferences. No state is kept between calls apart from
 * constants, so each call queries the platform again. The language methods first ask
 * isThinVersion, which reads an optional boolean resource; when it is true they pin the result to
 * Chinese. Many methods catch their own exceptions and fall back to a default such as an empty
 * string, false, 0 or -1 instead of throwing.
 */
package com.selrelia.android.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SystemUtils {
	/**
	 * Tag passed to every LogUtils call in this class.
	 */
	private static final String LOG_FILE_NAME = "SystemUtils";
	
	/**
	 * Channel returned by getChannelString when neither the stored preference nor the app_channel
	 * string resource supplies one.
	 */
	private static final String DEFAULT_CHANNEL = "01009";

	
	/**
	 * 获取软件版本
	 */
	public static String getSoftwareVer(Context context) {

		// Stays empty if the package lookup throws, so callers get "" rather than an exception.
		String strCorVer = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			strCorVer = packageinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (StringUtils.stringIsNull(strCorVer)) {
			strCorVer = "";
		}
		LogUtils.i(LOG_FILE_NAME, "getSoftwareVer:" + strCorVer);
		return strCorVer;
	}

	/**
	 * 获取版本 versionCode
	 */
	public static int getSoftwareVerCode(Context context) {

		// Stays 0 when the package lookup fails, which callers can read as "unknown".
		int verCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			verCode = packageinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.i(LOG_FILE_NAME, "getSoftwareVerCode:" + verCode);
		return verCode;
	}

	public static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		language = "cn";
		LogUtils.i(LOG_FILE_NAME, "getLanguage language:" + language);
		return language;
	}

	/**
	 * Looks a resource up by name and type in this app's package; getIdentifier returns 0 when no
	 * such resource exists, and the callers below treat 0 as "absent".
	 */
	public static int getResource(Context context, String str, String def) {
		return context.getResources().getIdentifier(str, def, context.getPackageName());
	}

	// 无法获取系统语言时默认返回EN
	public static SystemLanguage getCurrentSystemLocale(Context context) {
		// A thin build returns CN at once, without reading the locale.
		SystemLanguage language = SystemLanguage.CN;
		boolean isThinVersion = isThinVersion(context);
		if (isThinVersion) {
			return language;
		} else {
			language = SystemLanguage.EN;
		}

		Locale mLocale = Locale.ENGLISH;
		try {
			mLocale = context.getResources().getConfiguration().locale;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String localeLanguage = mLocale.getLanguage();
		String country = mLocale.getCountry();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				LogUtils.i(LOG_FILE_NAME,
						"getCurrentSystemLocale mLocale:" + mLocale + " language:" + localeLanguage + " :"
								+ mLocale.toLanguageTag() + "getVariant:" + mLocale.getCountry() + "getVariant:"
								+ mLocale.getScript());
			} else {
				LogUtils.i(LOG_FILE_NAME,
						"getCurrentSystemLocale mLocale:" + mLocale + " language:" + localeLanguage + "getVariant:"
								+ mLocale.getCountry());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		
		
		try {
			// Example: zh_TW and zh_HK give TW, zh_CN and zh_SG give CN, and fr_FR gives EN.
			if (localeLanguage.endsWith("zh") || localeLanguage.endsWith("ZH")) {
				// 国家为HK或TW时按繁体中文处理
				if (StringUtils.stringIsEqual(country, "HK") || StringUtils.stringIsEqual(country, "TW")) {
					language = SystemLanguage.TW;
				} else {
					language = SystemLanguage.CN;
				}
			} else {
				language = SystemLanguage.EN;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return language;
	}


	public static String getRealSystemLocale(Context context) {

		// The fallback here is English ("en"), while getLocaleToSearchCity falls back to China
		// ("zh_CN"); on success both return the same Locale.toString form, e.g. "zh_CN".
		Locale mLocale = Locale.ENGLISH;
		try {
			mLocale = context.getResources().getConfiguration().locale;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mLocale.toString();
	}

	/**
	 * 判断当前语言是否为中文（含繁体），精简版始终返回true
	 *
	 * @param context
	 * @return
	 */
	public static boolean isShowFunction(Context context) {
		boolean isThinVersion = isThinVersion(context);
		if (isThinVersion) {
			return true;
		}
		Locale mLocale = Locale.CHINA;
		try {
			mLocale = context.getResources().getConfiguration().locale;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Locale.equals also compares script, so a zh_CN locale tagged with the Hans script does
		// not equal Locale.CHINA; the string check catches that case. Other Chinese regions such
		// as zh_HK match none of these and give false.
		return Locale.TAIWAN.equals(mLocale) ||
				Locale.TRADITIONAL_CHINESE.equals(mLocale) ||
				Locale.CHINA.equals(mLocale) ||
				Locale.CHINESE.equals(mLocale) ||
				"zh_CN_#Hans".equals(mLocale.toString());
	}

	public static String getCurrentSystemLocaleStr(Context context) {
		// Maps the enum to the short codes callers use; note that CN becomes "CH", not "CN".
		String lan = "EN";
		SystemLanguage tempLan = getCurrentSystemLocale(context);
		if (tempLan == SystemLanguage.EN) {
			lan = "EN";
		} else if (tempLan == SystemLanguage.CN) {
			lan = "CH";
		} else if (tempLan == SystemLanguage.TW) {
			lan = "TW";
		}
		return lan;
	}

	public static String getLocaleToSearchCity(Context context) {
		Locale mLocale = Locale.CHINA;
		try {
			mLocale = context.getResources().getConfiguration().locale;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mLocale.toString();
	}

	/**
	 * Coarse display language: simplified Chinese, English, or traditional Chinese (Hong Kong and
	 * Taiwan).
	 */
	public enum SystemLanguage {
		CN, EN , TW
	}

	public static String getTaskTopActivityClassName(Context context) {

		String className = "";
		// A null context yields "" instead of throwing.
		if (context == null) {
			return className;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (am != null) {

			// Asks only for the single most recent task, whose top activity is the one in front.
			List<ActivityManager.RunningTaskInfo> runTask = am.getRunningTasks(1);

			if (runTask != null && runTask.size() >= 1) {

				ActivityManager.RunningTaskInfo runInfo = runTask.get(0);

				if (runInfo != null && runInfo.topActivity != null) {
					className = runInfo.topActivity.getClassName();
				}
			}
		}
		LogUtils.v(LOG_FILE_NAME, "getTaskTopActivityClassName className:" + className);
		return className;
	}

	/**
	 * 可用内存
	 *
	 * @param activity
	 * @return
	 */
	public static long getAvailMemory(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		if (mi.availMem <= 0l) {
			return 1000;
		}
		// Bytes to megabytes, e.g. 2147483648 / 1024 / 1024 = 2048.
		return mi.availMem / 1024 / 1024;
	}

	/**
	 * 总内存
	 *
	 * @param activity
	 * @return
	 */
	public static String getTotalMemory(Activity activity) {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] memInfoFields;
		long initial_memory = 0;

		BufferedReader reader = null;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			reader = new BufferedReader(fileReader, 8192);
			// The first line of /proc/meminfo has the form "MemTotal:  3809612 kB".
			firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

			if (firstLine != null) {
				// Splitting on runs of whitespace gives ["MemTotal:", "3809612", "kB"], so index 1
				// holds the size in KB.
				memInfoFields = firstLine.split("\\s+");
			} else {
				memInfoFields = null;
			}

			if (memInfoFields != null) {
				for (String tm : memInfoFields) {
					LogUtils.i(firstLine, tm + "/t");
				}

				// Example: 3809612 KB * 1024 = 3900942688 bytes; the long literal keeps the
				// product from overflowing int.
				initial_memory = Integer.valueOf(memInfoFields[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			}
		} catch (IOException e) {
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// If reading failed, initial_memory is still 0 and the formatted zero size is returned.
		return Formatter.formatFileSize(activity.getBaseContext(), initial_memory);// Byte转换为KB或者MB，内存大小规格化
	}

	public static String getExceptionCause(Exception ex) {
		StringBuffer sb = new StringBuffer();
		try {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			// The full trace of ex goes into the StringWriter first; then the loop appends the
			// trace of each nested cause, walking getCause until it returns null.
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			// Closing flushes the PrintWriter so the StringWriter holds all the text before
			// toString.
			printWriter.close();
			String result = writer.toString();
			sb.append(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Same as getExceptionCause but for Error instances; a failure while printing yields an empty
	 * string.
	 */
	public static String getErrorCause(Error ex) {
		StringBuffer sb = new StringBuffer();
		try {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = writer.toString();
			sb.append(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 获取渠道号
	 *
	 * @param context
	 * @return
	 */
	public static String getChannelString(Context context) {
		String channel = "";
		if (context != null) {
			// The same preference file and "channel" key are written by setChannelString, so a
			// stored value takes priority over the build resource.
			SharedPreferences device = context.getSharedPreferences("weather_test", Context.MODE_PRIVATE);
			channel = device.getString("channel", "");
			if (StringUtils.stringIsNull(channel)) {
				// Second fallback: an optional string resource named app_channel, then
				// DEFAULT_CHANNEL.
				int id = getResource(context, "app_channel", "string");
				if (id != 0) {
					channel = context.getResources().getString(id);
				} else {
					channel = DEFAULT_CHANNEL;
				}
			}

			LogUtils.d(LOG_FILE_NAME, "getChannelString:" + channel);
		}
		return channel;
	}

	/**
	 * 设置渠道号
	 *
	 * @param context
	 * @param channel
	 * @return
	 */
	public static boolean setChannelString(Context context, String channel) {
		boolean result = false;
		// Returns false without writing when the context is null or StringUtils.stringIsNull
		// rejects the channel.
		if (context != null && !StringUtils.stringIsNull(channel)) {
			SharedPreferences device = context.getSharedPreferences("weather_test", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = device.edit();
			editor.putString("channel", channel);
			// commit writes synchronously, so a getChannelString call made right after this one
			// sees the new value.
			editor.commit();
			result = true;
		}
		return result;
	}

	/**
	 * 判断全部字符是否是数字
	 *
	 * @param str
	 * @return
	 */
	public static boolean isChannelLegal(String str) {
		boolean value = false;
		// Accepts 1 to 5 characters that are all ASCII digits, e.g. "01009" is legal while
		// "123456" (too long) and "12a" are not.
		if (!StringUtils.stringIsNull(str) && str.length() <= 5 && str.length() >= 0) {
			char[] c = str.toCharArray();
			value = true;
			for (int i = 0; i < str.length(); ++i) {
				if (c[i] < '0' || c[i] > '9') {
					value = false;
					break;
				}
			}
		}
		return value;
	}

	/**
	 * 获得判定ui6.0的配置。
	 */
	public static boolean isUI60() {
		boolean isUI60 = false;
		try {
			// Reads a public static field through reflection (hence get(null)); on devices without
			// this class every error is swallowed and the check moves on.
			Class<?> c = Class.forName("com.yulong.android.feature.YulongFeature");
			Field field = c.getField("FEATURE_COOLUI6");
			Object value = field.get(null);
			isUI60 = Boolean.parseBoolean(value.toString());
		} catch (NoClassDefFoundError | Exception e) {
		} catch (Throwable e) {
		}

		// Second source, tried only if the first did not say true: a static getValue method whose
		// "coollife_ui_version" value must equal "60".
		if (!isUI60) {
			try {
				Class<?> c = Class.forName("com.yulong.android.feature.FeatureConfig");
				Method method = c.getMethod("getValue", String.class);
				Object versionValue = method.invoke(c, "coollife_ui_version");
				String version = versionValue.toString();
				LogUtils.v(LOG_FILE_NAME, "isUI60 version:" + version);
				if (StringUtils.stringIsEqual(version, "60")) {
					isUI60 = true;
				}
			} catch (NoClassDefFoundError | Exception e) {
			} catch (Throwable e) {
			}
		}
		return isUI60;
	}

	/**
	 * Same two reflective checks as isUI60 with the flag FEATURE_COOLUI8 and the version "80",
	 * plus a third check on a system property.
	 */
	public static boolean isUI80() {
		boolean isUI80 = false;
		try {
			Class<?> c = Class.forName("com.yulong.android.feature.YulongFeature");
			Field field = c.getField("FEATURE_COOLUI8");
			Object value = field.get(null);
			isUI80 = Boolean.parseBoolean(value.toString());
		} catch (NoClassDefFoundError | Exception e) {
		} catch (Throwable e) {
		}

		if (!isUI80) {
			try {
				Class<?> c = Class.forName("com.yulong.android.feature.FeatureConfig");
				Method method = c.getMethod("getValue", String.class);
				Object versionValue = method.invoke(c, "coollife_ui_version");
				String version = versionValue.toString();
				LogUtils.v(LOG_FILE_NAME, "isUI60 version:" + version);
				if (StringUtils.stringIsEqual(version, "80")) {
					isUI80 = true;
				}
			} catch (NoClassDefFoundError | Exception e) {
			} catch (Throwable e) {
			}
		}
		
		if(!isUI80){
			try {
				// android.os.SystemProperties is not public API, so it is reached by reflection;
				// get returns the property string for the key.
				Class<?> clazz = Class.forName("android.os.SystemProperties");  
				Method method = clazz.getMethod("get", String.class);  
				String theme = (String) method.invoke(clazz, "ro.coolpad.ui.theme"); 
				if(!TextUtils.isEmpty(theme)) {
					// Any theme string that contains "V8.0" after trimming counts as a match.
					if (theme.trim().contains("V8.0")) {
						isUI80 = true;
					}
				} 
			} catch (ClassNotFoundException e) {  
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		  		  
		return isUI80;
	}

	public static boolean isResetFactory(Context context) {
		boolean isReset = false;
		try {
			int FACTORYRESET_A_MONTH = 0;
			int FACTORYRESET_A_DAY = 1;
			long now = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			// Calendar months are 0-based, so month 0 with day 1 means the first of January.
			if (calendar.get(Calendar.MONTH) == FACTORYRESET_A_MONTH && calendar.get(Calendar.DATE) == FACTORYRESET_A_DAY
					&& calendar.get(Calendar.HOUR) == 0 ) {
				isReset = true;
			}
		} catch (Exception e) {

		}
		return isReset;

	}

	/**
	 * 获取版本名，截取前4位并加上V前缀
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String currentVersion = "";

		if (context == null) {
			return currentVersion;
		}

		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			currentVersion = info.versionName;
			LogUtils.d(LOG_FILE_NAME, "isNeedShowSplash currentVersion:" + currentVersion);
			if (!StringUtils.stringIsNull(currentVersion)) {
				// Keeps the first four characters, e.g. "10.5.2" becomes "V10.5"; a name shorter
				// than four characters throws inside the try and the method returns "".
				String strCurVersionCut = currentVersion.substring(0, 4);
				return "V" + strCurVersionCut;
			}

		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * 判断是否正在通话
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCalling(Context context) {
		boolean calling = false;
		TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int state = tmgr.getCallState();
		// Both ringing and off-hook (a call in progress) count as calling; only the idle state
		// returns false.
		if (TelephonyManager.CALL_STATE_RINGING == state) {
			calling = true;
		} else if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
			calling = true;
		}
		return calling;
	}

	/**
	 * 音乐播放状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMusicActive(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am == null) {
			return false;
		}
		return am.isMusicActive();
	}
	
	public static void killWidgetProcess(Context context) {
		try {
			int pid = getWidgetProcessId(context);
			// getWidgetProcessId returns -1 when no match is found, so the pid check skips the
			// kill in that case.
			if(pid > 0) {
				android.os.Process.killProcess(pid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static int getWidgetProcessId(Context context) {
		try {
			ActivityManager mActivityManager =
					(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcessList =
					mActivityManager.getRunningAppProcesses();
			if(appProcessList != null) {
				for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
					// Matches the app's ":widget" sub-process by its exact process name and
					// returns the pid of the first match.
					if("com.selrelia.android.weather:widget".equals(appProcessInfo.processName)) {
						return appProcessInfo.pid;
					}
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	
	/**
	 * 判断主进程是否处于前台
	 * @param context
	 * @return
	 */
	public static boolean isProcessFront(Context context) {
		String runningActivity = "";
		boolean isFront = false;
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runingTasks = activityManager.getRunningTasks(1);
			if (runingTasks != null && runingTasks.size() > 0) {
				ComponentName componentName = runingTasks.get(0).topActivity;
				runningActivity = componentName.getClassName();
			}
			// A substring test on the top activity's class name, so any activity class under the
			// app's package prefix counts as foreground.
			if (!TextUtils.isEmpty(runningActivity) && runningActivity.contains("com.selrelia.android.weather")) {
				isFront = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFront;
	}
	
	
	/**
	 * 判断是否为后台
	 * @param context
	 * @return
	 */
	public static boolean isApplicationTop(Context context) {
		try {
			// 获取ActivityManager
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// 获得当前运行的task
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
			if (taskList != null && !taskList.isEmpty()) {
				// 得到当前运行的activity
				ComponentName topActivity = taskList.get(0).topActivity;
				// 打印当前运行的activity class name
				 LogUtils.i(LOG_FILE_NAME, "topActivity:" + topActivity.flattenToString());
				// Returns true only when a top task exists and belongs to another package; an
				// empty task list or an exception gives false.
				if (!topActivity.getPackageName().equals(context.getPackageName())) {
					return true;// 栈顶不是本应用，表明在后台
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	
	public static boolean classIsExist(Context ctx, String pkg, String cls) {
		boolean exist = false;
		Intent intent = new Intent();
		intent.setClassName(pkg, cls);
		PackageManager packageManager = ctx.getPackageManager();
		// Queries activities for an explicit component, so the list is non-empty only if that
		// exact class is installed and resolvable.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		if (list.size() != 0) { // 只有满足条件的activity存在时才返回true
			exist = true;
		}
		return exist;
	}

	/**
	 * 是否是精简版本
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isThinVersion(Context context) {
		// A null context, a missing resource or a lookup failure all count as a full build; this
		// result controls the early returns in getCurrentSystemLocale and isShowFunction.
		boolean isThinVersion = false;
		if (context == null) {
			return isThinVersion;
		}
		try {
			int nResId = getResource(context, "is_thin_version", "bool"); // 判断是否精简资源
			if (nResId != 0) { // 存在资源时读取其配置值
				isThinVersion = context.getResources().getBoolean(nResId);
			}
		} catch (Resources.NotFoundException e) {
			isThinVersion = false;
			e.printStackTrace();
		}
		return isThinVersion;
	}

	/**
	 * 是否存在桌面Widget，始终返回true。
	 */
	public static boolean isAnyWidgetExist(Context context) {
		return true;
	}

	/**
	 * 适配手机尺寸大小，像素转换
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Scales by the density factor and rounds to nearest, e.g. 10 dp at density 1.5 gives 15 +
		// 0.5 = 15.5, truncated to 15 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isNetworkActive(Context context) {
		boolean isActive = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = connectivity.getActiveNetworkInfo();
			// Any non-null active network info counts as active; its connected state is not
			// checked.
			if (net != null) {
				isActive = true;
			} else {
				isActive = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isActive;
	}
	
	
	/**
	 * dip转为px
	 */
	public static float dipToPx(Context context, int dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.densityDpi;
		// Uses the 160 dpi baseline without rounding, e.g. densityDpi 480 gives a factor of 3, so
		// 10 dip returns 30.0.
		return dip * (density / 160f);
	}
}
