/*
 * Callback base with empty default bodies, so a subclass overrides only the events it handles.
 * Instances are registered with ProxyListener, which calls these methods.
 */
package com.selrelia.android.common.controller;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ResponseBean;

public abstract class Result {

    public void getCityWeatherReqOnRefresh(int resultCode, CityWeatherInfoBean cityWeatherInfoBean){

    }

    public void getCityWeatherReqBatch(int resultCode, ResponseBean responseBean){

    }

    public void cityAdd(String cityCode){

    }

    public void reLocated(){

    }
}
