/*
 * Stand-in for the app-upgrade SDK, which is not served: only the members the app calls, written
 * from the app's calls.
 */
package com.yulong.android.appupgradeself;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yulong.android.appupgradeself.listener.AppDataUpgradeListener;
import com.yulong.android.appupgradeself.upgrade.model.ApkBean;

/**
 * Upgrade check entry point. With no upgrade server, upgrade() always reports that nothing newer
 * exists, and the options below have no effect.
 */
public class AppUpgradeAgent {

    /** Status passed to the listener: no newer version (0 would mean an update exists). */
    private static final int STATUS_NO_UPDATE = 1;

    private static AppDataUpgradeListener sListener;

    public static void setSilentUpdate(boolean silent) {
    }

    public static void setUpgradeAutoPopup(boolean autoPopup) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setUpdateToast(boolean toast) {
    }

    public static void setUpgradeOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpgradeListener(AppDataUpgradeListener listener) {
        sListener = listener;
    }

    /**
     * Calls the listener at once with STATUS_NO_UPDATE and the installed version.
     */
    public static void upgrade(Context context) {
        ApkBean apk = new ApkBean();
        try {
            apk.version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sListener.onUpgradeReturned(STATUS_NO_UPDATE, apk);
    }
}
