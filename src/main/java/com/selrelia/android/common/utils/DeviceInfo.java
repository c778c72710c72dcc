/*
 * Collects device, telephony, network and display facts as strings or flags through static
 * methods. Each method queries platform services or Build fields on every call, and nothing is
 * cached between calls. Most lookups catch exceptions and fall back to empty text, false or a
 * fixed constant. The device id path tries two vendor dual-SIM telephony classes by reflection,
 * then the standard TelephonyManager, and joins two ids with a hyphen. Network helpers classify
 * the active connection by type and mobile subtype, and several vendor checks read hidden system
 * properties by reflection.
 */
package com.selrelia.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.provider.IDbManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 和设备相关的信息 运营商、机器等
 * 
 *
 */
public class DeviceInfo {

	private static final String LOG_FILE_NAME = "DeviceInfo";

	/**
	 * Labels returned by getNetType; NETWORK_UNKNOW is used only for mobile subtype 0, while other
	 * unmatched cases return an empty string instead.
	 */
	public static final String NETWORK_UNKNOW = "unknown";
	public static final String NETWORK_WIFI = "wifi";
	public static final String NETWORK_2G = "2g";
	public static final String NETWORK_3G = "3g";
	public static final String NETWORK_4G = "4g";

	// Android
	public final static String STRING_ANDROID = "Android ";

	/**
	 * Fallback for the Build getters when the field is null or empty; it is spelled differently
	 * from NETWORK_UNKNOW, so the two values are not equal.
	 */
	public final static String DEFAULT_UNKOWN_VALUE = "unknow";
	/**
	 * Second half of the id built by getDeviceNo2, so the single-SIM id keeps the two-part
	 * "first-second" shape of the dual-SIM id.
	 */
	private static final String ALL_ZERO = "000000000000000";
	/**
	 * Returned in place of an id when a lookup throws: a SecurityException in the telephony reads,
	 * or any exception escaping in getPhoneImei.
	 */
	private static final String ALL_ONE = "111111111111111";

	public static String getDeviceFacture() {
		String ret = Build.MANUFACTURER;
		// A null or empty field becomes DEFAULT_UNKOWN_VALUE; getDeviceBrand and getDeviceModel
		// use the same fallback.
		if (ret == null || ret.equals("")) {
			ret = DEFAULT_UNKOWN_VALUE;
		}
		return ret;
	}

	public static String getDeviceBrand() {
		String ret = Build.BRAND;
		if (ret == null || ret.equals("")) {
			ret = DEFAULT_UNKOWN_VALUE;
		}
		return ret;
	}

	/**
	 * 设备ID ...
	 * 
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// Delegates to getPhoneImei, so the result is a hyphen-joined pair such as "A-B" rather
		// than a single id.
		return getPhoneImei(context);
	}

	/**
	 * 手机型号 htc g10<br>
	 * Build.MODEL==mx5...
	 * 
	 * @return
	 */
	public static String getDeviceModel() {
		String ret = Build.MODEL;
		if (ret == null || ret.equals("")) {
			ret = DEFAULT_UNKOWN_VALUE;
		}
		return ret;
	}

