package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.amap.api.location.AMapLocation;
import com.selrelia.android.common.location.LocationUtils;
import com.selrelia.android.common.provider.DbManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TimeZone;

import weatherstub.WeatherServer;

/**
 * J7 relocating: with no screen open, the receiver's refresh locates the device; a fix whose names
 * the city asset lacks is resolved by the server's city search (2044), which stores the answered
 * city as located (with data from "1", so its weather is then asked for with 2042).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class, instrumentedPackages = "com.amap.api.location")
public class RelocateBySearchTest {
    private static final String XIANYANG = "0101112002";
    @Rule
    public final TestRule zone = TestSupport.keepTimeZone();

    @Test
    public void unknownFixIsResolvedByServerSearchThenItsWeatherFetched() {
        TimeZone.setDefault(AutoUpdateReceiverTest.zoneAtHour(12));
        WeatherServer server = TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        AutoUpdateReceiverTest.locateCity();
        AMapLocation fix = ShadowAMapLocationClient.fix("中国", "陕西省", "西咸新区", "沣西新城", 34.31, 108.70);
        fix.setAddress("陕西省咸阳沣西新城世纪大道");
        ShadowAMapLocationClient.fix = fix;

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.runUntil(() -> find(server, "2044", "City", "西咸新区") != null
                && find(server, "2042", "city", XIANYANG) != null, 60000);

        Map<String, String> search = find(server, "2044", "City", "西咸新区");
        assertEquals("沣西新城", search.get("Station"));
        assertEquals("陕西省", search.get("Province"));
        assertEquals(fix.getAddress(), search.get("Address"));
        assertEquals(XIANYANG, DbManager.getInstance(app).getMyCityIdLocationed());

        // The next round: AMap itself answers with an error, so the system location takes over and
        // its fix is resolved by the server's city search; the first round's thread has ended.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowAMapLocationClient.fix = null;
        LocationUtils.getInstance().startKindsOfLocation(app, (context, bean, saved) -> { }, true);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        TestSupport.runUntil(() -> !shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty(), 60000);
        Location system = new Location(LocationManager.NETWORK_PROVIDER);
        system.setLatitude(34.26);
        system.setLongitude(108.94);
        shadowOf(locations).simulateLocation(system);
        TestSupport.runUntil(() -> find(server, "2044", "lat", "34.26") != null, 60000);
        assertEquals("108.94", find(server, "2044", "lat", "34.26").get("long"));
        TestSupport.runUntil(() -> amapThreads() == 1, 10000);
    }

    /** The live threads that the AMap rounds of LocationUtils run on. */
    private static long amapThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith(LocationUtils.class.getName() + "$")).count();
    }

    private static Map<String, String> find(WeatherServer server, String proc, String key, String value) {
        return server.requests().stream().map(WeatherServer.Request::params)
                .filter(p -> proc.equals(p.get("ProcCode")) && value.equals(p.get(key))).findFirst().orElse(null);
    }
}
