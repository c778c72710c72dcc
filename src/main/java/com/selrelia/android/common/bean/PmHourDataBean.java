package com.selrelia.android.common.bean;

import java.io.Serializable;

/**
 * One entry of the multi-day air-quality trend for a city (stored in the PM five-day table).
 * No serialVersionUID is declared, like the other PM beans. Every field starts as "".
 */
public class PmHourDataBean implements Serializable {

    public String mTime = "";    // 日期，yyyy-MM-dd
    public String mHourAqi = ""; // AQI值
    public String extend1 = "";  // 空气污染级别，1..7
    public String extend2 = "";
    public String extend3 = "";
}
