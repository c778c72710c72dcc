/*
 * A serializable set of city description strings, all starting as "". toString prints only four of
 * them: id, province, prefectural level and name.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
    /**
     * The UID is fixed at 1, so field changes do not break loading of older serialized data.
     * Fields missing from that data are left null.
     */
    private static final long serialVersionUID = 1L;

    public String city_id = "";
    public String city_ab = "";
    public String city_ph = "";
    public String city_name = "";
    public String city_country = "";
    public String city_country_ph = "";
    public String city_province = "";
    public String city_province_ph = "";
    public String city_postcode = "";
    public String city_no = "";
    public String city_update_time = "";
    public String city_update_uuid = "";
    public String city_pic_url = "";
    public String city_pic_path = "";
    public String city_url = "";
    public String city_weather_pic_url = "";
    public String city_weather_pic_path = "";
    public String city_extend1 = "";
    public String city_extend2 = "";
    public String city_extend3 = "";
    public String city_prefectural_level = "";
    public String city_prefectural_level_ph = "";
    public String city_prefectural_level_tw = "";//城市的繁体名字
    public String order = "";

    @Override
    public String toString() {
        // The labels differ from the field names: city_province prints as "province" and
        // city_prefectural_level prints as "city".
        return "CityBean{" +
                "city_id='" + city_id + '\'' +
                ", province='" + city_province + '\'' +
                ", city='" + city_prefectural_level + '\'' +
                ", name='" + city_name + '\'' +
                '}';
    }
}
