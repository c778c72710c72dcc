/*
 * Wraps AppUpgradeAgent to start an app upgrade check in two modes. autoUpdate turns silent update
 * off, lets the caller choose whether a prompt pops up, and starts with the given context.
 * forceUpdate turns the toast off, allows any network, always pops up, and starts with the
 * application context. Both set debug mode and a listener that only logs the result, configure the
 * agent before calling upgrade, and catch any exception.
 */
package com.selrelia.android.common.operation;

import android.content.Context;
import android.util.Log;

import com.selrelia.android.common.utils.LogUtils;
import com.yulong.android.appupgradeself.AppUpgradeAgent;
import com.yulong.android.appupgradeself.listener.AppDataUpgradeListener;
import com.yulong.android.appupgradeself.upgrade.model.ApkBean;

public class SystemUpgrade {

	private static final String TAG = "CoolpadUpdate";
	
	/**
	 * 自动更新
	 * @param context
	 * @param showDialog 是否自动弹出升级提示
	 */
	public static void autoUpdate(Context context, boolean showDialog){
		try{
			AppUpgradeAgent.setSilentUpdate(false);
			LogUtils.d(TAG, "autoUpdate wifi run silentUpdate");
			init(context);
			AppUpgradeAgent.setUpgradeAutoPopup(showDialog);
			AppUpgradeAgent.setDebugMode(true);

			AppUpgradeAgent.setUpgradeListener(new AppDataUpgradeListener() {
				@Override
				public void onUpgradeReturned(int updateStatus, ApkBean mApkBean) {
					try {
						// The log line reads mApkBean fields, so a null bean throws inside this
						// try and only the line is skipped.
						LogUtils.d(TAG, "autoUpdate onUpdateReturned updateStatus:" + updateStatus + " ver:" + mApkBean.version + " size:" + mApkBean.size + " target_size:" + mApkBean.apkUrl);
					} catch (Exception e) {
					}
				}
			});

			AppUpgradeAgent.upgrade(context);		
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 强制更新
	 * @param context
	 */
	public static void forceUpdate(Context context){
		try{
			Log.e("update", "currentThread:" + Thread.currentThread());
			init(context);
			AppUpgradeAgent.setUpdateToast(false);
			AppUpgradeAgent.setUpgradeOnlyWifi(false);
			AppUpgradeAgent.setUpgradeAutoPopup(true);
			AppUpgradeAgent.setDebugMode(true);

            AppUpgradeAgent.setUpgradeListener(new AppDataUpgradeListener() {
                @Override
                public void onUpgradeReturned(int updateStatus, ApkBean mApkBean) {
                    try {
                        LogUtils.d(TAG, "autoUpdate onUpdateReturned updateStatus:" + updateStatus + " ver:" + mApkBean.version + " size:" + mApkBean.size + " target_size:" + mApkBean.apkUrl);
                    } catch (Exception e) {
                    }
                    // String concatenation prints a null mApkBean as null, so this line runs even
                    // when the line above was skipped.
                    Log.e("h_update", "upgrade return callback:" + updateStatus + "==" + mApkBean);
                }
            });
            AppUpgradeAgent.upgrade(context.getApplicationContext());
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public static boolean useUmengUpdate(Context context){
		// Returns true whatever the context.
		return true;
	}
	
	private static boolean isSlientUpdate(Context context){
		// Returns false whatever the context.
		return false;
	}
	
	/**
	 * Has an empty body, so the init calls above do nothing.
	 */
	private static void init(Context context){
	}
}
