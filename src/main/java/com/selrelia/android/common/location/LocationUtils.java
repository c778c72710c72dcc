/*
 * Resolves the device's position into a city code from a local city database and records it as the
 * located city. A round starts in startKindsOfLocation, which asks an Amap client on its own
 * Looper thread for a position, falls back to the system LocationManager and the platform Geocoder
 * when Amap gives nothing usable, and arms a timeout that ends the round. Results from every
 * source reach mLbsListener, whose isListenerCalled gate lets one result per round through to
 * insertLocatedCity. That method picks queryAbroadCityId or queryCityIdMix, which normalise
 * province, city and county names and try them in a fixed order against CityDbManager, then writes
 * the code through DbManager and reports to an OnLocatedListener. One shared instance from
 * getInstance holds the round's state, and the static mLocateCityCode carries the last code
 * between threads.
 */
package com.selrelia.android.common.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.operation.SearchCityRequest;
import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.DataAnalyticsUtils;
import com.selrelia.android.common.utils.LogTool;
import com.selrelia.android.common.utils.LogUtils;
import com.selrelia.android.common.utils.PreferencesUtils;
import com.selrelia.android.common.utils.StringUtils;

import java.io.IOException;
import java.lang.Character.UnicodeBlock;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName LocationUtils
 * <p>
 * 根据地理位置获取城市编码
 */
public class LocationUtils {
    /** 最大重试次数，超过后不再重试 */
    private static final int MAX_RETRY_COUNT = 1;
    
    /**
     * Three characters long, so the address parsers step past it with indexOf(ZI_ZHI_ZHOU) + 3.
     */
    private static final String ZI_ZHI_ZHOU = "自治州";
    
    /**
     * County names ending in this suffix get extra lookups in queryQuId and queryCityIdMix, built
     * from the text before the 族 character and from the first two characters.
     */
    private static final String ZI_ZHI_XIAN = "自治县";
    
    private static final String REGION = "区";
    
    /**
     * Also three characters, so indexOf(ZI_ZHI_QU) + 3 or lastIndexOf(ZI_ZHI_QU) + 3 lands on the
     * first character after it.
     */
    private static final String ZI_ZHI_QU = "自治区";
    
    /**
     * A province ending in ZI_ZHI_QU is cut to whichever of these five short names it contains,
     * checked in the order XINJIANG, NINGXIA, INTERNAL_MENGGUO, GUANGXI, XIZANG; the same chain
     * picks the province out of an address.
     */
    private static final String INTERNAL_MENGGUO = "内蒙古";
    
    private static final String NINGXIA = "宁夏";
    
    private static final String GUANGXI = "广西";
    
    private static final String XIZANG = "西藏";
    
    private static final String XINJIANG = "新疆";
    
    /**
     * Two characters, hence the + 2 after lastIndexOf(DI_QU) when a county is cut out of an
     * address.
     */
    private static final String DI_QU = "地区";
    
    private static final String CITY = "市";
    
    private static final String PROVINCE = "省";
    
    private static final String COUNTY = "县";
    
    /**
     * Eight characters, which the address parser skips with + 8. The text itself holds a COUNTY
     * character, so in such an address the first COUNTY match falls inside this marker and the
     * county's own suffix must be searched for after it.
     */
    private static final String ZHI_XIA_XIAN = "直辖县级行政单位";

    /**
     * queryCityIdMix drops these two leading characters from an address before cutting it up by
     * index.
     */
    private static final String CHINA = "中国";

    private static final String MENG = "盟";

    private static final String QI = "旗";

    private static final String SHEN_NONG_JIA = "神农架";

    /**
     * Preference key of a boolean that stays false until the first located code has been written
     * with updateMycityLoc; after that, insertLocatedCity and the query-service thread skip that
     * write.
     */
    private static final String FIRST_INTIAL = "firstIntial";

    /**
     * Per-Amap-request Timer; the first Amap callback and the first system location callback each
     * cancel, purge and null it. It is separate from locationTimer, which ends the whole round.
     */
    private Timer timer;
    
    /** 自治州名称前缀 */
    private static final String[] autonomousArray = {"延边", "恩施", "湘西", "阿坝", "甘孜", "凉山", "黔东南", "黔南", "黔西南", "楚雄",
            "红河", "文山", "西双版纳", "大理", "德宏", "怒江", "迪庆", "临夏", "甘南","海南","海北","海西","黄南","果洛","玉树","伊犁","博尔塔拉","昌吉","巴音郭勒","克孜勒苏"};

    /**
     * Listener passed to the latest startAmapLocation or startLocationManger call.
     */
    private LBSListener mListener;

    /**
     * Application context stored by startAmapLocation and startLocationManger; mLbsListener's
     * one-argument callback inserts with it, so that callback depends on one of those having run.
     */
    private Context context;

    /**
     * Eager singleton handed out by getInstance; with the constructor private, every caller shares
     * the state held below.
     */
    private static final LocationUtils location = new LocationUtils();

    /**
     * Client created anew by each startLocation call and reached again only through stopLocation
     * and onDestroy.
     */
    private LocationClient<?> mLocationClient;

    private static String TAG = "location";

    /**
     * Static, so the code written by worker threads is read by the listener callbacks;
     * startKindsOfLocation resets it to empty at the start of each round, and later steps copy it
     * into the bean's cityCode.
     */
    private static String mLocateCityCode = "";

    /**
     * Set true on the Amap worker thread once its Looper is ready and cleared by
     * pauseAmapLoaction; while it is true, startAmapLocation only logs and starts nothing.
     */
    private boolean isAmapLocating = false;

    private boolean located = false;

    /**
     * Name of the place whose lookup produced the last code; each query method sets it right
     * before returning a non-empty code.
     */
    private String mLocatedCityName = "";

    /**
     * Whether insertLocatedCity may ask SearchCityRequest for a code when the local database has
     * none; overwritten by every startKindsOfLocation call.
     */
    private static boolean isUseQueryService = false;

    /**
     * Receiver of final results; replaced by setmOnLocatedListener, startKindsOfLocation,
     * startAmapLocation and startLocationManger, so the latest caller owns it.
     */
    private OnLocatedListener mOnLocatedListener;

    /**
     * 高德定位重试次数
     */
    private int mAmapRetryCount;

    /**
     * Current Amap request, created on the worker thread and stopped and set to null by
     * pauseAmapLoaction.
     */
    private AmapLocation amapLocation;

    /**
     * The Looper of the current round's Amap thread, quit when a new round starts or the round
     * times out, so the thread ends.
     */
    private Looper amapLooper;
    
    /**
     * One-result-per-round gate: once set, the callbacks of mLbsListener drop later results.
     * startKindsOfLocation and the round timeout clear it, insertLocatedCity sets it, and the
     * three-argument callback clears it again when the insert hands the lookup to the query
     * service.
     */
    private boolean isListenerCalled = false;     

    public static void saveOldId(String countyCode, Context context) {
        if (StringUtils.stringIsNull(countyCode)) {
            
        }
    }

    public void setmOnLocatedListener(OnLocatedListener mOnLocatedListener) {
        this.mOnLocatedListener = mOnLocatedListener;
    }

    private long time_out = 60 * 1000;
    
    Timer locationTimer = null;


