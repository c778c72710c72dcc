package com.selrelia.tv.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.tv.weather.view.BaseScrollItem;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import weatherstub.WeatherServer;

/**
 * Shared by the tests: the weather server replacement on loopback, a main looper that runs until
 * the app's background work has come back, and the steps a person takes on the app.
 */
public final class TestSupport {
    private static WeatherServer server;

    private TestSupport() {
    }

    /** Starts the weather server replacement once per JVM and points the HTTP proxy at it. */
    public static synchronized WeatherServer weatherServer() {
        if (server == null) {
            System.setProperty("weatherstub.frozen", "true");
            server = WeatherServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds, its clock following the real time that
     * passes, as on a device while the app's threads and the SDKs work.
     */
    public static void runUntil(BooleanSupplier condition, long timeoutMillis) {
        long start = System.currentTimeMillis();
        long last = start;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now - start > timeoutMillis) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            advance(now - last);
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves a city to the app's own city list and returns it. */
    public static MyCityBean saveCity(String id, String name, String located, String isDefault, String sort) {
        MyCityBean city = new MyCityBean();
        city.city_id = id;
        city.city_name = name;
        city.city_hasLocated = located;
        city.city_is_default = isDefault;
        city.city_sort = sort;
        DbManager.getInstance(RuntimeEnvironment.getApplication()).createMyCity(city);
        return city;
    }

    /** Starts the activity the intent names and returns it set up. */
    public static Activity startActivity(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the manifest's launcher activity (the splash). */
    public static Activity startLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the launcher, waits for the activity the splash opens, starts that and leaves no started activity pending. */
    public static Activity startMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startLauncher();
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60000);
        Intent next = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        return startActivity(next);
    }

    /** Presses a remote key through the activity's view root (needs window focus), then runs what is due. */
    public static void press(Activity activity, int keyCode) {
        View decor = activity.getWindow().getDecorView();
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The main screen's page for the city, or null while there is none. */
    public static BaseScrollItem page(ViewPager pager, String cityName) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof BaseScrollItem && cityName.equals(text(child, R.id.weather_label_city))) {
                return (BaseScrollItem) child;
            }
        }
        return null;
    }

    /** A rule that gives the JVM back its default time zone after the test. */
    public static TestRule keepTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        return new ExternalResource() {
            @Override
            protected void after() {
                TimeZone.setDefault(zone);
            }
        };
    }
}
