/*
 * The reply to one request: a result code, an md5, a server time, a background URL and per-city
 * weather.
 */
package com.selrelia.android.common.bean;

import java.util.ArrayList;

public class ResponseBean {
    public String bgUrl; //底部模块图片
    public String md5;
    public long mServerDate;
    public int resultCode;
    public ArrayList<CityWeatherInfoBean> mCityWeatherList;

}
