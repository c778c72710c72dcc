/*
 * A serializable record of one forecast entry for a city. It holds low and high temperatures,
 * wind, humidity, time, calendar, sunrise and sunset values. All are Strings starting as "", and
 * toString prints all of them.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

public class ForecastBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String forecast_city_id = "";
    /**
     * The temperatures are Strings, so comparing them directly orders them by text, not by value.
     * For example, "9".compareTo("10") is positive, so "9" sorts after "10". Parse them before
     * comparing.
     */
    public String forecast_temp_low = "";
    public String forecast_temp_high = "";
    public String forecast_humidity = "";
    public String forecast_wind_vane = "";
    public String forecast_wind_power = "";
    public String forecast_wind_degree = "";
    public String forecast_vis = "";
    public String forecast_fell_temp = "";
    /**
     * forecast_time holds whatever text was stored; this class applies no format.
     */
    public String forecast_time = "";
    public String forecast_lunar_calendar = "";
    public String forecast_week = "";
    public String forecast_festival = "";
    public String forecast_sunrise = "";
    public String forecast_sunset = "";
    public String forecast_extend4 = "";
    public String forecast_extend5 = "";

    @Override
    public String toString() {
        // Every field is printed in declaration order inside single quotes, so unset fields show
        // as ''.
        return "ForecastBean{" +
                "forecast_city_id='" + forecast_city_id + '\'' +
                ", forecast_temp_low='" + forecast_temp_low + '\'' +
                ", forecast_temp_high='" + forecast_temp_high + '\'' +
                ", forecast_humidity='" + forecast_humidity + '\'' +
                ", forecast_wind_vane='" + forecast_wind_vane + '\'' +
                ", forecast_wind_power='" + forecast_wind_power + '\'' +
                ", forecast_wind_degree='" + forecast_wind_degree + '\'' +
                ", forecast_vis='" + forecast_vis + '\'' +
                ", forecast_fell_temp='" + forecast_fell_temp + '\'' +
                ", forecast_time='" + forecast_time + '\'' +
                ", forecast_lunar_calendar='" + forecast_lunar_calendar + '\'' +
                ", forecast_week='" + forecast_week + '\'' +
                ", forecast_festival='" + forecast_festival + '\'' +
                ", forecast_sunrise='" + forecast_sunrise + '\'' +
                ", forecast_sunset='" + forecast_sunset + '\'' +
                ", forecast_extend4='" + forecast_extend4 + '\'' +
                ", forecast_extend5='" + forecast_extend5 + '\'' +
                '}';
    }
}
