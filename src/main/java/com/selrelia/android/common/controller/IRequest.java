/*
 * Contract for starting weather requests, implemented here by Controller: the boolean methods
 * report whether work was started, and the ResponseBean overload returns the result itself.
 */
package com.selrelia.android.common.controller;

import android.content.Context;

import com.selrelia.android.common.bean.ResponseBean;

import java.util.ArrayList;

public interface IRequest {

	public boolean sendGetWeatherReq(final Context context, final ArrayList<String> cityList, final int index, final boolean needDownload);

	public boolean sendGetWeatherReqIn(final Context context, final ArrayList<String> cityList);

	public boolean sendGetCityWeatherReq(final Context context, final String cityCode, final int isFrom, final boolean needDownload, final int located, final String reqType);

	public boolean sendGetCityWeatherReq(final Context context, final String cityCode, final boolean needDownload);

	public ResponseBean sendGetCityWeatherReq(final Context context, final String cityCode, final String reqType);
}
