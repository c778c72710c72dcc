/*
 * A serializable set of city string fields with no methods. All of them start as "" except
 * city_is_default, which starts as "0".
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

public class MyCityBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String city_id = "";
    public String city_name = "";
    public String city_ab = "";
    public String city_ph = "";
    public String city_no = "";
    public String city_pic_url = "";
    public String city_pic_path = "";
    public String city_url = "";
    public String city_weather_pic_url = "";
    public String city_weather_pic_path = "";
    /**
     * This is the only field that does not start as "". A test for an empty string will not find
     * it unset.
     */
    public String city_is_default = "0";
    public String city_udpate_time = "";
    public String city_hasLocated = "";
    public String city_old_id = "";
    public String city_life_update_time = "";
    public String city_local_udpate_time = "";
    public String city_data_from = "";
    public String city_sort = "";
    public String city_extend8 = "";
}
