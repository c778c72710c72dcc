/*
 * Groups hourly air data entries under one city id, with accessors over public fields.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PmHourBean implements Serializable {
    public String mCityId = "";
    /**
     * The list starts empty rather than null, so callers can add to it directly. The setter can
     * still replace it with null.
     */
    public ArrayList<PmHourDataBean> mPmHourDataBeans = new ArrayList<PmHourDataBean>();

    public String getmCityId() {
        return mCityId;
    }

    public void setmCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    /**
     * This returns the live list, not a copy, so edits made through it change this bean.
     */
    public ArrayList<PmHourDataBean> getmPmHourDataBeans() {
        return mPmHourDataBeans;
    }

    public void setmPmHourDataBeans(ArrayList<PmHourDataBean> mPmHourDataBeans) {
        this.mPmHourDataBeans = mPmHourDataBeans;
    }
}
