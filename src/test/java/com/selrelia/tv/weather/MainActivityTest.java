/*
 * The first test launches MainActivity, then checks that it logged a timing line, that the city
 * error flag stayed false, and that the city queries return foreign countries, 陕西省 and the 西安
 * region. The second test goes straight to CityProvider through the content resolver. A query
 * naming an unknown column returns null, sets is_city_db_error and closes the database handle
 * taken before it. The next plain query returns rows again and clears the flag.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrelia.android.common.bean.CityBean;
import com.selrelia.android.common.provider.CityDbManager;
import com.selrelia.android.common.utils.PreferencesUtils;
import com.selrelia.tv.weather.activity.MainActivity;
import com.selrelia.tv.weather.provider.CityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** J10: MainActivity opens and times its four city-table queries against the city asset. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainActivityRunsItsFourCityQueries() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, MainActivity.class.getName());
        // The explicit intent must resolve to exactly one declared activity.
        assertTrue(app.getPackageManager().queryIntentActivities(intent, 0).size() == 1);
        Robolectric.buildActivity(MainActivity.class, intent).setup();

        // The tag "dsfdf" is matched as it stands; any message starting with "time = " counts.
        assertTrue(ShadowLog.getLogsForTag("dsfdf").stream().anyMatch(l -> l.msg.startsWith("time = ")));
        assertFalse(PreferencesUtils.getBooleanPreference(app, "is_city_db_error"));
        CityDbManager cities = CityDbManager.getInstance(app);
        assertFalse(cities.queryForeignCountry().isEmpty());
        assertTrue(provinces(cities.queryProvince("中国")).contains("陕西省"));
        assertEquals("西安", cities.queryRegion("中国", "陕西省", "西安").get(0).city_name);
    }

    @Test
    public void aFailedCityQueryClosesItsConnectionAndTheFreshCopyClearsTheError() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // The Uri is built from the provider's own constants, so it reaches the app's
        // CityProvider.
        Uri city = Uri.parse("content://" + CityProvider.MATCHER_KEY + "/" + CityProvider.DATABASE_CITY);
        // getLocalContentProvider gives the in-process instance, so the test can reach its
        // database object.
        CityProvider provider = (CityProvider) resolver.acquireContentProviderClient(city).getLocalContentProvider();
        // This handle is kept so the test can check afterwards that the failed query closed it.
        SQLiteDatabase before = provider.getDatabaseCity(app);

        // The failing query comes back as null rather than as a thrown exception.
        assertNull(resolver.query(city, null, "no_such_column = 1", null, null));
        assertTrue(PreferencesUtils.getBooleanPreference(app, "is_city_db_error"));
        assertFalse(before.isOpen());
        // try-with-resources closes the cursor before the flag is read.
        try (Cursor rows = resolver.query(city, null, null, null, null)) {
            assertTrue(rows.getCount() > 0);
        }
        assertFalse(PreferencesUtils.getBooleanPreference(app, "is_city_db_error"));
    }

    /**
     * Maps the beans to their province names, so that contains() can look for 陕西省.
     */
    static List<String> provinces(List<CityBean> beans) {
        return beans.stream().map(b -> b.city_province).toList();
    }
}
