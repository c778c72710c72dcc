/*
 * Declares the data-access contract for the app's local weather store. It is grouped by table:
 * warnings, air quality and its daily list, key-value settings, the user's city list, current
 * conditions, hourly weather, forecasts, life indices and combined per-city weather. Create
 * methods return long, while update and delete methods return int. Most reads take a city id and
 * return a bean or a list of beans. WeatherPmDataRequest reads a city row and a setting through
 * it, and writes a setting, an air reading and a daily list.
 */
package com.selrelia.android.common.provider;

import android.content.Context;

import com.selrelia.android.common.bean.ActualBean;
import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ExpBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.bean.HourWeather;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.bean.PmBean;
import com.selrelia.android.common.bean.PmHourBean;
import com.selrelia.android.common.bean.PmHourDataBean;
import com.selrelia.android.common.bean.SetBean;
import com.selrelia.android.common.bean.WarningBean;

import java.util.ArrayList;
import java.util.List;

public interface IDbManager {
	public ArrayList<WarningBean> getWarning(String cityId);
	// 更新预警状态
	public int updateWarningState(String cityId, String state);
	// 删除预警,根据城市id
	public int deleteWarningByCityId(String cityId);
	// 插入预警到数据库
	public long createWarning(WarningBean bean);
	
	// 插入城市空气指数
	public long createPm(PmBean bean);
	// 读取城市空气指数
	public PmBean getPm(String cityId);
	
	
	// 获取所有预警信息
	public ArrayList<WarningBean> getAllWarning();
	// 批量更新预警
	public int updateAllWarningState(String state);
	
	// 插入设置字段
	public long createSetting(SetBean bean);
	
	// 查出设置字段
	public SetBean getSet(String type);
	
	/**
	 * Returns the stored value for a setting type as a string. The air-quality request treats a
	 * null or empty result as "0".
	 */
	public String getSetValue(String type);
	
	/**
	 * Pairs with getSetValue. The air-quality parser writes "aqi_serverDate" here after each reply
	 * whose return code is "0".
	 */
	int updateSetValue(String type, String value);
	
	// 删除设置字段
	public int deleteSetting(String[] types);
	
	// 切换城市命令插入
	public long createMyCity(MyCityBean bean);
	
	// 获取城市个数
	public int getMycityNum();
	
	// 切换城市命令
	public ArrayList<MyCityBean> getMycitys();
	public ArrayList<MyCityBean> getMycitysExcludeAccweather();
	
	public ArrayList<String> getMycityNamesExcetpLocation();

    public String getMyCityIdLocationed();

	// 城市配置更新,排序,默认等
	public int updateMyCitys(List<MyCityBean> bean);
	
	/**
	 * Returns void, unlike the int-returning updates around it, so callers get no count back.
	 */
	public void updateMyCitSort(String cityId, String sort);

    public int updateMycityDefault(String isDefault, String cityId, String hasLocation);

	// 更新城市数据更新时间
	public int updateMyCityTime(String cityId, String time);
	// 更新天气指数更新时间
	public int updateMyCityIndexTime(String cityId, String time);
	// 更新天气指数本地更新时间
	public int updateMyCityLocalTime(String cityId, String time);
	
	// 删除城市
	public int deleteMyCityByCityId(String cityId);
	// 切换城市命令获取cityname
	public String getMycityName(String cityId);

	public String getMyCityIdDefault();

	public String getMyCityIdByName(String cityName);
	
	// 根据城市id获取城市
	public MyCityBean getMycity(Context context, String cityId);


    /**
     * Overload of getMycitys that also takes a Context.
     */
    public ArrayList<MyCityBean> getMycitys(Context context);

	// 插入实况
	public long createActual(ActualBean bean);
	// 读取实况
	public ActualBean getActual(String cityId);

	public long createMyLocationCity(MyCityBean cityBean);

	// 插入逐小时数据
	public long createHours(ArrayList<HourWeather> hourWeathers);
	// 读取逐小时数据
	public ArrayList<HourWeather> getCityHour(String cityId);

	// 插入污染物浓度数据
	public long createPmFive(PmHourBean pmHourBean);
	/**
	 * Read-side counterpart to createPmFive. It takes a city id and returns PmHourDataBean
	 * entries, the same element type that createPmFive receives inside its PmHourBean.
	 */
	public ArrayList<PmHourDataBean> getPmFiveBeans(String cityId);
	public int deletePmFive(String cityId);

	// 删除数据
	public int deleteForecastByCityId(String cityId);
	// 插入数据
	public long createForecast(ForecastBean bean);
	// 获取数据
	public ArrayList<ForecastBean> getCityForecast(String cityId);

	// 删除数据
	public int deleteExpByCityId(String cityId);
	// 插入数据
	public long createExp(ExpBean bean);
	// 获取数据
	public ArrayList<ExpBean> getExp(String cityId);
	
	public ArrayList<ExpBean> getExpOfThreeDays(String cityId, String expId);

	// 更新城市定位状态
	int updateMycityLoc(String cityId, String loc);

	long createMyLocationCityEx(String cityId);

	//读取天气
	public CityWeatherInfoBean getCityWthInfo(String cityId);
	/**
	 * The overloads take either a city id or a MyCityBean; the Ex variants also take a Context.
	 */
	public CityWeatherInfoBean getCityWthInfo(MyCityBean city);
	public CityWeatherInfoBean getCityWthInfoEx(Context context, String cityId);
	public CityWeatherInfoBean getCityWthInfoEx(Context context, MyCityBean city);
	//写入天气信息
	public int createWth(ArrayList<CityWeatherInfoBean> mWthCityList);
	
	
	public MyCityBean getMycityLocationed(Context context);
}
