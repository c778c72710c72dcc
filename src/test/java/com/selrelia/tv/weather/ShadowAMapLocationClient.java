package com.selrelia.tv.weather;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The AMap client with a fix given by the test: a started client delivers {@link #fix} on the main
 * looper, as the SDK does. Without a fix the SDK itself answers. Either way the starts are counted.
 * Needs {@code instrumentedPackages = "com.amap.api.location"} beside the shadow in {@code @Config}.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    static AMapLocation fix;
    static int starts;

    @RealObject
    private AMapLocationClient realClient;
    private AMapLocationListener listener;

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
        if (fix == null) {
            reflector(SdkClient.class, realClient).setLocationListener(listener);
        }
    }

    @Implementation
    protected void startLocation() {
        starts++;
        if (fix == null) {
            reflector(SdkClient.class, realClient).startLocation();
        } else {
            AMapLocationListener target = listener;
            new Handler(Looper.getMainLooper()).post(() -> target.onLocationChanged(fix));
        }
    }

    /** A fix in China (country 中国) or abroad, as AMap reports it. */
    static AMapLocation fix(String country, String province, String city, String district,
            double latitude, double longitude) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(0);
        location.setCountry(country);
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @ForType(AMapLocationClient.class)
    interface SdkClient {
        @Direct
        void setLocationListener(AMapLocationListener listener);

        @Direct
        void startLocation();
    }
}
