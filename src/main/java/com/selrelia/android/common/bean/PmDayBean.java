/*
 * A serializable daily air entry for a city, holding AQI, level and time Strings that start as "".
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

public class PmDayBean implements Serializable {

    public String mCityId = "";
    public String mPMAqi = "";
    public String mPMLevel = "";
    public String mPMTime = "";
}
