/*
 * Process-wide holder for the city list and those cities' weather, reached through the single
 * static instance that getIns returns. The setters store the given list references as they are, so
 * callers share them. getIns also creates the static city item map on its first call.
 */
package com.selrelia.tv.weather.view;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.MyCityBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MemoryView {

    /* 列表信息 */
    private ArrayList<MyCityBean> mCitys;

    /* 列表中城市天气信息 */
    private ArrayList<CityWeatherInfoBean> mCityWeathers;

    private static MemoryView ins = new MemoryView();

    public static MemoryView getIns() {
        if (null == cityItem) {
            cityItem = new HashMap<String, BaseScrollItem>();
            cityItem.clear();
        }
        return ins;
    }

    public ArrayList<MyCityBean> getCitys() {
        return mCitys;
    }

    public void setCitys(ArrayList<MyCityBean> citys) {
        this.mCitys = citys;
    }

    public ArrayList<CityWeatherInfoBean> getCityWeathers() {
        return mCityWeathers;
    }

    public void setCityWeathers(ArrayList<CityWeatherInfoBean> cityWeathers) {
        this.mCityWeathers = cityWeathers;
    }

    private static HashMap<String, BaseScrollItem> cityItem = null;
}
