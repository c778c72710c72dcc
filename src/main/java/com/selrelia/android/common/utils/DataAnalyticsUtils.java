/*
 * Forwards analytics to the Umeng MobclickAgent SDK. onResume, onPause and onKillProcess call it
 * directly on the caller's thread, while both onEvent overloads start a new thread per call and
 * make the SDK call there. Each path asks isUseUmeng first and skips the SDK when it returns
 * false, and exceptions and errors thrown by the SDK calls are printed and swallowed. init has an
 * empty body. The string constants are not read inside this class, and the SDK receives each event
 * id as its plain string value, whatever constant name it came from.
 */
package com.selrelia.android.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 数据统计工具
 */

public class DataAnalyticsUtils {

	/**
	 * @param context
	 */
	public static void onResume(final Context context) {
		// isUseUmeng runs outside the try, so only failures from MobclickAgent itself are caught;
		// when reporting is off the SDK is not called at all.
		if (isUseUmeng(context)) {
			try {
				MobclickAgent.onResume(context);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				error.printStackTrace();
			}
		}
	}

	/**
	 * @param context
	 */
	public static void onPause(final Context context) {
		// Unlike onEvent, this runs on the caller's thread, so the SDK call has finished by the
		// time onPause returns.
		if (isUseUmeng(context)) {
			try {
				MobclickAgent.onPause(context);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				error.printStackTrace();
			}
		}
	}

	/**
	 * @param context
	 */
	public static void init(final Context context) {
	}

	/**
	 * @param context
	 */
	public static void onKillProcess(final Context context) {
		// Filtered by isUseUmeng like the other lifecycle hooks, and the SDK call here is also
		// synchronous, so it completes before the method returns.
		if (isUseUmeng(context)) {
			try {
				MobclickAgent.onKillProcess(context);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				error.printStackTrace();
			}
		}
	}

	// 基本事件
	public static final String UMENG_EVENT_CLICK_COMMON = "click_common"; // 1.click_common

	/**
	 * Its value is the click_common event id plus _key; the pattern of an event id plus a suffix
	 * recurs in several key constants below.
	 */
	public static final String UMENG_EVENT_CLICK_COMMON_KEY = "click_common_key";

	// 高度指数
	public static final String UMENG_EVENT_CLICK_EXPINENT = "click_exponent"; // 2.click_exponent

	/**
	 * Unlike most keys here, exponent_id does not start with its event's id click_exponent.
	 */
	public static final String UMENG_EVENT_CLICK_EXPINENT_KEY = "exponent_id";

	public static final String UMENG_EVENT_CLICK_EXPWEB = "click_expweb";

	/**
	 * exp_web likewise does not share the click_expweb prefix of the event id above it.
	 */
	public static final String UMENG_EVENT_CLICK_EXPWEB_KEY = "exp_web";

	public static final String UMENG_EVENT_CLICK_START_PIC_URL = "click_start_pic_url"; // 3.click_start_pic_url

	public static final String UMENG_EVENT_SHOW_START_PIC = "show_start_pic";

    /**
     * This value only extends show_start_pic with _mid, yet it is a separate id, so the SDK counts
     * the two apart.
     */
    public static final String UMENG_EVENT_SHOW_START_PIC_MID = "show_start_pic_mid";

    public static final String UMENG_EVENT_REQUEST_WEATHER_FAILED = "request_weather_failed";

    /**
     * Both values start with radar_, which the Java names lack; the SDK sees radar_didi_show and
     * radar_didi_click.
     */
    public static final String UMENG_EVENT_DIDI_SHOW = "radar_didi_show";
    public static final String UMENG_EVENT_DIDI_CLICK = "radar_didi_click";

	// 生活指数
	public static final String UMENG_EVENT_CLICK_CREDIT = "click_credit"; // 4.click_credit

	// 雷达
	public static final String UMENG_EVENT_CLICK_RADAR = "click_radar"; // 5.click_radar

	//推送消息点击
	public static final String UMENG_EVENT_EVENT_LIST_FROM_NOTIFICATION = "notification_event_list";

	// 日常展示页
	public static final String UMENG_EVENT_CLICK_PM = "click_pm"; // 6.click_pm

	public static final String UMENG_EVENT_CLICK_PMWEB = "click_pmweb"; // 7.click_pmweb

	// 预报列表
	public static final String UMENG_EVENT_CLICK_FORECAST_LIST = "click_forecast_list";

