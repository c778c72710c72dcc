/*
 * Wraps the AMap SDK client so that constructing an instance immediately starts location in
 * battery-saving mode. The client is told to report to the given listener at a one-minute
 * interval. stop stops location and destroys the client, and isStart asks the client whether it is
 * running.
 */
package com.selrelia.android.common.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 功能描述: 高德地图
 * 高德地图定位管理类
 */
public class AmapLocation {
    //声明mlocationClient对象
    private AMapLocationClient locationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Kept so stop can hand the same listener back to the client before shutting it down.
     */
    private AMapLocationListener mListener;
    //启动定位
    public AmapLocation(Context context, AMapLocationListener listener) {
        //初始化定位
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClient.setLocationListener(listener);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(1000*60);//一分钟
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        mListener = listener;
    }

    //停止定位
    public void stop() {
        if (locationClient != null) {
            locationClient.setLocationListener(mListener);
            // 高德地图停止定位
            locationClient.stopLocation();
            // 销毁定位
            locationClient.onDestroy();
        }
    }

    public boolean isStart() {
        if (locationClient != null) {
            return locationClient.isStarted();
        } else {
            return false;
        }
    }
}
