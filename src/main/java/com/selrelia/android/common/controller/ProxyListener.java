/*
 * Broadcasts weather and city events to every registered Result, giving Controller's batch request
 * one place to report through. Listeners live in a copy-on-write list, so registration may happen
 * on any thread while a dispatch walks a snapshot. Each dispatch loops over all listeners in
 * registration order inside one try. An exception from one listener therefore stops delivery to
 * the listeners after it.
 */
package com.selrelia.android.common.controller;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ResponseBean;

import java.util.concurrent.CopyOnWriteArrayList;

public class ProxyListener{

	private ProxyListener(){

	}

	private static final ProxyListener mIns = new ProxyListener();

	public static ProxyListener getIns(){
		return mIns;
	}

	public static final int EVENT_ID_LAUNCH_ACTUAL = 1;
	public static final int EVENT_ID_LAUNCH_RADAR = 2;
	public static final int EVENT_ID_LAUNCH_RECLAIM = 3;
	public static final int EVENT_ID_LAUNCH_CORR = 4;

	/**
	 * Duplicates are kept, so a listener added twice is called twice. remove drops only its first
	 * occurrence. A dispatch walks a snapshot, so adding or removing on another thread meanwhile
	 * leaves it whole.
	 */
	private final CopyOnWriteArrayList<Result> mListeners = new CopyOnWriteArrayList<Result>();

	public void addResultCallback(Result listener){
		try {
			mListeners.add(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * True when at least one listener is registered; a listener added twice still counts once
	 * toward this.
	 */
	public boolean hasListener(){
		boolean flag = false;
		try {
			if(!mListeners.isEmpty()){
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public void removeResultCallback(Result listener){
		try {
			mListeners.remove(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Membership uses Result's equals, which is identity unless a subclass overrides it.
	 */
	public boolean isActiveResultCallback(Result listener){
		return mListeners.contains(listener);
	}

	public void getCityWeatherReqOnRefresh(int resultCode, CityWeatherInfoBean cityWeatherInfoBean){
		try {
			for (Result s : mListeners) {
				s.getCityWeatherReqOnRefresh( resultCode,  cityWeatherInfoBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Carries the result code and response from Controller.sendGetWeatherReq, where a null
	 * response arrives with code -1.
	 */
	public void getCityWeatherReqBatch(int resultCode, ResponseBean responseBean){
		try {
			for (Result s : mListeners) {
				s.getCityWeatherReqBatch( resultCode,  responseBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cityAdd(String cityCode){
		try {
			for (Result s : mListeners) {
				s.cityAdd( cityCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reLocated(){
		try {
			for (Result s : mListeners) {
				s.reLocated();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