	// 预报趋势
	public static final String UMENG_EVENT_CLICK_FORECAST_TREND = "click_forecast_trend";

	// 实况展示页
	public static final String UMENG_EVENT_CLICK_ACTUAL = "click_actual"; // 10.click_actual

	// 我的页面
	public static final String UMENG_EVENT_CLICK_MY_TAB = "click_actual_my_tab";

	// 首页
	public static final String UMENG_EVENT_CLICK_HOME_TAB = "click_actual_home_tab";
	
	//周边发现
	public static final String  UMENG_EVENT_CLICK_AROUND_ENTER = "click_around_enter";
	/**
	 * Each of the four click_around event ids in this group has a key equal to the id plus _name,
	 * so click_around_list pairs with click_around_list_name.
	 */
	public static final String UMENG_EVENT_CLICK_AROUND_ENTER_KEY = "click_around_enter_name";
	
	public static final String  UMENG_EVENT_CLICK_AROUND_LIST = "click_around_list";
	public static final String UMENG_EVENT_CLICK_AROUND_LIST_KEY = "click_around_list_name";
	
	public static final String  UMENG_EVENT_CLICK_AROUND_BANNER = "click_around_banner";
	public static final String UMENG_EVENT_CLICK_AROUND_BANNER_KEY = "click_around_banner_name";
	
	public static final String  UMENG_EVENT_CLICK_AROUND_LOCAL = "click_around_local";
	public static final String UMENG_EVENT_CLICK_AROUND_LOCAL_KEY = "click_around_local_name";
	
	// 实况banner
	public static final String UMENG_EVENT_CLICK_ACTUAL_BANNDER = "click_actual_bannder";

	// 实况新手
	public static final String UMENG_EVENT_CLICK_ACTUAL_NEW = "click_actual_new";

	// 实况tab
	public static final String UMENG_EVENT_CLICK_ACTUAL_TAB = "click_actual_tab";

	// 实况分享
	public static final String UMENG_EVENT_CLICK_ACTUAL_SHARE = "click_actual_share";

	// 实况赞列表
	public static final String UMENG_EVENT_CLICK_ACTUAL_PARISE_LIST = "click_actual_parise_list";

	// 实况详情赞
	public static final String UMENG_EVENT_CLICK_ACTUAL_DETAILS_PARISE = "click_actual_detals_parise";

	// 实况详情评论
	public static final String UMENG_EVENT_CLICK_ACTUAL_DETAILS_COMMENTS = "click_actual_detals_comments";

	// 实况详情添加
	public static final String UMENG_EVENT_CLICK_ACTUAL_DETAILS_SAVE = "click_actual_detals_save";

	// 实况详情分享
	public static final String UMENG_EVENT_CLICK_ACTUAL_DETAILS_SHARE = "click_actual_detals_share";

	// 实况的作者的详情页分享
	public static final String UMENG_EVENT_CLICK_AUTHOR_DETAILS_SHARE = "click_author_detals_share";

	// 实况发布
	public static final String UMENG_EVENT_CLICK_ACTUAL_PUBLISH = "click_actual_publish";

	// 实况拍摄视频
	public static final String UMENG_EVENT_CLICK_ACTUAL_TAKE_VIDEO = "click_actual_take_video";

	// 实况正在拍摄视频
	public static final String UMENG_EVENT_CLICK_ACTUAL_TAKING_VIDEO = "click_actual_taking_video";

	// 实况本地选择图片
	public static final String UMENG_EVENT_CLICK_ACTUAL_SELECT_PHOTO = "click_actual_select_photo";

	// 实况话题选择
	public static final String UMENG_EVENT_CLICK_ACTUAL_SELECT_HOT = "click_actual_select_hot";

    // 视频发表成功
    public static final String UMENG_EVENT_CLICK_VIDEO_PUBLISH = "click_video_publish";
	
	// 实况拍摄图片
	public static final String UMENG_EVENT_CLICK_ACTUAL_TAKE_PHOTO = "click_actual_take_photo";
	
	// 实况分享ID
	public static final String UMENG_EVENT_ACTUAL_SHAREID = "click_actual_share_id";
	
	// 实况分享城市ID
	public static final String UMENG_EVENT_ACTUAL_CITYID = "click_actual_city_id";
	// 实况分享类型
	public static final String UMENG_EVENT_ACTUAL_SHARE_CATEGORY = "click_actual_share_category";

	/**
	 * Unlike the suffixed keys, pm_web is not built from its event id click_pmweb.
	 */
	public static final String UMENG_EVENT_CLICK_PMWEB_KEY = "pm_web";

