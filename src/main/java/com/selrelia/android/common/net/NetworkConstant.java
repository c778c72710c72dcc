/*
 * Holds the hosts, service paths, protocol codes and request field keys that Communite and its
 * callers combine into request URLs and query strings.
 */
package com.selrelia.android.common.net;

/**
 * 该文件定义网络请求中的常量信息
 */
public class NetworkConstant {
	
	/**
	 * Each host ends in a slash because Communite appends a service name to it directly, and each
	 * service name ends in ?p= so the encoded payload follows as the value of p.
	 */
	public static final String DATA_SERVER_ADDR = "http://data.weather-api.example/";
	
	public static final String DB_SERVER_ADDR = "http://db.weather-api.example/";
	
	/**
	 * This host and the two server names below are package-private, so only classes in this
	 * package, such as Communite, can read them.
	 */
	static final String DB_SERVER_ADDR_ACC = "http://g.weather-api.example/";
	
	// 备份地址（IP地址）
	public static final String BACK_IP_ADDR = "http://203.0.113.41/";
	
	// 备份地址域名
	public static final String BACK_ADDR = "http://backup.weather-api.example/";
	
	public static final String ADDR_TEST_ADDR = "http://203.0.113.93:8086/";
	
	// 气象数据服务名称
	public static final String DATA_SERVER_NAME = "weaDataServer/2.0/?p=";
	
	// 数据库服务名称
	static final String DB_SERVER_NAME = "weaDbServer/2.0/?p=";
	
	// 国外天气数据库
	static final String DB_SERVER_NAME_ACC = "globalDataServer/2.0/?p=";
	
	// 协议号-2025-气象微数数据
	public static final String PROTOCODE_CODE_MAIN_DATA = "2025";
	
	// 协议号-2044-数据库微数数据
	public static final String PROTOCODE_CODE_DB_DATA = "2044";
	
	// 国内空气质量协议号
	public static final String PROTOCODE_CODE_PM_DATA = "2032";
	
	// 进入桌面天气弹出框广告数据
	public static final String PROTOCODE_CODE_ENTER_WEATHER = "2066";
	
	// 国外天气协议号-2042-气象微数数据(AccuWeather)
	public static final String PROTOCODE_CODE_WEATHER_INFO_ACCU = "2042";
	
	/**
	 * The CN and EN codes both equal the main-data code 2025, so Communite routes them to the main
	 * data host and service name.
	 */
	public static final String PROTOCODE_CODE_WEATHER_INFO_CN = "2025";//国内用CN 国外用EN
	
	public static final String PROTOCODE_CODE_WEATHER_INFO_EN = "2025";
	
	/**
	 * Sent under uiVer with every request built by createCommReqMap.
	 */
	public static final String WEATHER_EXP_VERSION = "letv"; // 非标版本ui
	
	// 渠道号
	public static final String PROTO_KEY_CHl = "Chl";
	
	// 用户ID
	public static final String PROTO_KEY_UID = "Uid";
	
	/**
	 * Communite sets this key from its own protocol-code argument after building the common
	 * fields.
	 */
	public static final String PROTO_KEY_PROCODE = "ProcCode";
	
	/**
	 * LocationCity and dingwei are both filled with the same location city code in
	 * createCommReqMap.
	 */
	public static final String PROTO_KEY_LOCAL_CITY = "LocationCity";
	
	// 设备类型
	public static final String PROTO_KEY_DEVICE_TYPE = "DevType";
	
	/**
	 * Carries the screen density as Float.toString text, so 2.0 becomes "2.0".
	 */
	public static final String PROTO_KEY_DEVICE_DENSITY = "DevDensity";
	
	// 屏幕分辨率
	public static final String PROTO_KEY_SCREENSIZE = "Reso";
	
	// 手机网络类型
	public static final String PROTO_KEY_NETTYPEVER = "NetType";
	
	// 手机型号
	public static final String PROTO_KEY_DEVNAME = "DevName";
	
	// 软件版本号
	public static final String PROTO_KEY_SOFTVER = "SoftVer";
	
	// 手机类型
	public static final String PROTO_KEY_BRAND = "Brand";
	
	// 手机电信运营商
	public static final String PROTO_KEY_OPERATION = "Operation";
	
	// 手机操作系统版本
	public static final String PROTO_KEY_OSVER = "OSVer";
	
	// 手机操作系统类型 2-android
	public static final String PROTO_KEY_OSTYPE = "OSType";
	
	// 手机设备号
	public static final String PROTO_KEY_DEVNO = "DevNo";
	
	// 客户端版本
	public static final String PROTO_KEY_CLIENTVER = "ClientVer";
	
	// 语言
	public static final String PROTO_KEY_LAN = "Lan";
	
	// 定位
	public static final String PROTO_KEY_DINGWEI_CITY = "dingwei";
	
	// androidid
	public static final String PROTO_KEY_ANDROIDID = "androidId";
	
	// language
	public static final String PROTO_KEY_LANGUAGE = "language";
	
	public static final String PROTO_KEY_UIVER = "uiVer";
	
	public static final String PROTO_KEY_PKG_NAME = "pkgName";
	
	// 请求城市信息
	public static final String PROTO_KEY_CITY = "city";
	
	public static final String PROTO_KEY_PKG_VERSIONCODE = "versionCode";
}
