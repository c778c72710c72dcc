/*
 * Immutable location settings built through the nested Builder: interval, single-shot flag and
 * accuracy mode. Builder defaults are a 2000 ms interval, repeated location and Hight_Accuracy
 * mode. AmapLocationClient translates these values into the SDK's own option.
 */
package com.selrelia.android.common.location;

public class LocationClientOption{
    private final long interval;
    private final boolean isOnceLocation; //设置是否只定位一次,默认为false
    //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
    private final LocationMode locationMode;

    private LocationClientOption(Builder builder){
        this.interval = builder.interval;
        this.isOnceLocation = builder.isOnceLocation;
        this.locationMode = builder.locationMode;
    }

    public long getInterval(){
        return interval;
    }

    public boolean isOnceLocation() {
        return isOnceLocation;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public enum LocationMode{
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public static class Builder{
        /**
         * Milliseconds, since AmapLocationClient passes it straight to the AMap interval setter;
         * 2*1000 is two seconds.
         */
        private long interval = 2*1000;
        private boolean isOnceLocation;
        private LocationMode locationMode = LocationMode.Hight_Accuracy;

        public Builder setInterval(long interval){
            this.interval = interval;
            return this;
        }

        public Builder setOnceLocation(boolean onceLocation){
            this.isOnceLocation = onceLocation;
            return this;
        }

        public Builder setLocationMode(LocationMode locationMode){
            this.locationMode = locationMode;
            return this;
        }

        /**
         * Copies the builder's current values, so later setter calls on the builder leave options
         * already built unchanged.
         */
        public LocationClientOption build(){
            return new LocationClientOption(this);
        }
    }
}