	// 设置
	public static final String UMENG_EVENT_CLICK_SETTING = "click_setting";

	// 分享
	public static final String UMENG_EVENT_CLICK_SHARE_MAIN = "click_share_main";

	// 小贴士
	public static final String UMENG_EVENT_CLICK_URL_MAIN = "click_url_main";

	// 大背景广告展示
	public static final String UMENG_EVENT_SHOW_BG_ADVERT = "show_bg_advert";

	// 大背景广告点击
	public static final String UMENG_EVENT_CLICK_BG_ADVERT = "click_bg_advert";

	// 通用广告展示
	public static final String UMENG_EVENT_SHOW_COMM_ADVERT = "show_comm_advert_new";

	// 通用广告点击
	public static final String UMENG_EVENT_CLICK_COMM_ADVERT = "click_comm_advert_new";

	//通用广告展示（展示最美天气）
	public static final String UMENG_EVENT_COMM_SHOW_ZUIMEI_ADVERT = "show_zuimei_advert";

	//通用广告点击（点击最美天气）
	public static final String UMENG_EVENT_COMM_CLICK_ZUIMEI_ADVERT = "click_zuimei_advert";

	// 缓冲关键字点击
	public static final String UMENG_EVENT_CLICK_COMMON_KEYWORD = "click_keyword";

	public static final String UMENG_EVENT_CLICK_COMMON_KEYWORD_KEY = "click_keyword_content";

	// 换肤
	public static final String UMENG_EVENT_CLICK_SKIN = "click_skin";

	// 标签页
	public static final String UMENG_EVENT_CLICK_APP = "click_app";

	// 标签页广告
	public static final String UMENG_EVENT_CLICK_TAE = "click_tae";

	// 淘宝
	public static final String UMENG_EVENT_CLICK_TAOBAO = "click_taobao";

	// 天气实况页广告
	public static final String UMENG_EVENT_CLICK_EVENT = "click_event";

	// 搜索栏针对输入框的监听
	public static final String UMENG_EVENT_CLICK_SEARCH_WORD = "click_search";

	/**
	 * The key click_search_word and the event id click_search differ only by the _word suffix, and
	 * the SDK treats them as unrelated strings.
	 */
	public static final String UMENG_EVENT_CLICK_SEARCH_WORD_KEY = "click_search_word";

	// 百科
	public static final String UMENG_EVENT_CLICK_BAIKE = "click_baike";

	// FAQ
	public static final String UMENG_EVENT_CLICK_FAQ = "click_faq";

	// 历史天气
	public static final String UMENG_EVENT_CLICK_HISTORY = "click_history";

	// 入驻
	public static final String UMENG_EVENT_CLICK_CORR_PUBLISH = "click_corr_pub";

	/**
	 * click_corr_pub_cityid appends _cityid to the click_corr_pub id; the entry-button constant
	 * further down uses the shorter, separate id click_corr.
	 */
	public static final String UMENG_EVENT_CLICK_CORR_PUBLISH_KEY = "click_corr_pub_cityid";

	// 天气动画
	public static final String UMENG_EVENT_WEATHER_ANIM = "weather_anim";

	// 我的福利
	public static final String UMENG_EVENT_CLICK_WELFARE = "click_welfare";

	// TTS 设置
	public static final String UMENG_EVENT_PLAY_TTS_ALARM = "set_tts_alarm";

	public static final String UMENG_EVENT_PLAY_TTS_ALARM_KEY = "set_tts_alarm_time";

	// 语音
	public static final String UMENG_EVENT_CLICK_VOICE = "click_voice";

	// 语音下载
	public static final String UMENG_EVENT_CLICK_VOICE_DOWNLOAD = "click_voice_download";

	// 入驻按钮点击
	public static final String UMENG_EVENT_ENTER_CORR = "click_corr";

	// 经纬度获取失败的
	public static final String UMENG_EVENT_BDLOCATION_FAILED = "location_failed";

	/**
	 * location_failed_type extends location_failed, and that same event value is also declared as
	 * UMENG_EVENT_LOCATION_FAILED further down, so events sent under either constant arrive as one
	 * id.
	 */
	public static final String UMENG_EVENT_BDLOCATION_FAILED_KEY = "location_failed_type";

	// 经纬度反获取地址失败的
	public static final String UMENG_EVENT_BDLOCATION_PARSE_FAILED = "location_parse_failed";

