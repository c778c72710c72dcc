/*
 * Takes one located city through the receiver's refresh conditions, breaking one condition at a
 * time and restoring it before the next. Whether a broadcast led to a fetch is judged by counting
 * the stub weather server's requests before and after it. The local hour is set by swapping the
 * default time zone, not the clock, so System time and the update_time values stay real.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.receiver.AutoUpdateReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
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
    @Rule
    public final TestRule zone = TestSupport.keepTimeZone();
    private final Application app = RuntimeEnvironment.getApplication();
    private final WeatherServer server = TestSupport.weatherServer();

    @Test
    public void refreshOnlyWhenNetworkHourScreenAndLastUpdateAllow() {
        TimeZone.setDefault(AutoUpdateReceiverTest.zoneAtHour(12));
        AutoUpdateReceiverTest.locateCity();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        String netChange = ConnectivityManager.CONNECTIVITY_ACTION;

        // A null active network means offline; the original NetworkInfo is kept so it can be put
        // back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNoRefresh(netChange);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // A local hour of 3 is before the 6 o'clock start, so the broadcast fetches nothing.
        TimeZone.setDefault(AutoUpdateReceiverTest.zoneAtHour(3));
        assertNoRefresh(netChange);
        TimeZone.setDefault(AutoUpdateReceiverTest.zoneAtHour(12));

        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsScreenOn(false);
        assertNoRefresh(netChange);
        shadowOf(power).setIsScreenOn(true);

        // Thirty minutes since the last update is within the hour, so nothing is fetched; 61
        // minutes passes the age check, and every other condition is met by then.
        updatedAgo(30 * 60 * 1000L);
        assertNoRefresh(netChange);
        updatedAgo(61 * 60 * 1000L);
        // Each refresh marks its request with a reqType for its trigger: "2" after a network
        // change and "3" after the screen-on action.
        assertRefreshes(netChange, "2");
        assertRefreshes(AutoUpdateReceiver.CUSTOM_ACTION_SCREEN_ON, "3");
        // The package-replaced action is sent with network, hour and screen all allowing a
        // refresh, and no request follows it.
        assertNoRefresh(AutoUpdateReceiver.ACTION_MY_PACKAGE_REPLACED);
    }

    private void updatedAgo(long millis) {
        DbManager.getInstance(app).updateSetValue("update_time", String.valueOf(System.currentTimeMillis() - millis));
    }

    /**
     * The request count is taken first so only requests made after this broadcast count. The
     * receiver fetches on its own threads, so the check polls for up to 60 s instead of looking
     * once.
     */
    private void assertRefreshes(String action, String reqType) {
        int sent = server.requests().size();
        app.sendBroadcast(new Intent(action));
        AutoUpdateReceiverTest.awaitReceiver();
        TestSupport.runUntil(() -> AutoUpdateReceiverTest.requested(server, sent, reqType), 60000);
    }

    /**
     * The comparison waits until the receiver's threads have ended, so a fetch that arrives late
     * is still counted.
     */
    private void assertNoRefresh(String action) {
        int sent = server.requests().size();
        app.sendBroadcast(new Intent(action));
        AutoUpdateReceiverTest.awaitReceiver();
        assertEquals(sent, server.requests().size());
    }
}
