/*
 * Publishes one city's current weather and forecast to other apps as JSON text in a broadcast
 * Intent. The payload holds the current weather code and temperature, a city name, and a forecast
 * array. Each forecast entry carries a date, a low, a high and a per-day code.
 */
package com.selrelia.android.common.operation;

import android.content.Context;
import android.content.Intent;

import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.android.common.utils.LogUtils;
import com.selrelia.android.common.utils.StringUtils;
import com.selrelia.android.common.utils.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该文件服务于第三方APK的接口
 *
 */
public class NotifyThirdApp {
	private static final String TAG = "NotifyThirdApp";
	
	/**
	 * 发送广播给第三方APP
	 * 
	 * @param weaBean
	 */
	public static void sendBroadcastTo3rdApp(Context ctx, CityWeatherInfoBean weaBean) {
		// A null bean sends nothing. Any exception while building the JSON, such as a missing city
		// row or forecast list, is caught and also stops the broadcast, because sending comes
		// last.
		if (weaBean != null) {
			try {
				JSONObject extraJson = new JSONObject();
				extraJson.put("weaCode", weaBean.mActualBean.actual_weather_type);
				extraJson.put("curTemp", weaBean.mActualBean.actual_temp_curr);
				// When the bean has no name, the city is looked up by id and named by locale: CN
				// uses city_name, TW uses city_extend1, and every other locale uses city_ph.
				if (StringUtils.stringIsNull(weaBean.mCityName)) {
					CityBean cityBean = CityDbManager.getInstance(ctx).getCity(weaBean.mCityId);
					SystemUtils.SystemLanguage lan = SystemUtils.getCurrentSystemLocale(ctx);
					String cityName;
					if (lan == SystemUtils.SystemLanguage.CN) {
						cityName = cityBean.city_name;
					} else if (lan == SystemUtils.SystemLanguage.TW) {
						cityName = cityBean.city_extend1;
					} else {
						cityName = cityBean.city_ph;
					}
					extraJson.put("city", cityName);
				} else {
					extraJson.put("city", weaBean.mCityName);
				}
				LogUtils.v(TAG, "sendBroadcastTo3rdApp mCityName:" +weaBean.mCityName);
				JSONArray forecastArray = new JSONArray();
				for (int i = 0; i < weaBean.mForecastBeans.size(); i++) {
					JSONObject forceastJson = new JSONObject();
					forceastJson.put("date", weaBean.mForecastBeans.get(i).forecast_time);
					forceastJson.put("lowTemp", weaBean.mForecastBeans.get(i).forecast_temp_low);
					forceastJson.put("highTemp", weaBean.mForecastBeans.get(i).forecast_temp_high);
					LogUtils.d(TAG, "sendBroadcastTo3rdApp forecast_vis:" +weaBean.mForecastBeans.get(i).forecast_vis);
					// The per-day weaCode is taken from the forecast_vis field.
					forceastJson.put("weaCode",weaBean.mForecastBeans.get(i).forecast_vis);
					
					forecastArray.put(forceastJson);
				}
				extraJson.put("forecast",forecastArray);
				LogUtils.d(TAG, "sendBroadcastTo3rdApp forceastJson:" +forecastArray.toString());
				LogUtils.d(TAG, "sendBroadcastTo3rdApp extraJson:" +extraJson.toString());
				
				Intent intent = new Intent();
				intent.setAction("com.selrelia.zmweather.WEATHER_DATA");
				// Receivers read the whole JSON payload as text from the WeatherResult string
				// extra.
				intent.putExtra("WeatherResult", extraJson.toString());
				ctx.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
