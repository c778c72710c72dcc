/*
 * Builds and sends the app's GET requests to its weather data servers. getCommonResponse starts
 * from the device and app fields made by createCommReqMap and adds the caller's fields.
 * createReqString joins them into a key=value string, which is gzipped, Base64-encoded and
 * URL-encoded, then appended to a URL chosen by protocol code. On an exception the request moves
 * from the main host to a backup domain and then a backup IP, each using the same service name.
 * All methods are static and share no state.
 */
package com.selrelia.android.common.net;

import android.content.Context;

import com.selrelia.android.common.utils.Base64;
import com.selrelia.android.common.utils.DeviceInfo;
import com.selrelia.android.common.utils.GZipCompress;
import com.selrelia.android.common.utils.LogTool;
import com.selrelia.android.common.utils.LogUtils;
import com.selrelia.android.common.utils.PreferencesUtils;
import com.selrelia.android.common.utils.StringUtils;
import com.selrelia.android.common.utils.SystemUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 通信类，实现网络通信处理
 */
public class Communite {

	private static final String TAG = "Communite";

	/**
	 * Returns the raw response body, or null when there is no active network, the protocol code is
	 * empty, the encoded payload is null, or all three hosts throw. Caller fields are put after
	 * the common ones, so a caller key equal to a common key, such as ProcCode, replaces its
	 * value.
	 */
	public static String getCommonResponse(Context context,String strProcCode, Map<String,String> reqMap){
		if(!SystemUtils.isNetworkActive(context)){
			LogUtils.d(TAG, "reqDataByPost no network return");
			return null;
		}

		if(StringUtils.stringIsNull(strProcCode)){
			LogUtils.d(TAG, "reqDataByPost procCode is null");
			return null;
		}

		HashMap commParams = createCommReqMap(context,strProcCode);
		if (reqMap != null) {
			// 循环设置请求其他参数
			for (Iterator iter = reqMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry element = (Map.Entry) iter.next();
				commParams.put(element.getKey(), element.getValue());
			}
		}
		String commStr = createReqString(commParams);
		// A non-empty stored custom_location preference is appended straight onto the end of the
		// joined string, with no separator added here, before compression.
		String address = PreferencesUtils.getStringPreference(context, "custom_location");
		if(!StringUtils.stringIsNull(address)){
			commStr += address;
		}
		LogTool.getIns(context).d("getCommonResponse str",commStr);
		// 转码
		String encodeReqContent = null;
		try {
			encodeReqContent = strEncodeGzip(context, commStr,true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (encodeReqContent == null) {
			LogUtils.d("reqData ", " encodeReqContent is nil");
			return null;
		}
		// 请求地址
		String addr = getRequestUrl(strProcCode);
		LogUtils.d("reqData addr", addr);
		LogUtils.d("reqData postData encodeReqContent", encodeReqContent);
		addr = addr + encodeReqContent;

		// 主地址失败后依次尝试备份域名和备份IP
		String resp = null;
		try {
			resp = URLConnectionOpertion.httpGetData(context, addr);
		} catch (Exception e) {
			e.printStackTrace();
			addr = getRequestBackUrl(strProcCode);
			addr = addr + encodeReqContent;
			try {
				resp = URLConnectionOpertion.httpGetData(context, addr);
			} catch (Exception e1) {
				e1.printStackTrace();
				addr = getRequestBackIpUrl(strProcCode);
				addr = addr + encodeReqContent;
				try {
					resp = URLConnectionOpertion.httpGetData(context, addr);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		return resp;
	}
	/**
	 * Picks the host by protocol code: 2044, 2032 and 2066 go to DB_SERVER_ADDR, 2042 goes to
	 * DB_SERVER_ADDR_ACC, and 2025 or any other code goes to DATA_SERVER_ADDR. The matching
	 * service name is then appended.
	 */
	private static String getRequestUrl(String strProcCode) {
		String strUrl = NetworkConstant.DATA_SERVER_ADDR;
		if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_MAIN_DATA)) {
		    strUrl = NetworkConstant.DATA_SERVER_ADDR;
		} else if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_DB_DATA)) {
		    // 国内接口
		    strUrl = NetworkConstant.DB_SERVER_ADDR;
		} else if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_WEATHER_INFO_ACCU)) {
		    // 国外接口
		    strUrl = NetworkConstant.DB_SERVER_ADDR_ACC;
		} else if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_PM_DATA)) {
		    // 国内接口
		    strUrl = NetworkConstant.DB_SERVER_ADDR;
		} else if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_ENTER_WEATHER)) {
		    strUrl = NetworkConstant.DB_SERVER_ADDR;
		} else {
		    strUrl = NetworkConstant.DATA_SERVER_ADDR;
		}

		strUrl += getRequestUrlServerName(strProcCode);

		LogUtils.d(TAG, "getRequestUrl url:" +strUrl);
		return strUrl;
	}

	private static String getRequestBackUrl(String strProcCode) {
		// Backup URLs use one fixed host for every protocol code and differ only in the service
		// name from getRequestUrlServerName.
		String strUrl = NetworkConstant.BACK_ADDR;
		strUrl += getRequestUrlServerName(strProcCode);

		LogUtils.d(TAG, "getRequestBackUrl url:" + strUrl);
		return strUrl;
	}

	private static String getRequestBackIpUrl(String strProcCode) {
		String strUrl = NetworkConstant.BACK_IP_ADDR;
		strUrl += getRequestUrlServerName(strProcCode);

		LogUtils.d(TAG, "getRequestBackIpUrl url:" + strUrl);
		return strUrl;
	}

	/**
	 * 获取预测地址对应的名字
	 */
	private static String getRequestUrlServerName(String strProcCode) {
		// Matches the host choice in getRequestUrl: 2032, 2044 and 2066 map to DB_SERVER_NAME,
		// 2042 maps to DB_SERVER_NAME_ACC, and 2025 or any other code maps to DATA_SERVER_NAME.
		String serverName = NetworkConstant.DATA_SERVER_ADDR;
		if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_MAIN_DATA)) {
		    serverName = NetworkConstant.DATA_SERVER_NAME;
		} else if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_PM_DATA)) {
		    serverName = NetworkConstant.DB_SERVER_NAME;
		} else if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_DB_DATA)) {
		    serverName = NetworkConstant.DB_SERVER_NAME;
		} else if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_WEATHER_INFO_ACCU)) {
		    serverName = NetworkConstant.DB_SERVER_NAME_ACC;
		} else if (StringUtils.stringIsEqual(strProcCode, NetworkConstant.PROTOCODE_CODE_ENTER_WEATHER)) {
		    serverName = NetworkConstant.DB_SERVER_NAME;
		} else {
		    serverName = NetworkConstant.DATA_SERVER_NAME;
		}

		LogUtils.d(TAG, "getRequestUrlServerName serverName:" + serverName);
		return serverName;
	}

	/**
	 * 对字符串进行压缩
	 * 
	 * @param bodyStr
	 *            需要压缩的字符串
	 * @param isUrlEncode
	 *            是否进行url编码
	 */
	private static String strEncodeGzip(Context context, String bodyStr,boolean isUrlEncode)
			throws Exception {
		// Text becomes bytes in the platform default charset and is then gzipped, Base64-encoded
		// and, when isUrlEncode is true, URL-encoded with the platform default encoding.
		// Exceptions are caught and printed. The result is the empty string if compression or
		// Base64 fails, or the plain Base64 text if only URL encoding fails.
		String bodyStrUrl = "";
		try {
			byte[] postedBytesGzip = GZipCompress.compress(bodyStr.getBytes());

			byte[] bodyBase64 = Base64.encodeBase64(postedBytesGzip);

			bodyStrUrl = new String(bodyBase64, "utf-8");

			if (isUrlEncode) {
				bodyStrUrl = URLEncoder.encode(bodyStrUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodyStrUrl;
	}

	private static HashMap createCommReqMap(Context context,String procCode) {

		// Builds the fields sent with each request: identifiers, hardware and OS details, app
		// version, network, operator, locale, channel, screen size as width,height, location city,
		// protocol code, density and package data. getDeviceId fills both Uid and DevNo, and
		// getLocationCityCode fills both LocationCity and dingwei.
		HashMap<String, String> commReqMap = new HashMap<String, String>();

		// 设置附加码
		commReqMap.put(NetworkConstant.PROTO_KEY_CLIENTVER, "mobile");

		// 设置用户ID
		commReqMap.put(NetworkConstant.PROTO_KEY_UID, DeviceInfo.getDeviceId(context));

		// 设置手机设备号
		commReqMap.put(NetworkConstant.PROTO_KEY_DEVNO,DeviceInfo.getDeviceId(context));

		// 设置手机品牌
		commReqMap.put(NetworkConstant.PROTO_KEY_BRAND,DeviceInfo.getDeviceBrand());

		// 设置手机型号
		commReqMap.put(NetworkConstant.PROTO_KEY_DEVNAME,DeviceInfo.getDeviceModel());

		// 设置OS类型 2-android
		commReqMap.put(NetworkConstant.PROTO_KEY_OSTYPE,"2");

		// 设置OS版本
		commReqMap.put(NetworkConstant.PROTO_KEY_OSVER,DeviceInfo.getOsVersion(context));

		// 设置软件版本号
		commReqMap.put(NetworkConstant.PROTO_KEY_SOFTVER,SystemUtils.getSoftwareVer(context));

		// 设置网络类型
		commReqMap.put(NetworkConstant.PROTO_KEY_NETTYPEVER,DeviceInfo.getNetType(context));

		// 设置电信运营商
		commReqMap.put(NetworkConstant.PROTO_KEY_OPERATION,DeviceInfo.getOperatorId(context));

		// 设置手机所使用的语言
		commReqMap.put(NetworkConstant.PROTO_KEY_LAN,SystemUtils.getCurrentSystemLocaleStr(context));

		// 设置渠道名称
		commReqMap.put(NetworkConstant.PROTO_KEY_CHl,
				SystemUtils.getChannelString(context));

		// 设置屏幕大小
		commReqMap.put(NetworkConstant.PROTO_KEY_SCREENSIZE,DeviceInfo.getScreenWidth(context) + "," + DeviceInfo.getScreenHeight(context));

		// 设置用户城市
		commReqMap.put(NetworkConstant.PROTO_KEY_LOCAL_CITY,DeviceInfo.getLocationCityCode(context));

		// 设置协议号
		commReqMap.put(NetworkConstant.PROTO_KEY_PROCODE, procCode);

		// 设备类型
		commReqMap.put(NetworkConstant.PROTO_KEY_DEVICE_TYPE, "2");

		// 缩放倍数
		commReqMap.put(NetworkConstant.PROTO_KEY_DEVICE_DENSITY, Float.toString(DeviceInfo.getDeviceDensity(context)));

		// 传递定位城市
		commReqMap.put(NetworkConstant.PROTO_KEY_DINGWEI_CITY, DeviceInfo.getLocationCityCode(context));
		// 传递手机的ANDROID_ID
		commReqMap.put(NetworkConstant.PROTO_KEY_ANDROIDID, DeviceInfo.getAndroidId(context));

		// 传递手机使用的语言
		commReqMap.put(NetworkConstant.PROTO_KEY_LANGUAGE, SystemUtils.getRealSystemLocale(context));

		// 传递渲染UI的的版本
		commReqMap.put(NetworkConstant.PROTO_KEY_UIVER, NetworkConstant.WEATHER_EXP_VERSION);

		commReqMap.put(NetworkConstant.PROTO_KEY_PKG_NAME, context.getPackageName());

		// The version code is sent as decimal text, so 123 becomes "123".
		commReqMap.put(NetworkConstant.PROTO_KEY_PKG_VERSIONCODE, Integer.toString(SystemUtils.getSoftwareVerCode(context)));
		
		return commReqMap;
	}

	/**
	 * 对请求的参数进行格式转化成指定的格式供请求串使用
	 */
	private static String createReqString(HashMap params) {
		// Returns null for a null map. Otherwise entries are joined as key=value with & between
		// them, in HashMap iteration order, which is unspecified. Keys and values are not encoded
		// here, and a null value is written as the text null, so {A=1, B=null} may give A=1&B=null
		// or B=null&A=1.
		String strRep = null;
		if (params != null) {
			StringBuffer sb = new StringBuffer();
			for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
				try {
					Map.Entry element = (Map.Entry) iter.next();
					// The separator is added only once something has been written, so the string
					// never starts with this joining &.
					if (sb.length() > 0) {
						sb.append("&");
					}
					sb.append(element.getKey());
					sb.append("=");
					sb.append(element.getValue());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			strRep = sb.toString();
		}
		return strRep;
	}
}
