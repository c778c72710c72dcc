/*
 * Follows one city through three screens by passing results back by hand. UP on the main screen
 * opens the manager, the manager opens the add screen, and each result intent goes back through
 * receiveResult to the screen that asked for it. Robolectric only records started activities, so
 * each next screen is built here from the recorded intent. The test then polls the main screen's
 * pager until the new city's page shows the temperature the stub server gives for it.
 */
package com.selrelia.tv.weather;

import static com.selrelia.tv.weather.TestSupport.page;
import static com.selrelia.tv.weather.TestSupport.press;
import static com.selrelia.tv.weather.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.selrelia.android.common.provider.DbManager;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;
import com.selrelia.tv.weather.city.CityAddActivity;
import com.selrelia.tv.weather.city.CityManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J6: a city picked with the remote in the add screen reaches the main screen with its weather. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class CityAddTest {

    @Test
    public void pickedCityIsAddedAndItsWeatherShown() throws Exception {
        // The returned server is not used here; starting it is enough for the screens' weather
        // fetches to be answered.
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.saveCity("0101111002", "西安", "1", "0", "");
        Intent start = new Intent().setClassName(app, SmartWeatherActivity.class.getName());
        Activity smart = Robolectric.buildActivity(SmartWeatherActivity.class, start).setup().windowFocusChanged(true).get();

        // UP on the main screen asks for the city manager; the recorded intent is used to build
        // that screen by hand.
        press(smart, KeyEvent.KEYCODE_DPAD_UP);
        Intent openManager = shadowOf(smart).getNextStartedActivityForResult().intent;
        Activity manager = Robolectric.buildActivity(CityManagerActivity.class, openManager).setup().windowFocusChanged(true).get();
        // With one saved city, RIGHT moves past its card to the item that opens the add screen,
        // and CENTER opens it.
        press(manager, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent openAdd = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(CityAddActivity.class.getName(), openAdd.getComponent().getClassName());

        Activity add = Robolectric.buildActivity(CityAddActivity.class, openAdd).setup().windowFocusChanged(true).get();
        // These presses move the pickers from their starting entries to the city checked below;
        // changing the count or order of any press changes which city is picked.
        press(add, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(add, KeyEvent.KEYCODE_DPAD_DOWN);
        press(add, KeyEvent.KEYCODE_DPAD_DOWN);
        press(add, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(add, KeyEvent.KEYCODE_DPAD_DOWN);
        press(add, KeyEvent.KEYCODE_DPAD_CENTER);
        String added = shadowOf(add).getResultIntent().getStringExtra("key_city_id");
        assertEquals("0101112002", added);
        assertEquals("咸阳", DbManager.getInstance(app).getMycityName(added));

        // The manager turns the add screen's result into its own result, a city_changed bundle
        // naming the new id under city_added.
        shadowOf(manager).receiveResult(openAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(added, shadowOf(manager).getResultIntent().getBundleExtra("city_changed").getString("city_added"));
        shadowOf(smart).receiveResult(openManager, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());

        ViewPager pager = smart.findViewById(R.id.weather_viewpager);
        String expected = ServerAnswer.weather(added).actual("tmp");
        // Polled because the added city's weather arrives from the server asynchronously;
        // startsWith leaves room for whatever the label shows after the number.
        TestSupport.runUntil(() -> {
            View page = page(pager, "咸阳");
            return page != null && text(page, R.id.weather_label_temper_curr).startsWith(expected);
        }, 60000);
        // The pager then holds two pages: the saved city and the added one.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