	/**
	 * Ten keys: indexes 0 to 8 end in the digits 1 to 9 and index 9 ends in addr with no digit. So
	 * index 0 gives location_parse_failed_addr1, index 8 gives location_parse_failed_addr9, and
	 * index 9 gives location_parse_failed_addr.
	 */
	public static final String[] UMENG_EVENT_BDLOCATION_PARSE_FAILED_KEY = {
			"location_parse_failed_addr1", "location_parse_failed_addr2",
			"location_parse_failed_addr3", "location_parse_failed_addr4",
			"location_parse_failed_addr5", "location_parse_failed_addr6",
			"location_parse_failed_addr7", "location_parse_failed_addr8",
			"location_parse_failed_addr9", "location_parse_failed_addr" };

	// 获取请求在线参数成功
	public static final String UMENG_EVENT_REQUEST_ONLINE_PARAM_SUCCESS = "request_online_param_success";

	// 获取请求在线参数失败
	public static final String UMENG_EVENT_REQUEST_ONLINE_PARAM_FAIL = "request_online_param_fail";

	// 开始请求在线参数
	public static final String UMENG_EVENT_START_REQUEST_ONLINE_PARAM = "start_request_online_param";

	// 延迟请求在线参数
	public static final String UMENG_EVENT_REQUEST_ONLINE_PARAM_DELAY = "request_online_param_delay";

	/**
	 * The delay success and fail ids append _success or _fail to request_online_param_delay,
	 * giving three separate ids in the SDK.
	 */
	public static final String UMENG_EVENT_REQUEST_ONLINE_PARAM_DELAY_SUCCESS = "request_online_param_delay_success";

	public static final String UMENG_EVENT_REQUEST_ONLINE_PARAM_DELAY_FAIL = "request_online_param_delay_fail";

	//请求城市接口ping地址出错
	public static final String UMENG_EVENT_PING_ADDR = "request_failed_ping_addr";
	// 请求失败的参数 城市
	public static final String UMENG_EVENT_REQUEST_FAILED_PARAM_CITY = "request_city";
	// 请求失败的参数 网络类型
	public static final String UMENG_EVENT_REQUEST_FAILED_PARAM_NETTYPE = "request_nettype";
	// 请求错误码是403的
	public static final String UMENG_EVENT_REQUEST_FAILED_403 = "request_failed_403";
	// 经纬度获取失败的
	public static final String UMENG_EVENT_LOCATION_FAILED = "location_failed";
	// 高德经纬度获取失败的
	public static final String UMENG_EVENT_AMAPLOCATION_FAILED = "amap_loc_failed";
	//高德经纬度获取国外地区失败的时候调用
	public static final String UMENG_EVENT_AMAPLOCATION_FAILED_ABROAD_KEY = "amap_loc_failed_abroad_content";
	/**
	 * This key and the abroad key above differ only by _abroad, so they are two distinct attribute
	 * names.
	 */
	public static final String UMENG_EVENT_AMAPLOCATION_FAILED_KEY = "amap_loc_failed_content";
	//请求实况的本地城市城市未定位
	public static final String UMENG_EVENT_REQUEST_FAILED_LOCAl_CITY = "request_failed_local_city";
	// 请求错误码是1的
	public static final String UMENG_EVENT_REQUEST_FAILED_MSG = "request_failed_msg";
	// 请求错误码是2的
	public static final String UMENG_EVENT_REQUEST_FAILED_MSG_1 = "request_failed_msg_1";
	// 请求错误码是3的
	public static final String UMENG_EVENT_REQUEST_FAILED_MSG_2 = "request_failed_msg_2";

	// 请求错误码不是1,2的
	public static final String UMENG_EVENT_REQUEST_FAILED_MSG_3 = "request_failed_msg_3";
	// 登陆成功
	public static final String UMENG_EVENT_LOGIN_SUCCESS = "account_login_success";

	// 分享到周边
	public static final String UMENG_EVENT_TAE_INIT_FAILED = "init_tae_failed";

	// 桌面 launcher 控件 天气
	public static final String UMENG_EVENT_WIDGET_LAUNCHER_WEATHER = "launcher_weather";

	// 桌面 launcher 控件 天气趋势
	public static final String UMENG_EVENT_WIDGET_LAUNCHER_TREND = "launcher_trend";

	// 桌面 launcher 控件 时钟
	public static final String UMENG_EVENT_WIDGET_LAUNCHER_CLOCK = "launcher_clock";
	
