/*
 * Holds one resolved location: place names, city code, coordinates and two provider descriptions,
 * serializable so it can be passed between components. toString renders it as an ampersand-joined
 * key=value string, with text fields passed through StringUtils.convert. toJsonString produces a
 * small JSON object with coordinates and address.
 */
package com.selrelia.android.common.location;

import com.selrelia.android.common.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 国家
	 */
	public String country;
	/**
	 * 所在区县
	 */
	public String county;
	/**
	 * 省
	 */
	public String province;
	/**
	 * 城市
	 */
	public String city;
	/**
	 * 城市ID
	 */
	public String cityCode;
	/**
	 * 经度
	 */
	public double longitude;
	/**
	 * 纬度
	 */
	public double latitude;
	/**
	 * 高德地图
	 * 描述信息
	 */
	public String address;
	/**
	 * 百度地图
	 * 描述信息
	 */
	public String dsInfo;

	@Override
	public String toString() {
		// Latitude comes first here, while toJsonString writes longitude first.
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("lat=").append(latitude);
			sb.append("&lon=").append(longitude);
			sb.append("&county=").append(StringUtils.convert(county));
			sb.append("&city=").append(StringUtils.convert(city));
			sb.append("&province=").append(StringUtils.convert(province));
			sb.append("&address=").append(StringUtils.convert(address));
			sb.append("&dsInfo=").append(StringUtils.convert(dsInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Returns an empty string for a null location. Longitude 116.4 and latitude 39.9 give longlat
	 * "116.4;39.9", and a null address becomes desc "". City code, place names and dsInfo are not
	 * included.
	 */
	public static String toJsonString(LocationBean location) {
		String datas = "";
		try {
			if (location != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("longlat", location.longitude + ";" + location.latitude);
				jsonObject.put("desc", location.address != null ? location.address : "");
				datas = jsonObject.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
}
