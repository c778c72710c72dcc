/*
 * Gathers everything held for one city: its id, its name, a server timestamp and references to the
 * current, index, forecast, hourly, air and warning beans. Unlike most beans here, its object
 * fields start null. hasGetData tells whether any core part has been filled.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityWeatherInfoBean implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Both of these strings start null, so toString prints "null" for them until they are set.
     */
    public String mCityId ;
    public String mCityName;
    public long mServerDate; //服务器保存最新的请求数据的时间

    public CityBean mCityBean ;
    public PmBean mPmBean ;
    public ArrayList<PmHourDataBean> mPmFiveBeans ;
    public ArrayList<WarningBean> mWarningBeans ;

    public ActualBean mActualBean ;
    public ExpBean mExpBean ;
    public ArrayList<ExpBean> mExpBeans ;
    public ArrayList<ForecastBean> mForecastBeans ;
    public ArrayList<HourWeather> mHourWeathers;

    public boolean isLocated = false;

    /**
     * This returns true as soon as any one of the four parts is non-null. An empty but non-null
     * forecast list still counts as data. The warning list, hourly list and exp list are not
     * checked.
     */
    public boolean hasGetData() {
        return mActualBean!=null || mExpBean!=null || mForecastBeans !=null || mPmBean!=null;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString, and lists print in ArrayList's bracketed
        // form.
        return "CityWeatherInfoBean{" +
                "mCityId='" + mCityId + '\'' +
                ", mCityName='" + mCityName + '\'' +
                ", mServerDate=" + mServerDate +
                ", mCityBean=" + mCityBean +
                ", mPmBean=" + mPmBean +
                ", mPmFiveBeans=" + mPmFiveBeans +
                ", mWarningBeans=" + mWarningBeans +
                ", mActualBean=" + mActualBean +
                ", mExpBean=" + mExpBean +
                ", mExpBeans=" + mExpBeans +
                ", mForecastBeans=" + mForecastBeans +
                ", isLocated=" + isLocated +
                '}';
    }
}
