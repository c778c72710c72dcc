/*
 * Fetches weather for saved city ids, parses the JSON reply into CityWeatherInfoBean objects and
 * writes each section (actual, hours, air, forecast, index, warnings) into the local database
 * through DbManager. getInfomation, getSingleWeather and getInfomationOnRefresh all end up in
 * getInfomationByBatch. That method sends one combined request for cities whose stored
 * city_data_from is not "1", then one request for each city where it is "1", and merges the parsed
 * lists. parserResponse falls back to the cached CityWeatherInfoBean for any section the reply
 * leaves out, and it refreshes a city's stored update times only when some section was written.
 * The instance's warning id set is reloaded from the database at the start of each parse and
 * decides which warnings are stored as already read.
 */
package com.selrelia.android.common.operation;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.common.bean.ActualBean;
import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ExpBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.bean.HourWeather;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.bean.PmBean;
import com.selrelia.android.common.bean.ResponseBean;
import com.selrelia.android.common.bean.WarningBean;
import com.selrelia.android.common.controller.ProxyListener;
import com.selrelia.android.common.location.LocationBean;
import com.selrelia.android.common.location.LocationUtils;
import com.selrelia.android.common.net.Communite;
import com.selrelia.android.common.net.NetworkConstant;
import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.LogTool;
import com.selrelia.android.common.utils.LogUtils;
import com.selrelia.android.common.utils.PreferencesUtils;
import com.selrelia.android.common.utils.StringUtils;
import com.selrelia.android.common.utils.SystemUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 天气请求API
 */
public class WeatherInfoRequest {
    private static final String TAG = "WeatherInfoRequest";
    /**
     * Keys of the parameter map passed to Communite.getCommonResponse. getInfomationByBatch fills
     * the same keys for the combined request and again for each per-city request, so a new key has
     * to be added in both places.
     */
    private static final String PROTO_CITY = "city";
    private static final String PROTO_SERUPDTIME = "seruptime";
    private static final String PROTO_RW = "Rw";
    private static final String PROTO_AC = "Ac";
    private static final String PROTO_INDEXTIME = "IndexTime";
    private static final String PROTO_ISAUTO = "IsAuto";
    private static final String PROTO_REQ_TYPE = "reqType";
    private static final String PROTO_ISALL = "isAll";
    private static final String PROTO_ISU = "IsU";
    private static final String PROTO_PHONE = "Phone";
    private static final String PROTO_XIAN = "xian";
    /**
     * 86,400,000 ms is 24 × 60 × 60 × 1000. parserResponse divides the gap between device time and
     * the reply's serverDate by it to get whole days.
     */
    private static final long oneDay = 86400000L;
    /**
     * 1,800,000 ms is 30 × 60 × 1000. parserResponse compares the time since the stored
     * mLastCheckTime preference against it before it runs the server-date gap check.
     */
    private static final long mDayDiffDuration = 1800000L; // 半个小时

    /**
     * 60,000 ms. isWeatherDataOutDated compares it with now minus the last stored update time. For
     * example, a city updated 45,000 ms ago is not fetched again, and getInfomationOnRefresh
     * reports -2 to its listener.
     */
    private static final long WEATHER_DATA_OUT_TIME = 60000L; // 更新时间小于WEATHER_DATA_OUT_TIME，则不进行刷新

    // 请求类型
    public static final String WEATHER_REQ_TYPE_ALARM = "1";  // 闹钟天气更新
    /**
     * These codes, "1" to "13", are sent unchanged as the reqType parameter. getAuto maps "1", "2"
     * and "3" to IsAuto "1", and getReqAc maps "4" to Ac 2. No other code here branches on the
     * remaining values.
     */
    public static final String WEATHER_REQ_TYPE_NET_CHANFGE = "2";  // 网络变化
    public static final String WEATHER_REQ_TYPE_SCREEN_ON = "3";  // 开屏天气更新
    public static final String WEATHER_REQ_TYPE_APP_ENTER = "4";  // 首页刷新需要传入Ac:2
    public static final String WEATHER_REQ_TYPE_PULL = "5";  // 下拉刷新
    public static final String WEATHER_REQ_TYPE_ADDCITY = "6";  // 添加城市
    public static final String WEATHER_REQ_TYPE_CITYMAG_REFRESH = "7";  // 城市管理刷新
    public static final String WEATHER_REQ_TYPE_LOCATION= "8";  // 更新定位城市
    public static final String WEATHER_REQ_TYPE_SERVICE_ONE= "9";  // 主服务单线程更新
    public static final String WEATHER_REQ_TYPE_EXTERNAL_BROAD = "10";  // 外部广播更新
    public static final String WEATHER_REQ_TYPE_WIDGET_BROAD = "11";  // 插件广播更新
    public static final String WEATHER_REQ_TYPE_9930_BROAD = "12";  // 9930调用广播更新
    public static final String WEATHER_REQ_TYPE_3RD= "13";  // 第三方调用广播更新

    public static boolean isTTSDownloading = false;
    /**
     * Application context taken in every constructor. The network call, preference reads and most
     * database calls in getInfomationByBatch and parserResponse use it. Several helpers take their
     * own context parameter, and inside them that parameter hides this field.
     */
    private Context context = null;
    /**
     * Ids of every warning in the warning table. setWarningIds refills it at the start of each
     * parserResponse, and parserResponse is synchronized on this instance, so two parses on the
     * same object do not interleave while using it.
     */
    private HashSet<String> mWarningIdSet = new HashSet<String>();
    String ttsUrl = "http://update.example/2001/weafile/voice/TtsResource.zip";
    boolean isTTSDownloaded = false;

    /**
     * Calls getApplicationContext on the argument right away, so a null context throws
     * NullPointerException here.
     */
    public WeatherInfoRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public WeatherInfoRequest(String cityId, Context context) {
        this.context = context.getApplicationContext();
        new ArrayList<String>().add(cityId);
    }

