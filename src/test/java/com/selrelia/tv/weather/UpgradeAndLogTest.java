/*
 * Checks two app behaviours under Robolectric: the upgrade check, which must log under the
 * "h_update" tag once the main screen has been open for three seconds and not before, and the file
 * log, which must only take lines logged after storage permission is granted. The first test
 * drives time by moving the main looper's clock in fixed steps. The second polls the log file with
 * TestSupport.runUntil, since it has to wait for the line to appear on disk.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.selrelia.android.common.utils.FileUtils;
import com.selrelia.android.common.utils.LogTool;
import com.selrelia.tv.weather.activity.SmartWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J9: the upgrade check 3 s after the main screen opens; J11: the file log. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAndLogTest {

    @Test
    public void upgradeCheckReportsInstalledVersionThreeSecondsAfterMainScreenOpens() throws Exception {
        // Started before the activity so the HTTP proxy properties already point at the server
        // replacement when setup runs.
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        // A located, non-default city, so the main screen has a city to open with.
        TestSupport.saveCity("0101010102", "北京", "1", "0", "");
        Robolectric.buildActivity(SmartWeatherActivity.class,
                new Intent().setClassName(app, SmartWeatherActivity.class.getName())).setup();

        // 2900 ms is 100 ms short of the three seconds, so nothing may be logged yet; the next 200
        // ms takes the clock to 3100 ms, past the mark.
        TestSupport.advance(2900);
        assertTrue(ShadowLog.getLogsForTag("h_update").isEmpty());
        TestSupport.advance(200);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The trailing comma after the version ties the match to the whole versionName, so a
        // longer version that merely starts with it cannot pass.
        assertTrue(ShadowLog.getLogsForTag("h_update").stream().anyMatch(l -> l.msg.contains("version=" + version + ",")));
    }

    @Test
    public void fileLogWritesUnderTheCacheDirOnlyWithStoragePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(FileUtils.getExternalCacheDir(app), "weatherlog");
        // Logged before the grant; the test expects this line never to reach the file.
        LogTool.getIns(app).d("test", "without permission");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogTool.getIns(app).d("test", "with permission");

        TestSupport.runUntil(() -> log.exists() && read(log).contains("with permission"), 10000);
        // The four-space gaps around the level "d" and the tag "test" pin down the layout of a
        // written line.
        assertTrue(read(log).contains("    d    test    with permission"));
        assertFalse(read(log).contains("without permission"));
    }

    /**
     * A missing or unreadable file reads as "", so the runUntil condition just stays false until
     * the file is there.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
