/*
 * Asks the stub server directly, encoding the query the same way: the plain query text is gzipped,
 * Base64-encoded, URL-encoded and appended to the service address. The reply is parsed as JSON.
 * weather wraps the first element of a 2025 answer's data array; air returns a 2032 answer's data
 * object.
 */
package com.selrelia.tv.weather;

import com.selrelia.android.common.net.NetworkConstant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/** What the weather server replacement answers for a city, asked directly, to compare with what the app stored. */
public final class ServerAnswer {
    /**
     * Holds one city's element from a 2025 answer.
     */
    private final JSONObject city;

    private ServerAnswer(JSONObject city) {
        this.city = city;
    }

    /** The 2025 answer's element for the city. */
    public static ServerAnswer weather(String cityId) throws Exception {
        // Only element 0 is read, since the request names a single city.
        JSONObject body = ask(NetworkConstant.DATA_SERVER_ADDR + NetworkConstant.DATA_SERVER_NAME, "ProcCode=2025&city=" + cityId);
        return new ServerAnswer(body.getJSONArray("data").getJSONObject(0));
    }

    /** The 2032 answer's air values for the city. */
    public static JSONObject air(String cityId) throws Exception {
        // This asks the DB server address with its own path, not the data server that weather
        // uses.
        return ask(NetworkConstant.DB_SERVER_ADDR + "weaDbServer/2.0/?p=", "ProcCode=2032&city=" + cityId).getJSONObject("data");
    }

    public String actual(String key) throws Exception {
        // getString throws when the key is missing, which fails the calling test.
        return city.getJSONObject("actual").getString(key);
    }

    public JSONObject json() {
        return city;
    }

    private static JSONObject ask(String address, String text) throws Exception {
        // Fetches the stub server first, so it exists before the connection below is opened.
        TestSupport.weatherServer();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // For example, "ProcCode=2025&city=0101111002" is gzipped, Base64 then encodes the bytes,
        // and URL encoding escapes '+', '/' and '=' so they survive as a query value.
        String p = URLEncoder.encode(Base64.getEncoder().encodeToString(zipped.toByteArray()), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(address + p).openConnection();
        // try-with-resources closes the response stream once the whole body has been read.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
