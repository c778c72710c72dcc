package com.selrelia.tv.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherstub.WeatherServer;

/**
 * Shared by the tests: the weather server replacement on loopback, and a main looper that runs
 * until the app's background work has come back.
 */
public final class TestSupport {
    private static WeatherServer server;

    private TestSupport() {
    }

    /** Starts the weather server replacement once per JVM and points the HTTP proxy at it. */
    public static synchronized WeatherServer weatherServer() {
        if (server == null) {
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
}