	/**
	 * 手机sdk版本 1.6...<br>
	 * 
	 */
	public static String getDeviceSdk() {
		String ret = "";
		try {
			// If reading the field throws, the empty string set above is returned.
			ret = Build.VERSION.SDK;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * os version 1.6 2.1...
	 * 
	 * @return
	 */
	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * os name Android
	 * 
	 * @return
	 */
	public static String getSystemVer(Context context) {
		// STRING_ANDROID ends in a space, so release "4.4" gives "Android 4.4".
		return STRING_ANDROID + Build.VERSION.RELEASE;
	}

	/**
	 * 获得移动网络运营商代码 ...
	 */
	public static String getOperatorId(Context context) {
		String operatorString = "";
		try {
			// Any failure here, including a null context or a missing telephony service, lands in
			// the catch and yields an empty string.
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			operatorString = telManager.getSimOperator();
			LogUtils.d(LOG_FILE_NAME, "getOperatorId operatorString:" + operatorString);
		} catch (Exception e) {
			e.printStackTrace();
			operatorString = "";
		}
		return operatorString;
	}

	/**
	 * 获取定位城市ID
	 * 
	 */
	public static String getLocationCityCode(Context context) {
		if (context == null) {
			return "";
		}
		// Reads the located city through IDbManager; an empty string means a null context or no
		// located city stored.
		IDbManager dbmanager = DbManager.getInstance(context);
		MyCityBean myCity = dbmanager.getMycityLocationed(context);
		if (myCity != null) {
			return myCity.city_id;
		}
		return "";
	}

	/**
	 * 获取设备串号,id
	 * 
	 * @param context
	 * @return
	 */
	private static String getPhoneImei(Context context) {
		// Accumulates the result: "card1-card2" when a vendor source works, otherwise the
		// single-SIM form from getDeviceNo2, or ALL_ONE if an exception escapes.
		String IMEI_DSDS = "";
		try {
			String strSeparator = "-";
			String strIMEI2 = "";
			// Set only after both slot reads succeed, so a vendor class that exists but throws
			// leaves it false and lets the next source run.
			boolean bGotDeviceId = false;
			// 双卡设备接口
			try {
				// Each source is probed by reflection, so this runs on devices without the class;
				// ClassNotFoundException, NoClassDefFoundError and any other Throwable are only
				// logged.
				Class<?> c = Class.forName("com.yulong.android.telephony.CPTelephonyManager");
				Method getDefaultMethod = c.getMethod("getDefault");
				Method dualDeviceIdMethod = c.getMethod("getDualDeviceId", int.class);
				Object defaultManager = getDefaultMethod.invoke(null);
				// This API numbers the slots from 1, while the fallback source below numbers them
				// from 0.
				IMEI_DSDS = (String) dualDeviceIdMethod.invoke(defaultManager, 1); // 获取卡1的
				strIMEI2 = (String) dualDeviceIdMethod.invoke(defaultManager, 2); // 获取卡2的
				bGotDeviceId = true;
			} catch (ClassNotFoundException e) {
				LogUtils.i(LOG_FILE_NAME, "invoke getDualDeviceId failed(ClassNotFoundException): " + e.getMessage());
			} catch (NoClassDefFoundError ncdfe) {
				LogUtils.i(LOG_FILE_NAME, "invoke getDualDeviceId failed(NoClassDefFoundError): " + ncdfe.getMessage());
			} catch (Throwable t) {
				LogUtils.i(LOG_FILE_NAME, "invoke getDualDeviceId failed(Throwable): " + t.getMessage());
			}

			// MTK平台接口
			if (!bGotDeviceId) {
				try {
					Class<?> c = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
					Method getDefaultMethod = c.getMethod("getDefault");
					Method deviceIdMethod = c.getMethod("getDeviceId", int.class);
					Object defaultManager = getDefaultMethod.invoke(null);
					IMEI_DSDS = (String) deviceIdMethod.invoke(defaultManager, 0); // 获取卡1的
					strIMEI2 = (String) deviceIdMethod.invoke(defaultManager, 1); // 获取卡2的
					bGotDeviceId = true;
				} catch (ClassNotFoundException e) {
					LogUtils.i(LOG_FILE_NAME, "invoke getDeviceId failed(ClassNotFoundException): " + e.getMessage());
				} catch (NoClassDefFoundError ncdfe) {
					LogUtils.i(LOG_FILE_NAME, "invoke getDeviceId failed(NoClassDefFoundError): " + ncdfe.getMessage());
				} catch (Throwable t) {
					LogUtils.i(LOG_FILE_NAME, "invoke getDeviceId failed(Throwable): " + t.getMessage());
				}
			}

			// Joins the two reads, so "X" and "Y" give "X-Y"; a null read appears as the text
			// "null", because string concatenation converts null that way.
			if (bGotDeviceId) {
				IMEI_DSDS = IMEI_DSDS + strSeparator;
				IMEI_DSDS = IMEI_DSDS + strIMEI2;
			} else {
				// Neither vendor source worked, so the standard TelephonyManager id is used with
				// ALL_ZERO as its second half.
				IMEI_DSDS = getDeviceNo2(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached only by exceptions outside the inner catches, for example from getDeviceNo2
			// when getSystemService is called on a null context.
			IMEI_DSDS = ALL_ONE;
		}

		try {
			// Logging is wrapped separately, so a logging failure never changes the returned id.
			LogTool.getIns(context.getApplicationContext()).e("dev_id", "device id called : " + IMEI_DSDS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return IMEI_DSDS;
	}

	/**
	 * Same read as getDeviceNo, but appends "-" and ALL_ZERO to match the two-part shape;
	 * getSystemService sits outside the try, so its failures reach the caller.
	 */
	private static String getDeviceNo2(Context context) {
		TelephonyManager telephoneManager = null;
		String devNo = "";
		telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			devNo = telephoneManager.getDeviceId() + "-" + ALL_ZERO;
		} catch (SecurityException ex) {
			ex.printStackTrace();
			// A SecurityException, such as when the phone-state permission is missing, yields
			// ALL_ONE without the hyphen suffix; any other exception leaves the empty string.
			devNo = ALL_ONE;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return devNo;
	}

	/**
	 * Returns the raw TelephonyManager id with no suffix: ALL_ONE on SecurityException, empty on
	 * other exceptions, and otherwise whatever getDeviceId returns, null included.
	 */
	public static String getDeviceNo(Context context) {
		TelephonyManager telephoneManager = null;
		String devNo = "";
		telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			devNo = telephoneManager.getDeviceId();
		} catch (SecurityException ex) {
			ex.printStackTrace();
			devNo = ALL_ONE;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return devNo;
	}

	/**
	 * android id
	 * 
	 * @param context
	 */
	public static String getAndroidId(Context context) {
		// A null or empty ANDROID_ID becomes an empty string, so this method never returns null.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}
		return androidId;
	}

	/**
	 * 网络是否连线
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkActive(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any non-null active network counts, without checking whether it is connected;
			// exceptions, including a null context, give false.
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (null != network) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 是否为GPRS
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNet2G(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				// is gprs network
				if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					int subtype = ni.getSubtype();
					if (subtype == TelephonyManager.NETWORK_TYPE_EDGE
							|| subtype == TelephonyManager.NETWORK_TYPE_GPRS
							|| subtype == TelephonyManager.NETWORK_TYPE_CDMA) {
						return true;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Maps the active network to a label. WiFi gives NETWORK_WIFI, mobile subtype 0 gives
	 * NETWORK_UNKNOW, and the listed subtypes give 2G, 3G or 4G. No network, another network type,
	 * or an unlisted mobile subtype such as EVDO_0 falls through to an empty string.
	 */
	public static String getNetType(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					return NETWORK_WIFI;
				} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					int subtype = ni.getSubtype();
					// 0 means that android getSubtype errors;
					if (subtype == 0) {
						return NETWORK_UNKNOW;
					}

					// 2G
					if (subtype == TelephonyManager.NETWORK_TYPE_EDGE || subtype == TelephonyManager.NETWORK_TYPE_GPRS
							|| subtype == TelephonyManager.NETWORK_TYPE_CDMA
							|| subtype == TelephonyManager.NETWORK_TYPE_IDEN
							|| subtype == TelephonyManager.NETWORK_TYPE_1xRTT) {
						return NETWORK_2G;
					}

					// 3G
					if (subtype == TelephonyManager.NETWORK_TYPE_HSDPA || subtype == TelephonyManager.NETWORK_TYPE_HSPA
							|| subtype == TelephonyManager.NETWORK_TYPE_HSPAP || subtype == TelephonyManager.NETWORK_TYPE_HSUPA
							|| subtype == TelephonyManager.NETWORK_TYPE_UMTS) {
						return NETWORK_3G;
					}

					// 4G
					if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
						return NETWORK_4G;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getNetTypeNum(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					return NETWORK_WIFI;
				} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					int subtype = ni.getSubtype();
					// Returns the raw subtype as decimal text, so mobile results are numbers while
					// WiFi still returns the NETWORK_WIFI label; other types and no network give
					// an empty string.
					return String.valueOf(subtype);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 是否为WIFI
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetWifi(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// A null or non-WiFi active network, or any exception, gives false.
			if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 是否3G或更高
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNet3GOrMore(Context ctx) {
		boolean isNet = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subtype = ni.getSubtype();
				// 0 means that android getSubtype errors; 其余非2G即为3G或更高
				if (subtype != 0 && subtype != TelephonyManager.NETWORK_TYPE_CDMA
						&& subtype != TelephonyManager.NETWORK_TYPE_EDGE
						&& subtype != TelephonyManager.NETWORK_TYPE_GPRS
						&& subtype != TelephonyManager.NETWORK_TYPE_1xRTT
						&& subtype != TelephonyManager.NETWORK_TYPE_IDEN) {
					isNet = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNet;
	}

	/**
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getMac(Context mContext) {
		// Gives an empty string on a null context, a null or empty address, or any exception, so
		// callers never get null.
		String strMacAdd = "";
		try {
			if (mContext == null) {
				return "";
			}

			WifiManager mWifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo mWifiInfo = mWifiMan.getConnectionInfo();
			strMacAdd = mWifiInfo.getMacAddress();
			if (TextUtils.isEmpty(strMacAdd)) {
				strMacAdd = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			strMacAdd = "";
		}
		return strMacAdd;
	}

	public static String getClientIp() {
		String clientIP = "";
		try {
			// Walks every interface and address and overwrites clientIP on each non-loopback
			// match, so the last one enumerated wins, and it may be an IPv6 address.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						clientIP = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		if (StringUtils.stringIsNull(clientIP)) {
			clientIP = "";
		}
		LogUtils.i(LOG_FILE_NAME, "getClientIp clientIP:" + clientIP);
		return clientIP;
	}

	/**
	 * 装备类型，"mobile"：手机
	 * 
	 * @return
	 */
	public static String getDeviceType() {
		return "mobile";
	}

	public static boolean isRuwang() {
		boolean ruWangMode = false;
		String mode = "";
		try {
			// SystemProperties is a hidden platform class, so it is reached by reflection; invoke
			// gets the Class object as receiver, which Java ignores for a static method.
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", String.class);
			mode = (String) method.invoke(clazz, "persist.yulong.comm.runmode");

			// True only when the trimmed run-mode value starts with "1"; an empty property or any
			// reflection failure leaves false.
			if (!TextUtils.isEmpty(mode)) {
				mode = mode.trim();
				if (mode.startsWith("1")) {
					ruWangMode = true;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i("selrelia.weather", "isRuwang: " + ruWangMode + " -mode- " + mode);
		return ruWangMode;
	}

	public static boolean isXianwang() {
		boolean xianWangMode = false;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", String.class);
			// Reads the same run-mode property as isRuwang but tests for a leading "2", so both
			// methods cannot be true for one value.
			String mode = (String) method.invoke(clazz, "persist.yulong.comm.runmode");

			if (!TextUtils.isEmpty(mode)) {
				mode = mode.trim();
				// 线网模式
				if (mode.startsWith("2")) {
					xianWangMode = true;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xianWangMode;
	}

	/**
	 * 是否是7295C
	 * 
	 * @return
	 */
	public static boolean is7295C() {
		boolean is7295C = false;

		String deviceName = Build.MODEL;
		if (!TextUtils.isEmpty(deviceName)) {
			// The two spellings differ only in the case of the last letter, so the rest must match
			// exactly; the token may sit anywhere in Build.MODEL.
			is7295C = deviceName.contains("7295c") || deviceName.contains("7295C");
		}

		return is7295C;
	}

	public static boolean isX7() {
		boolean isX7 = false;
		try {
			String deviceName = Build.MODEL;
			if (!TextUtils.isEmpty(deviceName)) {
				// The whole trimmed model must equal the text, ignoring case, so extra words in
				// the model give false.
				isX7 = deviceName.trim().equalsIgnoreCase("dazen X7");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isX7;
	}

	public static boolean isHuaWei() {
		boolean isHuaWei = false;

		String deviceName = Build.MODEL;
		if (!TextUtils.isEmpty(deviceName)) {
			// Matches the token only in all-upper or all-lower case, anywhere in the model; other
			// mixes of case do not match.
			isHuaWei = deviceName.contains("HUAWEI") || deviceName.contains("huawei");
		}
		return isHuaWei;
	}

	public static boolean is360Ui10() {
		boolean isUI10 = false;

		String mode = "";
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", String.class);
			mode = (String) method.invoke(clazz, "ro.build.uiversion");

			if (!TextUtils.isEmpty(mode)) {
				mode = mode.trim();
				// The brand check runs only when the property is non-empty and lacks "360"; an
				// empty property returns false even if the brand would match.
				if (mode.contains("360")) {
					isUI10 = true;
				} else if (StringUtils.stringIsContainsInsensitive(Build.BRAND, "qiku")) {
					isUI10 = true;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("SystemUtils", "is360Ui10 mode:" + mode + " isUI10:" + isUI10);

		return isUI10;
	}

	/**
	 * 机器分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceDimension(Context context) {
		String strDimension = "";
		if (context == null) {
			LogUtils.e(LOG_FILE_NAME, "getDeviceDimension context == null");
			return strDimension;
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Puts the short side first, so the result does not depend on rotation: a 1920 by 1080
		// landscape display gives "1080*1920".
		if (width < height) {
			strDimension = width + "*" + height;
		} else {
			strDimension = height + "*" + width;
		}
		LogUtils.i(LOG_FILE_NAME, "getDeviceDimension strDimension:" + strDimension);

		return strDimension;

	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static float getDeviceDensity(Context context) {
		// Falls back to 1.0, the scale factor of a baseline-density screen, when the context is
		// null.
		float value = 1.0f;
		if (context == null) {
			LogUtils.e(LOG_FILE_NAME, "getDeviceDensity context == null");
			return value;
		}

		value = context.getResources().getDisplayMetrics().density;
		LogUtils.v(LOG_FILE_NAME, "getDeviceDensity value:" + value);

		return value;

	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static int getDeviceDensityInt(Context context) {
		// 160 equals the platform baseline DisplayMetrics.DENSITY_DEFAULT, which is returned when
		// the context is null.
		int value = 160;
		if (context == null) {
			LogUtils.e(LOG_FILE_NAME, "getDeviceDensityInt context == null");
			return value;
		}

		value = context.getResources().getDisplayMetrics().densityDpi;
		LogUtils.v(LOG_FILE_NAME, "getDeviceDensityInt value:" + value);

		return value;

	}

	/**
	 * 
	 * 获取屏幕宽
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		// Unlike getDeviceDimension, these read current-orientation metrics, so width and height
		// swap when the screen rotates, and neither checks for a null context.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 
	 * 获取屏幕高
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

}