    /**
     * Single sink for the results of every location source. Each of its three callbacks checks
     * isListenerCalled, turns a usable bean into a city code through insertLocatedCity, copies the
     * static mLocateCityCode into bean.cityCode and reports to an OnLocatedListener.
     */
    private LBSListener mLbsListener = new LBSListener() {

        // Needs a bean with a city or an address; the insert runs in its own try, so a lookup that
        // throws still leaves isListenerCalled set and the log line written.
        @Override
        public void OnLocationNotified(LocationBean bean) {
            try {
                long ret = 0;
                if (!isListenerCalled && bean != null && (!TextUtils.isEmpty(bean.city) || !TextUtils.isEmpty(bean.address))) {
                    try {
                        ret = insertLocatedCity(context,bean);
                        bean.cityCode = mLocateCityCode;
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mOnLocatedListener != null && !isListenerCalled) {
                        // Only an insert result of exactly 1 counts as success here; 0 from an
                        // insert that wrote nothing and -1 from the query-service hand-off both go
                        // out as failure.
                        if (1 == ret) {
                            if (bean != null && TextUtils.isEmpty(bean.city) && !TextUtils.isEmpty(bean.address)) {
                            }
                            mOnLocatedListener.onLocated(context, bean, true);
                        } else {
                            mOnLocatedListener.onLocated(context, bean, false);
                        }
                    }
                    isListenerCalled = true;
                    try {
                        printCustomizeLogI(context, "stop baidu and mapbar location 2" + bean.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Used by startAmapLocation, startLocationManger and startLocation, which pass their own
        // OnLocatedListener here instead of relying on the mOnLocatedListener field.
        @Override
        public void OnLocationNotified(Context context, LocationBean bean, OnLocatedListener listener) {
            try {
                long iRet = 0;
                if (!isListenerCalled) {
                    try {
                        if (bean != null && (!TextUtils.isEmpty(bean.city) || !TextUtils.isEmpty(bean.address))) {
                            // The gate is closed before the insert, not after it, so it stays
                            // closed even if the insert throws and the catch below takes over.
                            isListenerCalled = true;
                            iRet = insertLocatedCity(context, bean);
                            Log.e("zcg_test","insertLocatedCity:"+iRet);
                            bean.cityCode = mLocateCityCode;
                            try {
                                printCustomizeLogI(context, "stop baidu and mapbar location 3" + bean.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        // Any non-negative result counts as success; only -1, the hand-off to the
                        // query service, reports failure and reopens the gate, so a later result
                        // in the same round can still be inserted.
                        if (iRet >= 0) {
                            if (bean != null && TextUtils.isEmpty(bean.city) && !TextUtils.isEmpty(bean.address)) {
                            }
                            listener.onLocated(context, bean, true);
                        } else {
                            listener.onLocated(context, bean, false);
                            isListenerCalled = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Callback of the asynchronous getAddress. It closes the gate before checking the bean, so
        // even a null bean ends this round's intake.
        @Override
        public void OnLocationNotified(Context context, LocationBean bean) {
            try {
                if (!isListenerCalled) {
                	isListenerCalled = true;
                    if (bean != null) {                    	
                        long ret = insertLocatedCity(context,bean);
                        bean.cityCode = mLocateCityCode;
                        if (mOnLocatedListener != null) {
                            // As in the one-argument callback, only an insert result of exactly 1
                            // is reported as success.
                            if (1 == ret) {
                                if (bean != null && TextUtils.isEmpty(bean.city) && !TextUtils.isEmpty(bean.address)) {
                                }
                                mOnLocatedListener.onLocated(context, bean, true);
                            } else {
                                mOnLocatedListener.onLocated(context, bean, false);
                            }
                            try {
                                printCustomizeLogI(context, "stop baidu location 1" + bean.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Private so the instance held by the static field stays the only one.
     */
    private LocationUtils() {

    }

    /**
     * 根据城市、省份、国家名称查询海外城市编码
     * 
     * @param context
     * @param locationBean
     */
    public String queryAbroadCityId(Context context, LocationBean locationBean) {
        // Works only when isDoubleLocate accepts the bean's longitude; otherwise the empty cityId
        // comes back without any lookup.
        String mCity = "", mProvince = "", mCountry = "";
        String cityId = "";
        if (locationBean != null && isDoubleLocate(locationBean.latitude, locationBean.longitude)) {
            try {
                mCity = locationBean.city;
                mProvince = locationBean.province;
                mCountry = locationBean.country;

                // Five lookups run from most to least specific and the first non-empty code wins:
                // city with province and country, city with country, city alone, province with
                // country, and province alone. Example: when no city row matches but the province
                // name has a row under the country, the fourth step returns that code.
                cityId = CityDbManager.getInstance(context.getApplicationContext()).getAbroadCityIdByName(mCity,
                        mProvince, mCountry);
                if (!TextUtils.isEmpty(cityId)) {
                    mLocatedCityName = mCity;
                    return cityId;
                }

                cityId = CityDbManager.getInstance(context.getApplicationContext()).getAbroadCityIdByName(mCity, "",
                        mCountry);
                if (!TextUtils.isEmpty(cityId)) {
                    mLocatedCityName = mCity;
                    return cityId;
                }

                cityId = CityDbManager.getInstance(context.getApplicationContext()).getAbroadCityIdByName(mCity, "", "");
                if (!TextUtils.isEmpty(cityId)) {
                    mLocatedCityName = mCity;
                    return cityId;
                }

                cityId = CityDbManager.getInstance(context.getApplicationContext()).getAbroadCityIdByName(mProvince, "",
                        mCountry);
                if (!TextUtils.isEmpty(cityId)) {
                    // mLocatedCityName stays the city name even when the match came from the
                    // province name.
                    mLocatedCityName = mCity;
                    return cityId;
                }

                cityId = CityDbManager.getInstance(context.getApplicationContext()).getAbroadCityIdByName(mProvince, "",
                        "");
                if (!TextUtils.isEmpty(cityId)) {
                    mLocatedCityName = mCity;
                    return cityId;
                }
            } catch (Exception e) {
                // Any exception, such as one from a null context, ends the search and the method
                // returns an empty string.
                e.printStackTrace();
            }
            return "";
        } else {
            return cityId;
        }
    }

    /**
     * 根据定位信息查询区县级城市编码
     * 
     * @param context
     * @param locationBean
     */
    public String queryQuId(Context context, LocationBean locationBean) {
        String mCounty = "", mCity = "", mProvince = "", cityId = "", mAddress = "";
        // A longitude outside -180..180 skips every lookup and returns the empty cityId.
        if (locationBean != null && isDoubleLocate(locationBean.latitude, locationBean.longitude)) {
            mCounty = locationBean.county;
            mCity = locationBean.city;
            mProvince = TextUtils.isEmpty(locationBean.province) ? "" : locationBean.province;
            mAddress = locationBean.address;
            // j is declared outside the loop below so the index it stopped on can be read after
            // the break.
            int j = 0;

            try {
                // Province normalisation, first matching rule only: a trailing PROVINCE is cut
                // (浙江省 becomes 浙江), an autonomous region becomes its short name (广西壮族自治区 becomes
                // 广西), both Macau spellings and XIANG_GANG collapse to one form, and a trailing
                // CITY keeps the part before the first CITY (北京市 becomes 北京).
                if (!TextUtils.isEmpty(mProvince)) {
                    if (mProvince.endsWith(PROVINCE)) {
                        mProvince = mProvince.substring(0, mProvince.lastIndexOf(PROVINCE));
                    } else if (mProvince.endsWith(ZI_ZHI_QU)) {
                        if (mProvince.contains(XINJIANG)) { // 新疆
                            mProvince = XINJIANG;
                        } else if (mProvince.contains(NINGXIA)) { // 宁夏
                            mProvince = NINGXIA;
                        } else if (mProvince.contains(INTERNAL_MENGGUO)) { // 内蒙古
                            mProvince = INTERNAL_MENGGUO;
                        } else if (mProvince.contains(GUANGXI)) { // 广西
                            mProvince = GUANGXI;
                        } else if (mProvince.contains(XIZANG)) { // 西藏
                            mProvince = XIZANG;
                        }
                    } else if (mProvince.contains(XIANG_GANG)) { // 香港
                        mProvince = XIANG_GANG;
                    } else if (mProvince.contains(AO_MEN)) { // 澳门
                        mProvince = AO_MEN;
                    } else if (mProvince.contains(AO_MEN_TW)) { // 澳門
                        mProvince = AO_MEN;
                    } else if (mProvince.endsWith(CITY)) { // 直辖市
                        mProvince = mProvince.substring(0, mProvince.indexOf(CITY));
                    }
                }

                // With a county present, the city is trimmed to its bare name before the county
                // lookups. A null city here throws at endsWith, and the outer catch returns the
                // empty code.
                if (!TextUtils.isEmpty(mCounty)) {
                    if (mCity.endsWith(CITY)) { // 地级市
                        mCity = mCity.substring(0, mCity.lastIndexOf(CITY));
                    }else if (mCity.contains(XIANG_GANG)) { // 香港
                        mCity = XIANG_GANG;
                    } else if (mCity.contains(AO_MEN)) { // 澳门
                        mCity = AO_MEN;
                    } else if (mCity.contains(AO_MEN_TW)) { // 澳門
                        mCity = AO_MEN;
                    }else if (mCity.contains(ZHI_XIA_XIAN)) {
                        mCity = "";
                    } else if (mCity.contains(ZI_ZHI_ZHOU)) { // 自治州
                        // Finds the first prefix in autonomousArray that the city contains. The
                        // test after the loop is needed because j equals the array length when
                        // nothing matched. Example: 延边朝鲜族自治州 stops at index 0 and becomes 延边.
                        for (j = 0; j < autonomousArray.length; j++) {
                            if (mCity.contains(autonomousArray[j])) {
                                break;
                            }
                        }
                        if (j < autonomousArray.length && mCity.contains(autonomousArray[j])) {
                            mCity = autonomousArray[j];
                        }
                    } else if (mCity.endsWith(COUNTY)) {
                        mCity = mCity.substring(0, mCity.lastIndexOf(COUNTY));
                    } else if (mCity.endsWith(DI_QU)) {
                        mCity = mCity.replace(DI_QU, "");
                    }

                    // For TAI_WAN the city name is tried first on its own, passed in the county
                    // position with an empty city.
                    if (mProvince.equals(TAI_WAN)) {// 台湾先按城市名查询
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCity, "", mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCity;
                            return cityId;
                        }
                    }
                    // 先查询省级市 非 台湾
                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                            mCounty, mCity, mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCounty;
                        return cityId;
                    }
                    
                    // A county containing SHEN_NONG_JIA gets a fixed code without any database
                    // lookup, and mLocatedCityName is left as it was.
                    if (mCounty.contains(SHEN_NONG_JIA)) {
                        return "0101140702";
                    }

                    if (mCounty.endsWith(ZI_ZHI_XIAN)) { // 自治县
                        String mCounty0 = "";
                        String mCounty1 = "";
                        String mCounty2 = "";
                        // Three guesses cut before the 族 character: one, two and zero characters
                        // shorter than the text before it. Example: with 族 at index 4, mCounty0 is
                        // the first 3 characters, mCounty1 the first 2 and mCounty2 the first 4.
                        // With 族 at index 0 or 1 a bound goes negative, and the outer catch ends
                        // the method with an empty code.
                        if (mCounty.contains("族")) {
                            mCounty0 = mCounty.substring(0, mCounty.indexOf("族") - 1);
                            mCounty1 = mCounty.substring(0, mCounty.indexOf("族") - 2);
                            mCounty2 = mCounty.substring(0, mCounty.indexOf("族"));
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty0, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty0;
                                return cityId;
                            }
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty1, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty1;
                                return cityId;
                            }
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty2, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty2;
                                return cityId;
                            }
                        }

                        // 都没查到直接获取前两字符查询一次
                        mCounty0 = mCounty.substring(0, 2);
                        // Last guess for an autonomous county is its first two characters, which
                        // always exist because the name ends with the three-character ZI_ZHI_XIAN.
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty0, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty0;
                            return cityId;
                        }

                    }

                    // One administrative suffix is dropped, the first of COUNTY, REGION, CITY and
                    // XING_ZHENG_WEI_YUAN_HUI that matches, before the three-level lookup below.
                    if (mCounty.endsWith(COUNTY)) {
                        mCounty = mCounty.substring(0, mCounty.lastIndexOf(COUNTY));
                    } else if (mCounty.endsWith(REGION)) {
                        mCounty = mCounty.substring(0, mCounty.lastIndexOf(REGION));
                    } else if (mCounty.endsWith(CITY)) {
                        mCounty = mCounty.substring(0, mCounty.lastIndexOf(CITY));
                    } else if (mCounty.endsWith(XING_ZHENG_WEI_YUAN_HUI)) {
                        mCounty = mCounty.substring(0, mCounty.lastIndexOf(XING_ZHENG_WEI_YUAN_HUI));
                    }

                    // 查询三级 已经过滤了尾部 去除(区、市、县)
                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                            mCounty, mCity, mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCounty;
                        return cityId;
                    }
                } else if (!TextUtils.isEmpty(mCity)) {
                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCity,
                            mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCity;
                        // The bean's city is overwritten with the form that matched, so later
                        // readers of the bean see the name the database knows.
                        locationBean.city = mCity;
                        return cityId;
                    }

                    if (mCity.endsWith(CITY)) {
                        // String.replace removes every CITY character in the name, not only the
                        // trailing one.
                        mCity = mCity.replace(CITY, "");
                    }

                    if (mCity.endsWith(COUNTY)) {
                        mCity = mCity.substring(0, mCity.lastIndexOf(COUNTY));
                    }

                    if(mCity.endsWith(MENG)){
                    	mCity = mCity.replace(MENG, "");
                    }

                    if (mCity.endsWith(DI_QU)) {
                        mCity = mCity.replace(DI_QU, "");
                    }

                    if (mCity.contains(ZHI_XIA_SHI)) {
                        mCity = mCity.replace(ZHI_XIA_SHI, "");
                    }

                    if (mCity.contains(XIANG_GANG)) {
                        mCity = XIANG_GANG;
                    }
                    if (mCity.contains(AO_MEN)) {
                        mCity = AO_MEN;
                    } else if (mCity.contains(AO_MEN_TW)) {
                        mCity = AO_MEN;
                    }

                    try {
                        if (mCity.contains(ZI_ZHI_ZHOU)) { // 自治州
                            mCity = mCity.substring(0, mCity.lastIndexOf(ZI_ZHI_ZHOU));
                        }
                    } catch (Exception e) {

                    }

                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCity,
                            mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCity;
                        locationBean.city = mCity;
                        return cityId;
                    }

                }
                // Address parsing, used when the structured fields gave nothing. The branch is
                // chosen by which marker the address holds, tested in the order ZHI_XIA_XIAN,
                // DI_QU, ZI_ZHI_ZHOU, ZI_ZHI_QU, CITY, then PROVINCE without CITY. Each branch
                // cuts province, city and county out by index, looks up the county, and on a miss
                // retries with the county's suffix removed.
                if (!TextUtils.isEmpty(mAddress)
                        && (mAddress.contains(COUNTY) || mAddress.contains(REGION) || mAddress.contains(CITY))) {
                    // The county from the structured fields is dropped; from here on it comes only
                    // from the address text.
                    mCounty = "";
                    // 直辖县级行政单位(内蒙古|新疆)(自治区)(自治州)(自治县)(地区)(县)
                    if (mAddress.contains(ZHI_XIA_XIAN)) {
                        if (mAddress.contains(XINJIANG)) { // 新疆
                            mProvince = XINJIANG;
                        } else if (mAddress.contains(NINGXIA)) { // 宁夏
                            mProvince = NINGXIA;
                        } else if (mAddress.contains(INTERNAL_MENGGUO)) { // 内蒙古
                            mProvince = INTERNAL_MENGGUO;
                        } else if (mAddress.contains(GUANGXI)) { // 广西
                            mProvince = GUANGXI;
                        } else if (mAddress.contains(XIZANG)) { // 西藏
                            mProvince = XIZANG;
                        } else if (mAddress.contains(PROVINCE)) {
                            mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                        }

                        // The county runs from just after ZHI_XIA_XIAN (its 8 characters) through
                        // the first CITY. Example: in 湖北省直辖县级行政单位仙桃市, ZHI_XIA_XIAN starts at 3, so
                        // the cut starts at 11; the first CITY is at 13, which gives 仙桃市.
                        if (mAddress.contains(CITY)) {
                            mCounty = mAddress.substring(mAddress.indexOf(ZHI_XIA_XIAN) + 8,
                                    mAddress.indexOf(CITY) + 1);
                        } else if (mAddress.indexOf(COUNTY, (mAddress.indexOf(COUNTY) + 1)) > -1) {
                            mCounty = mAddress.substring(mAddress.indexOf(ZHI_XIA_XIAN) + 8,
                                    mAddress.indexOf(COUNTY, (mAddress.indexOf(COUNTY) + 1)) + 1);
                        }
                        // For these units the county doubles as the city, both in the lookup and
                        // in the bean.
                        mCity = mCounty;
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.city = mCity;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                        	// setValue keeps the full name with its suffix for the bean, while the
                        	// trimmed name is what the lookup receives.
                        	String setValue = "";
                        	if(mCounty.endsWith(CITY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
                                setValue = mCounty + CITY;
                            }else if(mCounty.endsWith(COUNTY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                                setValue = mCounty + COUNTY;
                            }

                            mCity = mCounty;
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.city = setValue;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }
                    } else if (mAddress.contains(DI_QU)) { // 地区
                        // Inside an autonomous region the city sits between the last ZI_ZHI_QU and
                        // DI_QU. Example: 新疆维吾尔自治区阿克苏地区温宿县 has ZI_ZHI_QU at 5, so the city is cut
                        // from 8 up to DI_QU at 11, giving 阿克苏.
                        if (mAddress.contains(ZI_ZHI_QU)) {
                            if (mAddress.contains(XINJIANG)) { // 新疆
                                mProvince = XINJIANG;
                            } else if (mAddress.contains(NINGXIA)) { // 宁夏
                                mProvince = NINGXIA;
                            } else if (mAddress.contains(INTERNAL_MENGGUO)) { // 内蒙古
                                mProvince = INTERNAL_MENGGUO;
                            } else if (mAddress.contains(GUANGXI)) { // 广西
                                mProvince = GUANGXI;
                            } else if (mAddress.contains(XIZANG)) { // 西藏
                                mProvince = XIZANG;
                            }
                            mCity = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_QU) + 3,
                                    mAddress.indexOf(DI_QU));
                        } else {
                            if (mAddress.contains(PROVINCE)) {
                                mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                                mCity = mAddress.substring(mAddress.indexOf(PROVINCE) + 1, mAddress.indexOf(DI_QU));
                            }
                        }

                        if (mAddress.contains(COUNTY)) {
                            // The county starts two characters after the last DI_QU and ends with
                            // the last COUNTY, inclusive; in the example above that is indices 13
                            // to 15, 温宿县.
                            mCounty = mAddress.substring(mAddress.lastIndexOf(DI_QU) + 2,
                                    mAddress.lastIndexOf(COUNTY) + 1);
                        } else if (mAddress.contains(CITY)) {
                            mCounty = mAddress.substring(mAddress.lastIndexOf(DI_QU) + 2,
                                    mAddress.lastIndexOf(CITY) + 1);
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            // DI_QU is added back because the city was cut without it.
                            locationBean.city = mCity + DI_QU;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                        	String setValue = "";
                        	if(mCounty.endsWith(COUNTY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                                setValue = mCounty + COUNTY;
                            }else if(mCounty.endsWith(CITY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
                                setValue = mCounty + CITY;
                            }
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.city = mCity + DI_QU;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }
                    } else if (mAddress.contains(ZI_ZHI_ZHOU)) { // 自治州
                        // ziZhiZhouValue keeps the prefecture name with its ZI_ZHI_ZHOU suffix
                        // (indexOf + 3) and becomes the bean's city on a match.
                        String ziZhiZhouValue = "";
                        if (mAddress.contains(ZI_ZHI_QU)) { // 自治区
                            if (mAddress.contains(XINJIANG)) { // 新疆
                                mProvince = XINJIANG;
                            } else if (mAddress.contains(NINGXIA)) { // 宁夏
                                mProvince = NINGXIA;
                            } else if (mAddress.contains(INTERNAL_MENGGUO)) { // 内蒙古
                                mProvince = INTERNAL_MENGGUO;
                            } else if (mAddress.contains(GUANGXI)) { // 广西
                                mProvince = GUANGXI;
                            } else if (mAddress.contains(XIZANG)) { // 西藏
                                mProvince = XIZANG;
                            }
                            ziZhiZhouValue = mAddress.substring(mAddress.indexOf(ZI_ZHI_QU) + 3,
                                    mAddress.indexOf(ZI_ZHI_ZHOU) + 3);
                        } else if (mAddress.contains(PROVINCE)) {
                            mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                            ziZhiZhouValue = mAddress.substring(mAddress.indexOf(PROVINCE) + 1,
                                    mAddress.indexOf(ZI_ZHI_ZHOU) + 3);
                        }
                        if (mAddress.contains(COUNTY)) {
                            // The county is the text from just after ZI_ZHI_ZHOU to the last
                            // COUNTY, else to the last CITY, inclusive.
                            mCounty = mAddress.substring(mAddress.indexOf(ZI_ZHI_ZHOU) + 3,
                                    mAddress.lastIndexOf(COUNTY) + 1);
                        } else if (mAddress.contains(CITY)) {
                            mCounty = mAddress.substring(mAddress.indexOf(ZI_ZHI_ZHOU) + 3,
                                    mAddress.lastIndexOf(CITY) + 1);
                        }

                        // The prefecture is not passed as the city here; the lookup gets null in
                        // that position and relies on county and province.
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, null, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.city = ziZhiZhouValue;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                            String setValue = "";
                            if(mCounty.endsWith(COUNTY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                                setValue = mCounty + COUNTY;
                            }else if(mCounty.endsWith(CITY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
                                setValue = mCounty + CITY;
                            }

                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, null, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.city = ziZhiZhouValue;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }

                    } else if (mAddress.contains(ZI_ZHI_QU)) {// 自治区
                        if (mAddress.contains(XINJIANG)) { // 新疆
                            mProvince = XINJIANG;
                        } else if (mAddress.contains(NINGXIA)) { // 宁夏
                            mProvince = NINGXIA;
                        } else if (mAddress.contains(INTERNAL_MENGGUO)) { // 内蒙古
                            mProvince = INTERNAL_MENGGUO;
                        } else if (mAddress.contains(GUANGXI)) { // 广西
                            mProvince = GUANGXI;
                        } else if (mAddress.contains(XIZANG)) { // 西藏
                            mProvince = XIZANG;
                        }

                        String setValue = "";
                        // == compares references, so this holds when mProvince was assigned from
                        // the INTERNAL_MENGGUO constant, as the chain just above does when the
                        // address names that region.
                        if(mProvince == INTERNAL_MENGGUO && mAddress.contains(MENG)){
                        	// The city runs from after the last ZI_ZHI_QU through the first MENG,
                        	// keeping MENG. The county is the text after MENG, cut before the
                        	// first CITY or COUNTY (setValue adds that suffix back) or kept
                        	// through the first QI.
                        	mCity = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_QU)+ZI_ZHI_QU.length(), mAddress.indexOf(MENG)+1);
                        	String sub = mAddress.substring(mAddress.indexOf(MENG)+1, mAddress.length());
                        	if (sub.contains(CITY)) {
                        		mCounty = mAddress.substring(mAddress.indexOf(MENG)+1, mAddress.indexOf(CITY));
                        		setValue = mCounty + CITY;
                        	}else if (sub.contains(COUNTY)) {
                        		mCounty = mAddress.substring(mAddress.indexOf(MENG)+1, mAddress.indexOf(COUNTY));
                        		setValue = mCounty + COUNTY;
                        	}else if (sub.contains(QI)) {
                        		mCounty = mAddress.substring(mAddress.indexOf(MENG)+1, mAddress.indexOf(QI)+1);
                        		setValue = mCounty;
                        	}
                        	
                        	cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, mCity, mProvince);
                             if (!TextUtils.isEmpty(cityId)) {
                                 mLocatedCityName = mCounty;
                                 locationBean.city = mCity;
                                 locationBean.county = setValue;
                                 return cityId;
                             }else{
                            	 // Without a county match the league's own code is used, while the
                            	 // bean still records the county text.
                            	 cityId = CityDbManager.getInstance(context)
                                         .getCityIdByName(mCity, mProvince);
                                 if (!TextUtils.isEmpty(cityId)) {
                                     mLocatedCityName = mCounty;
                                     locationBean.city = mCity;
                                     locationBean.county = setValue;
                                     return cityId;
                                 }
                             }
                        }
                        
                        // Outside the MENG case the city lies between the last ZI_ZHI_QU and the
                        // first CITY. An address without CITY makes indexOf return -1, substring
                        // throws and the outer catch returns the empty code.
                        mCity = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_QU) + 3,
                                mAddress.indexOf(CITY));
                        // The county is the text after the first CITY up to the last REGION, else
                        // the last COUNTY, else the last CITY, tested in that order.
                        if (mAddress.substring(mAddress.indexOf(CITY) + 1, mAddress.length()).contains("区")) {
                            mCounty = mAddress.substring(mAddress.indexOf(CITY) + 1,
                                    mAddress.lastIndexOf("区") + 1);
                        } else if (mAddress.substring(mAddress.indexOf(CITY) + 1, mAddress.length()).contains("县")) {
                            mCounty = mAddress.substring(mAddress.indexOf(CITY) + 1,
                                    mAddress.lastIndexOf("县") + 1);
                        } else if (mAddress.substring(mAddress.indexOf(CITY) + 1, mAddress.length()).contains("市")) {
                            mCounty = mAddress.substring(mAddress.indexOf(CITY) + 1,
                                    mAddress.lastIndexOf("市") + 1);
                        }
                        
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.city = mCity + CITY;
                            locationBean.county = mCounty;
                            return cityId;
                        }
                        
                        // Retry with the suffix removed; setValue rebuilds the full name for the
                        // bean.
                        if (mCounty.endsWith(REGION)) {
                            mCounty = mCounty.substring(0, mCounty.indexOf(REGION));
                            setValue = mCounty + REGION;
                        }else if(mCounty.endsWith(COUNTY)){
                            mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                            setValue = mCounty + COUNTY;
                        } else if (mCounty.endsWith(CITY)) {
                            mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
                            setValue = mCounty + CITY;
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.city = mCity + CITY;
                            locationBean.county = setValue;
                            return cityId;
                        }

                    } else if (mAddress.contains(CITY)) {
                        // The province is the text before the first PROVINCE and the city lies
                        // between it and the first CITY; without PROVINCE the city is everything
                        // before the first CITY. Example: 浙江省杭州市余杭区 gives 浙江, 杭州 and the remainder
                        // 余杭区.
                        if (mAddress.contains(PROVINCE)) {
                            mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                            mCity = mAddress
                                    .substring(mAddress.indexOf(PROVINCE) + PROVINCE.length(), mAddress.indexOf(CITY));
                        } else {
                            mCity = mAddress.substring(0, mAddress.indexOf(CITY));
                        }
                        String checkCounty = mAddress.substring(mAddress.indexOf(CITY) + 1, mAddress.length());
                        // When the remainder holds both CITY and COUNTY, these position checks
                        // decide where the county ends; otherwise COUNTY, REGION and CITY are
                        // tried in that order. For 余杭区 only REGION is present, so the county is
                        // 余杭区.
                        if (checkCounty.contains(CITY) && checkCounty.contains(COUNTY)) {
                            if (checkCounty.indexOf(CITY) < checkCounty.indexOf(COUNTY)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(CITY) + 1);
                            }else if(checkCounty.lastIndexOf(CITY) > checkCounty.lastIndexOf(COUNTY)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(COUNTY) + 1);
                            }
                        } else {
                            if (checkCounty.contains(COUNTY)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(COUNTY) + 1);
                            } else if (checkCounty.contains(REGION)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(REGION) + 1);
                            } else if (checkCounty.contains(CITY)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(CITY) + 1);
                            }
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            // CITY is added back because the city was cut before it.
                            locationBean.city = mCity + CITY;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                        	String setValue = "";
                        	// The retry strips the suffix picked by the last positions of CITY and
                        	// COUNTY in the remainder; with only one kind present, the county's
                        	// own ending decides.
                        	if(checkCounty.contains(CITY) && checkCounty.contains(COUNTY)){
                        		if(checkCounty.lastIndexOf(CITY) < checkCounty.lastIndexOf(COUNTY)) {
	                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
	                                setValue = mCounty + CITY;
                        		}else if(checkCounty.lastIndexOf(CITY) > checkCounty.lastIndexOf(COUNTY)) {
                                    mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                                    setValue = mCounty + COUNTY;
                                }
                        	}else{
                        		if(mCounty.endsWith(COUNTY)){
	                                mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
	                                setValue = mCounty + COUNTY;
                        		}else if(mCounty.endsWith(REGION)){
	                                mCounty = mCounty.substring(0, mCounty.indexOf(REGION));
	                                setValue = mCounty + REGION;
                        		}else if(mCounty.endsWith(CITY)){
	                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
	                                setValue = mCounty + CITY;
                        		}
                        	}

                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.city = mCity + CITY;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }
                    } else if (!mAddress.contains(CITY) && mAddress.contains(PROVINCE)) {
                        mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                        if (mAddress.contains(COUNTY)) {
                            mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + 1,
                                    mAddress.indexOf(COUNTY) + 1);
                        } else if (mAddress.contains(REGION)) {
                            mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + 1,
                                    mAddress.indexOf(REGION) + 1);
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, null, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                        	String setValue = "";
                        	// The retry cuts the county from the address again, this time without
                        	// its suffix, rather than trimming the earlier value.
                        	if (mAddress.contains(COUNTY)) {
                                mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + 1, mAddress.indexOf(COUNTY));
                                setValue = mCounty + COUNTY;
                            } else if (mAddress.contains(REGION)) {
                                mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + 1, mAddress.indexOf(REGION));
                                setValue = mCounty + REGION;
                            }
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, null, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }
                    }
                    // Logged when no address branch produced a code; the method then falls through
                    // to the city-name tries.
                    Log.e("zcg_new", "NOT FOUND:" + mProvince + " " + mCity + " " + mCounty);
                }

                // Second pass on the city name, which the address parsing above may have set:
                // first as is, then with its suffixes removed.
                if (!TextUtils.isEmpty(mCity)) {
                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCity,
                            mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCity;
                        locationBean.city = mCity;
                        return cityId;
                    }

                    if (mCity.endsWith(CITY)) {
                        mCity = mCity.replace(CITY, "");
                    }

                    if (mCity.endsWith(COUNTY)) {
                        mCity = mCity.substring(0, mCity.lastIndexOf(COUNTY));
                    }

                    if(mCity.endsWith(MENG)){
                    	mCity = mCity.replace(MENG, "");
                    }

                    if (mCity.contains(ZHI_XIA_SHI)) {
                        mCity = mCity.replace(ZHI_XIA_SHI, "");
                    }

                    if (mCity.contains(XIANG_GANG)) {
                        mCity = XIANG_GANG;
                    }
                    if (mCity.contains(AO_MEN)) {
                        mCity = AO_MEN;
                    } else if (mCity.contains(AO_MEN_TW)) {
                        mCity = AO_MEN;
                    }

                    try {
                        if (mCity.contains(ZI_ZHI_ZHOU)) { // 自治州
                            mCity = mCity.substring(0, mCity.lastIndexOf(ZI_ZHI_ZHOU));
                        }
                    } catch (Exception e) {

                    }

                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCity,
                            mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCity;
                        locationBean.city = mCity;
                        return cityId;
                    }
                }

