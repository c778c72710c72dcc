/*
 * Fetches the located city's weather from the stub server and then reads it back in two ways. One
 * is a query of ExternalProvider's actual_weather and forecast_weather paths through the content
 * resolver; the other is the extra of the latest WEATHER_DATA broadcast. Both are compared field
 * by field with the server's answer, using the provider's key names weaCode, curTemp, city, date,
 * lowTemp and highTemp, so renaming a column or key makes this test fail. The expected city name
 * comes from the city table, not from the server answer.
 */
package com.selrelia.tv.weather;

import static com.selrelia.tv.weather.AutoUpdateReceiverTest.CITY;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.tv.weather.provider.ExternalProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** J8: other apps read the located city's weather from ExternalProvider and the WEATHER_DATA broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ExternalProviderTest {
    private static final String AUTHORITY = "com.selrelia.zmweather.ExternalProvider";
    @Rule
    public final TestRule zone = TestSupport.keepTimeZone();

    @Test
    public void providerAndBroadcastCarryLocatedCityWeather() throws Exception {
        // Sets the local hour to noon, as the other receiver tests do, so the early-hours skip
        // cannot apply.
        TimeZone.setDefault(AutoUpdateReceiverTest.zoneAtHour(12));
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        AutoUpdateReceiverTest.locateCity();
        ServerAnswer answer = AutoUpdateReceiverTest.fetchLocatedCity(app);
        String cityName = CityDbManager.getInstance(app).getCity(CITY).city_name;

        // Checks the manifest entry: the authority resolves to ExternalProvider, and reading it
        // needs the READ_CONTENTPROVIDER permission.
        ProviderInfo info = app.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        assertEquals(ExternalProvider.class.getName(), info.name);
        assertEquals("com.selrelia.zmweather.READ_CONTENTPROVIDER", info.readPermission);
        JSONArray actual = rows("actual_weather");
        // With one located city there is exactly one actual-weather row.
        assertEquals(1, actual.length());
        assertActual(answer, cityName, actual.getJSONObject(0));
        assertForecast(answer, rows("forecast_weather"));

        // The fetch above has already sent the broadcast; weatherBroadcast picks the latest
        // WEATHER_DATA one, and its WeatherResult extra holds the same fields at its top level
        // plus a forecast array.
        JSONObject shared = new JSONObject(
                AutoUpdateReceiverTest.weatherBroadcast(app).getStringExtra("WeatherResult"));
        assertActual(answer, cityName, shared);
        assertForecast(answer, shared.getJSONArray("forecast"));
    }

    /**
     * The server's wea and tmp fields appear as weaCode and curTemp; the same check serves a
     * provider row and the broadcast's top-level object.
     */
    private static void assertActual(ServerAnswer answer, String cityName, JSONObject actual) throws Exception {
        assertEquals(answer.actual("wea"), actual.getString("weaCode"));
        assertEquals(answer.actual("tmp"), actual.getString("curTemp"));
        assertEquals(cityName, actual.getString("city"));
    }

    /**
     * Day i of the server answer must match entry i of the provider rows or broadcast list, so the
     * count and the order must both agree.
     */
    private static void assertForecast(ServerAnswer answer, JSONArray days) throws Exception {
        JSONArray forecast = answer.json().getJSONArray("forecast");
        assertEquals(forecast.length(), days.length());
        for (int i = 0; i < forecast.length(); i++) {
            JSONObject day = forecast.getJSONObject(i);
            JSONObject shared = days.getJSONObject(i);
            assertEquals(day.getString("date"), shared.getString("date"));
            assertEquals(day.getString("low"), shared.getString("lowTemp"));
            assertEquals(day.getString("high"), shared.getString("highTemp"));
            assertEquals(day.getString("wea"), shared.getString("weaCode"));
        }
    }

    /**
     * Copies every column of every row as a string into a JSON array, so provider rows go through
     * the same checks as the broadcast JSON; try-with-resources closes the cursor even when a
     * lookup throws.
     */
    private static JSONArray rows(String path) throws Exception {
        JSONArray rows = new JSONArray();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://" + AUTHORITY + "/" + path), null, null, null, null)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (String column : cursor.getColumnNames()) {
                    row.put(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
                rows.put(row);
            }
        }
        return rows;
    }
}