    /**
     * As in the other constructors, only the application context is kept. The cities to fetch are
     * passed to the request methods themselves.
     */
    public WeatherInfoRequest(ArrayList<String> cityList, Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 根据城市列表信息获取天气数据
     *
     * @param cityList 城市列表
     */
    private ResponseBean getInfomationByBatch(ArrayList<String> cityList, String reqType, boolean needDownload, boolean isDataAvailable) {
        // Returns the merged result with resultCode 0 as soon as any request's reply gets through
        // parserResponse, even a reply with no cities, because parserResponse returns a bean with
        // an empty list instead of null. Only when no reply is parsed at all does the method
        // return a fresh ResponseBean with resultCode -1 and no list. Callers therefore check both
        // resultCode and the list size. getInfomationOnRefresh does this.
        LogTool.getIns(context).d(TAG, "start ");
        // The three buffers are comma-joined in the same city order, so the nth id in city lines
        // up with the nth value in seruptime and in IndexTime.
        StringBuffer seUptimeS = new StringBuffer();
        StringBuffer indexTimeS = new StringBuffer();
        StringBuffer cityIdS = new StringBuffer();
        ResponseBean result = new ResponseBean();
        ResponseBean merged = null;
        // Rw starts at "1" and becomes "2" when any widget exists, when the tuopan_state setting
        // is "1", or when needDownload is set. Each of these checks alone is enough to switch it.
        String Rw = "1";
        // If isAnyWidgetExist throws, the tuopan_state read is skipped as well, so Rw stays "1"
        // unless needDownload below sets it.
        try {
            if(SystemUtils.isAnyWidgetExist(context)) {
                // 有插件存在
                Rw = "2";
            }
            String tuoPan = DbManager.getInstance(context).getSetValue("tuopan_state");
            if(!TextUtils.isEmpty(tuoPan) && "1".equals(tuoPan)) {
                // 如果设置了拖拽
                Rw = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(needDownload) {
            // 需要进行下载时传入Rw：2
            Rw = "2";
        }
        // MyCityBeans of cities whose city_data_from is "1". They are kept out of the combined
        // request and fetched one at a time after it.
        ArrayList<MyCityBean> listAccuCitys = new ArrayList<MyCityBean>();
        String tmpCityID = null;
        // The loop runs from the end of the list, so the combined request lists cities in reverse.
        // For example, ["a","b","c"] is sent as city "c,b,a". Null and empty ids are skipped and
        // do not take a slot in any of the three buffers.
        for (int index = cityList.size() - 1; index >= 0; index--) {
            tmpCityID = cityList.get(index);
            if (tmpCityID != null && !tmpCityID.equals("")) {
                // 是否accu数据。如果是，排除在外
                if(isRequestAccuData(context, tmpCityID)) {
                    // 请求accu数据城市
                    MyCityBean myCityAccuBean = DbManager.getInstance(context).getMycity(context, tmpCityID);
                    listAccuCitys.add(myCityAccuBean);
                } else { // 其他数据城市
                    if (cityIdS.length() == 0)
                        cityIdS.append(tmpCityID);
                    else
                        cityIdS.append("," + tmpCityID);
                    // A city with no stored server update time sends "0" in its slot. For example,
                    // update times "t1", none and "t3" give seruptime "t1,0,t3".
                    String seruptime = "0";
                    MyCityBean myCityBean = DbManager.getInstance(context).getMycity(context, tmpCityID);
                    String cityUp = myCityBean.city_udpate_time;
                    if (!TextUtils.isEmpty(cityUp)) {
                        seruptime = cityUp;
                    }
                    if (seUptimeS.length() == 0)
                        seUptimeS.append(seruptime);
                    else
                        seUptimeS.append("," + seruptime);

                    // IndexTime is built the same way from city_life_update_time. It is not
                    // affected by isDataAvailable, so it keeps each city's own value even when
                    // seruptime is reset below.
                    String indexTime = "0";
                    String cityLifeUp = myCityBean.city_life_update_time;
                    if (!TextUtils.isEmpty(cityLifeUp)) {
                        indexTime = cityLifeUp;
                    }
                    if (indexTimeS.length() == 0)
                        indexTimeS.append(indexTime);
                    else
                        indexTimeS.append("," + indexTime);
                }
            }
        }
        LogTool.getIns(context).d(TAG, "cityCodeStr: " + cityIdS.toString() + "  seUptimeStr.toString()=" + seUptimeS.toString());
        // This one map is reused: cleared for the combined request and cleared again for each accu
        // city, so no key from an earlier request is carried over.
        Map<String, String> parmMap = new HashMap<String, String>();
        // A list made only of accu cities, or of empty ids, skips the combined request and goes
        // straight to the per-city loop.
        if (cityIdS.length() > 0) {
            parmMap.clear();
            parmMap.put(PROTO_CITY, cityIdS.toString());
            // When the cached data is judged unusable, the whole seruptime value becomes a single
            // "0", whatever the number of cities. For example, "t1,t2,t3" is replaced by "0". In
            // this class only getInfomationOnRefresh passes false.
            if (!isDataAvailable) {
                seUptimeS.setLength(0);
                seUptimeS.append("0");
            }
            parmMap.put(PROTO_SERUPDTIME, seUptimeS.toString());
            parmMap.put(PROTO_RW, Rw);
            parmMap.put(PROTO_AC, String.valueOf(getReqAc(context, reqType)));
            parmMap.put(PROTO_INDEXTIME, indexTimeS.toString());
            parmMap.put(PROTO_ISAUTO, getAuto(reqType)); // 是否自动返回天气
            parmMap.put(PROTO_REQ_TYPE, reqType);
            parmMap.put(PROTO_ISALL, "0");
            // IsU is "1" when the isReInstall preference is true and "2" otherwise.
            parmMap.put(PROTO_ISU, PreferencesUtils.getBooleanPreference(context, "isReInstall")?"1":"2");
            // An empty or missing xiaobing_id preference is sent as an empty Phone value rather
            // than being left out of the map.
            String xiaobingID = PreferencesUtils.getStringPreference(context, "xiaobing_id");
            if (StringUtils.stringIsNull(xiaobingID)) {
                xiaobingID = "";
            }
            parmMap.put(PROTO_PHONE, xiaobingID);
            // xian is empty unless a custom_location preference exists and resolves through
            // LocationUtils.
            parmMap.put(PROTO_XIAN, getLocalXianCityId(context));
            // The MAIN_DATA default is replaced in both branches below, so the request carries
            // either the CN/EN code or the ACCU code.
            String proCode = NetworkConstant.PROTOCODE_CODE_MAIN_DATA; // 批量获取城市天气数据
            // The protocol code and the "&Lan" parameter follow the first city of the batch, which
            // holds no accu city, so the batch is always asked with 2025.
            if(!isRequestAccuData(context, cityIdS.toString().split(",")[0])) { // 是否请求的accu数据城市
                // isShowFunction alone chooses between the CN and EN protocol codes. The city ids
                // do not affect that choice.
                if(SystemUtils.isShowFunction(context)) {
                    proCode = NetworkConstant.PROTOCODE_CODE_WEATHER_INFO_CN; // 批量请求国内城市数据
                } else {
                    proCode = NetworkConstant.PROTOCODE_CODE_WEATHER_INFO_EN; // 批量请求国内城市数据
                }
            } else {
                proCode = NetworkConstant.PROTOCODE_CODE_WEATHER_INFO_ACCU; // 批量请求国外城市数据
                // The key is stored with its leading ampersand, exactly as written.
                parmMap.put("&Lan", SystemUtils.getLocaleToSearchCity(context));
            }
            // A null reply skips parsing and leaves merged unset. With no accu cities, the method
            // then returns resultCode -1.
            String response = Communite.getCommonResponse(context, proCode, parmMap);
            LogUtils.v(TAG, "getResponse>>" + response);
            if (response != null) {
                // Characters removed by deleteSpecialChar never reach the JSON parser in
                // parserResponse.
                response = StringUtils.deleteSpecialChar(response);
                try {
                    result = parserResponse(response);
                    if (result != null) {
                        // mServerDate on the returned bean is device time at parse time. The
                        // reply's own serverDate is kept only on each CityWeatherInfoBean and in
                        // the database.
                        result.mServerDate = System.currentTimeMillis(); // 获得当前时间戳
                        result.resultCode = 0;
                        // One try covers the whole naming loop. An exception for one city ends
                        // naming for the cities after it, but the parsed result is still kept and
                        // merged.
                        try {
                            ArrayList<CityWeatherInfoBean> cityWeatherInfoBeanList = result.mCityWeatherList;
                            // Each parsed city gets its CityBean and a display name chosen by
                            // system language. TW uses city_extend1, EN uses city_ph, any other
                            // language uses city_name, each only when non-empty. A null language
                            // uses city_name with no emptiness check. Cities missing from the city
                            // database keep the name from the parse.
                            for (CityWeatherInfoBean cityWeatherInfoBean : cityWeatherInfoBeanList) {
                                if (cityWeatherInfoBean != null) {
                                    CityBean cityBean = CityDbManager.getInstance(context)
                                            .getCity(cityWeatherInfoBean.mCityId);
                                    LogUtils.d(TAG, " ----------- cityBean = " + cityBean);
                                    if (cityBean != null) {
                                        cityWeatherInfoBean.mCityBean = cityBean;
                                        SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
                                        if (lan != null) {
                                            if (lan == SystemUtils.SystemLanguage.TW) { // 如果是繁体
                                                // The city is looked up again by the same id to read
                                                // the alternate name, and mCityBean keeps the first
                                                // lookup.
                                                CityBean mTarget = CityDbManager.getInstance(context).getCity(cityBean.city_id);
                                                if (!StringUtils.stringIsNull(mTarget.city_extend1)) {
                                                    cityWeatherInfoBean.mCityName = mTarget.city_extend1;
                                                }
                                            } else if (lan == SystemUtils.SystemLanguage.EN) { // 如果是ph英文
                                                CityBean mTarget = CityDbManager.getInstance(context).getCity(cityBean.city_id);
                                                if (!StringUtils.stringIsNull(mTarget.city_ph)) {
                                                    cityWeatherInfoBean.mCityName = mTarget.city_ph;
                                                }
                                            } else {
                                                if (!StringUtils.stringIsNull(cityBean.city_name)) {
                                                    cityWeatherInfoBean.mCityName = cityBean.city_name;
                                                }
                                            }
                                        } else {
                                            cityWeatherInfoBean.mCityName = cityBean.city_name;
                                        }
                                    }
                                }
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                        // A parsed batch response is kept, and the accu cities below are then
                        // requested one by one and added to it.
                        merged = result;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 采用单独请求接口请求accu数据
        if (listAccuCitys != null && listAccuCitys.size() > 0) {
            for (MyCityBean myCityAccuBean : listAccuCitys) {
                // Clearing drops the combined request's keys, so each accu request carries only
                // its own city and "&Lan".
                parmMap.clear();
                parmMap.put(PROTO_CITY, myCityAccuBean.city_id);
                // Each accu city sends its own update and index times, "0" when missing.
                seUptimeS.setLength(0);
                seUptimeS.append(TextUtils.isEmpty(myCityAccuBean.city_udpate_time) ? "0" : myCityAccuBean.city_udpate_time);
                indexTimeS.setLength(0);
                indexTimeS.append(TextUtils.isEmpty(myCityAccuBean.city_life_update_time) ? "0" : myCityAccuBean.city_life_update_time);
                // Same reset as for the combined request: with unusable cached data the update
                // time is sent as "0" while the index time keeps the city's value.
                if (!isDataAvailable) {
                    seUptimeS.setLength(0);
                    seUptimeS.append("0");
                }
                parmMap.put(PROTO_SERUPDTIME, seUptimeS.toString());
                parmMap.put(PROTO_RW, Rw);
                parmMap.put(PROTO_AC, String.valueOf(getReqAc(context, reqType)));
                parmMap.put(PROTO_INDEXTIME, indexTimeS.toString());
                parmMap.put(PROTO_ISAUTO, getAuto(reqType)); // 是否自动返回天气
                parmMap.put(PROTO_REQ_TYPE, reqType);
                parmMap.put(PROTO_ISALL, "0");
                parmMap.put(PROTO_ISU, PreferencesUtils.getBooleanPreference(context, "isReInstall") ? "1" : "2");
                String xiaobingID = PreferencesUtils.getStringPreference(context, "xiaobing_id");
                if (StringUtils.stringIsNull(xiaobingID)) {
                    xiaobingID = "";
                }
                parmMap.put(PROTO_PHONE, xiaobingID);
                parmMap.put(PROTO_XIAN, getLocalXianCityId(context));
                String proCode = NetworkConstant.PROTOCODE_CODE_MAIN_DATA; // 批量获取城市天气数据
                // These cities were selected by this same check, so the ACCU code is used unless
                // the city's stored city_data_from changed since the loop above.
                if (!isRequestAccuData(context, myCityAccuBean.city_id)) { // 是否请求的accu数据城市
                    if (SystemUtils.isShowFunction(context)) {
                        proCode = NetworkConstant.PROTOCODE_CODE_WEATHER_INFO_CN; // 批量请求国内城市数据
                    } else {
                        proCode = NetworkConstant.PROTOCODE_CODE_WEATHER_INFO_EN; // 批量请求国内城市数据
                    }
                } else {
                    proCode = NetworkConstant.PROTOCODE_CODE_WEATHER_INFO_ACCU; // 批量请求国外城市数据
                    parmMap.put("&Lan", SystemUtils.getLocaleToSearchCity(context));
                }
                // Each accu city is a separate network call on the calling thread, made one after
                // another. A null reply for one city skips only that city.
                String response = Communite.getCommonResponse(context, proCode, parmMap);
                LogUtils.v(TAG, "getResponse>>" + response);
                if (response != null) {
                    response = StringUtils.deleteSpecialChar(response);
                    try {
                        result = parserResponse(response);
                        if (result != null) {
                            result.mServerDate = System.currentTimeMillis(); // 获得当前时间戳
                            result.resultCode = 0;
                            try {
                                ArrayList<CityWeatherInfoBean> cityWeatherInfoBeanList = result.mCityWeatherList;
                                for (CityWeatherInfoBean cityWeatherInfoBean : cityWeatherInfoBeanList) {
                                    if (cityWeatherInfoBean != null) {
                                        CityBean cityBean = CityDbManager.getInstance(context)
                                                .getCity(cityWeatherInfoBean.mCityId);
                                        LogUtils.d(TAG, " ----------- cityBean = " + cityBean);
                                        if (cityBean != null) {
                                            cityWeatherInfoBean.mCityBean = cityBean;
                                            SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(context);
                                            if (lan != null) {
                                                if (lan == SystemUtils.SystemLanguage.TW) { // 如果是繁体
                                                    CityBean mTarget = CityDbManager.getInstance(context).getCity(cityBean.city_id);
                                                    if (!StringUtils.stringIsNull(mTarget.city_extend1)) {
                                                        cityWeatherInfoBean.mCityName = mTarget.city_extend1;
                                                    }
                                                } else if (lan == SystemUtils.SystemLanguage.EN) { // 如果是ph英文
                                                    CityBean mTarget = CityDbManager.getInstance(context).getCity(cityBean.city_id);
                                                    if (!StringUtils.stringIsNull(mTarget.city_ph)) {
                                                        cityWeatherInfoBean.mCityName = mTarget.city_ph;
                                                    }
                                                } else {
                                                    if (!StringUtils.stringIsNull(cityBean.city_name)) {
                                                        cityWeatherInfoBean.mCityName = cityBean.city_name;
                                                    }
                                                }
                                            } else {
                                                cityWeatherInfoBean.mCityName = cityBean.city_name;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }

                            // Every accu city is requested, and each response is added to the
                            // result returned below.
                            if (merged == null) {
                                merged = result;
                            } else {
                                // Appending changes the first parsed bean's own list. The merged
                                // bean keeps that bean's mServerDate and resultCode, and the later
                                // beans contribute only their city lists.
                                merged.mCityWeatherList.addAll(result.mCityWeatherList);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // merged is set by any parsed reply. The fallback below is reached only when every request
        // got no reply or failed inside parserResponse.
        if (merged != null) {
            return merged;
        }
        result.resultCode = -1;
        return result;
    }

    /**
     * 根据城市列表信息获取天气数据
     */

    public ResponseBean getInfomation(ArrayList<String> cityList, int isFrom, boolean bNeedDownload, String reqType) {
        // Always passes isDataAvailable as true, so stored update times are sent. Returns null if
        // anything throws. For example, a null cityList passes through delCityListByIndex
        // unchanged and fails on size() inside getInfomationByBatch. An isFrom outside the list
        // removes nothing.
        ResponseBean result = null;
        try {
            // isFrom is the position dropped from cityList before the request.
            ArrayList<String> cityIds = delCityListByIndex(cityList, isFrom);
            result = getInfomationByBatch(cityIds, reqType, bNeedDownload, true);
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.getIns(context).d(TAG, Thread.currentThread().getStackTrace()[2].getLineNumber() + "getInfomation list :" + e.getMessage());
        }
        return result;
    }

    /**
     * 获取单个城市天气
     */
    public void getSingleWeather(String cityId, int isFrom, boolean bNeedDownload, int isNeedAffect, String reqType) {
        // The ResponseBean is dropped. The caller sees the outcome only through what
        // parserResponse writes to the database and through the broadcast for the located city.
        try {
            ArrayList<String> cityIds = new ArrayList<String>();
            cityIds.add(cityId);
            getInfomationByBatch(cityIds, reqType, bNeedDownload, true);
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.getIns(context).d(TAG, Thread.currentThread().getStackTrace()[2].getLineNumber() + "getInfomation list :" + e.getMessage());
        }
    }

    /**
     * Prefers city_local_udpate_time, the device time written after a successful parse, and falls
     * back to city_udpate_time. Returns true when both are empty, when the value is not a number,
     * or when bean is null, because the exception leaves the default. For example, a stored time
     * of now minus 90,000 gives 90,000 > 60,000, so true. A stored time ahead of the device clock
     * gives a negative difference, so false.
     */
    private boolean isWeatherDataOutDated(Context context, String cityId, MyCityBean bean) {
        boolean isDataOutDated = true;
        try {
            // 判断天气更新是否在一分钟内
            String strTime = bean.city_local_udpate_time;
            if (TextUtils.isEmpty(strTime)) {
                strTime = bean.city_udpate_time;
            }
            if (!TextUtils.isEmpty(strTime)) {
                long lastTime = Long.parseLong(strTime);
                if (System.currentTimeMillis() - lastTime > WEATHER_DATA_OUT_TIME) { // 数据大于一分钟
                    isDataOutDated = true;
                } else {
                    isDataOutDated = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDataOutDated;
    }

    private boolean checkWeatherData(Context context, String cityId, MyCityBean bean) {
        boolean isDataAvailable = true;
        try {
            {
                // The cached data is judged unusable only when every condition holds:
                // city_data_from is not "1", isShowFunction is true, and cityId is non-empty and
                // does not start with "r". Otherwise, or when bean is null and the read throws,
                // the result stays true.
                if (!"1".equals(bean.city_data_from)) {
                    if(SystemUtils.isShowFunction(context)) {
                        // 不是从accu中拿的数据，进行判断
                        if(!TextUtils.isEmpty(cityId) && !cityId.startsWith("r")) {
                            // 非定位城市，需要进行数据检查
                            CityWeatherInfoBean mTarget = DbManager.getInstance(context).getCityWthInfo(cityId);
                            // Fails when there are fewer than 6 forecasts, no index entries, or
                            // between 1 and 6 hourly entries. For example, 6 forecasts, 1 index
                            // entry and 0 hours pass. 6 forecasts, 1 index entry and 5 hours fail.
                            if (mTarget != null) {
                                ArrayList<ForecastBean> mForecastBeans = mTarget.mForecastBeans;// 预报
                                if(mForecastBeans == null || mForecastBeans.size() < 6) { // 预报数据不足
                                    isDataAvailable = false;
                                }
                                ArrayList<ExpBean> mExpBeans = mTarget.mExpBeans;// 生活指数
                                if(mExpBeans == null || mExpBeans.size() <= 0) {
                                    isDataAvailable = false; // 生活指数数据不足
                                }
                                ArrayList<HourWeather> mHourWeathers = mTarget.mHourWeathers;
                                // 逐小时数据不为空且少于7条时视为不足
                                if(!(mHourWeathers == null
                                        || mHourWeathers.size() <= 0)) {
                                    if(mHourWeathers.size() < 7) {
                                        isDataAvailable = false; // 逐小时数据不足
                                    }
                                }
                            } else {
                                isDataAvailable = false; // 数据为空
                            }
                        }
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return isDataAvailable;
    }

    /**
     * Reports through ProxyListener with code 0 and the first city's info on success, -1 when the
     * request gave no usable city, and -2 when it skipped the request because the data is less
     * than a minute old. A null context or an empty cityId returns without any callback. The
     * argument context serves only the checks and local reads here; the request itself uses the
     * constructor's application context.
     */
    public synchronized void getInfomationOnRefresh(Context context, String cityId, boolean bNeedDownload) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(cityId)) {
            try {
                LogTool.getIns(context.getApplicationContext()).d("controller", "getInfomationOnRefresh error city id null");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            MyCityBean bean = DbManager.getInstance(context).getMycity(context, cityId);
            boolean isDataAvailable = checkWeatherData(context, cityId, bean);
            ArrayList<String> cityIds = new ArrayList<String>();
            cityIds.add(cityId);
            // Unusable data skips the freshness check and asks the server with seruptime "0".
            if (!isDataAvailable) { // 数据不可用，强制刷新
                ResponseBean result = getInfomationByBatch(cityIds, WEATHER_REQ_TYPE_PULL, bNeedDownload, false);
                // resultCode 0 alone is not enough, because a reply that parsed no cities still
                // has resultCode 0 and an empty list. That case is reported as -1.
                if (result.resultCode == 0 && result.mCityWeatherList != null && result.mCityWeatherList.size() > 0) {
                    ProxyListener.getIns().getCityWeatherReqOnRefresh(0, result.mCityWeatherList.get(0));
                    // The update_time setting is written only on success, with device time.
                    DbManager.getInstance(context).updateSetValue("update_time",
                            String.valueOf(System.currentTimeMillis()));
                } else {
                    ProxyListener.getIns().getCityWeatherReqOnRefresh(-1, null);
                }
            } else {
                // Usable data is fetched again only when isWeatherDataOutDated finds the stored
                // update time more than 60,000 ms old.
                if(isWeatherDataOutDated(context, cityId, bean)) { // 本地缓存时间大于WEATHER_DATA_OUT_TIME，需要刷新
                    ResponseBean result = getInfomationByBatch(cityIds, WEATHER_REQ_TYPE_PULL, bNeedDownload, true);
                    if (result.resultCode == 0 && result.mCityWeatherList != null && result.mCityWeatherList.size() > 0) {
                        ProxyListener.getIns().getCityWeatherReqOnRefresh(0, result.mCityWeatherList.get(0));
                        DbManager.getInstance(context).updateSetValue("update_time",
                                String.valueOf(System.currentTimeMillis()));
                    } else {
                        ProxyListener.getIns().getCityWeatherReqOnRefresh(-1, null);
                    }
                } else { // 本地缓存时间小于等于WEATHER_DATA_OUT_TIME，不需要刷新
                    ProxyListener.getIns().getCityWeatherReqOnRefresh(-2, null);
                }
            }
        }
    }

    /**
     * Parses the reply, writes each section to the database, and returns one CityWeatherInfoBean
     * per entry of the data array. Each section has its own try, so a bad section is logged and
     * the city is still returned. A missing section copies the matching part of the cached bean,
     * when one exists.
     */
    private synchronized ResponseBean parserResponse(String response) throws XmlPullParserException, IOException {
        ResponseBean responseBean = new ResponseBean();
        ArrayList<CityWeatherInfoBean> cityWeatherInfoBeans = new ArrayList<CityWeatherInfoBean>();
        // Loaded before any warning is deleted below, so warnings stored by an earlier parse are
        // still in the set while this city's new warnings are checked.
        setWarningIds(context);
        String todayString = "";
        try {
            long time = System.currentTimeMillis();
            // The time part is the literal 00:00:00. A forecast date matches today only when it
            // has exactly this shape.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            todayString = format.format(new Date(time));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getLong and getJSONArray throw when serverDate or data is missing, which ends the
            // whole parse at the outer catch with an empty list.
            long serverDate = jsonObject.getLong("serverDate");
            JSONArray dataArray = jsonObject.getJSONArray("data");
            // Runs when more than 1,800,000 ms have passed since mLastCheckTime. The day gap uses
            // long division before the cast. For example, a serverDate 4.5 days behind gives
            // 388,800,000 / 86,400,000 = 4 > 3. mLastCheckTime is then set to now only if a
            // weather activity is on top.
            long lastTime = PreferencesUtils.getLongPreference(context, "mLastCheckTime");
            if(System.currentTimeMillis() - lastTime > mDayDiffDuration) {
                // 满足两次打开应用时间间隔大于半个小时
                int diffDay = (int) Math.abs((System.currentTimeMillis() - serverDate) / oneDay);
                if(diffDay > 3) {
                    // 超过3天没同步过来的天气数据，认为手机处于假死状态
                    if(isWeatherOnTop(context)) {
                        // 天气在最前面，则认为是用户操作行为
                        PreferencesUtils.setLongPreference(context, "mLastCheckTime", System.currentTimeMillis());
                    }
                }
            }
            cityWeatherInfoBeans = new ArrayList<CityWeatherInfoBean>();
            // Id of the located city. Only that city's bean is broadcast to other apps at the end
            // of each entry.
            String locationID = DbManager.getInstance(context).getMyCityIdLocationed();
            for (int index = 0; index < dataArray.length(); index++) {
                JSONObject actualObject;
                CityWeatherInfoBean infoBean = new CityWeatherInfoBean();
                String cityId = dataArray.getJSONObject(index).optString("cityCode");
                infoBean.mCityId = cityId;
                infoBean.mServerDate = serverDate;
                boolean createOk = false;
                // Written for every entry before any section is parsed, even an empty cityCode. It
                // is written again further down only when some section was stored.
                DbManager.getInstance(context).updateMyCityTime(cityId, String.valueOf(serverDate));
                CityWeatherInfoBean bean = null;
                if (!TextUtils.isEmpty(cityId)) {
                    // Cached copy used as the fallback for each missing section, and updated in
                    // place by the air section.
                    bean = DbManager.getInstance(context).getCityWthInfo(cityId);
                }
                String weatherType = "";
                try {
                    // weatherType keeps the actual wea so the hourly section can stamp it onto the
                    // current hours.
                    if (dataArray.getJSONObject(index).has("actual")) {
                        actualObject = dataArray.getJSONObject(index).getJSONObject("actual");
                        if (actualObject != null) {
                            ActualBean actualBean = new ActualBean();
                            actualBean.actual_city_id = cityId;
                            actualBean.actual_date = actualObject.optString("PTm");
                            weatherType = actualObject.optString("wea");
                            actualBean.actual_weather_type = weatherType;
                            actualBean.actual_temp_curr = actualObject.optString("tmp");
                            actualBean.actual_wind_degree = actualObject.optString("wd");
                            actualBean.actual_wind_power = actualObject.optString("wp");
                            actualBean.actual_wind_vane = actualObject.optString("ws");
                            actualBean.actual_week = actualObject.optString("week");
                            actualBean.actual_lowTemp = actualObject.optString("low");
                            actualBean.actual_highTemp = actualObject.optString("high");
                            actualBean.actual_lunar_calendar = actualObject.optString("ldt");
                            actualBean.actual_display = actualObject.optString("desc");
                            actualBean.actual_humidity = actualObject.optString("hum");
                            actualBean.actual_vis = actualObject.optString("vis");
                            try {
                                actualBean.actual_fell_temp = actualObject.optString("feelT");
                            } catch (Exception exp) {
                                exp.printStackTrace();
                                actualBean.actual_fell_temp = actualObject.optString("feelT");
                            }
                            actualBean.actual_pressure = actualObject.optString("pre");
                            actualBean.actual_radarSwitch = actualObject.optString("descType");
                            infoBean.mActualBean = actualBean;
                            // Only an actual block with a non-empty wea is stored, and that also
                            // sets createOk. An actual block with an empty wea is still set on
                            // infoBean.
                            if (actualBean != null && !TextUtils.isEmpty(actualBean.actual_weather_type)) {
                                DbManager.getInstance(context).createActual(actualBean);
                                createOk = true;
                            }
                            LogUtils.e("devuser", "parse actualBean");
                        }
                    } else {
                        if(bean != null) {
                            infoBean.mActualBean = bean.mActualBean;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.getIns(context).e("parse weather ", "parse error: " + e.getMessage());
                }

                try {
                    // Each hourly entry keeps its time, temperature and weather code.
                    // changeHourData then overwrites the code of three entries, starting at the
                    // current hour, with weatherType.
                    if (dataArray.getJSONObject(index).has("hours")) {
                        JSONArray jsonObjectsHours;
                        jsonObjectsHours = dataArray.getJSONObject(index).getJSONArray("hours");
                        if (jsonObjectsHours != null && jsonObjectsHours.length() > 0) {
                            ArrayList<HourWeather> hourWeatherList = new ArrayList<HourWeather>();
                            ArrayList<HourWeather> hourEnableList = new ArrayList<HourWeather>();
                            for (int indexHours = 0; indexHours < jsonObjectsHours.length(); indexHours++) {
                                HourWeather hourWeather = new HourWeather();
                                JSONObject oneInfo = jsonObjectsHours.getJSONObject(indexHours);
                                hourWeather.mTime = oneInfo.optLong("time");
                                hourWeather.mTemperature = oneInfo.optString("tmp");
                                hourWeather.mWeatherCode = oneInfo.optString("wea");
                                hourWeather.cityCode = cityId;
                                hourWeatherList.add(hourWeather);
                            }
                            // 实况天气为空时使用已有实况的天气类型
                            if (TextUtils.isEmpty(weatherType) && infoBean != null && infoBean.mActualBean != null
                                    && !StringUtils.stringIsNull(infoBean.mActualBean.actual_weather_type)) {
                                weatherType = infoBean.mActualBean.actual_weather_type;
                            }
                            ArrayList<HourWeather> hourlyFinalList;
                            try {
                                hourlyFinalList = changeHourData(hourWeatherList, weatherType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                hourlyFinalList = hourWeatherList;
                            }
                            // changeHourData returns a list of the same length, so this fallback
                            // applies only when its result is empty.
                            if (hourlyFinalList.size() <= 0) {
                                hourlyFinalList = hourWeatherList;
                            }
                            if (hourlyFinalList.size() > 0) {
                                infoBean.mHourWeathers = hourlyFinalList;
                                DbManager.getInstance(context).createHours(hourlyFinalList);
                            }
                        }
                    } else {
                        // 逐小时数据是使用actual的wea填充
                        if(TextUtils.isEmpty(weatherType)) {
                            // weatherType为空则保留数据库中老数据
                            if(bean != null) {
                                infoBean.mHourWeathers = bean.mHourWeathers;
                            }
                        } else {
                            // Without an hours section, the cached hours are stamped with the new
                            // weather type and stored again. changeHourData changes those
                            // HourWeather objects in place, so the cached bean's entries change
                            // too. With no cached bean the list is empty and nothing is stored.
                            ArrayList<HourWeather> hourWeatherList = new ArrayList<HourWeather>();
                            ArrayList<HourWeather> hourWeatherListOld = bean != null ? bean.mHourWeathers:hourWeatherList;
                            ArrayList<HourWeather> hourWeatherListFinal;
                            try {
                                hourWeatherListFinal = changeHourData(hourWeatherListOld, weatherType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                hourWeatherListFinal = hourWeatherListOld;
                            }
                            if (hourWeatherListFinal.size() <= 0) {
                                hourWeatherListFinal = hourWeatherListOld;
                            }

                            if (hourWeatherListFinal.size() > 0) {
                                infoBean.mHourWeathers = hourWeatherListFinal;
                                DbManager.getInstance(context).createHours(hourWeatherListFinal);
                            }
                            if(bean != null) {
                                infoBean.mHourWeathers = hourWeatherListFinal;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.getIns(context).e("parse weather ", "parse error: " + e.getMessage());
                }

                try {
                    // pm_note is set only when desc is non-empty, but pm_desc takes desc as it is.
                    // The cached bean's mPmBean is replaced too, so later readers of bean see the
                    // new air data.
                    if (dataArray.getJSONObject(index).has("air")) {
                        JSONObject pmBeanObject;
                        pmBeanObject = dataArray.getJSONObject(index).getJSONObject("air");
                        if (pmBeanObject != null) {
                            PmBean pmBean = new PmBean();
                            pmBean.pm_10 = pmBeanObject.optString("pm10");
                            pmBean.pm_2 = pmBeanObject.optString("pm2");
                            pmBean.pm_aqi = pmBeanObject.optString("aqi");
                            pmBean.pm_city_id = cityId;
                            pmBean.pm_co = pmBeanObject.optString("co");
                            pmBean.pm_guard = pmBeanObject.optString("aqigrad");
                            pmBean.pm_lv = pmBeanObject.optString("lv");
                            pmBean.pm_no2 = pmBeanObject.optString("no2");
                            pmBean.pm_o3 = pmBeanObject.optString("o3");
                            pmBean.pm_so2 = pmBeanObject.optString("so2");
                            pmBean.pm_time = pmBeanObject.optString("PTm");
                            if (pmBeanObject.optString("sugg") != null && !TextUtils.isEmpty(pmBeanObject.optString("sugg"))) {
                                pmBean.pm_suggest = pmBeanObject.optString("sugg");
                            }
                            if (pmBeanObject.optString("desc") != null && !TextUtils.isEmpty(pmBeanObject.optString("desc"))) {
                                pmBean.pm_note = pmBeanObject.optString("desc");
                            }
                            pmBean.pm_desc = pmBeanObject.optString("desc");
                            pmBean.pm_linkUrl = pmBeanObject.optString("link");
                            infoBean.mPmBean = pmBean;
                            if (bean != null) {
                                bean.mPmBean = pmBean;
                            }

                            // Air data is stored, and createOk set, only when aqi is non-empty.
                            if (pmBean != null && !TextUtils.isEmpty(pmBean.pm_aqi)) {
                                DbManager.getInstance(context).createPm(pmBean);
                                createOk = true;
                            }
                        }
                    } else {
                        if(bean != null) {
                            infoBean.mPmBean = bean.mPmBean;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.getIns(context).e("parse weather ", "parse error: " + e.getMessage());
                }

                try {
                    // Every stored forecast of the city is deleted before inserting, even when the
                    // array is empty. In that case the city is left with no forecasts and createOk
                    // is not set by this section.
                    if (dataArray.getJSONObject(index).has("forecast")) {
                        JSONArray forecastObjects;
                        forecastObjects = dataArray.getJSONObject(index).getJSONArray("forecast");
                        if (forecastObjects != null) {
                            if (!TextUtils.isEmpty(cityId)) {
                                DbManager.getInstance(context).deleteForecastByCityId(cityId);
                            }

                            ArrayList<ForecastBean> forecastBeans = new ArrayList<ForecastBean>();
                            for (int indexForecast = 0; indexForecast < forecastObjects.length(); indexForecast++) {
                                JSONObject jsonObjects = (JSONObject) forecastObjects.get(indexForecast);
                                ForecastBean forecastBean = new ForecastBean();
                                String wp = null;
                                try {
                                    wp = jsonObjects.optString("wp");// 风速强度
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String highTemperature = null;
                                try {
                                    highTemperature = jsonObjects.optString("high");// 最高温度
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String ws = null;
                                try {
                                    ws = jsonObjects.optString("ws", "");// 风向
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String wdegree = null;
                                try {
                                    wdegree = jsonObjects.optString("wd");// 风向角
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String lowTemperature = null;
                                try {
                                    lowTemperature = jsonObjects.optString("low");// 最低气温
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String date = null;
                                try {
                                    date = jsonObjects.optString("date");// 日期
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String wea = null;
                                try {
                                    wea = jsonObjects.optString("wea");// 天气
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String festivalDate = null;
                                try {
                                    festivalDate = jsonObjects.optString("ftv");// 节日
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String weekDate = null;
                                try {
                                    weekDate = jsonObjects.optString("week"); // 星期
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Each field is copied only when non-empty, so an absent key
                                // leaves the ForecastBean field as it was built.
                                if (!TextUtils.isEmpty(cityId)) {
                                    forecastBean.forecast_city_id = cityId;
                                }

                                if (!TextUtils.isEmpty(wp)) {
                                    forecastBean.forecast_wind_power = wp;
                                }

                                if (!TextUtils.isEmpty(highTemperature)) {
                                    forecastBean.forecast_temp_high = highTemperature;
                                }

                                if (!TextUtils.isEmpty(ws)) {
                                    forecastBean.forecast_wind_vane = ws;
                                }

                                if (!TextUtils.isEmpty(wdegree)) {
                                    forecastBean.forecast_wind_degree = wdegree;
                                }

                                if (!TextUtils.isEmpty(lowTemperature)) {
                                    forecastBean.forecast_temp_low = lowTemperature;
                                }

                                if (!TextUtils.isEmpty(date)) {
                                    forecastBean.forecast_time = date;
                                    // Today's high and low are copied into the actual bean, which
                                    // is then stored again. When actual came from the cache, the
                                    // cached object is the one changed and rewritten.
                                    if(todayString.equals(date) && infoBean.mActualBean != null) {
                                        // 如果是当天，就存放actual最高最低温度预报到actual中
                                        infoBean.mActualBean.actual_highTemp = forecastBean.forecast_temp_high;
                                        infoBean.mActualBean.actual_lowTemp = forecastBean.forecast_temp_low;
                                        // 插入数据库
                                        if (infoBean.mActualBean != null && !TextUtils.isEmpty(infoBean.mActualBean.actual_weather_type)) {
                                            DbManager.getInstance(context).createActual(infoBean.mActualBean);
                                            createOk = true;
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(wea)) {
                                    // The forecast's weather code is stored in forecast_vis.
                                    forecastBean.forecast_vis = wea;
                                }

                                if (!TextUtils.isEmpty(festivalDate)) {
                                    forecastBean.forecast_festival = festivalDate;
                                }

                                if (!TextUtils.isEmpty(weekDate)) {
                                    forecastBean.forecast_week = weekDate;
                                }

                                String sut = jsonObjects.optString("rc");
                                if (!TextUtils.isEmpty(sut)) {
                                    forecastBean.forecast_sunrise = sut;// 日出时间
                                }

                                String sdt = jsonObjects.optString("rl");
                                if (!TextUtils.isEmpty(sdt)) {
                                    forecastBean.forecast_sunset = sdt;// 日落时间
                                }

                                forecastBeans.add(forecastBean);

                                // forecastBean is never null here, so every forecast entry is
                                // stored and sets createOk, and any non-empty forecast array leads
                                // to the time update below.
                                if (forecastBean != null) {
                                    DbManager.getInstance(context).createForecast(forecastBean);
                                    createOk = true;
                                }
                            }
                            infoBean.mForecastBeans = forecastBeans;
                        }
                    } else {
                        if(bean != null) {
                            infoBean.mForecastBeans = bean.mForecastBeans;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.getIns(context).e("parse weather ", "parse error: " + e.getMessage());
                }

                try {
                    // Only a non-empty index array deletes and replaces the stored entries and
                    // moves the city's index time to serverDate. An empty array changes nothing
                    // and leaves mExpBeans unset, and the cached list is used only when the key is
                    // absent.
                    if (dataArray.getJSONObject(index).has("index")) {
                        JSONArray indexObjects = dataArray.getJSONObject(index).getJSONArray("index");
                        if (indexObjects != null && indexObjects.length() > 0) {// 生活指数
                            ArrayList<ExpBean> expBeans = new ArrayList<ExpBean>();
                            if (!TextUtils.isEmpty(cityId)) {
                                try {
                                    LogTool.getIns(context.getApplicationContext()).e("provider", "delete exp by city id : " + cityId + " insert new count: "
                                            + indexObjects.length());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                DbManager.getInstance(context).deleteExpByCityId(cityId);
                                DbManager.getInstance(context).updateMyCityIndexTime(cityId, String.valueOf(serverDate));
                            }

                            try {
                                LogTool.getIns(context.getApplicationContext()).e("provider", "parse exp for " + cityId + " json string : " + indexObjects.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            for (int indexExp = 0; indexExp < indexObjects.length(); indexExp++) {
                                String name = null;
                                String smallIcon = null;
                                String bigIcon = null;
                                String sort = null;
                                String type = null;
                                String id = null;
                                JSONArray expList = null;

                                JSONObject jsonObjects = (JSONObject) indexObjects.get(indexExp);
                                name = jsonObjects.optString("name");
                                smallIcon = jsonObjects.optString("smallIcon");
                                bigIcon = jsonObjects.optString("bigIcon");
                                sort = jsonObjects.optString("sort");// 排序
                                type = jsonObjects.optString("type");
                                id = jsonObjects.optString("id");// 对应关联

                                expList = jsonObjects.optJSONArray("levelList");
                                // Each item of levelList becomes its own ExpBean carrying the
                                // parent's name, icons, sort, type and id. For example, an index
                                // with 3 levels gives 3 rows, and mExpBean ends as the last row
                                // created.
                                if (expList != null && expList.length() > 0) {// 生活指数子集
                                    for (int i = 0; i < expList.length(); i++) {
                                        JSONObject expobjects = (JSONObject) expList.get(i);
                                        ExpBean expBean = new ExpBean();
                                        expBean.city_id = cityId;
                                        expBean.exp_name = name;
                                        expBean.exp_pic_url = smallIcon;
                                        expBean.exp_support = sort;// 排序
                                        expBean.exp_type = type;// 类型
                                        expBean.exp_level = expobjects.optString("level");
                                        expBean.exp_note = expobjects.optString("desc");
                                        expBean.exp_linkUrl = expobjects.optString("link");
                                        expBean.exp_linkType = expobjects.optString("linkType");
                                        expBean.exp_time = expobjects.optString("date");
                                        expBean.exp_no = id;// 对应关联
                                        expBean.exp_bigIcon = bigIcon;
                                        expBean.exp_color = expobjects.optString("color");
                                        infoBean.mExpBean = expBean;
                                        expBeans.add(expBean);

                                        if (expBean != null) {
                                            try {
                                                LogTool.getIns(context.getApplicationContext()).e("provider", cityId + " create exp by exp id : " + expBean);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            DbManager.getInstance(context).createExp(expBean);
                                            createOk = true;
                                        }
                                    }
                                }
                            }
                            // The returned list is read back from the database, so it holds
                            // whatever getExp returns for the city, not only the rows parsed here.
                            infoBean.mExpBeans = DbManager.getInstance(context).getExp(cityId);
                        }
                    } else {
                        if(bean != null) {
                            try {
                                LogTool.getIns(context.getApplicationContext()).e("provider", cityId + " exp return null and use old data: " + bean.mExpBeans + " size: " + (bean.mExpBeans!=null?bean.mExpBeans.size():0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            infoBean.mExpBeans = bean.mExpBeans;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.getIns(context).e("parse  weather  exp ", "parse error: " + e.getMessage());
                }

                try {
                    // The city's stored warnings are deleted as soon as the key is present, even
                    // when its array is empty.
                    if (dataArray.getJSONObject(index).has("warn")) {
                        JSONArray jsonObjectsWarnings = null;
                        if (!TextUtils.isEmpty(cityId)) {
                            DbManager.getInstance(context).deleteWarningByCityId(cityId);
                        }
                        jsonObjectsWarnings = dataArray.getJSONObject(index).getJSONArray("warn");
                        if (jsonObjectsWarnings != null) {
                            ArrayList<WarningBean> warningList = new ArrayList<WarningBean>();
                            for (int indexWarning = 0; indexWarning < jsonObjectsWarnings.length(); indexWarning++) {
                                JSONObject oneWarning = (JSONObject) jsonObjectsWarnings.get(indexWarning);
                                String w_type = oneWarning.optString("type");
                                String w_type_level = oneWarning.optString("lv");
                                String w_title = oneWarning.optString("title");
                                String w_detail = oneWarning.optString("desc");
                                String w_id = oneWarning.optString("id");
                                String w_time = oneWarning.optString("PTm");
                                WarningBean wb = new WarningBean();
                                wb.warning_city_id = cityId;
                                wb.warning_servertime = String.valueOf(serverDate);

                                try {
                                    String city_name = DbManager.getInstance(context).getMycityName(cityId);
                                    if (!TextUtils.isEmpty(city_name)) {
                                        wb.warning_city_name = city_name;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!TextUtils.isEmpty(w_type)) {
                                    wb.warning_type = w_type;
                                }
                                if (!TextUtils.isEmpty(w_type_level)) {
                                    wb.warning_level = w_type_level;
                                }
                                if (!TextUtils.isEmpty(w_title)) {
                                    wb.warning_title = w_title;
                                }
                                if (!TextUtils.isEmpty(w_detail)) {
                                    wb.warning_detail = w_detail;
                                }
                                if (!TextUtils.isEmpty(w_id)) {
                                    wb.warning_id = w_id;
                                }
                                if (!TextUtils.isEmpty(w_time)) {
                                    wb.warning_time = w_time;
                                }
                                wb.warning_read = "0";
                                // Warnings with an empty id are neither stored nor listed. An id
                                // already in the set from before this parse is stored as read "1"
                                // without setting createOk. A new id is stored unread "0" and sets
                                // createOk.
                                if (!TextUtils.isEmpty(w_id)) {
                                    if (getWarningSet().contains(w_id)) {
                                        // 不弹出
                                        if (wb != null) {
                                            wb.warning_read = "1";// 不弹出的置为已读
                                            warningList.add(wb);
                                            DbManager.getInstance(context).createWarning(wb);
                                        }
                                    } else {
                                        warningList.add(wb);// 所有的预警列表
                                        if (wb != null) {
                                            DbManager.getInstance(context).createWarning(wb);
                                            createOk = true;
                                        }
                                    }
                                }
                            }
                            infoBean.mWarningBeans = warningList;
                        }
                    } else {
                        if(bean != null) {
                            infoBean.mWarningBeans = bean.mWarningBeans;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.getIns(context).e("parse weather ", "parse error: " + e.getMessage());
                }

                LogTool.getIns(context).e("parse over", "update city : " + cityId + "/ flag: " + createOk);
                // Both times are written only when cityId is non-empty and at least one section
                // was stored. The server time goes to the update time and device time to the local
                // time that isWeatherDataOutDated reads first.
                if (!TextUtils.isEmpty(cityId) && createOk) {
                    int updateCount = DbManager.getInstance(context).updateMyCityTime(cityId, String.valueOf(serverDate));
                    DbManager.getInstance(context).updateMyCityLocalTime(cityId, String.valueOf(System.currentTimeMillis()));
                    LogTool.getIns(context).e("parse update time", "update result : " + updateCount + "/ time: " + serverDate);
                }

                try {
                    // The air data on the returned bean is replaced by what the database now holds
                    // for the city, together with its five-entry list.
                    infoBean.mPmFiveBeans = DbManager.getInstance(context).getPmFiveBeans(cityId);
                    infoBean.mPmBean = DbManager.getInstance(context).getPm(cityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each array entry is added, including one for which nothing was stored.
                cityWeatherInfoBeans.add(infoBean);

                // 定位城市同步到第三方应用
                if (StringUtils.stringIsEqual(locationID, cityId)) {
                    NotifyThirdApp.sendBroadcastTo3rdApp(context, infoBean);
                }
            }
            // Set only after the whole data array was processed. A failure in the outer try skips
            // both preference writes.
            PreferencesUtils.setLongPreference(context, "check_time", System.currentTimeMillis());
            PreferencesUtils.setBooleanPreference(context, "zombie", false);
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.getIns(context).e("parse weather", "parse error: " + e.getMessage() + "-result-" + response);
        }
        // The list filled in the loop is the one returned, so a failure partway through keeps the
        // cities already added. A failure reading serverDate or data returns an empty list.
        responseBean.mCityWeatherList = cityWeatherInfoBeans;
        return responseBean;
    }

    private HashSet<String> getWarningSet() {
        return mWarningIdSet;
    }

    /**
     * A null query result leaves the previous ids in the set. An empty result clears it.
     */
    private void setWarningIds(Context context) {
        ArrayList<WarningBean> result = DbManager.getInstance(context).getAllWarning();
        if (result != null) {
            mWarningIdSet.clear();
            if (result.size() > 0) {
                for (WarningBean bean : result) {
                    mWarningIdSet.add(bean.warning_id);
                }
            }
        }
    }

    /**
     * 判断当前顶层activity是否为天气
     */
    private boolean isWeatherOnTop(Context context) {
        // Looks only at the first running task and tests whether its top activity's component
        // string contains the weather package prefix. Any exception, including a refused
        // permission, gives false.
        boolean flag = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appProcessInfoList = activityManager.getRunningTasks(1);
            if (appProcessInfoList != null && appProcessInfoList.size() > 0) {
                String activityTop = appProcessInfoList.get(0).topActivity.toString();
                if (!TextUtils.isEmpty(activityTop) && activityTop.contains("com.selrelia.android.weather.")) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Keeps only the hour and fixes the minutes to 00 in the default time zone. For example, 14:37
     * becomes "14:00".
     */
    private String getTimeHourAndMinute(long time) {
        Date oDate = new Date();
        oDate.setTime(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:00");
        return format.format(oDate);
    }

    /**
     * Finds the first entry whose hour matches the current hour, or uses position 0 when none
     * matches. It then sets todayType on that entry and the next two. Entries are changed in
     * place, and the result has the same length and order. An empty todayType returns the input
     * list itself.
     */
    private ArrayList<HourWeather> changeHourData(
            ArrayList<HourWeather> hourWeathers, String todayType) {
        ArrayList<HourWeather> hourWeatherResult = new ArrayList<HourWeather>();
        int index = 0;
        if (!TextUtils.isEmpty(todayType)) {
            String currentTime = getTimeHourAndMinute(System.currentTimeMillis());
            String entryHour = "00:00";
            for (int i = 0; i < hourWeathers.size(); i++) {
                HourWeather hourWeather = hourWeathers.get(i);
                try {
                    Date oDate = new Date();
                    oDate.setTime(hourWeather.mTime);
                    SimpleDateFormat format = new SimpleDateFormat("HH:00");
                    entryHour = format.format(oDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (currentTime.equals(entryHour)) {
                    index = i;
                    break;
                }
            }

            // A match at position 23 is treated like position 0. For example, with 24 hourly
            // entries where the last is the current hour, entries 0, 1 and 2 are stamped instead.
            if (index == 23) {
                index = 0;
            }

            // Example: the current hour is 09:00 and entries start at 07:00 each hour, so index is
            // 2 and entries 2, 3 and 4 take todayType.
            for (int i = 0; i < hourWeathers.size(); i++) {
                if (i - index >= 0 && i - index < 3) {
                    HourWeather hourWeather = hourWeathers.get(i);
                    hourWeather.mWeatherCode = todayType;
                    hourWeatherResult.add(hourWeather);
                } else {
                    hourWeatherResult.add(hourWeathers.get(i));
                }
            }

            return hourWeatherResult;
        } else {
            return hourWeathers;
        }

    }

    /**
     * True only for a non-empty id whose stored MyCityBean exists and has city_data_from "1". Each
     * call reads the database once, and getInfomationByBatch calls it per city.
     */
    private boolean isRequestAccuData(Context context, String cityCode) {
        boolean bRet = false; // 是否accu数据
        if(!StringUtils.stringIsNull(cityCode)) {
            MyCityBean myCity = DbManager.getInstance(context).getMycity(context, cityCode);
            if(myCity != null && StringUtils.stringIsEqual(myCity.city_data_from, "1")) {
                bRet = true;
                LogUtils.d(TAG, "isRequestAccuData cityCode:" + cityCode + " true");
            } else {
                bRet = false;
                LogUtils.d(TAG, "isRequestAccuData cityCode:" + cityCode + " false");
            }
        }
        return bRet;
    }

    private String	getForecastTimeString() {
        String todayString = null;
        try {
            long time = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            todayString = format.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return todayString;
    }

    /**
     * 计算当天日出或者日落的时间
     */
    private long getSunTime(String timeString) {
        String[] times = timeString.split(":");
        int mHour = Integer.parseInt(times[0]);
        int mMinute = Integer.parseInt(times[1]);
        Calendar calendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, mHour);
        calendar.set(Calendar.MINUTE, mMinute);
        return calendar.getTimeInMillis();
    }

    /**
     * Ac is 1 by default and 2 for APP_ENTER. A widget raises 1 to 4. tuopan_state "1" raises 1 to
     * 3 or 4 to 5. For example, widget plus tuopan gives 5, while APP_ENTER stays 2 in every case.
     * An exception keeps the value reached so far.
     */
    private int getReqAc(Context context, String reqType) {
        int Ac = 1; // 默认
        if(StringUtils.stringIsEqual(reqType, WEATHER_REQ_TYPE_APP_ENTER)) {
            Ac = 2; // 首页刷新
        }

        try {
            if(SystemUtils.isAnyWidgetExist(context) && Ac == 1) {
                Ac = 4; // 插件存在
            }

            String tuoPan = DbManager.getInstance(context).getSetValue("tuopan_state");
            if(!TextUtils.isEmpty(tuoPan) && "1".equals(tuoPan)) {
                if(Ac == 1) {
                    Ac = 3; // 拖拽
                } else if(Ac == 4) {
                    Ac = 5; // 插件 + 拖拽
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ac;
    }

    /**
     * IsAuto is "1" only when reqType is "1", "2" or "3", and "0" for every other value, including
     * null.
     */
    private String getAuto(String reqType) {
        String isAuto = "0";
        if(StringUtils.stringIsEqual("1", reqType)
                || StringUtils.stringIsEqual(WEATHER_REQ_TYPE_NET_CHANFGE, reqType)
                || StringUtils.stringIsEqual(WEATHER_REQ_TYPE_SCREEN_ON, reqType)
                || StringUtils.stringIsEqual(WEATHER_REQ_TYPE_ALARM, reqType)) {
            // 闹钟、网络变化、开屏时自动返回天气信息
            isAuto = "1";
        }
        return isAuto;
    }

    /**
     * Builds a new list without the element at index and leaves the input unchanged. For example,
     * ["a","b","c"] with index 1 gives ["a","c"]. An index outside the list returns a copy of all
     * elements. A null or empty list is returned as it came.
     */
    private ArrayList delCityListByIndex(ArrayList cityList, int index) {
        if (cityList == null || cityList.size() == 0) return cityList;
        try {
            ArrayList delList = new ArrayList();
            for (int i = 0; i < cityList.size(); i++) {
                if (index == i) {
                    continue;
                } else {
                    delList.add(cityList.get(i));
                }
            }
            cityList = delList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityList;
    }

    /**
     * Returns an empty string when there is no custom_location preference or when a step throws.
     * Otherwise the lat, long, address, cityName, province and county tags are copied into a
     * LocationBean for queryQuId. A latitude or longitude that does not parse leaves those fields
     * as LocationBean set them, and the query still runs.
     */
    private String getLocalXianCityId(Context context) {
        String quID = "";
        try {
            String customLocation = PreferencesUtils.getStringPreference(context, "custom_location");
            if(!TextUtils.isEmpty(customLocation)) {
                // 有自定义位置
                String latude = LocationUtils.getLocationTag(customLocation, "&lat=");
                String longitude = LocationUtils.getLocationTag(customLocation, "&long=");
                String mDetails = LocationUtils.getLocationTag(customLocation, "&address=");
                try {
                    LocationBean bean = new LocationBean();
                    bean.address = mDetails;
                    bean.city = LocationUtils.getLocationTag(customLocation, "&cityName=");
                    try {
                        bean.latitude = Double.parseDouble(latude);
                        bean.longitude = Double.parseDouble(longitude);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bean.province = LocationUtils.getLocationTag(customLocation, "&province=");
                    bean.county = LocationUtils.getLocationTag(customLocation, "&county=");
                    quID = LocationUtils.getInstance().queryQuId(context, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quID;
    }
}
