/*
 * Stand-in for the app-upgrade SDK, which is not served: only the members the app calls, written
 * from the app's calls.
 */
package com.yulong.android.upgradesdk;

import android.app.Dialog;
import android.content.Context;

/**
 * Upgrade prompt dialog; subclasses fill in the view and data hooks.
 */
public class UpgradeDialog extends Dialog {

    public UpgradeDialog(Context context) {
        super(context);
    }

    public void initView() {
    }

    public void initData() {
    }
}
