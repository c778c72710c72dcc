package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals("V" + versionName,
                TestSupport.text(splash.getWindow().getDecorView(), R.id.weather_splash_label_version));

        TestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartWeatherActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isTimeOut", false));
        assertTrue(splash.isFinishing());

        CityWeatherInfoBean stored = DbManager.getInstance(app).getCityWthInfo(city);
        ServerAnswer answer = ServerAnswer.weather("0101111002");
        assertEquals(answer.actual("tmp"), stored.mActualBean.actual_temp_curr);
        assertEquals(ServerAnswer.air("0101111002").optString("aqi"), stored.mPmBean.pm_aqi);
    }
}
