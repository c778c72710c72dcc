/*
 * A serializable hourly point: code strings, a long time and a city code. Its String fields start
 * null.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

public class HourWeather implements Serializable {
    public static final long serialVersionUID = 1l;
    public String mWeatherCode,mTemperature,mExtend1,mExtend2,mExtend3;
    public long mTime;
    public String cityCode;
}
