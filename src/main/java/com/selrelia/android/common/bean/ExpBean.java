/*
 * A serializable record of one index entry for a city: name, level, note, picture, link and colour
 * strings, plus an int type. Most fields start as "". toString prints every field.
 */
package com.selrelia.android.common.bean;

import java.io.Serializable;

public class ExpBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public String city_id = "";
    public String exp_name = "";
    public String exp_level = "";
    public String exp_note = "";
    public String exp_pic_url = "";
    public String exp_support = "";
    /**
     * exp_time starts as the literal "time", not "". A check for an empty string will therefore
     * not detect an unset time.
     */
    public String exp_time = "time";
    public String exp_type = "";
    public String exp_linkUrl = "";
    public String exp_linkType = "";
    public String exp_no = "";
    public String exp_bigIcon = "";
    public String exp_color = "";
    public String exp_extend6 = "";
    public String exp_extend7 = "";
    public String exp_extend8 = "";
    public String exp_extend9 = "";
    /**
     * type is the only int field. It starts at 0 and prints unquoted in toString.
     */
    public int type = 0;

    @Override
    public String toString() {
        // Fields appear in declaration order, and the String ones are wrapped in single quotes.
        return "ExpBean{" +
                "city_id='" + city_id + '\'' +
                ", exp_name='" + exp_name + '\'' +
                ", exp_level='" + exp_level + '\'' +
                ", exp_note='" + exp_note + '\'' +
                ", exp_pic_url='" + exp_pic_url + '\'' +
                ", exp_support='" + exp_support + '\'' +
                ", exp_time='" + exp_time + '\'' +
                ", exp_type='" + exp_type + '\'' +
                ", exp_linkUrl='" + exp_linkUrl + '\'' +
                ", exp_linkType='" + exp_linkType + '\'' +
                ", exp_no='" + exp_no + '\'' +
                ", exp_bigIcon='" + exp_bigIcon + '\'' +
                ", exp_color='" + exp_color + '\'' +
                ", exp_extend6='" + exp_extend6 + '\'' +
                ", exp_extend7='" + exp_extend7 + '\'' +
                ", exp_extend8='" + exp_extend8 + '\'' +
                ", exp_extend9='" + exp_extend9 + '\'' +
                ", type=" + type +
                '}';
    }
}
