/*
 * Adapts the AMap SDK client to the generic LocationClient interface, so callers use
 * LocationClientOption and LocationListener instead of AMap option types. Each setLocationOption
 * call translates the options into a fresh AMapLocationClientOption. Listener callbacks are
 * forwarded as raw AMapLocation objects. The client is created in the constructor, but location
 * begins only when startLocation is called.
 */
package com.selrelia.android.common.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AmapLocationClient implements LocationClient<AMapLocation>{

    private AMapLocationClient mLocationClient = null;

    public AmapLocationClient(Context context){
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
    }

    @Override
    public void startLocation() {
        mLocationClient.startLocation();
    }

    @Override
    public void setLocationListener(final LocationListener<AMapLocation> listener) {
        // Wraps the generic listener; a null listener is accepted, and fixes are then dropped.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if(listener != null){
                    listener.onLocationChanged(aMapLocation);
                }
            }
        });
    }

    @Override
    public void stopLocation() {
        if(mLocationClient != null){
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        if(mLocationClient != null){
            mLocationClient.onDestroy();
        }
    }

    @Override
    public boolean isStarted() {
        // False when there is no client or when the SDK reports it stopped.
        return mLocationClient != null && mLocationClient.isStarted();
    }

    /**
     * Returns without change when option is null. Each call builds a new AMap option from
     * interval, single-shot flag and mode, replacing the whole previous setting.
     */
    @Override
    public void setLocationOption(LocationClientOption option) {
        if(mLocationClient == null || option == null){
            return;
        }
        AMapLocationClientOption amapLocationOption = new AMapLocationClientOption();
        amapLocationOption.setInterval(option.getInterval());
        amapLocationOption.setOnceLocation(option.isOnceLocation());
        // Maps each of LocationMode's three constants to the AMap mode of the same name; a null
        // mode throws NullPointerException at this switch.
        switch (option.getLocationMode()){
            case Battery_Saving:
                amapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case Device_Sensors:
                amapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
            case Hight_Accuracy:
                amapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
        }
        mLocationClient.setLocationOption(amapLocationOption);
    }
}
