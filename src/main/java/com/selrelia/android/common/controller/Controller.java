/*
 * Runs weather data requests away from the caller and reports batch results through ProxyListener.
 * Each boolean-returning method returns false and does nothing when its context or city argument
 * is null. Otherwise it builds a Runnable that lowers its thread to background priority, logs, and
 * fetches PM data through WeatherPmDataRequest before fetching the weather through
 * WeatherInfoRequest. Each step sits in its own try block, so a failed PM fetch still lets the
 * weather fetch run. The pool-based methods queue on BlockingThreadPool, sendGetWeatherReqIn
 * starts a new Thread, and the ResponseBean overload runs on the caller's thread.
 */
package com.selrelia.android.common.controller;

import android.content.Context;
import android.util.Log;

import com.selrelia.android.common.bean.ResponseBean;
import com.selrelia.android.common.operation.WeatherInfoRequest;
import com.selrelia.android.common.operation.WeatherPmDataRequest;
import com.selrelia.android.common.utils.BlockingThreadPool;
import com.selrelia.android.common.utils.LogTool;

import java.util.ArrayList;

public class Controller implements IRequest{

	private Controller(){

	}

	/**
	 * Created eagerly when the class loads, so getInstance's synchronization only guards returning
	 * this already-built instance.
	 */
	private static final Controller sInstance = new Controller();

	public static synchronized Controller getInstance(){
		return sInstance;
	}

	/**
	 * Returning true means only that the task was queued; the outcome comes later through
	 * ProxyListener.getCityWeatherReqBatch. PM data is fetched for every city except the one at
	 * position index. With three cities and index 1, only positions 0 and 2 are fetched, and an
	 * index outside the list fetches all of them. The whole list then goes to getInfomation with
	 * index and needDownload.
	 */
	@Override
	public boolean sendGetWeatherReq(final Context context, final ArrayList<String> cityList, final int index, final boolean needDownload) {
		boolean hasReq;
		if(cityList == null || context == null){
			hasReq = false;
		}else{
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// The priority change applies to the pool thread that runs this task.
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					try {
						// Logging has its own try so an exception there cannot skip the requests
						// below.
						LogTool.getIns(context).d("controller", Thread.currentThread().getStackTrace()[2].getLineNumber()+ "sendGetWeatherReq");
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if(cityList != null){
							WeatherPmDataRequest mWeatherPmRequest = new WeatherPmDataRequest();
							for(int i=0;i<cityList.size();i++){
								if (index != i) {
									mWeatherPmRequest.getPmData(context.getApplicationContext(), cityList.get(i));
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						WeatherInfoRequest mWeatherInfoRequest = new WeatherInfoRequest(cityList, context.getApplicationContext());
						ResponseBean responseBean = mWeatherInfoRequest.getInfomation(cityList, index, needDownload , WeatherInfoRequest.WEATHER_REQ_TYPE_APP_ENTER);

						// A null response is still dispatched, with result code -1, so listeners
						// always get a callback once this step is reached.
						ProxyListener.getIns().getCityWeatherReqBatch(responseBean != null ? responseBean.resultCode :-1, responseBean);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			BlockingThreadPool.execute(runnable);
			hasReq = true;
		}
		return hasReq;
	}

	/**
	 * Unlike sendGetWeatherReq, this fetches PM data for every city and always asks for index 0
	 * with download on. It discards the response, so no listener is told of the result.
	 */
	@Override
	public  boolean sendGetWeatherReqIn(final Context context, final ArrayList<String> cityList) {
		boolean hasReq;
		if(cityList == null || context == null){
			hasReq = false;
		}else{
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					try {
						LogTool.getIns(context).d("controller", Thread.currentThread().getStackTrace()[2].getLineNumber()+ "sendGetWeatherReq");
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if(cityList != null){
							WeatherPmDataRequest mWeatherPmRequest = new WeatherPmDataRequest();
							for(int i=0;i<cityList.size();i++){

								mWeatherPmRequest.getPmData(context.getApplicationContext(), cityList.get(i));

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						WeatherInfoRequest mWeatherInfoRequest = new WeatherInfoRequest(cityList, context.getApplicationContext());
						mWeatherInfoRequest.getInfomation(cityList, 0, true , WeatherInfoRequest.WEATHER_REQ_TYPE_APP_ENTER);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// A fresh thread per call rather than BlockingThreadPool, so these requests are not
			// queued behind pool work.
			new Thread(runnable).start();
			hasReq = true;
		}
		return hasReq;
	}

	/**
	 * Single-city request: PM data first, then getSingleWeather with the caller's origin,
	 * download, location and request-type values. True means only that the task was queued.
	 */
	@Override
	public boolean sendGetCityWeatherReq(final Context context, final String cityCode, final int isFrom, final boolean needDownload, final int located, final String reqType) {
		boolean hasReq;
		if(cityCode == null || context == null){
			hasReq = false;
		}else{
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

					try {
						LogTool.getIns(context).d("controller", Thread.currentThread().getStackTrace()[2].getLineNumber()+ "sendGetCityWeatherReq");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						WeatherPmDataRequest weatherPmDataRequest = new WeatherPmDataRequest();
						weatherPmDataRequest.getPmData(context.getApplicationContext(), cityCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						WeatherInfoRequest mWeatherInfoRequest = new WeatherInfoRequest(cityCode, context.getApplicationContext());
						mWeatherInfoRequest.getSingleWeather(cityCode, isFrom, needDownload , located, reqType);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			BlockingThreadPool.execute(runnable);
			hasReq = true;
		}
		return hasReq;
	}

	/**
	 * Refresh path for one city: PM data, then getInfomationOnRefresh, with the elapsed time of
	 * both logged at the end.
	 */
	@Override
	public boolean sendGetCityWeatherReq(final Context context, final String cityCode, final boolean needDownload) {
		boolean hasReq;
		if(cityCode == null || context == null){
			hasReq = false;
		}else{
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

					try {
						LogTool.getIns(context).d("controller", Thread.currentThread().getStackTrace()[2].getLineNumber()+ "sendGetCityWeatherReq");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The start time is taken after logging, so the cost line covers only the PM
					// and weather fetches.
					long start= System.currentTimeMillis();

					try {
						WeatherPmDataRequest weatherPmDataRequest = new WeatherPmDataRequest();
						weatherPmDataRequest.getPmData(context.getApplicationContext(), cityCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						WeatherInfoRequest mWeatherInfoRequest = new WeatherInfoRequest(cityCode, context.getApplicationContext());
						mWeatherInfoRequest.getInfomationOnRefresh(context, cityCode, needDownload);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e("weather_request", "request city : "+ cityCode + " cost "+ (System.currentTimeMillis() - start)+" ms");
				}
			};
			BlockingThreadPool.execute(runnable);
			hasReq = true;
		}
		return hasReq;
	}

	/**
	 * Synchronous: blocks the calling thread and returns the response directly. Any exception,
	 * including a null context failing at getApplicationContext, yields null. It passes index -1
	 * with download off.
	 */
	@Override
	public ResponseBean sendGetCityWeatherReq(final Context context, final String cityCode, final String reqType) {
		try {
			WeatherInfoRequest mWeatherInfoRequest = new WeatherInfoRequest(cityCode, context.getApplicationContext());
			// The single code is wrapped in a one-element list because getInfomation takes a list.
			ArrayList<String> list= new ArrayList<String>();
			list.add(cityCode);
			return mWeatherInfoRequest.getInfomation(list, -1, false , reqType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
