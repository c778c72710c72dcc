/*
 * Runs a first start with fine location granted and a shadowed AMap fix in a district of Xi'an,
 * then waits until the main screen's first page shows the temperature the server gives for that
 * city. It then checks the city id stored as located and as default, that the pager holds one page
 * named 西安, and that the location client was started once.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;

import com.selrelia.android.common.provider.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J2 with a fix: the located district resolves to its city, which is saved, made default and shown first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class, instrumentedPackages = "com.amap.api.location")
public class LocatedCityTest {

    @Test
    public void firstRunSavesLocatedCityAndShowsItFirstWithServerWeather() throws Exception {
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix names the district 雁塔区, yet the ids asserted below are the city's, not one of
        // its own.
        ShadowAMapLocationClient.fix = ShadowAMapLocationClient.fix("中国", "陕西省", "西安市", "雁塔区", 34.22, 108.95);

        Activity main = TestSupport.startMainScreen();
        ViewPager pager = main.findViewById(R.id.weather_viewpager);
        // If the server's "tmp" were "12", the label must read "12" followed by the short unit
        // string.
        String temperature = ServerAnswer.weather("0101111002").actual("tmp")
                + app.getString(R.string.weather_str_smart_temperure_unit_simple);
        // Both conditions are needed: the pager can have a page before the server's weather has
        // been drawn on it.
        TestSupport.runUntil(() -> pager.getChildCount() > 0
                && temperature.equals(TestSupport.text(pager.getChildAt(0), R.id.weather_label_temper_curr)), 60000);

        assertEquals("0101111002", DbManager.getInstance(app).getMyCityIdLocationed());
        assertEquals("0101111002", DbManager.getInstance(app).getMyCityIdDefault());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("西安", TestSupport.text(pager.getChildAt(0), R.id.weather_label_city));
        // The shadow's static counter records one startLocation call during this run.
        assertEquals(1, ShadowAMapLocationClient.starts);
    }
}
