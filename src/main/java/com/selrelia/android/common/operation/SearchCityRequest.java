/*
 * Turns a device location into a city. It sends the address parts and coordinates to the database
 * server under protocol code 2044, parses the returned city list, and saves the first match as the
 * located default city. requestCityCode drives the flow through Communite.getCommonResponse and
 * parserResponse. parserResponseGetCitycode is a separate parser that returns only the first city
 * code.
 */
package com.selrelia.android.common.operation;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.location.LocationBean;
import com.selrelia.android.common.net.Communite;
import com.selrelia.android.common.net.NetworkConstant;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.LogUtils;
import com.selrelia.android.common.utils.StringUtils;
import com.selrelia.android.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该文件实现根据位置信息，搜索城市的功能
 * 
 * 用于从第三方APK请求定位城市，则根据手机位置信息，将位置信息转换为城市信息
 */
public class SearchCityRequest {

	public static String TAG = "SearchCity";

	private static SearchCityRequest mSearchCityRequest = null;

	private static boolean isRequesting = false;

	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls get the same
	 * object.
	 */
	public synchronized static SearchCityRequest getInstance() {
		if (mSearchCityRequest == null) {
			mSearchCityRequest = new SearchCityRequest();
		}
		return mSearchCityRequest;
	}

	private SearchCityRequest() {
	}

	/**
	 * 根据位置信息获取城市的详细信息
	 * 
	 * @param context
	 * @param bean 位置信息
	 * @return 定位城市，失败时为null
	 */
	public MyCityBean requestCityCode(Context context, LocationBean bean) {

		if (bean == null) {
			return null;
		}

		MyCityBean mCityBean = null;
		ArrayList<CityBean> mCityList = new ArrayList<CityBean>();
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.clear();
		parmMap.put("&SeaCon", "");
		parmMap.put("&Address", bean.address);
		parmMap.put("&long", String.valueOf(bean.longitude));
		parmMap.put("&lat", String.valueOf(bean.latitude));
		parmMap.put("&Country", bean.country);
		parmMap.put("&Province", bean.province);
		parmMap.put("&City", bean.city);
		// Station falls back to the city when the county is null or empty.
		if (TextUtils.isEmpty(bean.county)) {
			parmMap.put("&Station",bean.city);
		} else {
			parmMap.put("&Station",bean.county);
		}
		// Communite also sets ProcCode from its own argument, so this entry carries the same
		// value.
		parmMap.put(NetworkConstant.PROTO_KEY_PROCODE, NetworkConstant.PROTOCODE_CODE_DB_DATA);

		parmMap.put("&Lan", SystemUtils.getLocaleToSearchCity(context));

		// The result is null for a null or empty response, an empty rtnCode, an empty city list,
		// or any exception, which is swallowed.
		String response = "";
		try {
			response = Communite.getCommonResponse(context, NetworkConstant.PROTOCODE_CODE_DB_DATA, parmMap);
			if (!TextUtils.isEmpty(response)) {
				response = StringUtils.deleteSpecialChar(response);
				try {
					if (!TextUtils.isEmpty(response)) {
						LogUtils.d(TAG, " response = " + response);
						// 解析服务端返回的数据
						mCityList = parserResponse(context, response);

						// Only the first parsed city is used, and its id comes from the server.
						if (mCityList != null && mCityList.size() > 0) {
							CityBean mBean = new CityBean();
							mBean = mCityList.get(0);

							// 将获取到的CityBean转成MyCityBean
							mCityBean = new MyCityBean();
							mCityBean.city_id = mBean.city_id;

							// The name is chosen in this order: county, then city from the
							// location, then the server's city name, then its province. For
							// example, an empty county with a present city gives the location's
							// city.
							if (!StringUtils.stringIsNull(bean.county)) {
								mCityBean.city_name = bean.county;
							} else if (!StringUtils.stringIsNull(bean.city)) {
								mCityBean.city_name = bean.city;
							} else if (!TextUtils.isEmpty(mBean.city_name)) {
								mCityBean.city_name = mBean.city_name;
							} else {
								mCityBean.city_name = mBean.city_province;
							}

							mCityBean.city_is_default = "1";
							mCityBean.city_hasLocated = "1";
							mCityBean.city_data_from = "1";

							// 将城市信息插入myCityTable数据表中
							DbManager.getInstance(context).createMyLocationCity(mCityBean);

							return mCityBean;
						}
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		return null;

	}

	/**
	 * 解析服务端返回的数据，获取第一个城市代码
	 * @param response
	 * @return rtnCode为空时返回null，其他失败返回""
	 */
	public String parserResponseGetCitycode(String response) {
		// Returns null when rtnCode is missing or empty. Returns the empty string for invalid
		// JSON, a missing data array, a non-numeric or non-zero rtnCode, or an empty array.
		// Example: {"rtnCode":"0","data":[{"cityCode":"abc"}]} returns abc; optString gives the
		// empty string if the first entry lacks cityCode.
		String status = "";
		try {
			JSONObject obj = null;
			JSONArray data = null;
			try {
				obj = new JSONObject(response);
				status = obj.optString("rtnCode");
				if (TextUtils.isEmpty(status)) {
					return null;
				}

				data = obj.getJSONArray("data");

			} catch (JSONException e1) {
				return "";
			}

			if (Integer.parseInt(status) == 0) {
				if (data != null && data.length() > 0) {
					obj = data.getJSONObject(0);
					// 添加得省市区代码
					return obj.optString("cityCode");
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
		return "";

	}

	private ArrayList<CityBean> parserResponse(Context context, String response) {
		// Returns null only for an empty rtnCode; its value is not otherwise checked. A missing
		// data array throws JSONException and yields the empty list, and an empty array returns
		// that list early.
		ArrayList<CityBean> mCityBeanList = new ArrayList<CityBean>();
		try {
			JSONObject obj = null;
			JSONArray data = null;
			CityBean myCityBean = null;
			JSONObject jSONObject = null;
			try {
				obj = new JSONObject(response);
				String result = obj.optString("rtnCode");
				if (TextUtils.isEmpty(result)) {
					return null;
				}

				data = obj.getJSONArray("data");

				if (data == null || data.length() <= 0) {
					return mCityBeanList;
				}

				for (int i = 0; i < data.length(); i++) {
					myCityBean = new CityBean();
					jSONObject = data.getJSONObject(i);
					String cityCode = jSONObject.optString("cityCode");
					String cityName = jSONObject.optString("cityName");
					String prov = jSONObject.optString("prov");
					String country = jSONObject.optString("country");
					String cityFrom = jSONObject.optString("resource");

					// Both the plain and _ph name fields get the same server text, and
					// city_extend1 holds the resource field.
					myCityBean.city_id = cityCode;
					myCityBean.city_name = cityName;
					myCityBean.city_ph=cityName;
					myCityBean.city_province = prov;
					myCityBean.city_country = country;
					myCityBean.city_country_ph=country;
					myCityBean.city_province_ph=prov;
					myCityBean.city_extend1=cityFrom;

					mCityBeanList.add(myCityBean);
				}
			} catch (JSONException e1) {
				// 解析失败时返回已解析的城市
			}

		} catch (Exception e) {
		}

		return mCityBeanList;
	}
}
