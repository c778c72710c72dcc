/*
 * A serializable weather warning for one city, with every field a String starting as "". Read
 * state is compared against the two constants, and toString prints every field.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

public class WarningBean implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * These constants are the values stored in warning_read: "0" means unread and "1" means read.
     */
    public static final String WARNING_NO_READ = "0";
    public static final String WARNING_HAVE_READ = "1";

    public String warning_city_id = ""; //城市ID
    public String warning_depart = ""; //发布单位
    public String warning_type = ""; //预警类型
    public String warning_level = ""; //预警级别
    public String warning_stand = ""; //预警标准
    public String warning_guide = ""; //预警指导
    public String warning_time = ""; //预警时间
    public String warning_detail = ""; //预警详情
    public String warning_title = ""; //预警标题
    /**
     * This field starts as "", which matches neither constant. A new warning therefore counts as
     * neither read nor unread until it is set.
     */
    public String warning_read = "";  //预警是否阅读
    public String warning_id =""; //预警的ID
    public String warning_servertime=""; //服务器更新预警的时间
    public String warning_extend3 ="";
    public String warning_extend4 ="";
    public String warning_city_name = "";//城市的名字

    @Override
    public String toString() {
        // Fields appear in declaration order inside single quotes, so unset fields show as ''.
        return "WarningBean{" +
                "warning_city_id='" + warning_city_id + '\'' +
                ", warning_depart='" + warning_depart + '\'' +
                ", warning_type='" + warning_type + '\'' +
                ", warning_level='" + warning_level + '\'' +
                ", warning_stand='" + warning_stand + '\'' +
                ", warning_guide='" + warning_guide + '\'' +
                ", warning_time='" + warning_time + '\'' +
                ", warning_detail='" + warning_detail + '\'' +
                ", warning_title='" + warning_title + '\'' +
                ", warning_read='" + warning_read + '\'' +
                ", warning_id='" + warning_id + '\'' +
                ", warning_servertime='" + warning_servertime + '\'' +
                ", warning_extend3='" + warning_extend3 + '\'' +
                ", warning_extend4='" + warning_extend4 + '\'' +
                ", warning_city_name='" + warning_city_name + '\'' +
                '}';
    }
}
