package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selrelia.android.common.controller.Controller;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.provider.IDbManager;
import com.selrelia.android.common.receiver.AutoUpdateReceiver;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import weatherstub.WeatherServer;

/**
 * J7: at boot the receiver arms the repeating alarm from the settings and shares the located
 * city's stored weather; the alarm then refreshes that city from the server and re-arms itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateReceiverTest {
    static final String CITY = "0101111002";
    static final long HOUR = 60 * 60 * 1000L;
    @Rule
    public final TestRule zone = TestSupport.keepTimeZone();

    @Test
    public void bootArmsAlarmAndSharesWeatherThenAlarmRefreshesLocatedCity() throws Exception {
        TimeZone.setDefault(zoneAtHour(12));
        WeatherServer server = TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        IDbManager db = DbManager.getInstance(app);
        locateCity();
        ServerAnswer answer = fetchLocatedCity(app);
        shadowOf(app).clearBroadcastIntents();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.runUntil(() -> weatherBroadcast(app) != null && receiverIdle(), 60000);

        long period = Long.parseLong(db.getSetValue("update_period")) * HOUR;
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(period, alarm.interval);
        assertTrue(alarm.triggerAtTime >= before + period && alarm.triggerAtTime <= System.currentTimeMillis() + period);
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(app.getPackageManager().queryBroadcastReceivers(fires, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(AutoUpdateReceiver.class.getName())));
        JSONObject shared = new JSONObject(weatherBroadcast(app).getStringExtra("WeatherResult"));
        assertEquals(db.getActual(CITY).actual_temp_curr, shared.getString("curTemp"));
        assertEquals(answer.actual("tmp"), shared.getString("curTemp"));

        int sent = server.requests().size();
        alarm.operation.send();
        awaitReceiver();
        TestSupport.runUntil(() -> requested(server, sent, "1"), 60000);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime != alarm.triggerAtTime);
    }

    static void locateCity() {
        TestSupport.saveCity(CITY, "西安", "1", "1", "");
    }

    /** Fetches the located city's weather the way the receiver does, and returns the server's answer. */
    static ServerAnswer fetchLocatedCity(Context context) throws Exception {
        Controller.getInstance().sendGetCityWeatherReq(context, CITY, "4");
        return ServerAnswer.weather(CITY);
    }

    /** A fixed-offset zone in which the local hour is now the given one (the refresh skips early hours). */
    static TimeZone zoneAtHour(int hour) {
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        return TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(hour - utcHour + 12, 24) - 12));
    }

    static Intent weatherBroadcast(Application app) {
        return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .filter(i -> "com.selrelia.zmweather.WEATHER_DATA".equals(i.getAction())).reduce((a, b) -> b).orElse(null);
    }

    /** Delivers what was sent, then waits until the receiver's worker threads have ended. */
    static void awaitReceiver() {
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.runUntil(AutoUpdateReceiverTest::receiverIdle, 60000);
    }

    /** Whether the server was asked for the located city's weather, with this request type, since the given request. */
    static boolean requested(WeatherServer server, int since, String reqType) {
        List<WeatherServer.Request> requests = server.requests();
        return requests.subList(since, requests.size()).stream()
                .anyMatch(r -> "2025".equals(r.params().get("ProcCode")) && CITY.equals(r.params().get("city"))
                        && reqType.equals(r.params().get("reqType")));
    }

    /**
     * No thread of the receiver's is running. Threads are looked up through their groups, which
     * hold a thread from its start() on (Thread.getAllStackTraces can miss one just started).
     */
    static boolean receiverIdle() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 32];
        int count = root.enumerate(threads);
        return Arrays.stream(threads, 0, count)
                .noneMatch(t -> t.getClass().getName().startsWith(AutoUpdateReceiver.class.getName() + "$"));
    }
}
