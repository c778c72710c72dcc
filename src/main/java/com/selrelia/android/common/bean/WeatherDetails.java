/*
 * A serializable detail entry: a city id, title, level and note Strings, plus an icon drawable
 * resource id.
 */
package com.selrelia.android.common.bean;

import com.selrelia.tv.weather.R;

import java.io.Serializable;

public class WeatherDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    public String city_id = "";//关联的城市ID

    public String detail_name = "";//天气三维标题
    public String detail_level = "";//三围指数名
    public String detail_note = "";//简短描述信息
    /**
     * The icon defaults to a drawable from the generated R class. Resource ids can change between
     * builds, so a stored value may point at a different drawable after an update.
     */
    public int detail_icon = R.drawable.ic_lifeindex_default;//三维图标

    public WeatherDetails(){
    }

    /**
     * This constructor sets only the note and icon; name and level stay "".
     */
    public WeatherDetails(int iconid, String note){
        detail_note = note;
        detail_icon = iconid;
    }

}
