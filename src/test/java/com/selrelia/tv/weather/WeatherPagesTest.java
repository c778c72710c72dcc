/*
 * Opens the TV main screen in a 1920x1080 television configuration against the weather server
 * replacement, compares each view on a city page with the server's own answer for that city, then
 * presses remote keys and checks scroll offsets, the pager position, the city manager launch and
 * the two-press exit. Smaller tests each cover one piece: the week name, the weather-code fold, a
 * quick down-then-up press, the life-index grid icons, the page adapter dropping removed views,
 * and the air trend chart, read through a Canvas subclass that records its draw calls. Helpers
 * read drawable resource ids through Robolectric shadows and find a warned city by asking the
 * server about each place.
 */
package com.selrelia.tv.weather;

import static com.selrelia.tv.weather.TestSupport.page;
import static com.selrelia.tv.weather.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ExpBean;
import com.selrelia.android.common.bean.PmHourDataBean;
import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.DateUtils;
import com.selrelia.android.common.utils.WeatherUtils;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;
import com.selrelia.tv.weather.city.CityManagerActivity;
import com.selrelia.tv.weather.utils.WeatherResourceUtils;
import com.selrelia.tv.weather.view.BaseScrollItem;
import com.selrelia.tv.weather.view.GridAdapterForLife;
import com.selrelia.tv.weather.view.MyPageAdapter;
import com.selrelia.tv.weather.view.WeatherPmTrendView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * J3, and the end of J1: the main screen's city pages show the weather the app stored from the server, and
 * follow the remote's keys. The first city's weather comes from the splash alone, since the main screen's own
 * batch refresh leaves the first city out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class WeatherPagesTest {
    /**
     * Used as the second city and skipped in the warned-city search, so the two pages are always
     * different cities.
     */
    private static final String BEIJING = "0101010102";

    @Test
    public void cityPagesShowServerWeatherAndFollowRemoteKeys() throws Exception {
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        // The first page must belong to a city the server warns today, or the warning views below
        // would have nothing to show; the search asks the server place by place.
        CityBean warned = cityWithWarningToday(app);
        // Sort values "1" and "2" put the warned city on page 0 and Beijing on page 1, which the
        // right and left presses near the end rely on.
        TestSupport.saveCity(warned.city_id, warned.city_name, "1", "1", "1");
        TestSupport.saveCity(BEIJING, "北京", "0", "0", "2");
        // The server's answer is taken both before and after the screen loads, since it can change
        // in between; the one whose current temperature matches what was stored is used for every
        // comparison.
        ServerAnswer before = ServerAnswer.weather(warned.city_id);

        Activity main = TestSupport.startMainScreen();
        ViewPager pager = main.findViewById(R.id.weather_viewpager);
        // Waits for both pages and for Beijing's current temperature, which fills in later than
        // the first city's page.
        TestSupport.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && !text(page(pager, "北京"), R.id.weather_label_temper_curr).isEmpty(), 60000);
        BaseScrollItem first = page(pager, warned.city_name);
        CityWeatherInfoBean stored = DbManager.getInstance(app).getCityWthInfo(warned.city_id);
        ServerAnswer after = ServerAnswer.weather(warned.city_id);
        // For example, if the stored temperature equals the earlier answer's "tmp", the earlier
        // answer is the one the page was built from; otherwise the later one is.
        ServerAnswer server = before.actual("tmp").equals(stored.mActualBean.actual_temp_curr) ? before : after;
        JSONObject air = ServerAnswer.air(warned.city_id);

        String wea = server.actual("wea");
        assertEquals(server.actual("tmp") + app.getString(R.string.weather_str_smart_temperure_unit_simple),
                text(first, R.id.weather_label_temper_curr));
        // imageRes compares the resource id each ImageView's drawable was created from, so icons
        // are checked by id rather than by pixels.
        assertEquals(WeatherResourceUtils.getWeatherIconSmallNew(app, wea), imageRes(first, R.id.weather_image_weather));
        assertEquals(WeatherUtils.getWeatherDescFromResource(app, wea), text(first, R.id.weather_label_desc));
        // Wind and humidity only fix the server's part of the text: the wind label must start with
        // "ws" and the humidity label must end with "hum" plus "%".
        assertTrue(text(first, R.id.weather_label_wind).startsWith(server.actual("ws")));
        assertTrue(text(first, R.id.weather_label_humidity).endsWith(server.actual("hum") + "%"));
        assertEquals(air.getString("aqi"), text(first, R.id.weather_label_aqi_number));
        assertEquals(air.getString("aqigrad"), text(first, R.id.weather_label_aqi_desc));
        assertEquals(WeatherResourceUtils.getWeatherBackgroundResource(app, wea),
                imageRes(first, R.id.weather_image_background));

        // Only the first warning of the answer is checked; its label is the level followed by the
        // type.
        JSONObject warning = server.json().getJSONArray("warn").getJSONObject(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.weather_layout_warning).getVisibility());
        assertEquals(warning.getString("lv") + warning.getString("type"), text(first, R.id.weather_label_warning));
        // The detail text is read from the stored warning, while its id must still equal the
        // server's.
        assertEquals(app.getString(R.string.weather_warning_tips) + stored.mWarningBeans.get(0).warning_detail,
                text(first, R.id.weather_warnning_label));
        assertEquals(warning.getString("id"), stored.mWarningBeans.get(0).warning_id);

        JSONArray forecast = server.json().getJSONArray("forecast");
        // The forecast can start before today, so today's row is found by its full date string;
        // the five rows must then show today and the four days after it.
        int today = indexOfDate(forecast, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00")));
        int[] rows = {R.id.weather_content_forecast_1, R.id.weather_content_forecast_2, R.id.weather_content_forecast_3,
                R.id.weather_content_forecast_4, R.id.weather_content_forecast_5};
        for (int i = 0; i < rows.length; i++) {
            JSONObject day = forecast.getJSONObject(today + i);
            View row = first.findViewById(rows[i]);
            String date = day.getString("date");
            // The server's "yyyy-MM-dd ..." date is shown as "MM/dd", taken from characters 5–7
            // and 8–10.
            assertEquals(date.substring(5, 7) + "/" + date.substring(8, 10), text(row, R.id.weather_forecast_date));
            assertEquals(day.getString("low") + "~" + day.getString("high") + "℃", text(row, R.id.weather_forecast_temper));
            assertTrue(text(row, R.id.weather_forecast_wind).startsWith(day.getString("ws")));
            assertEquals(WeatherResourceUtils.getWeatherIconSmallNew(app, day.getString("wea")),
                    imageRes(row, R.id.weather_forecast_weather_icon));
        }
        // Only the first row names its day as "today"; the other rows' week labels are not
        // checked.
        assertEquals(app.getString(R.string.forecast_week_today), text(first.findViewById(rows[0]), R.id.weather_forecast_week));

        // The expected grid is the server's index list in server order as "name:level", taking
        // only the first entry of each levelList, and it must match the grid cell for cell.
        List<String> serverIndex = new ArrayList<>();
        JSONArray index = server.json().getJSONArray("index");
        for (int i = 0; i < index.length(); i++) {
            JSONObject entry = index.getJSONObject(i);
            // The calendar cell (type "0") shows the app's own lunar date in place of the server's level.
            String level = "0".equals(entry.getString("type")) ? DateUtils.getChinaDate()
                    : entry.getJSONArray("levelList").getJSONObject(0).getString("level");
            serverIndex.add(entry.getString("name") + ":" + level);
        }
        assertEquals(serverIndex, gridCells(first.findViewById(R.id.weather_content_grid_exp)));
        // Makes sure the server did send the calendar cell, so the lunar-date substitution was
        // actually exercised.
        assertTrue(serverIndex.contains("农历:" + DateUtils.getChinaDate()));

        // The air section must be visible, with the trend chart as the first child of its trend
        // layout.
        assertEquals(View.VISIBLE, first.findViewById(R.id.weather_content_page_pm).getVisibility());
        assertEquals(air.getString("aqi"), text(first, R.id.weather_content_label_aqi));
        ViewGroup trend = first.findViewById(R.id.weather_content_layout_aqi_trend);
        assertTrue(trend.getChildAt(0) instanceof WeatherPmTrendView);
        // The update-time label is built from the city's stored update time, read as milliseconds
        // and formatted with the app's own helper.
        assertEquals(String.format(app.getString(R.string.weather_publish_time),
                        DateUtils.getTimeDetailsByMillissecond(
                                Long.parseLong(DbManager.getInstance(app).getMycity(app, warned.city_id).city_udpate_time))),
                text(main.getWindow().getDecorView(), R.id.weather_pager_updatetime));

        // Each DPAD_DOWN must scroll the page by one screen height; the third press at 2 × screen
        // must not move it, so the scroll stops after two steps.
        int screen = app.getResources().getDisplayMetrics().heightPixels;
        View scroll = first.findViewById(R.id.weather_scrollview);
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(screen, scroll.getScrollY());
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2 * screen, scroll.getScrollY());
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2 * screen, scroll.getScrollY());
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, scroll.getScrollY());
        // Back at the top nothing has been started yet; one more UP at scroll 0 must open the city
        // manager for a result, with REQUEST_CITY_MANAGER as the request code.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        ShadowActivity.IntentForResult manager = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityManagerActivity.class.getName(), manager.intent.getComponent().getClassName());
        assertEquals(SmartWeatherActivity.REQUEST_CITY_MANAGER, manager.requestCode);

        // RIGHT moves to Beijing's page, DOWN scrolls that page only, and LEFT returns to page 0.
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(screen, page(pager, "北京").findViewById(R.id.weather_scrollview).getScrollY());
        press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, pager.getCurrentItem());

        // The first BACK only shows the exit toast; the second one finishes the activity.
        press(main, KeyEvent.KEYCODE_BACK);
        assertEquals(app.getString(R.string.weather_exit_string), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
    }

    @Test
    public void currentWeekNamesToday() {
        // The app's week name must equal the CHINA-locale "EEE" form of the current date.
        assertEquals(new SimpleDateFormat("EEE", Locale.CHINA).format(new Date()),
                DateUtils.getCurrentWeek(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void weatherCodeFoldKeepsCodesOutsideItsGroups() {
        // Code 0 must come back as 0, and code 27 as 14.
        assertEquals(0, WeatherUtils.geConvertWeatherCode(0));
        assertEquals(14, WeatherUtils.geConvertWeatherCode(27));
    }

    @Test
    public void upPressedBeforeTheScrollOfDownHasRunStepsBackToTheTop() throws Exception {
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        // One city, with SmartWeatherActivity started directly instead of through the splash.
        TestSupport.saveCity(BEIJING, "北京", "1", "1", "1");
        Intent intent = new Intent().setClassName(app, SmartWeatherActivity.class.getName());
        Activity main = Robolectric.buildActivity(SmartWeatherActivity.class, intent).setup().get();
        ViewPager pager = main.findViewById(R.id.weather_viewpager);
        TestSupport.runUntil(() -> page(pager, "北京") != null, 10000);

        // DOWN and UP are sent as ACTION_DOWN only, back to back with no clock advance, so UP
        // arrives before DOWN's scroll has run; after 1.5 s the page must be at the top and the
        // city manager, which UP at the top opens in the first test, must not have started.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        TestSupport.advance(1500);
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        assertEquals(0, page(pager, "北京").findViewById(R.id.weather_scrollview).getScrollY());
    }

    @Test
    public void lifeGridCellsPastTheSevenLocalIconsShowTheDefaultIcon() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ExpBean> entries = new ArrayList<>();
        // Nine entries: position 6 must get the sport icon, and positions 7 and 8 the default one.
        for (int i = 0; i < 9; i++) {
            ExpBean entry = new ExpBean();
            entry.exp_name = "指数" + i;
            entries.add(entry);
        }
        GridAdapterForLife adapter = new GridAdapterForLife(main);
        adapter.setData(entries);
        GridView grid = new GridView(main);
        View cell = adapter.getView(6, null, grid);
        assertEquals(R.drawable.ic_lifeindex_sport, imageRes(cell, R.id.pager_exp_image_left));
        // The cell from position 6 is passed back as the convertView, so the default icon has to
        // replace the sport icon rather than leave it in place; position 8 checks a newly built
        // cell.
        cell = adapter.getView(7, cell, grid);
        assertEquals(R.drawable.ic_lifeindex_default, imageRes(cell, R.id.pager_exp_image_left));
        assertEquals(R.drawable.ic_lifeindex_default, imageRes(adapter.getView(8, null, grid), R.id.pager_exp_image_left));
    }

    @Test
    public void pagesLeaveThePagerWhenItsListChanges() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(main);
        main.setContentView(pager);
        // The list is changed in place after the adapter was built from it; notifyDataSetChanged
        // must then take both old views out of the pager, not only add the new one.
        List<View> views = new ArrayList<>(Arrays.asList(new View(main), new View(main)));
        MyPageAdapter adapter = new MyPageAdapter(views);
        pager.setAdapter(adapter);
        // The pager only adds its page views once it is measured and laid out, so each check
        // follows a full-screen layout pass.
        layOut(pager);
        assertEquals(views, children(pager));

        View replacement = new View(main);
        views.clear();
        views.add(replacement);
        adapter.notifyDataSetChanged();
        layOut(pager);
        assertEquals(Arrays.asList(replacement), children(pager));
    }

    @Test
    public void airTrendDrawsEachLevelAtItsOwnPointAndEqualValuesOnThePlot() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> levels = Arrays.asList(app.getResources().getStringArray(R.array.pm_trend_level));
        // Three days with the middle level empty: three points must be drawn, level texts only for
        // the first and last day, and two path segments.
        DrawnCanvas trend = draw(new WeatherPmTrendView(app, null, BEIJING, airDays(60, "2", 80, "", 70, "3")));
        assertEquals(3, trend.points.size());
        assertEquals(Arrays.asList(levels.get(1) + "@" + trend.points.get(0)[0], levels.get(2) + "@" + trend.points.get(2)[0]),
                trend.texts.stream().filter(t -> levels.contains(t.substring(0, t.indexOf('@')))).toList());
        assertEquals(2, trend.curves);

        // With all three days at AQI 50, every point must still lie strictly inside the chart
        // height rather than on its top or bottom edge.
        DrawnCanvas flat = draw(new WeatherPmTrendView(app, null, BEIJING, airDays(50, "1", 50, "1", 50, "1")));
        assertEquals(3, flat.points.size());
        for (float[] point : flat.points) {
            assertTrue(point[1] > 0 && point[1] < app.getResources().getDimension(R.dimen.weather_pm_trend_height));
        }
    }

    /** Three days of air quality from yesterday, each given as its AQI and its level. */
    private static ArrayList<PmHourDataBean> airDays(Object... aqiAndLevel) {
        ArrayList<PmHourDataBean> days = new ArrayList<>();
        for (int i = 0; i < aqiAndLevel.length / 2; i++) {
            PmHourDataBean day = new PmHourDataBean();
            // Day i is i − 1 days from today, so the three entries are yesterday, today and
            // tomorrow, written in ISO yyyy-MM-dd form.
            day.mTime = LocalDate.now().plusDays(i - 1).toString();
            // Arguments alternate AQI and level; a trailing odd argument is dropped by the integer
            // halving in the loop bound.
            day.mHourAqi = String.valueOf(aqiAndLevel[2 * i]);
            day.extend1 = (String) aqiAndLevel[2 * i + 1];
            days.add(day);
        }
        return days;
    }

    private static DrawnCanvas draw(View view) {
        DrawnCanvas canvas = new DrawnCanvas();
        view.draw(canvas);
        return canvas;
    }

    /** Keeps the points, texts ("text@x") and curves drawn on it. */
    private static final class DrawnCanvas extends Canvas {
        final List<float[]> points = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        int curves;

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Each circle is kept as its centre {x, y}; the tests read circles as the chart's data
            // points.
            points.add(new float[] {cx, cy});
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text + "@" + x);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // Paths are only counted; their shape is not recorded.
            curves++;
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        }
    }

    private static void layOut(View view) {
        // The same 1920x1080 size as the class's configured screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1920, 1080);
    }

    private static List<View> children(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }

    /** A place of the app's own city list, other than Beijing, that the server gives a warning today. */
    private static CityBean cityWithWarningToday(Application app) throws Exception {
        CityDbManager cities = CityDbManager.getInstance(app);
        // Walks every province, city and region listed under "中国", asking the server about each
        // place until one has a warning; it fails the test if none does.
        for (CityBean province : cities.queryProvince("中国")) {
            for (CityBean city : cities.queryCity("中国", province.city_province)) {
                for (CityBean place : cities.queryRegion("中国", province.city_province, city.city_prefectural_level)) {
                    if (!BEIJING.equals(place.city_id)
                            && ServerAnswer.weather(place.city_id).json().getJSONArray("warn").length() > 0) {
                        return place;
                    }
                }
            }
        }
        throw new AssertionError("no city with a warning today");
    }

    private static int imageRes(View parent, int id) {
        // Throws if the ImageView has no drawable; the id is the resource the drawable was loaded
        // from.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int indexOfDate(JSONArray forecast, String date) throws Exception {
        for (int i = 0; i < forecast.length(); i++) {
            // Exact match on the whole string, including its " 00:00:00" time part.
            if (date.equals(forecast.getJSONObject(i).getString("date"))) {
                return i;
            }
        }
        throw new AssertionError("no forecast for " + date);
    }

    private static List<String> gridCells(GridView grid) {
        List<String> cells = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each cell is built fresh with a null convertView, so no cell reuses another's text.
            View cell = adapter.getView(i, null, grid);
            cells.add(text(cell, R.id.pager_exp_label_title) + ":" + text(cell, R.id.pager_exp_label_content));
        }
        return cells;
    }

    /**
     * Sends the key straight to the activity instead of through the view root, then advances 1500
     * ms so delayed scrolls and activity starts posted in that time have run.
     */
    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        TestSupport.advance(1500);
    }
}
