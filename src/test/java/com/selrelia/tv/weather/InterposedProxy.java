package com.selrelia.tv.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import weatherstub.WeatherServer;

/**
 * An HTTP proxy in front of the server replacement, set as the JVM's proxy: weather answers (2025) pass
 * through {@code hook}, and every request is answered with {@code status} when that is not 200, or
 * with 500 when its host is one of {@code failing}.
 */
final class InterposedProxy {
    /** Gets each weather answer, may hold it back; returns the answer to send instead, or null to send it as it came. */
    interface Hook {
        JSONObject apply(JSONObject answer) throws Exception;
    }

    volatile Hook hook;
    volatile int status = 200;
    final Set<String> failing = ConcurrentHashMap.newKeySet();
    final List<String> failedHosts = Collections.synchronizedList(new ArrayList<>());
    private final Proxy upstream;

    InterposedProxy(WeatherServer server) throws IOException {
        upstream = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port()));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = failing.contains(exchange.getRequestURI().getHost()) ? 500 : status;
        if (code != 200) {
            failedHosts.add(exchange.getRequestURI().getHost());
            body = new byte[0];
        } else {
            HttpURLConnection connection = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection(upstream);
            try (InputStream in = connection.getInputStream()) {
                body = in.readAllBytes();
            }
            try {
                JSONObject answer = new JSONObject(new String(body, StandardCharsets.UTF_8));
                Hook current = hook;
                if (current != null && answer.optJSONArray("data") != null && !answer.has("rtnCode")) {
                    JSONObject changed = current.apply(answer);
                    if (changed != null) {
                        body = changed.toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