	//获取图片皮肤请求
	public static final String UMENG_EVENT_GET_BACKGROUND_REQ = "get_background_req";
	
	//获取图片皮肤请求成功
	public static final String UMENG_EVENT_GET_BACKGROUND_REQ_SUCCESS = "get_background_req_success";
	
	// 分享到周边错误码
	public static final String UMENG_EVENT_TAE_INIT_FAILED_KEY = "init_tae_failed_code";

	// 分享到周边成功
	public static final String UMENG_EVENT_TAE_PAY_SUCCESS = "pay_tae_success";

	// 分享到周边成功 id
	public static final String UMENG_EVENT_TAE_PAY_SUCCESS_KEY = "pay_tae_success_id";

	// 分享到周边失败
	public static final String UMENG_EVENT_TAE_PAY_FAILED = "pay_tae_failed";

	// 分享到周边失败 错误码
	public static final String UMENG_EVENT_TAE_PAY_FAILED_KEY = "pay_tae_failed_code";

	// 首页右上角的广告展示
	public static final String UMENG_EVENT_SHOW_HOME_TOP_RIGHT_ADVERT = "show_home_top_right_advert";

	// 首页右上角的广告点击
	public static final String UMENG_EVENT_CLICK_HOME_TOP_RIGHT_ADVERT = "click_home_top_right_advert";

	// 首页右下角的广告展示
	public static final String UMENG_EVENT_SHOW_HOME_RIGHT_DOWN_ADVERT = "show_home_righ_down_advert";

	// 首页右下角的广告点击
	public static final String UMENG_EVENT_CLICK_HOME_RIGHT_DOWN_ADVERT = "click_home_righ_down_advert";

	// 首页中间的广告展示
	public static final String UMENG_EVENT_SHOW_HOME_CENTER_ADVERT = "show_home_center_advert";

	// 领取福利点击
	public static final String UMENG_EVENT_CLICK_LOTTERY = "click_lottery";

	// 超链接的首页 中间 广告点击
	public static final String UMENG_EVENT_LINK_ADVERT_HOME_CENTER = "click_advert_home_center";

	// 取消领取福利的时候
	public static final String UMENG_EVENT_CLICK_CANCEL_LOTTERY = "click_cancel_lottery";

	// 主页右下角广告图标展示
	public static final String UMENG_EVENT_SHOW_MAIN_RIGHTBOTTOM_ADVERT = "show_main_rightbottom_advert";
	//主页右下角广告点击
	public static final String UMENG_EVENT_CLICK_MAIN_RIGHTBOTTOM_ADVERT = "click_main_rightbottom_advert";
	
	//购买插件
	public static final String UMENG_EVENT_BACKGROUND_DOWNLOAD_THEME = "click_download_background_theme";
	
	//使用插件
	public static final String UMENG_EVENT_BACKGROUND_USE_THEME = "click_use_background_theme";

	//插件 ID
	public static final String UMENG_EVENT_BACKGROUND_THEME_ID = "background_theme_id";
	
	//实况显示的城市个数
	public static final String UMENG_EVENT_CITY_COUNT = "city_count";
	/**
	 * The key is the bare string count, not prefixed with city_count like its event id.
	 */
	public static final String UMENG_EVENT_CITY_COUNT_KEY = "count";
	
	// 首页底部的广告展示
	public static final String UMENG_EVENT_SHOW_HOME_BOTTOM_ADVERT = "show_home_bottom_advert";
	//首页超链接底部HomePage上报
	public static final String UMENG_EVENT_LINK_ADVERT_BOTTOM = "click_advert_bottom";
	
	//启动主页的时候统计访问 点击 量
	public static final String UMENG_EVENT_LINK_ADVERT_INDEX = "click_advert_index";
	//显示主页的时候统计访问 显示 量
	public static final String UMENG_EVENT_SHOW_ADVERT_INDEX = "show_advert_index";

	//主页广告点击
	public static final String UMENG_EVENT_LINK_ADVERT_MAIN = "click_advert_main";
	
	//过生日免费领插件
	public static final String UMENG_EVENT_WIDGET_SKIN_ID = "widget_skin_id";
	
	//点击过生日免费领插件
	public static final String UMENG_EVENT_CLICK_USE_WIDGET_SKIN = "click_use_widget_skin";
	
	//点击下载过生日免费领插件
	public static final String UMENG_EVENT_CLICK_DOWNLOAD_WIDGET_SKIN = "click_download_widget_skin";
	
