/*
 * Starts the main screen with the location client replaced by ShadowAMapLocationClient, whose
 * starts counter records each start of location. Location must not start until the permission
 * request is answered. The grant is applied by hand, after which the test waits for the pager to
 * fill and reads the saved cities back from the database.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * J2 without a fix: the AMap SDK itself answers with an error, and Beijing is saved as the default
 * city and shown. Location permission is asked for first and starts location once when granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class, instrumentedPackages = "com.amap.api.location")
public class DefaultCityTest {

    @Test
    public void sdkErrorSavesBeijingAsDefaultAndShowsIt() throws Exception {
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = TestSupport.startMainScreen();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        // No start yet: the screen waits for the permission answer before starting location.
        assertEquals(0, ShadowAMapLocationClient.starts);
        // Robolectric does not answer permission requests itself, so the grant is recorded on the
        // application and the activity callback is called with a matching granted result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        ViewPager pager = main.findViewById(R.id.weather_viewpager);
        TestSupport.runUntil(() -> pager.getChildCount() > 0, 60000);
        List<MyCityBean> cities = DbManager.getInstance(app).getMycitys();
        // Only the fallback city is saved, and it carries the default flag.
        assertEquals(1, cities.size());
        assertEquals("0101010102", cities.get(0).city_id);
        assertEquals("1", cities.get(0).city_is_default);
        assertEquals("北京", TestSupport.text(pager.getChildAt(0), R.id.weather_label_city));
        // The counter is still exactly one, so the error answer did not cause a second start.
        assertEquals(1, ShadowAMapLocationClient.starts);
    }
}
