/*
 * Calls WeatherInfoRequest directly through InterposedProxy in front of the weather server
 * replacement, changing answers with its hook, forcing failures with its status and taking hosts
 * down through its failing set, then checks what DbManager holds. The long test runs its cases in
 * order on shared stored state, so each step's expected times and temperatures come from the steps
 * before it: a full answer, one city only, no forecast, no data, refreshes, HTTP errors, the
 * backup host, air advice fields, and domestic mixed with foreign cities. A second test covers
 * full-width and half-width punctuation.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ForecastBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.bean.PmBean;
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
import java.util.Map;

import weatherstub.WeatherServer;

/**
 * The parsing and storage rules of weather answers (WeatherInfoRequest, DbManager) that the splash, the
 * pages and the refreshes rest on, with the server replacement's answers cut short on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherResponseRulesTest {
    private static final String XIAN = "0101111002";
    private static final String BEIJING = "0101010102";
    private static final String XIANYANG = "0101112002";
    private static final String TOKYO = "0201010102";
    private static final String OSAKA = "0201010202";

    @Test
    public void incompleteOrFailedAnswersKeepTheStoredWeather() throws Exception {
        InterposedProxy proxy = new InterposedProxy(TestSupport.weatherServer());
        Application app = RuntimeEnvironment.getApplication();
        IDbManager db = DbManager.getInstance(app);
        TestSupport.saveCity(XIAN, "", "1", "0", "");
        TestSupport.saveCity(BEIJING, "", "0", "0", "");
        WeatherInfoRequest request = new WeatherInfoRequest(app);
        ArrayList<String> both = new ArrayList<>(List.of(XIAN, BEIJING));
        // Cities are asked in the order Xi'an, Beijing, but the result must list Beijing first.
        assertEquals(List.of(BEIJING, XIAN), ids(request.getInfomation(both, -1, false, "5")));
        CityWeatherInfoBean beijing = db.getCityWthInfo(BEIJING);
        // These update times show later steps which cities an answer rewrote.
        String beijingTime = db.getMycity(app, BEIJING).city_udpate_time;
        String xianTime = db.getMycity(app, XIAN).city_udpate_time;

        // With only Xi'an in the answer, only Xi'an may change; Beijing's update time, current
        // temperature and forecast dates must all stay as stored.
        proxy.hook = answer -> keepCities(answer, XIAN);
        assertEquals(List.of(XIAN), ids(request.getInfomation(both, -1, false, "5")));
        assertNotEquals(xianTime, db.getMycity(app, XIAN).city_udpate_time);
        assertEquals(beijingTime, db.getMycity(app, BEIJING).city_udpate_time);
        assertEquals(beijing.mActualBean.actual_temp_curr, db.getActual(BEIJING).actual_temp_curr);
        assertEquals(times(beijing.mForecastBeans), times(db.getCityForecast(BEIJING)));

        List<ForecastBean> xianForecast = db.getCityForecast(XIAN);
        // Without a "forecast" in Xi'an's entry, both the returned bean and the database must keep
        // the forecast dates stored before.
        proxy.hook = answer -> {
            answer.getJSONArray("data").getJSONObject(0).remove("forecast");
            return answer;
        };
        ResponseBean withoutForecast = request.getInfomation(new ArrayList<>(List.of(XIAN)), -1, false, "5");
        assertEquals(times(xianForecast), times(withoutForecast.mCityWeatherList.get(0).mForecastBeans));
        assertEquals(times(xianForecast), times(db.getCityForecast(XIAN)));

        // Read again, since the previous step rewrote Xi'an's time.
        xianTime = db.getMycity(app, XIAN).city_udpate_time;

        proxy.hook = answer -> {
            answer.remove("data");
            return answer;
        };
        // Without "data" the result code is still 0 with an empty list, and nothing stored may
        // change.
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
        // The same refresh is expected to report −2 first and −1 after the city's local time is
        // set to "0"; that is the only change between the two calls.
        request.getInfomationOnRefresh(app, XIAN, false);
        db.updateMyCityLocalTime(XIAN, "0");
        request.getInfomationOnRefresh(app, XIAN, false);
        assertEquals(List.of(-2, -1), refreshCodes);

        proxy.hook = null;
        proxy.status = 500;
        // On HTTP 500 the result is −1, after three hosts are tried in a fixed order: the main
        // domain, the backup domain, then an IP address.
        assertEquals(-1, request.getInfomation(both, -1, false, "5").resultCode);
        assertEquals(List.of("data.weather-api.example", "backup.weather-api.example", "203.0.113.41"),
                proxy.failedHosts);
        assertEquals(beijing.mActualBean.actual_temp_curr, db.getActual(BEIJING).actual_temp_curr);

        // The main server down: the backup domain gets the same encoded request and answers.
        proxy.status = 200;
        proxy.failing.add("data.weather-api.example");
        // With only the main domain failing, the backup must answer with the same cities in the
        // same order.
        ResponseBean viaBackup = request.getInfomation(both, -1, false, "5");
        assertEquals(0, viaBackup.resultCode);
        assertEquals(List.of(BEIJING, XIAN), ids(viaBackup));
        proxy.failing.clear();

        WeatherServer server = TestSupport.weatherServer();

        // The air advice and its link are stored in their own fields.
        proxy.hook = answer -> {
            // The first city's air entry gets advice and a link, which must be stored as
            // pm_suggest and pm_linkUrl.
            answer.getJSONArray("data").getJSONObject(0).getJSONObject("air")
                    .put("sugg", "适宜外出").put("link", "http://air.example/aqi");
            return answer;
        };
        request.getInfomation(new ArrayList<>(List.of(XIAN)), -1, false, "5");
        proxy.hook = null;
        PmBean pm = db.getPm(XIAN);
        assertEquals("适宜外出", pm.pm_suggest);
        assertEquals("http://air.example/aqi", pm.pm_linkUrl);

        // A city with no stored weather is refreshed with the update time "0".
        TestSupport.saveCity(XIANYANG, "", "0", "0", "");
        // Since index 0 is passed to asked, it searches every request so far for a 2025 request
        // for this city with seruptime "0".
        request.getInfomationOnRefresh(app, XIANYANG, false);
        assertEquals("0", asked(server, 0, "2025", XIANYANG).get("seruptime"));

        // Foreign-data cities among domestic ones: the domestic batch is asked with 2025, and every
        // foreign-data city with 2042 and its own times.
        for (String id : List.of(TOKYO, OSAKA)) {
            // Foreign-data cities are marked only by city_data_from "1", with no name.
            MyCityBean city = new MyCityBean();
            city.city_id = id;
            city.city_data_from = "1";
            db.createMyCity(city);
        }
        // Taking the count first lets asked look only at the requests from the call below.
        int sent = server.requests().size();
        ResponseBean mixed = request.getInfomation(new ArrayList<>(List.of(TOKYO, XIAN, OSAKA, BEIJING)), -1, false, "5");
        // Asked as Tokyo, Xi'an, Osaka, Beijing, the result must come back as Beijing, Xi'an,
        // Osaka, Tokyo.
        assertEquals(List.of(BEIJING, XIAN, OSAKA, TOKYO), ids(mixed));
        // The two domestic cities go in a single 2025 request, their ids joined by a comma,
        // Beijing first.
        asked(server, sent, "2025", BEIJING + "," + XIAN);
        for (String id : List.of(TOKYO, OSAKA)) {
            // Each foreign city goes in its own 2042 request, with seruptime and IndexTime "0"
            // because nothing is stored for it yet.
            Map<String, String> single = asked(server, sent, "2042", id);
            assertEquals("0", single.get("seruptime"));
            assertEquals("0", single.get("IndexTime"));
        }
    }

    /** The parameters of the first request since the given one with this protocol code and city list. */
    private static Map<String, String> asked(WeatherServer server, int since, String proc, String city) {
        List<WeatherServer.Request> requests = server.requests();
        // Looks only at requests from index since onward and returns the first match; it fails the
        // test if there is none.
        return requests.subList(since, requests.size()).stream().map(WeatherServer.Request::params)
                .filter(p -> proc.equals(p.get("ProcCode")) && city.equals(p.get("city")))
                .findFirst().orElseThrow(() -> new AssertionError(proc + " for " + city + " not asked"));
    }

    @Test
    public void punctuationTurnsBetweenFullAndHalfWidth() {
        // The full-width "！", "（" and "）" become their ASCII forms while the Chinese characters
        // stay as they are; the second line checks the reverse.
        assertEquals("北京!(晴)", StringUtils.SBC2DBC("北京！（晴）"));
        assertEquals("一级！（晴）", StringUtils.DBC2SBC("一级!(晴)"));
    }

    private static List<String> ids(ResponseBean response) {
        return response.mCityWeatherList.stream().map(c -> c.mCityId).toList();
    }

    private static List<String> times(List<ForecastBean> forecast) {
        return forecast.stream().map(f -> f.forecast_time).toList();
    }

    /**
     * Changes the answer in place, keeping only the data entries whose cityCode matches, and
     * returns it.
     */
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
