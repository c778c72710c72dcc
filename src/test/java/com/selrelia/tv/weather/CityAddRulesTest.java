/*
 * Drives CityAddActivity with d-pad presses on its three NumberPickerView columns and reads the
 * text each picker shows, with one city already saved. The first pass works on an entry whose
 * province and city columns show the same name and whose region column is empty. It tries to add
 * the saved city and then the next one. The second pass starts a fresh activity from its initial
 * positions and moves into the foreign list, where the city and region columns repeat one name.
 */
package com.selrelia.tv.weather;

import static com.selrelia.tv.weather.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.selrelia.android.common.provider.DbManager;
import com.selrelia.tv.weather.city.CityAddActivity;
import com.selrelia.tv.weather.view.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The city-table rules the add screen rests on: municipalities skip a level, abroad lists, saved cities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class CityAddRulesTest {

    @Test
    public void municipalitySkipsALevelSavedCityIsRefusedAndAbroadListsCountries() {
        Application app = RuntimeEnvironment.getApplication();
        // Having this city saved beforehand is what makes the picker refuse it later in the test.
        TestSupport.saveCity("0101010202", "海淀", "", "0", "");

        Activity add = start(app);
        assertEquals("北京", content(add, R.id.sel_province));
        assertEquals("北京", content(add, R.id.sel_city));
        assertEquals("", content(add, R.id.sel_region));
        // The empty region picker cannot take focus, so the RIGHT presses below do not reach it,
        // and the DOWN press changes the city column.
        assertFalse(add.findViewById(R.id.sel_region).isFocusable());
        press(add, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(add, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(add, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("海淀", content(add, R.id.sel_city));
        // Confirming an already saved city shows the city_exist toast and leaves the screen open
        // without a result.
        press(add, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(app.getString(R.string.city_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        press(add, KeyEvent.KEYCODE_DPAD_DOWN);
        press(add, KeyEvent.KEYCODE_DPAD_CENTER);
        // The next entry is accepted: its id is returned as key_city_id, and it is already written
        // to the saved cities when the screen returns.
        assertEquals("0101010302", shadowOf(add).getResultIntent().getStringExtra("key_city_id"));
        assertEquals("朝阳", DbManager.getInstance(app).getMycityName("0101010302"));

        add = start(app);
        // One DOWN on the province column leads into the foreign list; there the city and region
        // columns show the same name, so a foreign place has no separate region level.
        press(add, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("日本", content(add, R.id.sel_province));
        assertEquals("东京", content(add, R.id.sel_city));
        assertEquals("东京", content(add, R.id.sel_region));
        press(add, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(add, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("美国", content(add, R.id.sel_province));
        // Another RIGHT and DOWN changes the city column within the second country, and the region
        // column follows it.
        press(add, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(add, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("洛杉矶", content(add, R.id.sel_city));
        assertEquals("洛杉矶", content(add, R.id.sel_region));
        press(add, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0201020202", shadowOf(add).getResultIntent().getStringExtra("key_city_id"));
    }

    /**
     * Runs the activity through its full start-up and gives it window focus, so it behaves as a
     * shown, focused screen for the key presses.
     */
    private static Activity start(Application app) {
        Intent intent = new Intent().setClassName(app, CityAddActivity.class.getName());
        return Robolectric.buildActivity(CityAddActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Returns the display text of the picker's current value, not its index.
     */
    private static String content(Activity activity, int pickerId) {
        return ((NumberPickerView) activity.findViewById(pickerId)).getContentByCurrValue();
    }
}
