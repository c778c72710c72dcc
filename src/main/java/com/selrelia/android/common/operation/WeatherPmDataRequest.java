/*
 * Fetches one city's air-quality reading and daily list from the server, stores both in the local
 * database and returns the reading as a PmBean. getPmData checks the network and builds the
 * request from the city's saved index time and the last saved server date. It strips special
 * characters from the reply and passes it to parserResponse. That parser saves the reply's
 * serverDate under the "aqi_serverDate" setting, which getPmData sends back as "seruptime" on the
 * next call. It then stores the current reading through createPm and the daily list through
 * createPmFive.
 */
package com.selrelia.android.common.operation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.bean.PmBean;
import com.selrelia.android.common.bean.PmHourBean;
import com.selrelia.android.common.bean.PmHourDataBean;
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

public class WeatherPmDataRequest {
    /**
     * Returns null when offline, when cityCode is null or empty, or when the server gives no
     * response; otherwise it returns what parserResponse built.
     */
    public PmBean getPmData(Context context, String cityCode) {
        // If parserResponse throws, this empty bean is what the caller gets, rather than null.
        PmBean result = new PmBean();
        StringBuffer logBuffer = new StringBuffer();
        try {
            logBuffer.append(cityCode).append(",");
            if (!SystemUtils.isNetworkActive(context)) {
                result = null;
            } else {
                boolean success = true;
                Log.d("haozi", "getInfomation single: " + cityCode);
                Map<String,String> parmMap = new HashMap<String,String>();
                if (cityCode == null || cityCode.equals("")) {
                    result = null;
                } else {
                    String refreshWay = "2";
                    // With no stored city row both times keep their default "0". IndexTime also
                    // falls back to "0" when the row's city_life_update_time is empty.
                    MyCityBean bean = DbManager.getInstance(context).getMycity(context,cityCode);
                    String nextTimeUpdateTime = "0";
                    if(bean != null){
                    	nextTimeUpdateTime = bean.city_udpate_time;
                    }
                    if(TextUtils.isEmpty(nextTimeUpdateTime)){
                    }
                    parmMap.clear();
                    String indexTime = "0"; 
                    if(bean != null){
                    	indexTime = bean.city_life_update_time;
                    }
                    if(TextUtils.isEmpty(indexTime)){
                    	indexTime = "0";
                    }
                    parmMap.put("IndexTime", indexTime);
                    parmMap.put("city", cityCode);
                    // parserResponse writes this after each reply whose rtnCode is "0". On a first
                    // request nothing is stored yet, so "0" is sent.
                    String serverDate = DbManager.getInstance(context).getSetValue("aqi_serverDate");
                    if(serverDate == null || serverDate.isEmpty()){
                    	serverDate = "0";
                    }
                    parmMap.put("seruptime", serverDate);
                    parmMap.put("Rw",refreshWay);
                    
                    String response = Communite.getCommonResponse(context, NetworkConstant.PROTOCODE_CODE_PM_DATA, parmMap);
                    LogUtils.v("weatherinfo","getResponse>>"+response);
                    if (response == null) {
                        result = null;
                    } else {
                        response = StringUtils.deleteSpecialChar(response); // 去除特殊字符
                        // 解析
                        try {
                        	// parserResponse catches JSONException itself, so only other
                        	// exceptions land here. Then result keeps the empty bean from the
                        	// start and success turns false.
                        	result = parserResponse(context,cityCode,response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            success = false;
                        }
                        logBuffer.append("--");
                        logBuffer.append(success);
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception leaves result as it stood when thrown, which may still be the
            // initial empty bean.
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns a non-null bean whose fields stay unset when the reply has no "data" object. A reply
     * that is not a JSON object skips all three steps. A failure in the server-time or data step
     * does not stop the later steps.
     */
    private PmBean parserResponse(Context context,String mCityId,String response){
    	PmBean pmBean = new PmBean();
		try {
			JSONObject object = new JSONObject(response);
			// 第一步：服务器时间
			try {
				// optString gives "" for a missing key, so only an explicit "0" return code saves
				// the server date.
				String rtnCode = object.optString("rtnCode");
				if (rtnCode != null && "0".equalsIgnoreCase(rtnCode)) {
					// A missing serverDate is saved as "", which getPmData turns into "0" on the
					// next request.
					String serverDate = object.optString("serverDate");
					DbManager.getInstance(context).updateSetValue("aqi_serverDate", serverDate);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 第二步：解析数据
			if (object.has("data")) {
				try {
					// Throws if "data" is not a JSON object. The catch below keeps that from
					// skipping the daily-list step.
					JSONObject air = object.getJSONObject("data");
					if (air != null) {
						pmBean.pm_10 = air.optString("pm10");
						pmBean.pm_2 = air.optString("pm2");
						pmBean.pm_aqi = air.optString("aqi");
						// The city id comes from the caller, not from the response; note and desc
						// both read the "desc" key.
						pmBean.pm_city_id = mCityId;
						pmBean.pm_co = air.optString("co");
						pmBean.pm_guard = air.optString("aqigrad");
						pmBean.pm_lv = air.optString("lv");
						pmBean.pm_no2 = air.optString("no2");
						pmBean.pm_note = air.optString("desc");
						pmBean.pm_o3 = air.optString("o3");
						pmBean.pm_so2 = air.optString("so2");
						pmBean.pm_time = air.optString("PTm");
						pmBean.pm_desc = air.optString("desc");
						pmBean.pm_suggest = air.optString("sugg");
						pmBean.pm_linkUrl = air.optString("link");
						// Saved before airDays is read, so the current reading is kept even if the
						// daily list fails.
						DbManager.getInstance(context).createPm(pmBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 第三步：解析5日数据
			if(object.has("airDays")){
				// A non-array "airDays" or a non-object entry throws to the outer catch. The
				// already parsed bean is still returned, but no daily list is stored.
				JSONArray airDays = object.getJSONArray("airDays");
				PmHourBean mBean = new PmHourBean();
				mBean.setmCityId(mCityId);
				if(airDays != null && airDays.length() > 0){
					ArrayList<PmHourDataBean> mDataBeans = new ArrayList<PmHourDataBean>();
					// Each entry becomes one PmHourDataBean holding date, aqi and lv; for example,
					// three entries give a list of three stored by one createPmFive call. An empty
					// array stores nothing.
					for(int i = 0; i < airDays.length(); i++){
						String date = airDays.getJSONObject(i).optString("date");
						PmHourDataBean mDataBean = new PmHourDataBean();
						mDataBean.mTime = date;
						mDataBean.mHourAqi = airDays.getJSONObject(i).optString("aqi");
						mDataBean.extend1 = airDays.getJSONObject(i).optString("lv");  //空气污染级别
						mDataBeans.add(mDataBean);
					}
					mBean.setmPmHourDataBeans(mDataBeans);
					DbManager.getInstance(context).createPmFive(mBean);
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pmBean;
    }
}
