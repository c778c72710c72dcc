/*
 * Two launcher runs with Xi'an saved. The first checks the version label, then waits until the
 * splash starts SmartWeatherActivity without isTimeOut and finishes. It then compares the stored
 * temperature and AQI with the server's direct answers. The second routes traffic through
 * InterposedProxy, whose hook holds every weather answer on a latch. The test presses back while
 * the answer is held, then releases it and waits for the loader to stop. It checks that no main
 * screen is started, even after 5000 ms of looper time.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;
import com.selrelia.tv.weather.activity.WeatherSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import weatherstub.WeatherServer;

/** J1: the launcher's splash shows the version, refreshes the first city and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashRefreshesFirstCityFromServerAndOpensMainScreen() throws Exception {
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        MyCityBean city = TestSupport.saveCity("0101111002", "西安", "1", "1", "");

        Activity splash = TestSupport.startLauncher();
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The label is the package's versionName with a "V" before it.
        assertEquals("V" + versionName,
                TestSupport.text(splash.getWindow().getDecorView(), R.id.weather_splash_label_version));

        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        TestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartWeatherActivity.class.getName(), next.getComponent().getClassName());
        // isTimeOut false means the splash did not give up waiting for the first refresh.
        assertFalse(next.getBooleanExtra("isTimeOut", false));
        assertTrue(splash.isFinishing());

        CityWeatherInfoBean stored = DbManager.getInstance(app).getCityWthInfo(city);
        ServerAnswer answer = ServerAnswer.weather("0101111002");
        assertEquals(answer.actual("tmp"), stored.mActualBean.actual_temp_curr);
        // optString gives "" when the answer has no aqi, so a missing value must also be stored as
        // empty.
        assertEquals(ServerAnswer.air("0101111002").optString("aqi"), stored.mPmBean.pm_aqi);
    }

    @Test
    public void backOnTheSplashWhileItLoadsOpensNoMainScreen() throws Exception {
        WeatherServer server = TestSupport.weatherServer();
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        // The constructor sets http.proxyPort to its own server, so the app's HTTP requests go
        // through it.
        InterposedProxy proxy = new InterposedProxy(server);
        // The hook blocks the proxy's handler thread until release; returning null sends the
        // answer unchanged. held counts the answers that reached it.
        proxy.hook = answer -> {
            held.incrementAndGet();
            release.await();
            return null;
        };
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.saveCity("0101111002", "西安", "1", "1", "");

        Activity splash = TestSupport.startLauncher();
        // Waits without moving the main looper's clock, so no delayed splash task can run before
        // back is pressed.
        SplashTimeoutTest.waitWithoutTime(() -> held.get() > 0);
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
        // Released only after back, so the answer reaches a splash that is already finishing.
        release.countDown();
        SplashTimeoutTest.waitWithoutTime(() -> !loading(splash));
        // 5000 ms of looper time lets any delayed start run, if one had been posted.
        TestSupport.advance(5000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Whether the splash's loader thread is still at work. */
    static boolean loading(Activity splash) {
        // Reads the private field by name; a renamed field fails the test through the
        // AssertionError below.
        try {
            Field loadData = WeatherSplashActivity.class.getDeclaredField("loadData");
            loadData.setAccessible(true);
            return loadData.getBoolean(splash);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
