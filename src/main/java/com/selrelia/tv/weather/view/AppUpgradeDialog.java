/*
 * Subclasses the upgrade SDK dialog and overrides its view and data setup hooks with empty bodies.
 */
package com.selrelia.tv.weather.view;

import android.content.Context;

import com.yulong.android.upgradesdk.UpgradeDialog;

public class AppUpgradeDialog extends UpgradeDialog {

    public AppUpgradeDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