                // Last resort: the text between the last ZI_ZHI_ZHOU, ZI_ZHI_QU or PROVINCE and
                // the last CITY is tried as a city name, each marker in turn. Example: 浙江省杭州市 has
                // PROVINCE at 2 and CITY at 5, giving substring(3, 5), which is 杭州.
                if (!TextUtils.isEmpty(mAddress) && mAddress.contains(CITY)) {
                    if (mAddress.contains(ZI_ZHI_ZHOU)) {
                        mCounty = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_ZHOU) + ZI_ZHI_ZHOU.length(),
                                mAddress.lastIndexOf(CITY));
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCounty,
                                mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            return cityId;
                        }
                    }

                    if (mAddress.contains(ZI_ZHI_QU)) {
                        mCounty = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_QU) + ZI_ZHI_QU.length(),
                                mAddress.lastIndexOf(CITY));

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCounty,
                                mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            return cityId;
                        }
                    }

                    if (mAddress.contains(PROVINCE)) {
                        mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + PROVINCE.length(),
                                mAddress.lastIndexOf(CITY));
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCounty,
                                mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            return cityId;
                        }
                    }

                }

            } catch (Exception e) {
                // Any exception ends the search and cityId, the code found so far, is returned.
                e.printStackTrace();
            }

            return cityId;
        } else {
            return cityId;
        }
    }

    /**
     * Domestic lookup used by insertLocatedCity. It shares queryQuId's normalisation and address
     * parsing but tries the city name even after a county lookup failed, strips a leading CHINA
     * from the address, and when a match is a district-level code (cityIsQu) returns the enclosing
     * city's code from getCityIdByName instead, clearing the bean's county. Returns an empty
     * string when nothing matches or the longitude is out of range.
     */
    public String queryCityIdMix(Context context, LocationBean locationBean) {
        String mCounty = "", mCity = "", mProvince = "", cityId = "", mAddress = "";
        if (locationBean != null && isDoubleLocate(locationBean.latitude, locationBean.longitude)) {
            mCounty = locationBean.county;
            mCity = locationBean.city;
            mProvince = TextUtils.isEmpty(locationBean.province) ? "" : locationBean.province;
            mAddress = locationBean.address;
            int j = 0;

            try {
                if (!TextUtils.isEmpty(mProvince)) {
                    if (mProvince.endsWith(PROVINCE)) {
                        mProvince = mProvince.substring(0, mProvince.lastIndexOf(PROVINCE));
                    } else if (mProvince.endsWith(ZI_ZHI_QU)) {
                        if (mProvince.contains(XINJIANG)) { // 新疆
                            mProvince = XINJIANG;
                        } else if (mProvince.contains(NINGXIA)) { // 宁夏
                            mProvince = NINGXIA;
                        } else if (mProvince.contains(INTERNAL_MENGGUO)) { // 内蒙古
                            mProvince = INTERNAL_MENGGUO;
                        } else if (mProvince.contains(GUANGXI)) { // 广西
                            mProvince = GUANGXI;
                        } else if (mProvince.contains(XIZANG)) { // 西藏
                            mProvince = XIZANG;
                        }
                    } else if (mProvince.contains(XIANG_GANG)) { // 香港
                        mProvince = XIANG_GANG;
                    } else if (mProvince.contains(AO_MEN)) { // 澳门
                        mProvince = AO_MEN;
                    } else if (mProvince.contains(AO_MEN_TW)) { // 澳門
                        mProvince = AO_MEN;
                    } else if (mProvince.endsWith(CITY)) { // 直辖市
                        mProvince = mProvince.substring(0, mProvince.indexOf(CITY));
                    }
                }

                if (!TextUtils.isEmpty(mCounty)) {
                    if (mCity.endsWith(CITY)) { // 地级市
                        mCity = mCity.substring(0, mCity.lastIndexOf(CITY));
                    }else if (mCity.contains(XIANG_GANG)) { // 香港
                        mCity = XIANG_GANG;
                    } else if (mCity.contains(AO_MEN)) { // 澳门
                        mCity = AO_MEN;
                    } else if (mCity.contains(AO_MEN_TW)) { // 澳門
                        mCity = AO_MEN;
                    }else if (mCity.contains(ZHI_XIA_XIAN)) {
                        mCity = "";
                    } else if (mCity.contains(ZI_ZHI_ZHOU)) { // 自治州
                        for (j = 0; j < autonomousArray.length; j++) {
                            if (mCity.contains(autonomousArray[j])) {
                                break;
                            }
                        }
                        if (j < autonomousArray.length && mCity.contains(autonomousArray[j])) {
                            mCity = autonomousArray[j];
                        }
                    } else if (mCity.endsWith(COUNTY)) {
                        mCity = mCity.substring(0, mCity.lastIndexOf(COUNTY));
                    } else if (mCity.endsWith(DI_QU)) {
                        mCity = mCity.replace(DI_QU, "");
                    }

                    if (mProvince.equals(TAI_WAN)) {// 台湾先按城市名查询
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCity, "", mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCity;
                            return cityId;
                        }
                    }
                    // 先查询省级市 非 台湾
                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                            mCounty, mCity, mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        String cityCode = cityId;
                       
                        /*
                         * 如果当前edc里面查到是区级,则应该找区级对应的市
                         */
                        boolean cityIsQu = CityDbManager.getInstance(context.getApplicationContext()).cityIsQu(cityCode);
                        // cityIsQu flags a district-level code; the city's own code replaces it
                        // only when the city lookup finds one, otherwise the district code is
                        // kept.
                        if (cityIsQu) {
                            String newCode = CityDbManager.getInstance(context.getApplicationContext())
                                    .getCityIdByName(mCity, mProvince);
                            if (!TextUtils.isEmpty(newCode)) {
                                cityCode = newCode;
                                mLocatedCityName = mCity;
                                // Clearing the county tells later readers of the bean that the
                                // result is city-level.
                                locationBean.county = "";
                                return cityCode;
                            }
                        }
                        mLocatedCityName = mCounty;
                        return cityId;
                    }
                    
                    // Same fixed code as in queryQuId, again returned before any lookup.
                    if (mCounty.contains(SHEN_NONG_JIA)) {
                        return "0101140702";
                    }

                    // Autonomous counties get the same three cuts before 族 and the two-character
                    // fallback as in queryQuId, with the same exception behaviour when 族 sits at
                    // index 0 or 1.
                    if (mCounty.endsWith(ZI_ZHI_XIAN)) { // 自治县
                        String mCounty0 = "";
                        String mCounty1 = "";
                        String mCounty2 = "";
                        if (mCounty.contains("族")) {
                            mCounty0 = mCounty.substring(0, mCounty.indexOf("族") - 1);
                            mCounty1 = mCounty.substring(0, mCounty.indexOf("族") - 2);
                            mCounty2 = mCounty.substring(0, mCounty.indexOf("族"));
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty0, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty0;
                                return cityId;
                            }
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty1, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty1;
                                return cityId;
                            }
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty2, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty2;
                                return cityId;
                            }
                        }

                        // 都没查到直接获取前两字符查询一次
                        mCounty0 = mCounty.substring(0, 2);
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty0, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty0;
                            return cityId;
                        }

                    }

                    // Suffix trimming before the three-level lookup, first match only; for example
                    // 余杭区 becomes 余杭.
                    if (mCounty.endsWith(COUNTY)) {
                        mCounty = mCounty.substring(0, mCounty.lastIndexOf(COUNTY));
                    } else if (mCounty.endsWith(REGION)) {
                        mCounty = mCounty.substring(0, mCounty.lastIndexOf(REGION));
                    } else if (mCounty.endsWith(CITY)) {
                        mCounty = mCounty.substring(0, mCounty.lastIndexOf(CITY));
                    } else if (mCounty.endsWith(XING_ZHENG_WEI_YUAN_HUI)) {
                        mCounty = mCounty.substring(0, mCounty.lastIndexOf(XING_ZHENG_WEI_YUAN_HUI));
                    }

                    // 查询三级 已经过滤了尾部 去除(区、市、县)
                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                            mCounty, mCity, mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        String cityCode = cityId;
                        /*
                         * 如果当前edc里面查到是区级,则应该找区级对应的市
                         */
                        boolean cityIsQu = CityDbManager.getInstance(context.getApplicationContext()).cityIsQu(cityCode);
                        if (cityIsQu) {
                            String newCode = CityDbManager.getInstance(context.getApplicationContext())
                                    .getCityIdByName(mCity, mProvince);
                            if (!TextUtils.isEmpty(newCode)) {
                                cityCode = newCode;
                                mLocatedCityName = mCity;
                                locationBean.county = "";
                                return cityCode;
                            }
                        }

                        mLocatedCityName = mCounty;
                        return cityId;
                    }
                }
                // Unlike queryQuId this block runs even after the county lookups failed, so a
                // known city still yields its city code before the address is parsed.
                if (!TextUtils.isEmpty(mCity)) {
                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCity,
                            mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCity;
                        locationBean.city = mCity;
                        return cityId;
                    }

                    if (mCity.endsWith(CITY)) {
                        mCity = mCity.replace(CITY, "");
                    }

                    if (mCity.endsWith(COUNTY)) {
                        mCity = mCity.substring(0, mCity.lastIndexOf(COUNTY));
                    }

                    if(mCity.endsWith(MENG)){
                    	mCity = mCity.replace(MENG, "");
                    }
                    
                    if (mCity.endsWith(DI_QU)) {
                        mCity = mCity.replace(DI_QU, "");
                    }

                    if (mCity.contains(ZHI_XIA_SHI)) {
                        mCity = mCity.replace(ZHI_XIA_SHI, "");
                    }

                    if (mCity.contains(XIANG_GANG)) {
                        mCity = XIANG_GANG;
                    }
                    if (mCity.contains(AO_MEN)) {
                        mCity = AO_MEN;
                    } else if (mCity.contains(AO_MEN_TW)) {
                        mCity = AO_MEN;
                    }

                    try {
                        if (mCity.contains(ZI_ZHI_ZHOU)) { // 自治州
                            mCity = mCity.substring(0, mCity.lastIndexOf(ZI_ZHI_ZHOU));
                        }
                    } catch (Exception e) {

                    }

                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCity,
                            mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCity;
                        locationBean.city = mCity;
                        return cityId;
                    }
                }
                // The address is parsed only when it holds COUNTY, REGION or CITY; the branches
                // below mirror queryQuId, with district-level checks added in the ZI_ZHI_QU and
                // CITY branches.
                if (!TextUtils.isEmpty(mAddress)
                        && (mAddress.contains(COUNTY) || mAddress.contains(REGION) || mAddress.contains(CITY))) {
                    mCounty = "";
                    // 直辖县级行政单位(内蒙古|新疆)(自治区)(自治州)(自治县)(地区)(县)
                    if (mAddress.startsWith(CHINA)) {
                        mAddress = mAddress.substring(2);
                    }
                    if (mAddress.contains(ZHI_XIA_XIAN)) {
                        if (mAddress.contains(XINJIANG)) { // 新疆
                            mProvince = XINJIANG;
                        } else if (mAddress.contains(NINGXIA)) { // 宁夏
                            mProvince = NINGXIA;
                        } else if (mAddress.contains(INTERNAL_MENGGUO)) { // 内蒙古
                            mProvince = INTERNAL_MENGGUO;
                        } else if (mAddress.contains(GUANGXI)) { // 广西
                            mProvince = GUANGXI;
                        } else if (mAddress.contains(XIZANG)) { // 西藏
                            mProvince = XIZANG;
                        } else if (mAddress.contains(PROVINCE)) {
                            mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                        }

                        if (mAddress.contains(CITY)) {
                            mCounty = mAddress.substring(mAddress.indexOf(ZHI_XIA_XIAN) + 8,
                                    mAddress.indexOf(CITY) + 1);
                        } else if (mAddress.indexOf(COUNTY, (mAddress.indexOf(COUNTY) + 1)) > -1) {
                            mCounty = mAddress.substring(mAddress.indexOf(ZHI_XIA_XIAN) + 8,
                                    mAddress.indexOf(COUNTY, (mAddress.indexOf(COUNTY) + 1)) + 1);
                        }
                        mCity = mCounty;
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.city = mCity;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                            String setValue = "";
                            if(mCounty.endsWith(CITY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
                                setValue = mCounty + CITY;
                            }else if(mCounty.endsWith(COUNTY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                                setValue = mCounty + COUNTY;
                            }

                            mCity = mCounty;
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.city = setValue;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }
                    } else if (mAddress.contains(DI_QU)) { // 地区
                        // Outside an autonomous region the province is the text before PROVINCE
                        // and the city lies between PROVINCE and DI_QU. Example: 黑龙江省大兴安岭地区呼玛县
                        // gives 黑龙江 and 大兴安岭, and the county runs from 8 + 2 = 10 through the last
                        // COUNTY at 12, giving 呼玛县.
                        if (mAddress.contains(ZI_ZHI_QU)) {
                            if (mAddress.contains(XINJIANG)) { // 新疆
                                mProvince = XINJIANG;
                            } else if (mAddress.contains(NINGXIA)) { // 宁夏
                                mProvince = NINGXIA;
                            } else if (mAddress.contains(INTERNAL_MENGGUO)) { // 内蒙古
                                mProvince = INTERNAL_MENGGUO;
                            } else if (mAddress.contains(GUANGXI)) { // 广西
                                mProvince = GUANGXI;
                            } else if (mAddress.contains(XIZANG)) { // 西藏
                                mProvince = XIZANG;
                            }
                            mCity = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_QU) + 3,
                                    mAddress.indexOf(DI_QU));
                        } else {
                            if (mAddress.contains(PROVINCE)) {
                                mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                                mCity = mAddress.substring(mAddress.indexOf(PROVINCE) + 1, mAddress.indexOf(DI_QU));
                            }
                        }

                        if (mAddress.contains(COUNTY)) {
                            mCounty = mAddress.substring(mAddress.lastIndexOf(DI_QU) + 2,
                                    mAddress.lastIndexOf(COUNTY) + 1);
                        } else if (mAddress.contains(CITY)) {
                            mCounty = mAddress.substring(mAddress.lastIndexOf(DI_QU) + 2,
                                    mAddress.lastIndexOf(CITY) + 1);
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.city = mCity + DI_QU;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                            String setValue = "";
                            if(mCounty.endsWith(COUNTY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                                setValue = mCounty + COUNTY;
                            }else if(mCounty.endsWith(CITY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
                                setValue = mCounty + CITY;
                            }

                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.city = mCity + DI_QU;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }
                    } else if (mAddress.contains(ZI_ZHI_ZHOU)) { // 自治州
                        // Example: 云南省红河哈尼族彝族自治州蒙自市 has PROVINCE at 2 and ZI_ZHI_ZHOU at 10, so
                        // ziZhiZhouValue is substring(3, 13), the full prefecture name, and with
                        // no COUNTY the county runs from 13 through the last CITY at 15, giving
                        // 蒙自市.
                        String ziZhiZhouValue = "";
                        if (mAddress.contains(ZI_ZHI_QU)) { // 自治区
                            if (mAddress.contains(XINJIANG)) { // 新疆
                                mProvince = XINJIANG;
                            } else if (mAddress.contains(NINGXIA)) { // 宁夏
                                mProvince = NINGXIA;
                            } else if (mAddress.contains(INTERNAL_MENGGUO)) { // 内蒙古
                                mProvince = INTERNAL_MENGGUO;
                            } else if (mAddress.contains(GUANGXI)) { // 广西
                                mProvince = GUANGXI;
                            } else if (mAddress.contains(XIZANG)) { // 西藏
                                mProvince = XIZANG;
                            }
                            ziZhiZhouValue = mAddress.substring(mAddress.indexOf(ZI_ZHI_QU) + 3,
                                    mAddress.indexOf(ZI_ZHI_ZHOU) + 3);
                        } else if (mAddress.contains(PROVINCE)) {
                            mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                            ziZhiZhouValue = mAddress.substring(mAddress.indexOf(PROVINCE) + 1,
                                    mAddress.indexOf(ZI_ZHI_ZHOU) + 3);
                        }
                        if (mAddress.contains(COUNTY)) {
                            mCounty = mAddress.substring(mAddress.indexOf(ZI_ZHI_ZHOU) + 3,
                                    mAddress.lastIndexOf(COUNTY) + 1);
                        } else if (mAddress.contains(CITY)) {
                            mCounty = mAddress.substring(mAddress.indexOf(ZI_ZHI_ZHOU) + 3,
                                    mAddress.lastIndexOf(CITY) + 1);
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, null, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.city = ziZhiZhouValue;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                            String setValue = "";
                            if(mCounty.endsWith(COUNTY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                                setValue = mCounty + COUNTY;
                            }else if(mCounty.endsWith(CITY)){
                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
                                setValue = mCounty + CITY;
                            }

                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, null, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.city = ziZhiZhouValue;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }

                    } else if (mAddress.contains(ZI_ZHI_QU)) {// 自治区
                        // Example: 广西壮族自治区南宁市青秀区 sets GUANGXI, takes the city from 4 + 3 = 7 up to
                        // the first CITY at 9, giving 南宁, and the county from 10 through the last
                        // REGION at 12, giving 青秀区.
                        if (mAddress.contains(XINJIANG)) { // 新疆
                            mProvince = XINJIANG;
                        } else if (mAddress.contains(NINGXIA)) { // 宁夏
                            mProvince = NINGXIA;
                        } else if (mAddress.contains(INTERNAL_MENGGUO)) { // 内蒙古
                            mProvince = INTERNAL_MENGGUO;
                        } else if (mAddress.contains(GUANGXI)) { // 广西
                            mProvince = GUANGXI;
                        } else if (mAddress.contains(XIZANG)) { // 西藏
                            mProvince = XIZANG;
                        }

                        String setValue = "";
                        // Same reference comparison as in queryQuId. Example: 内蒙古自治区锡林郭勒盟锡林浩特市
                        // gives the city substring(6, 11), ending with MENG, and the county
                        // substring(11, 15) without its CITY suffix, which setValue adds back.
                        if(mProvince == INTERNAL_MENGGUO && mAddress.contains(MENG)){
                        	mCity = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_QU)+ZI_ZHI_QU.length(), mAddress.indexOf(MENG)+1);
                        	String sub = mAddress.substring(mAddress.indexOf(MENG)+1, mAddress.length());
                        	if (sub.contains(CITY)) {
                        		mCounty = mAddress.substring(mAddress.indexOf(MENG)+1, mAddress.indexOf(CITY));
                        		setValue = mCounty + CITY;
                        	}else if (sub.contains(COUNTY)) {
                        		mCounty = mAddress.substring(mAddress.indexOf(MENG)+1, mAddress.indexOf(COUNTY));
                        		setValue = mCounty + COUNTY;
                        	}else if (sub.contains(QI)) {
                        		mCounty = mAddress.substring(mAddress.indexOf(MENG)+1, mAddress.indexOf(QI)+1);
                        		setValue = mCounty;
                        	}
                        	
                        	cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, mCity, mProvince);
                             if (!TextUtils.isEmpty(cityId)) {
                                 mLocatedCityName = mCounty;
                                 locationBean.city = mCity;
                                 locationBean.county = setValue;
                                 return cityId;
                             }else{
                            	 cityId = CityDbManager.getInstance(context)
                                         .getCityIdByName(mCity, mProvince);
                                 if (!TextUtils.isEmpty(cityId)) {
                                     mLocatedCityName = mCounty;
                                     locationBean.city = mCity;
                                     locationBean.county = setValue;
                                     return cityId;
                                 }
                             }
                        }
                        
                        mCity = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_QU) + 3,
                                mAddress.indexOf(CITY));
                        if (mAddress.substring(mAddress.indexOf(CITY) + 1, mAddress.length()).contains("区")) {
                            mCounty = mAddress.substring(mAddress.indexOf(CITY) + 1,
                                    mAddress.lastIndexOf("区") + 1);
                        } else if (mAddress.substring(mAddress.indexOf(CITY) + 1, mAddress.length()).contains("县")) {
                            mCounty = mAddress.substring(mAddress.indexOf(CITY) + 1,
                                    mAddress.lastIndexOf("县") + 1);
                        } else if (mAddress.substring(mAddress.indexOf(CITY) + 1, mAddress.length()).contains("市")) {
                            mCounty = mAddress.substring(mAddress.indexOf(CITY) + 1,
                                    mAddress.lastIndexOf("市") + 1);
                        }
                        
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                        	/*
                             * 如果当前edc里面查到是区级,则应该找区级对应的市
                             */
                            boolean cityIsQu = CityDbManager.getInstance(context.getApplicationContext()).cityIsQu(cityId);
                            // A district-level match here is replaced by the city's code, and the
                            // bean keeps only the city with CITY added back and an empty county.
                            if (cityIsQu) {
                                String newCode = CityDbManager.getInstance(context.getApplicationContext())
                                        .getCityIdByName(mCity, mProvince);
                                if (!TextUtils.isEmpty(newCode)) {
                                    cityId = newCode;
                                    mLocatedCityName = mCity;
                                    locationBean.city = mCity + CITY;
                                    locationBean.county = "";
                                    return cityId;
                                }
                            }

                            mLocatedCityName = mCounty;
                            locationBean.city = mCity + CITY;
                            locationBean.county = mCounty;
                            return cityId;
                        }
                        
                        if (mCounty.endsWith(REGION)) {
                            mCounty = mCounty.substring(0, mCounty.indexOf(REGION));
                            setValue = mCounty + REGION;
                        }else if(mCounty.endsWith(COUNTY)){
                            mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                            setValue = mCounty + COUNTY;
                        } else if (mCounty.endsWith(CITY)) {
                            mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
                            setValue = mCounty + CITY;
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                        	/*
                             * 如果当前edc里面查到是区级,则应该找区级对应的市
                             */
                            boolean cityIsQu = CityDbManager.getInstance(context.getApplicationContext()).cityIsQu(cityId);
                            if (cityIsQu) {
                                String newCode = CityDbManager.getInstance(context.getApplicationContext())
                                        .getCityIdByName(mCity, mProvince);
                                if (!TextUtils.isEmpty(newCode)) {
                                    cityId = newCode;
                                    mLocatedCityName = mCity;
                                    locationBean.county = "";
                                    return cityId;
                                }
                            }

                            mLocatedCityName = mCounty;
                            locationBean.city = mCity + CITY;
                            locationBean.county = setValue;
                            return cityId;
                        }

                    } else if (mAddress.contains(CITY)) {
                        // Example: 广东省深圳市南山区 gives 广东, 深圳 and the remainder 南山区; REGION is the
                        // only suffix there, so the county is 南山区, and if cityIsQu flags its code,
                        // 深圳's code is returned instead when the city lookup finds one.
                        if (mAddress.contains(PROVINCE)) {
                            mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                            mCity = mAddress
                                    .substring(mAddress.indexOf(PROVINCE) + PROVINCE.length(), mAddress.indexOf(CITY));
                        } else {
                            mCity = mAddress.substring(0, mAddress.indexOf(CITY));
                        }
                        String checkCounty = mAddress.substring(mAddress.indexOf(CITY) + 1, mAddress.length());
                        if (checkCounty.contains(CITY) && checkCounty.contains(COUNTY)) {
                            if (checkCounty.indexOf(CITY) < checkCounty.indexOf(COUNTY)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(CITY) + 1);
                            }else if(checkCounty.lastIndexOf(CITY) > checkCounty.lastIndexOf(COUNTY)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(COUNTY) + 1);
                            }
                        } else {
                            if (checkCounty.contains(COUNTY)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(COUNTY) + 1);
                            } else if (checkCounty.contains(REGION)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(REGION) + 1);
                            } else if (checkCounty.contains(CITY)) {
                                mCounty = checkCounty.substring(0, checkCounty.indexOf(CITY) + 1);
                            }
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, mCity, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                        	/*
                             * 如果当前edc里面查到是区级,则应该找区级对应的市
                             */
                            boolean cityIsQu = CityDbManager.getInstance(context.getApplicationContext()).cityIsQu(cityId);
                            if (cityIsQu) {
                                String newCode = CityDbManager.getInstance(context.getApplicationContext())
                                        .getCityIdByName(mCity, mProvince);
                                if (!TextUtils.isEmpty(newCode)) {
                                    cityId = newCode;
                                    mLocatedCityName = mCity;
                                    locationBean.city = mCity + CITY;
                                    locationBean.county = "";
                                    return cityId;
                                }
                            }

                            mLocatedCityName = mCounty;
                            locationBean.city = mCity + CITY;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                        	String setValue = "";
                        	// Same suffix choice as in queryQuId's retry; the second lookup below
                        	// also goes through the district-level check.
                        	if(checkCounty.contains(CITY) && checkCounty.contains(COUNTY)){
                        		if(checkCounty.lastIndexOf(CITY) < checkCounty.lastIndexOf(COUNTY)) {
	                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
	                                setValue = mCounty + CITY;
                        		}else if(checkCounty.lastIndexOf(CITY) > checkCounty.lastIndexOf(COUNTY)) {
                                    mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
                                    setValue = mCounty + COUNTY;
                                }
                        	}else{
                        		if(mCounty.endsWith(COUNTY)){
	                                mCounty = mCounty.substring(0, mCounty.indexOf(COUNTY));
	                                setValue = mCounty + COUNTY;
                        		}else if(mCounty.endsWith(REGION)){
	                                mCounty = mCounty.substring(0, mCounty.indexOf(REGION));
	                                setValue = mCounty + REGION;
                        		}else if(mCounty.endsWith(CITY)){
	                                mCounty = mCounty.substring(0, mCounty.indexOf(CITY));
	                                setValue = mCounty + CITY;
                        		}
                        	}
                        	
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, mCity, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                            	/*
                                 * 如果当前edc里面查到是区级,则应该找区级对应的市
                                 */
                                boolean cityIsQu = CityDbManager.getInstance(context.getApplicationContext()).cityIsQu(cityId);
                                if (cityIsQu) {
                                    String newCode = CityDbManager.getInstance(context.getApplicationContext())
                                            .getCityIdByName(mCity, mProvince);
                                    if (!TextUtils.isEmpty(newCode)) {
                                        cityId = newCode;
                                        mLocatedCityName = mCity;
                                        locationBean.city = mCity + CITY;
                                        locationBean.county = "";
                                        return cityId;
                                    }
                                }

                                mLocatedCityName = mCounty;
                                locationBean.city = mCity + CITY;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }
                    } else if (!mAddress.contains(CITY) && mAddress.contains(PROVINCE)) {
                        mProvince = mAddress.substring(0, mAddress.indexOf(PROVINCE));
                        if (mAddress.contains(COUNTY)) {
                            mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + 1,
                                    mAddress.indexOf(COUNTY) + 1);
                        } else if (mAddress.contains(REGION)) {
                            mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + 1,
                                    mAddress.indexOf(REGION) + 1);
                        }

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getLocationCityIdByName(
                                mCounty, null, mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            locationBean.county = mCounty;
                            return cityId;
                        } else {
                        	String setValue = "";
                        	if (mAddress.contains(COUNTY)) {
                                mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + 1, mAddress.indexOf(COUNTY));
                                setValue = mCounty + COUNTY;
                            } else if (mAddress.contains(REGION)) {
                                mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + 1, mAddress.indexOf(REGION));
                                setValue = mCounty + REGION;
                            }
                            cityId = CityDbManager.getInstance(context.getApplicationContext())
                                    .getLocationCityIdByName(mCounty, null, mProvince);
                            if (!TextUtils.isEmpty(cityId)) {
                                mLocatedCityName = mCounty;
                                locationBean.county = setValue;
                                return cityId;
                            }
                        }
                    }
                    Log.e("zcg_new", "NOT FOUND:" + mProvince + " " + mCity + " " + mCounty);
                }

                // Second city-name pass, using the city that the address parsing may have set.
                if (!TextUtils.isEmpty(mCity)) {
                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCity,
                            mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCity;
                        locationBean.city = mCity;
                        return cityId;
                    }

                    if (mCity.endsWith(CITY)) {
                        mCity = mCity.replace(CITY, "");
                    }

                    if (mCity.endsWith(COUNTY)) {
                        mCity = mCity.substring(0, mCity.lastIndexOf(COUNTY));
                    }

                    if(mCity.endsWith(MENG)){
                    	mCity = mCity.replace(MENG, "");
                    }

                    if (mCity.contains(ZHI_XIA_SHI)) {
                        mCity = mCity.replace(ZHI_XIA_SHI, "");
                    }

                    if (mCity.contains(XIANG_GANG)) {
                        mCity = XIANG_GANG;
                    }
                    if (mCity.contains(AO_MEN)) {
                        mCity = AO_MEN;
                    } else if (mCity.contains(AO_MEN_TW)) {
                        mCity = AO_MEN;
                    }

                    try {
                        if (mCity.contains(ZI_ZHI_ZHOU)) { // 自治州
                            mCity = mCity.substring(0, mCity.lastIndexOf(ZI_ZHI_ZHOU));
                        }
                    } catch (Exception e) {

                    }

                    cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCity,
                            mProvince);
                    if (!TextUtils.isEmpty(cityId)) {
                        mLocatedCityName = mCity;
                        locationBean.city = mCity;
                        return cityId;
                    }
                }

                // Same last-resort tail as queryQuId: the text between a marker and the last CITY
                // is tried as a city name.
                if (!TextUtils.isEmpty(mAddress) && mAddress.contains(CITY)) {
                    if (mAddress.contains(ZI_ZHI_ZHOU)) {
                        mCounty = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_ZHOU) + ZI_ZHI_ZHOU.length(),
                                mAddress.lastIndexOf(CITY));
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCounty,
                                mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            return cityId;
                        }
                    }

                    if (mAddress.contains(ZI_ZHI_QU)) {
                        mCounty = mAddress.substring(mAddress.lastIndexOf(ZI_ZHI_QU) + ZI_ZHI_QU.length(),
                                mAddress.lastIndexOf(CITY));

                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCounty,
                                mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            return cityId;
                        }
                    }

                    if (mAddress.contains(PROVINCE)) {
                        mCounty = mAddress.substring(mAddress.lastIndexOf(PROVINCE) + PROVINCE.length(),
                                mAddress.lastIndexOf(CITY));
                        cityId = CityDbManager.getInstance(context.getApplicationContext()).getCityIdByName(mCounty,
                                mProvince);
                        if (!TextUtils.isEmpty(cityId)) {
                            mLocatedCityName = mCounty;
                            return cityId;
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return cityId;
        } else {
            return cityId;
        }
    }

    private static final String AO_MEN = "澳门";
    
    /**
     * Both spellings of Macau normalise to AO_MEN in all the query methods.
     */
    private static final String AO_MEN_TW = "澳門";
    
    /**
     * Only an exact match of the normalised province triggers the city-first lookup.
     */
    private static final String TAI_WAN = "台湾";
    
    private static final String XIANG_GANG = "香港";

    /**
     * Trimmed from county names in the three-level lookup, after COUNTY, REGION and CITY have been
     * tested.
     */
    private static final String XING_ZHENG_WEI_YUAN_HUI = "行政委员会";

    /**
     * Removed wherever it appears in a city name during the trimmed city retries.
     */
    private static final String ZHI_XIA_SHI = "直辖市";

    // 保存定位信息到配置
    private static void saveLocation(Context context, LocationBean locationBean) {
        // Fields are stored as &key=value pairs under custom_location, the format getLocationTag
        // reads back. A null field is written as the text null, and a value that itself holds &
        // would be cut at that character when read.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("&lat=").append(locationBean.latitude);
            sb.append("&long=").append(locationBean.longitude);
            sb.append("&cityName=").append(locationBean.city);
            sb.append("&address=").append(locationBean.address);
            sb.append("&county=").append(locationBean.county);
            sb.append("&province=").append(locationBean.province);
            sb.append("&dsInfo=").append(locationBean.dsInfo);
            PreferencesUtils.setStringPreference(context, "custom_location", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the text after the first occurrence of tag up to the next &, or an empty string when
     * either input is empty or the tag is absent. Example: all = &lat=30.1&long=120.2 with tag =
     * &long= gives 120.2. The match is a plain substring search, so a tag without its leading &
     * can also match inside a longer key.
     */
    public static String getLocationTag(String all, String tag) {
        String temp = "";
        if (!TextUtils.isEmpty(all) && !TextUtils.isEmpty(tag) && all.contains(tag)) {
            try {

                temp = all.substring((all.indexOf(tag) + tag.length())).split("&")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return temp;
    }
    
    /**
     * Turns a bean into a stored located city and returns a status for mLbsListener: -1 when the
     * code was handed to SearchCityRequest on a worker thread, otherwise the value from
     * createMyLocationCityEx, 0 on the abroad createMyLocationCity path, or 1 forced for one fixed
     * code on the first run. Beans with neither city nor address return 0 without side effects.
     */
    private long insertLocatedCity(Context context,LocationBean locationBean) {
    	long lLocatedCityId = 0;
    	if (locationBean != null && (!TextUtils.isEmpty(locationBean.city) || !TextUtils.isEmpty(locationBean.address))) {
    		// The gate is closed here as well, so every path that reaches the insert counts as
    		// having delivered this round's result.
    		isListenerCalled = true;
    		
            // The raw location is saved before any lookup, so it is kept even when no code is
            // found.
            saveLocation(context, locationBean);            
            boolean isLocateCityAbroad = false;

            printCustomizeLogI(context, "insertLocatedCity  " + locationBean.toString());

            // 海外与中国分别查询
            if (!TextUtils.isEmpty(locationBean.country) && !locationBean.country.equals("中国") && !locationBean.country.equals("中國")) {
                // A non-empty country other than the two spellings of China goes to the abroad
                // lookup; an empty or null country is treated as domestic.
                mLocateCityCode = queryAbroadCityId(context, locationBean);
                isLocateCityAbroad = true;
            } else {
                mLocateCityCode = queryCityIdMix(context, locationBean);
            }

            saveOldId(mLocateCityCode, context);
           
            LogTool.getIns(context).d(TAG, "locatedCode :" + mLocateCityCode);
            // Without a local match and with the query service enabled, the code is fetched on a
            // new thread and this call returns -1 at once; with the service disabled, the flow
            // continues and passes the empty code on to DbManager.
            if (TextUtils.isEmpty(mLocateCityCode)) {
                try {
                    LogTool.getIns(context).d(TAG, "isUseQueryService: " + isUseQueryService);
                    if (isUseQueryService) {
                    	isServiceLocResult = true;
                        try {
                            // 在新线程中请求城市编码
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MyCityBean cityBean = null;
                                    // The remote request blocks only this worker thread. Its
                                    // outcome goes to the mOnLocatedListener field rather than to
                                    // a listener passed into mLbsListener, and on success it
                                    // updates the static mLocateCityCode and the bean's cityCode.
                                    cityBean = SearchCityRequest.getInstance().requestCityCode(context, locationBean);
                                    if (cityBean == null) {
                                        if (mOnLocatedListener != null) {
                                            mOnLocatedListener.onLocated(context, locationBean, false);
                                        }
                                    } else {
                                        mLocateCityCode = cityBean.city_id;
                                        locationBean.cityCode = mLocateCityCode;
                                        LogTool.getIns(context).d(TAG, "isUseQueryService mLocateCityCode: " + mLocateCityCode);
                                        if (!TextUtils.isEmpty(mLocateCityCode)) {
                                            try {
                                                boolean result = PreferencesUtils.getBooleanPreference(context,
                                                        FIRST_INTIAL);
                                                // Same first-run rule as further down: the first
                                                // code found is marked located once, then
                                                // FIRST_INTIAL stops further writes.
                                                if (!result) {
                                                    DbManager.getInstance(context).updateMycityLoc(mLocateCityCode, "1");
                                                    PreferencesUtils.setBooleanPreference(context, FIRST_INTIAL, true);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (mOnLocatedListener != null) {
                                                mOnLocatedListener.onLocated(context, locationBean, true);
                                            }
                                            locationFinished(context, 1, mLocateCityCode);
                                        } else {
                                            if (mOnLocatedListener != null) {
                                                mOnLocatedListener.onLocated(context, locationBean, false);
                                            }
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }

                        Map map = new HashMap<String, String>();
                        // A null country counts as abroad here, so -1 is still returned while the
                        // request thread reports.
                        if ("中国".equals(locationBean.country)) {
                        	map.put("amap_loc_failed_content", locationBean.province + "//" + locationBean.city
                        			+ "//" + locationBean.county);
                        }else{
                            map.put("amap_loc_failed_abroad_content",locationBean.country + "//" + locationBean.province
                                            + "//" + locationBean.city);
                        }
                        DataAnalyticsUtils.onEvent(context, "amap_loc_failed",map);

                        // -1 makes the three-argument callback report failure now and reopen its
                        // gate, while the worker thread may still report success later.
                        return -1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long isInsertOk = 0;

            // For an abroad code, a city whose city_extend1 is 1 is written as a full MyCityBean
            // marked located and default; any other city, or a lookup that throws, for example on
            // a null city, goes through createMyLocationCityEx.
            if (isLocateCityAbroad) {
                try {
                    CityBean city = CityDbManager.getInstance(context.getApplicationContext()).getCity(mLocateCityCode);
                    if (StringUtils.stringIsEqual(city.city_extend1, "1")) {
                        MyCityBean cityBean = new MyCityBean();
                        cityBean.city_hasLocated = "1";
                        cityBean.city_is_default = "1";
                        cityBean.city_data_from = "1";
                        cityBean.city_id = mLocateCityCode;
                        cityBean.city_name = city.city_name;
                        cityBean.city_ph = city.city_ph;
                        cityBean.city_sort = "0";
                        DbManager.getInstance(context.getApplicationContext()).createMyLocationCity(cityBean);
                    } else {
                        isInsertOk = DbManager.getInstance(context.getApplicationContext()).createMyLocationCityEx(
                                mLocateCityCode);
                    }
                } catch (Exception e) {
                    isInsertOk = DbManager.getInstance(context.getApplicationContext()).createMyLocationCityEx(
                            mLocateCityCode);
                    e.printStackTrace();
                }
            } else {
                isInsertOk = DbManager.getInstance(context.getApplicationContext()).createMyLocationCityEx(
                        mLocateCityCode);
            }

            LogTool.getIns(context).d("lottery",
                    Thread.currentThread().getStackTrace()[2].getLineNumber() + "insertCity data  "
                            + mLocateCityCode + "--" + isInsertOk);

            if (isInsertOk > 0) {
                try {
                    LogTool.getIns(context).d("location_widget", "location change broadcast for widget "+mLocateCityCode);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        
                    }
                }
            }

            // While FIRST_INTIAL is false, the code is marked located with updateMycityLoc and the
            // flag is stored as true; during that pass the fixed code 01010101 forces a status of
            // 1 whatever the insert returned.
            try {
                boolean result = PreferencesUtils.getBooleanPreference(context, FIRST_INTIAL);
                if (!result) {
                    if ("01010101".equals(mLocateCityCode)) {
                        isInsertOk = 1;
                    }

                    LogTool.getIns(context).d("lottery",
                            Thread.currentThread().getStackTrace()[2].getLineNumber() + "insertCity first Intial:  "
                                    + result);
                    DbManager.getInstance(context).updateMycityLoc(mLocateCityCode, "1");

                    PreferencesUtils.setBooleanPreference(context, FIRST_INTIAL, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                LogTool.getIns(context).d("location_widget", "finish location " + isInsertOk+"/"+mLocateCityCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The long status is cast to int for locationFinished and also returned to the
            // callback.
            lLocatedCityId = isInsertOk;
            locationFinished(context, (int) lLocatedCityId, mLocateCityCode);
        }
    	
    	return lLocatedCityId;
    }

    private static void locationFinished(Context context, int iType, String cityCode) {
        Log.v("selrelia.weather", " location finished");
        if (TextUtils.isEmpty(cityCode)) {
            
        }
    }

    /**
     * 开始定位：先停止当前高德定位，再重新启动高德定位并设置超时重置
     *
     * @param context
     * @param onLocatedListener
     * @param uesQueryService
     */
    public void startKindsOfLocation(Context context, OnLocatedListener onLocatedListener, boolean uesQueryService) {
        // Round state is reset before any source starts, so a code, a gate or a retry count from
        // the previous round cannot carry into this one.
        this.mOnLocatedListener = onLocatedListener;
        isUseQueryService = uesQueryService;
        mLocateCityCode = "";
        isListenerCalled = false;
        mAmapRetryCount = 0;
        // When neither GPS nor network location is enabled, openGPS may open the settings screen;
        // the round starts either way.
        boolean isOpen = isOPen(context);
        if (!isOpen) {
            openGPS(context);
        }

        // The previous round's timeout is cancelled so it cannot stop the Amap request started
        // below.
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        String logStr = "startKindsOfLocation isAmapLocating =" + isAmapLocating;
        printCustomizeLogI(context, logStr);
        // startAmapLocation does nothing while isAmapLocating is true, so the running client is
        // stopped first to let a new one start, and the previous round's thread is ended.
        if (amapLooper != null) {
            amapLooper.quit();
        }
        pauseAmapLoaction();

        try {
            //try amap location
            startAmapLocation(context, mLbsListener, onLocatedListener);

            // The timeout is armed only after startAmapLocation returns; if that call throws, the
            // catch skips resetState and no timeout runs for this round.
            resetState(context);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to both LogUtils and LogTool, each in its own try, so a failure in one, such as a
     * null context for LogTool, still lets the other log.
     */
    public static final void printCustomizeLogI(Context context, String log) {
        try {
            LogUtils.i(TAG, "LocationUtil " + log);
        } catch (Exception e) {

        }

        try {
            LogTool.getIns(context.getApplicationContext()).i(TAG, log);
        } catch (Exception e) {

        }
    }

    /**
     * Error-level counterpart of printCustomizeLogI with the same two independent sinks.
     */
    public static final void printCustomizeLogE(Context context, String log) {
        try {
            LogUtils.e(TAG, "LocationUtil " + log);
        } catch (Exception e) {

        }

        try {
            LogTool.getIns(context.getApplicationContext()).e(TAG, log);
        } catch (Exception e) {

        }
    }

    // 判断GPS或网络定位是否打开
    public static final boolean isOPen(Context context) {
        // True when either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        boolean network = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        return gps || network;

    }

    /**
     * Opens the system location settings only when Build.BRAND contains the literal tested below;
     * on other devices it returns without doing anything.
     */
    public static final void openGPS(Context context) {

        if (Build.BRAND.contains("lephone")) {// lephone 手机打开定位设置
            Intent callGPSSettingIntent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(callGPSSettingIntent);
            return;
        }
    }

    /**
     * time_out 后重置定位状态并停止高德定位
     * 
     */
    private void resetState(Context context) {
        // After time_out (60 * 1000 = 60000 ms), this clears the one-shot flag, stops Amap and
        // ends its thread. A new Timer is made on each call. Only startKindsOfLocation and a
        // system location fix cancel it.
        try {
            // The task runs on the Timer's own thread, so it changes the gate and the Amap state
            // from outside the Amap thread.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        LogTool.getIns(context.getApplicationContext()).d("Location", "reset state  -" );

                        printCustomizeLogI(context, "reset State fater time_out");
                        isListenerCalled = false;
                        pauseAmapLoaction();
                        if (amapLooper != null) {
                            amapLooper.quit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            locationTimer = new Timer();
            locationTimer.schedule(task, time_out);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the one shared instance through which all location rounds run.
     */
    public static LocationUtils getInstance() {
        return location;
    }

    /**
     * Blocking reverse geocode with the platform Geocoder, asking for one result. It returns that
     * result's feature name, or an empty string when the context is null, nothing comes back or an
     * IOException occurs; other exceptions, such as Geocoder's IllegalArgumentException for
     * out-of-range coordinates, reach the caller.
     */
    public static String getAddress(Context context, final double lat,
            final double lng) {
        String maxAddress = "";
        try {
            if (context == null) {
                return maxAddress;
            }

            Geocoder gc = new Geocoder(context, Locale.getDefault());
            List<Address> lstAddress = null;

            lstAddress = gc.getFromLocation(lat, lng, 1);
            if (lstAddress != null && lstAddress.size() > 0) {
                // The loop keeps the feature name of the last non-null entry in the list.
                for (int i = 0; i < lstAddress.size(); i++) {
                    Address adsLocation = lstAddress.get(i);
                    if (adsLocation != null) {
                        maxAddress = adsLocation.getFeatureName();
                        adsLocation.getThoroughfare();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return maxAddress;
    }

    /**
     * 在子线程中根据经纬度获取地址并回调
     *
     * @param context
     * @param latitude
     * @param longitude
     * @param mListener
     */
    public static void getAddress(final Context context, final double latitude,
            final double longitude, final LBSListener mListener) {

        try {
            // The geocode blocks, so it runs on a new thread; the result goes to the listener's
            // two-argument callback on that thread, with address, latitude and longitude filled
            // in.
            new Thread() {
                @Override
                public void run() {
                    LocationBean dataBean = new LocationBean();
                    String maxAddress = getAddress(context, latitude, longitude);
                    dataBean.address = maxAddress;
                    dataBean.latitude = latitude;
                    dataBean.longitude = longitude;

                    mListener.OnLocationNotified(context, dataBean);

                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    private boolean isServiceLocResult=false;

    /**
     * Result sink for the location sources. In mLbsListener the one-argument form uses the stored
     * context and mOnLocatedListener, the two-argument form uses the passed context, and the
     * three-argument form reports to the passed OnLocatedListener.
     */
    public interface LBSListener {

        public void OnLocationNotified(Context context,LocationBean dataBean);

        public void OnLocationNotified(LocationBean dataBean);

        public void OnLocationNotified(Context context,LocationBean dataBean,OnLocatedListener listner);
    }

    int mLocationManagerCount = 0;

    /**
     * 高德定位
     * 
     * @param context
     * @param listener
     * @param mOnLocatedListener
     */
    public void startAmapLocation(final Context context, final LBSListener listener, final OnLocatedListener mOnLocatedListener) {
        // Only the application context goes into the field; the callbacks below still capture the
        // context passed in.
        this.context = context.getApplicationContext();
        mListener = listener;
        this.mOnLocatedListener = mOnLocatedListener;
        printCustomizeLogI(context, "start AmapLocation isAmapLocating = " + isAmapLocating);
        if (isAmapLocating) {
            LogUtils.d(TAG, "Amap is locating");
        } else {
            try {
                // Looper.prepare runs first on the new thread, and Looper.loop at the end of run
                // keeps it serving its queue until amapLooper is quit.
                new Thread() {
                    @Override
                    public void run() {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        Looper.prepare();
                        amapLooper = Looper.myLooper();
                        
                        isAmapLocating = true;
                        mAmapRetryCount = 0;

                        amapLocation = new AmapLocation(context, new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation location) {

                                try {
                                    // The first callback cancels, purges and drops the per-request
                                    // timer if one is set.
                                    if (timer != null) {
                                        LogUtils.d(TAG, "onLocationChanged: mTimerTask Amap cancel");
                                        timer.cancel();
                                        timer.purge();
                                        timer = null;
                                    }
                                    // A null result stops Amap and hands over to the system
                                    // LocationManager; Looper.loop then serves the calling
                                    // thread's queue for that request's callback and returns only
                                    // after the Looper is quit.
                                    if (location == null) {
                                        printCustomizeLogI(context, "onLocationChanged: AmapLocation location is null");
                                        pauseAmapLoaction();
                                        startLocationManger(context, listener, mOnLocatedListener);
                                        Looper.loop();
                                        return;
                                    }

                                    // Error code 0 means Amap has a position. It is accepted when
                                    // the city, or failing that the district, is non-empty and
                                    // passes isMessyCode, or when both are empty and the
                                    // coordinates are in range. A non-empty city that reads as
                                    // messy is rejected outright; the district is not consulted
                                    // then.
                                    if (location != null && location.getErrorCode() == 0) {
                                        printCustomizeLogI(context, "onLocationChanged:  AmapLocation result: "
                                            +location.getLatitude()+"//"+location.getLongitude()+"//"+ location.getAddress()
                                            + "//" + location.getCountry() +"//"+ location.getProvince()+"//" + location.getDistrict() + "//" + location
                                                .getCity() + "//" + location.getRoad() + "//" + location.getPoiName()+"//"+location.getAdCode());

                                        boolean isOK = false;
                                        if (!TextUtils.isEmpty(location.getCity())) {
                                            if (!isMessyCode(location.getCity())) {
                                                printCustomizeLogI(context,
                                                        "AmapLocation success : " + StringUtils.convert(location.getCity()) + "not messy : " + location.getCity());
                                                isOK = true;
                                            }
                                        } else if (!TextUtils.isEmpty(location.getDistrict())) {// 无City
                                                                                                // 有District
                                            if (!isMessyCode(location.getDistrict())) {
                                                printCustomizeLogI(context,
                                                        "AmapLocation success : " + StringUtils.convert(location.getDistrict()) + "not messy : " + location.getDistrict());
                                                isOK = true;
                                            }
                                        } else if (location.getLatitude() >= -90 && location.getLatitude() <= 90 &&
                                            location.getLongitude() >= -180 && location.getLongitude() <= 180 ) {
                                            isOK = true;
                                        }

                                        // An accepted result goes to the three-argument callback
                                        // and Amap is stopped; the return skips the retry counting
                                        // at the bottom.
                                        if (isOK) {
                                            LocationBean locationBean = new LocationBean();
                                            locationBean.address = location.getAddress();
                                            locationBean.country = location.getCountry();
                                            locationBean.city = location.getCity();
                                            locationBean.county = location.getDistrict();
                                            locationBean.province = location.getProvince();
                                            locationBean.latitude = location.getLatitude();
                                            locationBean.longitude = location.getLongitude();
                                            locationBean.dsInfo = location.getAoiName();

                                            listener.OnLocationNotified(context, locationBean, mOnLocatedListener);
                                            pauseAmapLoaction();
                                            return;
                                        } else {
                                            // A rejected result with a valid longitude is geocoded
                                            // on the platform, up to 10 candidates, and the first
                                            // one with a locality is delivered and ends the
                                            // request. When none has one, or geocoding throws
                                            // IOException, control falls through to the retry
                                            // counting.
                                            if (location != null && isDoubleLocate(location.getLatitude(), location.getLongitude())) {
                                                double latitude = location.getLatitude();
                                                double longitude = location.getLongitude();
                                                
                                                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                                                try {
                                                    List<Address> lstAddress = null;
                                                    lstAddress = geocoder.getFromLocation(latitude, longitude, 10);
                                                    if (lstAddress != null && lstAddress.size() > 0) {
                                                        for (int i = 0; i < lstAddress.size(); i++) {
                                                            Address adsLocation = lstAddress.get(i);
                                                            if (adsLocation != null && !TextUtils.isEmpty(adsLocation.getLocality())) {
                                                                printCustomizeLogI(context,
                                                                        "AmapLocation getAddress success : " + StringUtils.convert(adsLocation.getLocality() + "/" + adsLocation.toString()));
                                                                LocationBean locationBean = new LocationBean();
                                                                locationBean.address = adsLocation.getAddressLine(0);
                                                                locationBean.city = adsLocation.getLocality();
                                                                locationBean.county = adsLocation.getSubLocality();
                                                                locationBean.province = adsLocation.getAdminArea();
                                                                locationBean.latitude = location.getLatitude();
                                                                locationBean.longitude = location.getLongitude();
                                                                locationBean.dsInfo = location.getPoiName();
                                                                listener.OnLocationNotified(context, locationBean, mOnLocatedListener);
                                                                pauseAmapLoaction();
                                                                return;
                                                            }
                                                        }
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }                                            
                                                                                
                                    } else if (location != null) {
                                        // A non-zero error code switches to the system
                                        // LocationManager and at once reports a null bean through
                                        // the three-argument callback; the error text is logged
                                        // only after Looper.loop returns.
                                        startLocationManger(context, listener, mOnLocatedListener);
                                        listener.OnLocationNotified(context, null, mOnLocatedListener);
                                        Looper.loop();
                                        printCustomizeLogE(context,
                                                "AmapLocation failed " + location.getErrorCode() + " : " + location.getErrorInfo());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // MAX_RETRY_COUNT is 1, so the first callback that reaches
                                    // here (count 0 becomes 1, and 1 >= 1) stops Amap and falls
                                    // back to the system LocationManager.
                                    mAmapRetryCount++;
                                    if (mAmapRetryCount >= MAX_RETRY_COUNT) {
                                        printCustomizeLogE(context, "amap Location failed :" + mAmapRetryCount + " times");
                                        Log.d(TAG, "amap stop for 3 tries locate");
                                        pauseAmapLoaction();
                                        startLocationManger(context, listener, mOnLocatedListener);
                                        Looper.loop();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        
                        Looper.loop();
                    }

                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            try {
                // Builds the per-request timer and its fallback task. The task's body stops Amap
                // and starts a system request on the timer thread, preparing a Looper there first
                // because timer threads have none and the system request delivers to the calling
                // thread's Looper.
                timer = new Timer();
                TimerTask mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            pauseAmapLoaction();
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                            Looper.prepare();
                            startLocationManger(context, listener, mOnLocatedListener);
                            Looper.loop();
                            printCustomizeLogI(context, " Amalocation: mTimerTask start overtime");
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
                printCustomizeLogI(context, "AmapLocation exception:"+e.getMessage());
            }
        }
    }

    /**
     * Stops and drops the current Amap request and clears isAmapLocating; with no request object
     * it does nothing. If stop throws, the exception is logged and both fields keep their values.
     */
    public void pauseAmapLoaction() {
        try {
            if (amapLocation != null) {
                amapLocation.stop();
                amapLocation = null;
                isAmapLocating = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isLocationMangering = false;

    // 使用系统的定位
    public void startLocationManger(final Context context, final LBSListener listener, final OnLocatedListener mOnLocatedListener) {
        // Stores the same context, listener and OnLocatedListener fields as startAmapLocation, so
        // whichever source started last owns them.
        this.context = context.getApplicationContext();
        mListener = listener;
        this.mOnLocatedListener = mOnLocatedListener;
        Log.d(TAG, "startLocationManger");

        // Only one system request runs at a time. The flag clears on the first fix, on a status
        // change, when a provider is disabled, or at once without the location permission.
        if (isLocationMangering) {
            Log.d(TAG, "LocationManger is locating");
        } else {
            try {
                Log.d(TAG, "LocationManger is start");
                isLocationMangering = true;
                mLocationManagerCount = 0;
                // 获取LocationManager 对象
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                android.location.LocationListener locationListener = new android.location.LocationListener() {
                    public void onLocationChanged(
                            final Location location) {
                        // The callback reopens the gate, cancels the per-request timer and hands
                        // the coordinates to a worker thread, since requestCityCode returns its
                        // result synchronously and would otherwise hold up the Looper thread.
                        isLocationMangering = false;
                        if (timer != null) {
                            Log.d(TAG, "mTimerTask locationManager cancel");
                            try {
                                timer.cancel();
                                timer.purge();
                                timer = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        LocationBean dataBean = new LocationBean();
                        // 获取纬度
                        final double latitude = location.getLatitude();
                        Log.i(TAG, "纬度=" + latitude);
                        // 获取经度
                        final double longitude = location.getLongitude();
                        Log.i(TAG, "经度  =" + longitude);

                        dataBean.latitude = latitude;
                        dataBean.longitude = longitude;

                        String maxAddress = "";
                        dataBean.address = maxAddress;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                            	LocationBean dataBean = new LocationBean();
                            	dataBean.latitude = latitude;
                            	dataBean.longitude = longitude;
                                // The code is looked up from coordinates alone. When no city comes
                                // back, the bean's code is whatever the static mLocateCityCode
                                // already holds, which startKindsOfLocation reset to empty.
                                MyCityBean cityBean = SearchCityRequest.getInstance().requestCityCode(context, dataBean);
                                if (cityBean != null) {
                                    mLocateCityCode = cityBean.city_id;
                                    dataBean.city = cityBean.city_name;
                                }
                                dataBean.cityCode = mLocateCityCode;
                                Log.d(TAG, "SearchCityRequest mLocateCityCode: " + mLocateCityCode+" : ("+latitude+","+longitude+")");
                                LogTool.getIns(context).d(TAG, "SearchCityRequest mLocateCityCode: " + mLocateCityCode+" : ("+latitude+","+longitude+")");
                                // The bean carries a city only when the service found one, so
                                // insertLocatedCity runs only then; while the gate is open, the
                                // listener is told either way.
                                listener.OnLocationNotified(context, dataBean, mOnLocatedListener);
                            }
                        }).start();

                        // A system result ends the round, so the round timeout is cancelled;
                        // otherwise its reset would stop Amap and reopen the gate later.
                        try {
	                        if (locationTimer != null) {
	                            locationTimer.cancel();
	                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A status change also reopens the gate, letting a later startLocationManger
                    // call start a new request.
                    public void onStatusChanged(String provider, int status,
                            Bundle extras) {
                        Log.e(TAG, "provider = " + provider + "status =" + status);
                        isLocationMangering = false;
                    }

                    public void onProviderEnabled(String provider) {
                        Log.e(TAG, "provider = " + provider + "onProviderEnabled");
                    }

                    public void onProviderDisabled(String provider) {
                        Log.e(TAG, "provider = " + provider + "onProviderDisabled");
                        isLocationMangering = false;
                    }
                };

                // Only ACCESS_FINE_LOCATION decides whether a request is made; the coarse check
                // that follows does not change the flow.
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                    // One fix ends the round; it is delivered on this thread's Looper.
                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                } else {
                    isLocationMangering = false;
                }

                return;
            } catch (Exception e) {
                e.printStackTrace();
                LogTool.getIns(context).e(TAG, "LocationManger exception:"+e.getMessage());
            }
        }
    }



    /**
     * Range check used before any lookup: it tests only the second argument, the longitude,
     * against -180..180, and the first argument is not examined. Example: (95, 120) passes and
     * (30, 200) fails.
     */
    private boolean isDoubleLocate(double location_x,double location_y){

        if(-180<=location_y&&180>=location_y){
            return true;
        }
        return false;
    }

    /**
     * True for characters in the listed CJK and punctuation Unicode blocks; isMessyCode uses it so
     * such characters that are not letters or digits, like fullwidth symbols, do not count against
     * a name.
     */
    public static boolean isChinese(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        /**
         * CJK统一汉字<br>
         * CJK兼容汉字<br>
         * 扩展A<br>
         * 标点符号<br>
         * CJK符号和标点<br>
         * 全角ASCII、全角中英文标点、半宽片假名、半宽平假名、半宽韩文字母<br>
         */
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }
    
    /**
     * 判断字符串是否是乱码
     *
     * @param strName 字符串
     * @return 是否是乱码
     */
    public static boolean isMessyCode(String strName) {
        // Every alternative in the pattern can match empty text, and replaceAll with it removes
        // whitespace runs; punctuation (\p{P}) is removed next, so neither counts against the
        // string.
        Pattern p = Pattern.compile("\\s*|\t*|\r*|\n*");
        Matcher m = p.matcher(strName);
        String after = m.replaceAll("");
        String temp = after.replaceAll("\\p{P}", "");
        char[] ch = temp.trim().toCharArray();
        float chLength = ch.length;
        float count = 0;
        // Counts characters that are neither letters, digits nor in an isChinese block;
        // System.out.print echoes each one it counts.
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if(!Character.isLetterOrDigit(c)){
                if (!isChinese(c)) {
                    count = count + 1;
                    System.out.print(c);
                }
            }
        }
        // The string is messy when more than 40% of the remaining characters are such symbols.
        // Example: A★★ leaves 2 of 3, about 0.67, so true; an empty or all-punctuation string
        // gives 0 / 0 = NaN, and NaN > 0.4 is false.
        float result = count / chLength;
        if (result > 0.4) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Separate Amap request through AmapLocationClient, with timeOut as the interval, isOnce and
     * high accuracy. Results pass the same acceptance rules as in startAmapLocation and go to
     * mLbsListener's three-argument callback with locatedListener. It does not use amapLocation,
     * isAmapLocating or the timers, so pauseAmapLoaction does not stop it; stopLocation and
     * onDestroy do.
     */
    public void startLocation(final Context context, long timeOut, boolean isOnce, final OnLocatedListener locatedListener ) {
        // 申明AMapLocationClient类对象
        mLocationClient = new AmapLocationClient(context);
        
        // 设置定位参数
        LocationClientOption option = new LocationClientOption.Builder()
        .setInterval(timeOut)
        .setOnceLocation(isOnce)
        // 设置定位模式为Hight_Accuracy高精度模式
        .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy).build();
        
        mLocationClient.setLocationOption(option);
        
        // 设置定位监听
        ((AmapLocationClient)mLocationClient).setLocationListener(new LocationListener<AMapLocation>() {
            
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Any error code reports a null bean as failure straight to locatedListener,
                // bypassing mLbsListener and its gate.
                if (location.getErrorCode() != 0) {
                    printCustomizeLogE(context, "AmapLocation failed " + location.getErrorCode() + " : " + location.getErrorInfo());
                    if (locatedListener != null) {
                        locatedListener.onLocated(context, null, false);
                    }
                    return;
                }
                
                printCustomizeLogI(context,
                        "AmapLocation success : " + StringUtils.convert(location.getCity()));
                
                boolean isOK = false;
                if (!TextUtils.isEmpty(location.getCity())) {
                    if (!isMessyCode(location.getCity())) {
                        printCustomizeLogI(context,
                                "AmapLocation success : " + StringUtils.convert(location.getCity()) + "not messy : " + location.getCity());
                        isOK = true;
                    }
                } else if (!TextUtils.isEmpty(location.getDistrict())) {// 无City 有District
                    if (!isMessyCode(location.getDistrict())) {
                        printCustomizeLogI(context,
                                "AmapLocation success : " + StringUtils.convert(location.getDistrict()) + "not messy : " + location.getDistrict());
                        isOK = true;
                    }
                } else if (location.getLatitude() >= -90 && location.getLatitude() <= 90 &&
                        location.getLongitude() >= -180 && location.getLongitude() <= 180 ) {
                    isOK = true;
                }
                
                if (isOK) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.address = location.getAddress();
                    locationBean.country = location.getCountry();
                    locationBean.city = location.getCity();
                    locationBean.county = location.getDistrict();
                    locationBean.province = location.getProvince();
                    locationBean.latitude = location.getLatitude();
                    locationBean.longitude = location.getLongitude();
                    locationBean.dsInfo = location.getAoiName();
                    
                    mLbsListener.OnLocationNotified(context, locationBean, locatedListener);
                } else {
                    // A rejected result with a valid longitude is geocoded, up to 10 candidates.
                    // The loop does not stop at the first hit, so every candidate with a locality
                    // is sent, and the gate of the three-argument callback drops all but the
                    // first.
                    if (isDoubleLocate(location.getLatitude(), location.getLongitude())) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        try {
                            List<Address> lstAddress = null;
                            lstAddress = geocoder.getFromLocation(latitude, longitude, 10);
                            if (lstAddress != null && lstAddress.size() > 0) {
                                for (int i = 0; i < lstAddress.size(); i++) {
                                    Address adsLocation = lstAddress.get(i);
                                    if (!TextUtils.isEmpty(adsLocation.getLocality())) {
                                        printCustomizeLogI(context,
                                                "AmapLocation getAddress success : " + StringUtils.convert(adsLocation.getLocality() + "/" + adsLocation.toString()));
                                        LocationBean locationBean = new LocationBean();
                                        locationBean.address = adsLocation.getAddressLine(0);
                                        locationBean.city = adsLocation.getLocality();
                                        locationBean.county = adsLocation.getSubLocality();
                                        locationBean.province = adsLocation.getAdminArea();
                                        locationBean.latitude = location.getLatitude();
                                        locationBean.longitude = location.getLongitude();
                                        locationBean.dsInfo = location.getPoiName();
                                        
                                        mLbsListener.OnLocationNotified(context, locationBean, locatedListener);
                                    }
                                }
                            } else {
                                // An empty geocoder result, or an IOException, is reported as a
                                // null bean.
                                mLbsListener.OnLocationNotified(context, null, locatedListener);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            mLbsListener.OnLocationNotified(context, null, locatedListener);
                         }
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }
    
    /**
     * Stops the client from the last startLocation call, if there is one; Amap requests from
     * startAmapLocation are stopped by pauseAmapLoaction instead.
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }
    
    /**
     * Releases the client from the last startLocation call, if one was created.
     */
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

}
