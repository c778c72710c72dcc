/*
 * Holds Xi'an's weather answer in InterposedProxy, then moves the clock 5000 ms so the splash
 * stops waiting. The main screen is started from the intent it recorded. While the answer is held,
 * the loading page is visible and the pager has no adapter. After release, the first page must
 * show the stored temperature, and that value must match one of the server's answers. Last, once
 * the splash's loader has stopped and the looper has run, no second start may be recorded, and the
 * manifest must give the main screen singleTop.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selrelia.android.common.provider.DbManager;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import weatherstub.WeatherServer;

/**
 * J1's slow start: when the first city's weather takes longer than 5 s, the splash opens the main screen with
 * isTimeOut, and the main screen keeps its loading page until the splash's refresh reports back. When that
 * refresh is done, the splash starts the main screen no second time (which is singleTop all the same).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTimeoutTest {
    private static final String XIAN = "0101111002";

    @Test
    public void slowFirstRefreshOpensTheMainScreenThatWaitsForIt() throws Exception {
        WeatherServer server = TestSupport.weatherServer();
        // The server's answer is taken up front, so either this one or a later one is accepted
        // below.
        ServerAnswer before = ServerAnswer.weather(XIAN);
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        InterposedProxy proxy = new InterposedProxy(server);
        proxy.hook = answer -> {
            held.incrementAndGet();
            release.await();
            return null;
        };
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.saveCity(XIAN, "西安", "1", "0", "");

        Activity splash = TestSupport.startLauncher();
        // Waits until the proxy holds an answer, so the app's request is in flight before time
        // moves.
        waitWithoutTime(() -> held.get() > 0);
        // The clock moves 5000 ms while the answer is still held.
        TestSupport.advance(5000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isTimeOut", false));
        // Robolectric records the started intent without launching it, so the test starts the
        // activity itself.
        Activity main = TestSupport.startActivity(next);
        ViewPager pager = main.findViewById(R.id.weather_viewpager);
        View loading = main.findViewById(R.id.weather_start_layout_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // No adapter means the pages have not been built yet.
        assertNull(pager.getAdapter());

        release.countDown();
        // The adapter is set only once the splash's refresh reports back.
        waitWithoutTime(() -> pager.getAdapter() != null);
        assertEquals(View.GONE, loading.getVisibility());
        String stored = DbManager.getInstance(app).getActual(XIAN).actual_temp_curr;
        // Either answer may have been stored, depending on when the server's values changed.
        assertTrue(stored.equals(before.actual("tmp")) || stored.equals(ServerAnswer.weather(XIAN).actual("tmp")));
        assertEquals(stored + app.getString(R.string.weather_str_smart_temperure_unit_simple),
                TestSupport.text(pager.getChildAt(0), R.id.weather_label_temper_curr));

        waitWithoutTime(() -> !SplashTest.loading(splash));
        // Runs anything the loader posted when it ended, such as a second start, before the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(SmartWeatherActivity.class.getName(), next.getComponent().getClassName());
        // The launch mode is read from the manifest entry of the started component.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds. */
    static void waitWithoutTime(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, 60000 ms, which the looper's idle calls do not move.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in 60 s", System.currentTimeMillis() < end);
            // idle runs only what is already due on the main looper, so delayed tasks stay unrun.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads, such as the proxy's and the loader's, time
            // to advance between checks.
            Thread.sleep(20);
        }
    }
}
