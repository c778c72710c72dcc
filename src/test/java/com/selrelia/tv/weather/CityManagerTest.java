/*
 * Starts the main screen with two saved cities, waits until both have stored weather, and then
 * opens CityManagerActivity twice through the main screen's UP key. The first visit selects the
 * second card, and the pager moves to that page. The second visit deletes the same city, and the
 * result returned on BACK lists it under city_deleted, so the pager drops its page. Each result is
 * passed back by hand through receiveResult, and after each return a DOWN press must scroll the
 * page on screen. A separate test checks that the drawable cache gives each caller its own
 * drawable instance.
 */
package com.selrelia.tv.weather;

import static com.selrelia.tv.weather.TestSupport.page;
import static com.selrelia.tv.weather.TestSupport.press;
import static com.selrelia.tv.weather.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.BitmapDrawableCacheUtils;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;
import com.selrelia.tv.weather.city.CityManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** J5: the city manager opened from the main screen, selecting and deleting cities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class CityManagerTest {

    @Test
    public void managerSelectsAndDeletesCitiesAndThePagerFollows() throws Exception {
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        MyCityBean xian = TestSupport.saveCity("0101111002", "西安", "1", "0", "");
        MyCityBean beijing = TestSupport.saveCity("0101010102", "北京", "", "0", "");
        Intent start = new Intent().setClassName(app, SmartWeatherActivity.class.getName());
        Activity smart = Robolectric.buildActivity(SmartWeatherActivity.class, start).setup().windowFocusChanged(true).get();
        // Waits until both cities have actual weather in the database, so the manager's cards have
        // temperatures to show.
        TestSupport.runUntil(() -> DbManager.getInstance(app).getCityWthInfo(beijing).mActualBean != null
                && DbManager.getInstance(app).getCityWthInfo(xian).mActualBean != null, 60000);
        ViewPager pager = smart.findViewById(R.id.weather_viewpager);

        Intent open = pressUpForManager(smart);
        Activity manager = Robolectric.buildActivity(CityManagerActivity.class, open).setup().windowFocusChanged(true).get();
        RecyclerView cards = manager.findViewById(R.id.city_list);
        // Three items for two cities: the cities come first in save order, and the extra item
        // follows them, as RIGHT then CENTER from the only card opens the add screen in
        // CityAddTest.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals(Arrays.asList("西安", "北京"),
                Arrays.asList(text(cards.getChildAt(0), R.id.city_text), text(cards.getChildAt(1), R.id.city_text)));
        ServerAnswer answer = ServerAnswer.weather(beijing.city_id);
        // The card shows the day's low and high from the stub answer, joined by " ~ ".
        assertTrue(text(cards.getChildAt(1), R.id.city_temp).contains(answer.actual("low") + " ~ " + answer.actual("high")));
        // RIGHT moves from the first card to the second, and CENTER selects it, returning its id
        // as city_selected.
        press(manager, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(beijing.city_id, shadowOf(manager).getResultIntent().getStringExtra("city_selected"));
        shadowOf(smart).receiveResult(open, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        // The selected city was saved second, so the pager shows page index 1.
        assertEquals(1, pager.getCurrentItem());
        assertPageTakesKeys(smart, pager, "北京");

        press(smart, KeyEvent.KEYCODE_DPAD_UP); // back to the top of the page
        open = pressUpForManager(smart);
        manager = Robolectric.buildActivity(CityManagerActivity.class, open).setup().windowFocusChanged(true).get();
        // RIGHT, DOWN and CENTER on the second card delete that city from the database right away,
        // before the manager closes.
        press(manager, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(manager, KeyEvent.KEYCODE_DPAD_DOWN);
        press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        // An empty name from getMycityName means the id is no longer among the saved cities.
        assertEquals("", DbManager.getInstance(app).getMycityName(beijing.city_id));
        press(manager, KeyEvent.KEYCODE_BACK);
        // The deletion is reported in the result set when BACK closes the manager, as a list of
        // ids in the city_changed bundle.
        Bundle changed = shadowOf(manager).getResultIntent().getBundleExtra("city_changed");
        assertEquals(Arrays.asList(beijing.city_id), changed.getStringArrayList("city_deleted"));
        shadowOf(smart).receiveResult(open, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        // After the result is delivered, only the remaining city's page is left.
        assertEquals(1, pager.getAdapter().getCount());
        assertPageTakesKeys(smart, pager, "西安");
    }

    /** Two cards loading the card background through the cache each get their own drawable. */
    @Test
    public void cachedDrawableIsNotSharedBetweenViews() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Both calls load the same resource through the cache, and the bounds set on the first
        // must not appear on the second, which they would if both calls returned one shared
        // instance.
        Drawable first = BitmapDrawableCacheUtils.getInstance().loadDrawable(res, R.drawable.bg_citycard_normal);
        Drawable second = BitmapDrawableCacheUtils.getInstance().loadDrawable(res, R.drawable.bg_citycard_normal);
        first.setBounds(0, 0, 200, 100);
        assertTrue(second.getBounds().isEmpty());
    }

    /**
     * Presses UP and checks that the recorded intent targets the manager; the caller builds that
     * activity itself from the returned intent.
     */
    private static Intent pressUpForManager(Activity smart) {
        press(smart, KeyEvent.KEYCODE_DPAD_UP);
        Intent open = shadowOf(smart).getNextStartedActivityForResult().intent;
        assertEquals(CityManagerActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** DOWN scrolls the page of the city on screen. */
    private static void assertPageTakesKeys(Activity smart, ViewPager pager, String cityName) {
        // The page is looked up by the city name it shows, and the scroll is polled for up to 10
        // s, since it may happen after the key press returns.
        View scroll = page(pager, cityName).findViewById(R.id.weather_scrollview);
        press(smart, KeyEvent.KEYCODE_DPAD_DOWN);
        TestSupport.runUntil(() -> scroll.getScrollY() > 0, 10000);
    }
}
