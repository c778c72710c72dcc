package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selrelia.android.common.bean.MyCityBean;
import com.selrelia.android.common.provider.DbManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import weatherstub.WeatherServer;

/**
 * J1's slow start: when the first city's weather takes longer than 5 s, the splash opens the main screen with
 * isTimeOut, and the main screen keeps its loading page until the splash's refresh reports back.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTimeoutTest {
    private static final String XIAN = "0101111002";

    @Test
    public void slowFirstRefreshOpensTheMainScreenThatWaitsForIt() throws Exception {
        WeatherServer server = TestSupport.weatherServer();
        ServerAnswer before = ServerAnswer.weather(XIAN);
        HeldWeatherProxy proxy = new HeldWeatherProxy(server);
        Application app = RuntimeEnvironment.getApplication();
        MyCityBean city = new MyCityBean();
        city.city_id = XIAN;
        city.city_name = "西安";
        city.city_hasLocated = "1";
        DbManager.getInstance(app).createMyCity(city);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup();
        waitWithoutTime(() -> proxy.held.get() > 0);
        TestSupport.advance(5000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isTimeOut", false));
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        ViewPager pager = main.findViewById(R.id.weather_viewpager);
        View loading = main.findViewById(R.id.weather_start_layout_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNull(pager.getAdapter());

        proxy.release.countDown();
        waitWithoutTime(() -> pager.getAdapter() != null);
        assertEquals(View.GONE, loading.getVisibility());
        String stored = DbManager.getInstance(app).getActual(XIAN).actual_temp_curr;
        assertTrue(stored.equals(before.actual("tmp")) || stored.equals(ServerAnswer.weather(XIAN).actual("tmp")));
        assertEquals(stored + app.getString(R.string.weather_str_smart_temperure_unit_simple),
                ((TextView) pager.getChildAt(0).findViewById(R.id.weather_label_temper_curr)).getText().toString());
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds. */
    private static void waitWithoutTime(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in 60 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** An HTTP proxy, set as the JVM's, in front of the server replacement: it holds weather answers (2025) back until released. */
    private static final class HeldWeatherProxy {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger held = new AtomicInteger();
        private final Proxy upstream;

        HeldWeatherProxy(WeatherServer server) throws IOException {
            upstream = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port()));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
            http.createContext("/", this::handle);
            http.start();
            System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        }

        private void handle(HttpExchange exchange) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection(upstream);
            byte[] body;
            try (InputStream in = connection.getInputStream()) {
                body = in.readAllBytes();
            }
            try {
                JSONObject answer = new JSONObject(new String(body, StandardCharsets.UTF_8));
                if (answer.optJSONArray("data") != null && !answer.has("rtnCode")) {
                    held.incrementAndGet();
                    release.await();
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
