/*
 * Opens SmartWeatherActivity with two saved cities and follows three refreshes through Controller:
 * the start-up one, a single-city request for Xi'an and a batch for both cities. The stub server's
 * request log shows which city lists the app asked for. Each page is compared with the current
 * temperature stored in DbManager, and the header with the stored update time. Last, extra
 * ProxyListener callbacks check that adding a callback while a batch result is handed out does not
 * cut off the callbacks after it.
 */
package com.selrelia.tv.weather;

import static com.selrelia.tv.weather.TestSupport.page;
import static com.selrelia.tv.weather.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.selrelia.android.common.bean.ActualBean;
import com.selrelia.android.common.bean.ResponseBean;
import com.selrelia.android.common.controller.Controller;
import com.selrelia.android.common.controller.ProxyListener;
import com.selrelia.android.common.controller.Result;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.DateUtils;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import weatherstub.WeatherServer;

/** J4: batch and single-city refreshes through Controller reach the main screen's callback and redraw its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class RefreshTest {
    private static final String XIAN = "0101111002";
    private static final String BEIJING = "0101010102";

    @Test
    public void batchAndSingleCityRefreshesRedrawThePages() throws Exception {
        WeatherServer server = TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        // Both cities are saved before launch; the log below shows that only Beijing is asked for
        // at start.
        TestSupport.saveCity(XIAN, "西安", "1", "1", "1");
        TestSupport.saveCity(BEIJING, "北京", "0", "0", "2");
        Intent intent = new Intent().setClassName(app, SmartWeatherActivity.class.getName());
        assertEquals(1, app.getPackageManager().queryIntentActivities(intent, 0).size());
        Activity main = Robolectric.buildActivity(SmartWeatherActivity.class, intent).setup().get();
        ViewPager pager = main.findViewById(R.id.weather_viewpager);

        // Waits up to 60000 ms for Beijing's page to show its stored temperature.
        TestSupport.runUntil(() -> showsStored(app, pager, "北京", BEIJING), 60000);
        assertEquals(List.of(BEIJING), weatherRequests(server));

        // The server's answer is taken before the refresh, and the check below accepts this one or
        // a later one, so a change between the two asks cannot fail the test.
        ServerAnswer before = ServerAnswer.weather(XIAN);
        // true means the single-city request was sent.
        assertTrue(Controller.getInstance().sendGetCityWeatherReq(main, XIAN, true));
        TestSupport.runUntil(() -> showsStored(app, pager, "西安", XIAN), 60000);
        String shown = text(page(pager, "西安"), R.id.weather_label_temper_curr);
        String unit = app.getString(R.string.weather_str_smart_temperure_unit_simple);
        assertTrue(shown.equals(before.actual("tmp") + unit) || shown.equals(ServerAnswer.weather(XIAN).actual("tmp") + unit));

        // The adapters are kept so the wait can spot a redraw by seeing a different adapter
        // instance on each page.
        ListAdapter xianGrid = grid(page(pager, "西安")).getAdapter();
        ListAdapter beijingGrid = grid(page(pager, "北京")).getAdapter();
        assertTrue(Controller.getInstance().sendGetWeatherReq(main, new ArrayList<>(List.of(XIAN, BEIJING)), -1, true));
        // Both grids must be replaced, not just one, before the checks go on.
        TestSupport.runUntil(() -> grid(page(pager, "西安")).getAdapter() != xianGrid
                && grid(page(pager, "北京")).getAdapter() != beijingGrid, 60000);
        // The log keeps earlier requests: Beijing at start, Xi'an alone, then the batch, which the
        // app sends as "0101010102,0101111002", Beijing first, although the list passed in began
        // with Xi'an.
        assertEquals(List.of(BEIJING, XIAN, BEIJING + "," + XIAN), weatherRequests(server));
        assertTrue(showsStored(app, pager, "西安", XIAN) && showsStored(app, pager, "北京", BEIJING));
        // city_udpate_time holds milliseconds as text; the header shows it formatted with
        // getTimeDetailsByMillissecond inside weather_publish_time.
        String updated = DbManager.getInstance(app).getMycity(app, XIAN).city_udpate_time;
        assertEquals(String.format(app.getString(R.string.weather_publish_time),
                        DateUtils.getTimeDetailsByMillissecond(Long.parseLong(updated))),
                text(main.getWindow().getDecorView(), R.id.weather_pager_updatetime));

        // A screen registers its callback while a batch result is handed out: the callbacks after
        // it still get the result.
        List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
        // late overrides nothing; it exists only to be added in the middle of a hand-out.
        Result late = new Result() {
        };
        // Adds late from inside its own batch callback, so the callback list changes during
        // dispatch.
        Result registering = new Result() {
            @Override
            public void getCityWeatherReqBatch(int resultCode, ResponseBean responseBean) {
                ProxyListener.getIns().addResultCallback(late);
            }
        };
        // Records each batch result code it receives.
        Result after = new Result() {
            @Override
            public void getCityWeatherReqBatch(int resultCode, ResponseBean responseBean) {
                codes.add(resultCode);
            }
        };
        // registering is added ahead of after; after must still receive the result.
        ProxyListener.getIns().addResultCallback(registering);
        ProxyListener.getIns().addResultCallback(after);
        // A one-city batch is enough to start a hand-out to the callbacks.
        assertTrue(Controller.getInstance().sendGetWeatherReq(main, new ArrayList<>(List.of(XIAN)), -1, true));
        // Waits up to 20000 ms for after to be called.
        TestSupport.runUntil(() -> !codes.isEmpty(), 20000);
        // Exactly one call with result code 0 is expected.
        assertEquals(List.of(0), codes);
    }

    /** The page shows the current temperature stored for the city. */
    private static boolean showsStored(Application app, ViewPager pager, String name, String id) {
        // An empty stored value means nothing is saved yet, and this check stops a blank page,
        // showing only the unit, from counting as a match.
        ActualBean actual = DbManager.getInstance(app).getActual(id);
        return !TextUtils.isEmpty(actual.actual_temp_curr) && text(page(pager, name), R.id.weather_label_temper_curr)
                .equals(actual.actual_temp_curr + app.getString(R.string.weather_str_smart_temperure_unit_simple));
    }

    /** The city lists of the app's weather requests (2025); ServerAnswer's own carry no reqType. */
    private static List<String> weatherRequests(WeatherServer server) {
        // The city parameter comes back as it was sent, so a batch shows up as one comma-joined
        // entry.
        return server.requests().stream()
                .filter(r -> "2025".equals(r.params().get("ProcCode")) && r.params().containsKey("reqType"))
                .map(r -> r.params().get("city")).toList();
    }

    /**
     * Returns the page's weather grid, whose adapter is replaced on each redraw.
     */
    private static GridView grid(View page) {
        return page.findViewById(R.id.weather_content_grid_exp);
    }
}
