/*
 * A serializable record of air values for one city: particle, AQI, gas readings, guidance, time,
 * description and link. All are Strings starting as "". toString prints every field.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * field then makes older serialized instances fail to load with InvalidClassException.
 */
public class PmBean implements Serializable {
    public String pm_city_id = "";
    /**
     * The readings are Strings, so they must be parsed before any numeric use. Parsing an unset ""
     * value throws NumberFormatException.
     */
    public String pm_2 = "";
    public String pm_10 = "";
    public String pm_aqi = "";
    public String pm_lv = "";
    public String pm_so2 = "";
    public String pm_co = "";
    public String pm_no2 = "";
    public String pm_o3 = "";
    public String pm_guard = "";
    public String pm_note = "";
    public String pm_time = "";
    public String pm_desc = "";// PM_desc标签
    public String pm_suggest = "";// 建议标签
    public String pm_linkUrl = "";// 分享链接
    public String pm_extend4 = "";
    public String pm_extend5 = "";

    @Override
    public String toString() {
        // Fields appear in declaration order inside single quotes.
        return "PmBean{" +
                "pm_city_id='" + pm_city_id + '\'' +
                ", pm_2='" + pm_2 + '\'' +
                ", pm_10='" + pm_10 + '\'' +
                ", pm_aqi='" + pm_aqi + '\'' +
                ", pm_lv='" + pm_lv + '\'' +
                ", pm_so2='" + pm_so2 + '\'' +
                ", pm_co='" + pm_co + '\'' +
                ", pm_no2='" + pm_no2 + '\'' +
                ", pm_o3='" + pm_o3 + '\'' +
                ", pm_guard='" + pm_guard + '\'' +
                ", pm_note='" + pm_note + '\'' +
                ", pm_time='" + pm_time + '\'' +
                ", pm_desc='" + pm_desc + '\'' +
                ", pm_suggest='" + pm_suggest + '\'' +
                ", pm_linkUrl='" + pm_linkUrl + '\'' +
                ", pm_extend4='" + pm_extend4 + '\'' +
                ", pm_extend5='" + pm_extend5 + '\'' +
                '}';
    }
}
