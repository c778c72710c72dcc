/*
 * Runs the app under Robolectric and saves screenshots along the way. It opens the launcher
 * activity, waits for the activity the splash starts, and answers that activity's permission
 * request if there is one. It then waits until the weather pager has pages and presses DPAD_DOWN
 * twice, saving a screenshot after each stage.
 */
package com.selrelia.tv.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The start command (README): starts the weather server replacement, then the manifest's launcher
 * activity on a 1920x1080 TV screen, runs the main looper through the splash into the main screen
 * and writes a PNG of each screen to target/screens/. Location permission is granted when the app
 * asks, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        new File("target/screens").mkdirs();
        // Sends Log output to log.txt, with auto-flush on, so the log is complete even if the run
        // stops partway.
        ShadowLog.stream = new PrintStream(new FileOutputStream("target/screens/log.txt"), true, "UTF-8");
        TestSupport.weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = TestSupport.startLauncher();
        screenshot(splash, "1-splash");

        // Waits up to 60 s for the splash to start its next activity, then starts that activity.
        TestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60000);
        Activity main = TestSupport.startActivity(shadowOf(app).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // A null request means the activity asked for no permission, so there is nothing to
        // answer.
        if (request != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // The result is passed straight to the activity's callback with a single GRANTED
            // entry.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
        }
        ViewPager pager = main.findViewById(R.id.weather_viewpager);
        // Waits up to 60 s until the pager's adapter exists and has at least one page.
        TestSupport.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 60000);
        // Lets the refresh of all cities come back and redraw the pages.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            TestSupport.advance(100);
            // The sleep gives real time to work running off the main looper between looper steps.
            Thread.sleep(50);
        }
        screenshot(main, "2-main");
        // Two DPAD_DOWN presses, saved as 3-main-page2 and 4-main-page3, each after 2 s of looper
        // time.
        for (int page = 3; page <= 4; page++) {
            main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN));
            TestSupport.advance(2000);
            screenshot(main, page + "-main-page" + (page - 1));
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out width and height at the moment of the call.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