	//下载TTS语音
	public static final String UMENG_EVENT_DOWNLOAD_TTS_RES = "click_download_tts_res";
	//试听TTS语音
	public static final String UMENG_EVENT_TRY_TTS_RES = "click_try_tts_res";
	//使用TTS语音
	public static final String UMENG_EVENT_USE_TTS_RES = "click_use_tts_res";
	//下载成功TTS语音
	public static final String UMENG_EVENT_VOICE_DOWNLOAD_SUCCESS = "voice_download_SUCCESS";
	
	//TTS 资源 ID
	public static final String UMENG_EVENT_TTS_RES_ID = "tts_res_id";
	
	//超链接的首页 广告点击
	public static final String UMENG_EVENT_LINK_ADVERT_ARTIICEL_PIC = "click_advert_artice_pic";
	
	//详情底部按钮点击
	public static final String UMENG_EVENT_LINK_ADVERT_ARTIICEL_BUTTON = "click_advert_artice_button";
	
	//用户打开天气APP数统计
	public static final String UMENG_EVENT_OPEN_WEATHER_APP = "open_weather_app";
	
	//新功能展示
	public static final String UMENG_EVENT_SHOW_NEW_FUNCTION_ADVERT = "show_new_function_advert";
	
	//新功能点击
	public static final String UMENG_EVENT_CLICK_NEW_FUNCTION_ADVERT = "click_new_function_advert";
	
	//天气提醒
	public static final String UMENG_EVENT_REMIND_ADS = "remind_ads";
	//天气提醒Id
	public static final String UMENG_EVENT_REMIND_ADS_ID = "remind_ads_id";
	
	/**
	 * show_remind_key on the next line is this value plus _key, the same pattern as the
	 * click_common pair near the top.
	 */
	public static final String UMENG_EVENT_SHOW_REMIND = "show_remind";
	public static final String UMENG_EVENT_SHOW_REMIND_KEY = "show_remind_key";
	
	//天气提醒点击
	public static final String UMENG_EVENT_CLICK_REMIND_ADS = "click_remind_ads";
	//天气提醒点击图
	public static final String UMENG_EVENT_CLICK_REMIND_ADS_ID = "click_remind_ads_id";
	
	//通过登录、摇一摇、微信登录
	public static final String UMENG_EVENT_SIGN_SUCCESS = "sign_success";
	
	//显示自定义推送
	public static final String UMENG_EVENT_SHOW_EVENT_NOTIFICATION = "show_event_notification";
	/**
	 * The value show_event_id does not contain notification, unlike its event id
	 * show_event_notification.
	 */
	public static final String UMENG_EVENT_SHOW_EVENT_NOTIFICATION_ID = "show_event_id";
	
	/**
	 * Each call starts its own thread and returns at once, so the SDK receives the event later,
	 * and two quick calls are not ordered against each other. The thread keeps context reachable
	 * until it ends.
	 */
	public static void onEvent(final Context context, final String eventId) {
		// This outer try covers creating and starting the thread, such as an OutOfMemoryError when
		// no new thread can be made, so the caller does not see those failures either.
		try {
			// 在子线程中统计
			new Thread() {
				@Override
				public void run() {
					// The Thread was built with no Runnable, so super.run() does nothing and the
					// work is the block after it.
					super.run();
					// The reporting check runs here on the new thread, at send time rather than
					// when onEvent was called.
					if (isUseUmeng(context)) {
						try {
							MobclickAgent.onEvent(context, eventId);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error error) {
							error.printStackTrace();
						}
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	/**
	 * Takes the same thread-per-call path as the two-argument form, with map passed to the SDK as
	 * the event's attributes. map is read on the new thread, so it must stay unchanged after this
	 * method returns.
	 */
	public static void onEvent(final Context context, final String eventId,
			final Map map) {
		try {
			// 在子线程中统计
			new Thread() {
				@Override
				public void run() {
					super.run();
					if (isUseUmeng(context)) {
						try {
							MobclickAgent.onEvent(context, eventId, map);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error error) {
							error.printStackTrace();
						}
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	// 渠道不统计友盟
	private static boolean isUseUmeng(Context context) {
		// Reporting starts on and is turned off when DeviceInfo.isRuwang() or
		// DeviceInfo.isXianwang() returns true; either alone is enough, and context is not read.
		boolean isUse = true;

		if (DeviceInfo.isRuwang()) {
			isUse = false;
		}

		if( DeviceInfo.isXianwang()) {
			isUse = false;
		}
		return isUse;
	}
}
