package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.bean.ResponseBean;
import com.selrelia.android.common.controller.ProxyListener;
import com.selrelia.android.common.controller.Result;
import com.selrelia.android.common.operation.WeatherInfoRequest;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.provider.IDbManager;
import com.selrelia.android.common.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The parsing and storage rules of weather answers (WeatherInfoRequest, DbManager) that the splash, the
 * pages and the refreshes rest on, with the server replacement's answers cut short on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherResponseRulesTest {
    private static final String XIAN = "0101111002";
    private static final String BEIJING = "0101010102";

    @Test
    public void incompleteOrFailedAnswersKeepTheStoredWeather() throws Exception {
        InterposedProxy proxy = new InterposedProxy(TestSupport.weatherServer());
        Application app = RuntimeEnvironment.getApplication();
        IDbManager db = DbManager.getInstance(app);
        TestSupport.saveCity(XIAN, "", "1", "0", "");
        TestSupport.saveCity(BEIJING, "", "0", "0", "");
        WeatherInfoRequest request = new WeatherInfoRequest(app);
        ArrayList<String> both = new ArrayList<>(List.of(XIAN, BEIJING));
        assertEquals(List.of(BEIJING, XIAN), ids(request.getInfomation(both, -1, false, "5")));
        CityWeatherInfoBean beijing = db.getCityWthInfo(BEIJING);
        String beijingTime = db.getMycity(app, BEIJING).city_udpate_time;
        String xianTime = db.getMycity(app, XIAN).city_udpate_time;

        proxy.hook = answer -> keepCities(answer, XIAN);
        assertEquals(List.of(XIAN), ids(request.getInfomation(both, -1, false, "5")));
        assertNotEquals(xianTime, db.getMycity(app, XIAN).city_udpate_time);
        assertEquals(beijingTime, db.getMycity(app, BEIJING).city_udpate_time);
        assertEquals(beijing.mActualBean.actual_temp_curr, db.getActual(BEIJING).actual_temp_curr);
        assertEquals(times(beijing.mForecastBeans), times(db.getCityForecast(BEIJING)));

        List<ForecastBean> xianForecast = db.getCityForecast(XIAN);
        proxy.hook = answer -> {
            answer.getJSONArray("data").getJSONObject(0).remove("forecast");
            return answer;
        };
        ResponseBean withoutForecast = request.getInfomation(new ArrayList<>(List.of(XIAN)), -1, false, "5");
        assertEquals(times(xianForecast), times(withoutForecast.mCityWeatherList.get(0).mForecastBeans));
        assertEquals(times(xianForecast), times(db.getCityForecast(XIAN)));

        xianTime = db.getMycity(app, XIAN).city_udpate_time;

        proxy.hook = answer -> {
            answer.remove("data");
            return answer;
        };
        ResponseBean noData = request.getInfomation(both, -1, false, "5");
        assertEquals(0, noData.resultCode);
        assertTrue(noData.mCityWeatherList.isEmpty());
        assertEquals(xianTime, db.getMycity(app, XIAN).city_udpate_time);
        assertEquals(beijing.mActualBean.actual_temp_curr, db.getActual(BEIJING).actual_temp_curr);

        List<Integer> refreshCodes = Collections.synchronizedList(new ArrayList<>());
        ProxyListener.getIns().addResultCallback(new Result() {
            @Override
            public void getCityWeatherReqOnRefresh(int resultCode, CityWeatherInfoBean bean) {
                refreshCodes.add(resultCode);
            }
        });
        request.getInfomationOnRefresh(app, XIAN, false);
        db.updateMyCityLocalTime(XIAN, "0");
        request.getInfomationOnRefresh(app, XIAN, false);
        assertEquals(List.of(-2, -1), refreshCodes);

        proxy.hook = null;
        proxy.status = 500;
        assertEquals(-1, request.getInfomation(both, -1, false, "5").resultCode);
        assertEquals(List.of("data.weather-api.example", "backup.weather-api.example", "203.0.113.41"),
                proxy.failedHosts);
        assertEquals(beijing.mActualBean.actual_temp_curr, db.getActual(BEIJING).actual_temp_curr);
    }

    @Test
    public void punctuationTurnsBetweenFullAndHalfWidth() {
        assertEquals("北京!(晴)", StringUtils.SBC2DBC("北京！（晴）"));
        assertEquals("一级！（晴）", StringUtils.DBC2SBC("一级!(晴)"));
    }

    private static List<String> ids(ResponseBean response) {
        return response.mCityWeatherList.stream().map(c -> c.mCityId).toList();
    }

    private static List<String> times(List<ForecastBean> forecast) {
        return forecast.stream().map(f -> f.forecast_time).toList();
    }

    private static JSONObject keepCities(JSONObject answer, String cityId) throws Exception {
        JSONArray data = answer.getJSONArray("data");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            if (cityId.equals(data.getJSONObject(i).getString("cityCode"))) {
                kept.put(data.getJSONObject(i));
            }
        }
        return answer.put("data", kept);
    }
}
