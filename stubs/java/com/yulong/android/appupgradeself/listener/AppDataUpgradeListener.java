/*
 * Stand-in for the app-upgrade SDK, which is not served: only the members the app calls, written
 * from the app's calls.
 */
package com.yulong.android.appupgradeself.listener;

import com.yulong.android.appupgradeself.upgrade.model.ApkBean;

/**
 * Result of an upgrade check.
 */
public interface AppDataUpgradeListener {

    void onUpgradeReturned(int updateStatus, ApkBean apk);
}
