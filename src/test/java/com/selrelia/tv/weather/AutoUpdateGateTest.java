package com.selrelia.tv.weather;

import static com.selrelia.tv.weather.AutoUpdateReceiverTest.CITY;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.receiver.AutoUpdateReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import weatherstub.WeatherServer;

/**
 * When the receiver's broadcasts refresh the located city: only with a network, from 6 o'clock,
 * with the screen on and when the last update is more than an hour old.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateGateTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final WeatherServer server = TestSupport.weatherServer();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void refreshOnlyWhenNetworkHourScreenAndLastUpdateAllow() {
        TimeZone.setDefault(AutoUpdateReceiverTest.zoneAtHour(12));
        AutoUpdateReceiverTest.locateCity(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        String netChange = ConnectivityManager.CONNECTIVITY_ACTION;

        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(refreshes(netChange));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        TimeZone.setDefault(AutoUpdateReceiverTest.zoneAtHour(3));
        assertFalse(refreshes(netChange));
        TimeZone.setDefault(AutoUpdateReceiverTest.zoneAtHour(12));

        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsScreenOn(false);
        assertFalse(refreshes(netChange));
        shadowOf(power).setIsScreenOn(true);

        updatedAgo(30 * 60 * 1000L);
        assertFalse(refreshes(netChange));
        updatedAgo(61 * 60 * 1000L);
        assertTrue(refreshes(netChange));
        assertTrue(refreshes(AutoUpdateReceiver.CUSTOM_ACTION_SCREEN_ON));
        assertFalse(refreshes(AutoUpdateReceiver.ACTION_MY_PACKAGE_REPLACED));
    }

    private void updatedAgo(long millis) {
        DbManager.getInstance(app).updateSetValue("update_time", String.valueOf(System.currentTimeMillis() - millis));
    }

    private boolean refreshes(String action) {
        int sent = server.requests().size();
        app.sendBroadcast(new Intent(action));
        AutoUpdateReceiverTest.awaitReceiver();
        return server.requests().subList(sent, server.requests().size()).stream()
                .anyMatch(r -> "2025".equals(r.params().get("ProcCode")) && CITY.equals(r.params().get("city")));
    }
}
