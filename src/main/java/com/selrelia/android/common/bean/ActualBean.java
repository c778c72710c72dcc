/*
 * A serializable holder of the current-condition values for one city. Every instance value is a
 * String that starts as "", so a fresh object has no null fields. toString writes each one out by
 * name for logging.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

public class ActualBean implements Serializable {
    /**
     * A fixed UID stops Java from computing one from the class shape. Older serialized data
     * therefore still loads after fields change. Fields missing from that data come back null
     * rather than "", because field initializers do not run during deserialization.
     */
    public static final long serialVersionUID = 1L;
    public String actual_city_id = "";
    public String actual_date = "";
    public String actual_weather_type = "";

    /**
     * These values are Strings, so any arithmetic must parse them first. An unset value is "", and
     * Integer.parseInt("") throws NumberFormatException.
     */
    public String actual_temp_curr = "";
    public String actual_humidity = "";
    public String actual_wind_vane = "";
    public String actual_wind_power = "";
    public String actual_wind_degree = "";
    public String actual_vis = "";
    public String actual_fell_temp = "";
    public String actual_lunar_calendar = "";
    public String actual_week = "";
    public String actual_display = "";

    public String actual_lowTemp = "";
    public String actual_highTemp = "";
    public String actual_pressure = "";
    public String actual_radarSwitch = "";
    public String actual_extend5 = "";
    public String actual_extend6 = "";
    public String actual_extend7 = "";
    /**
     * ZERO is static, so it is neither serialized nor printed by toString.
     */
    public static final String ZERO = "0";

    @Override
    public String toString() {
        // Each field appears in declaration order inside single quotes, so an unset field shows as
        // ''.
        return "ActualBean{" +
                "actual_city_id='" + actual_city_id + '\'' +
                ", actual_date='" + actual_date + '\'' +
                ", actual_weather_type='" + actual_weather_type + '\'' +
                ", actual_temp_curr='" + actual_temp_curr + '\'' +
                ", actual_humidity='" + actual_humidity + '\'' +
                ", actual_wind_vane='" + actual_wind_vane + '\'' +
                ", actual_wind_power='" + actual_wind_power + '\'' +
                ", actual_wind_degree='" + actual_wind_degree + '\'' +
                ", actual_vis='" + actual_vis + '\'' +
                ", actual_fell_temp='" + actual_fell_temp + '\'' +
                ", actual_lunar_calendar='" + actual_lunar_calendar + '\'' +
                ", actual_week='" + actual_week + '\'' +
                ", actual_display='" + actual_display + '\'' +
                ", actual_lowTemp='" + actual_lowTemp + '\'' +
                ", actual_highTemp='" + actual_highTemp + '\'' +
                ", actual_pressure='" + actual_pressure + '\'' +
                ", actual_radarSwitch='" + actual_radarSwitch + '\'' +
                ", actual_extend5='" + actual_extend5 + '\'' +
                ", actual_extend6='" + actual_extend6 + '\'' +
                ", actual_extend7='" + actual_extend7 + '\'' +
                '}';
    }
}
