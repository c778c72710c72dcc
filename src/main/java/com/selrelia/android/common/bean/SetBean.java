package com.selrelia.android.common.bean;

import java.io.Serializable;

/**
 * One row of the SETTING table: a value stored under its set_type key. The fields have no
 * defaults and start as null, so a bean that was never filled has every field null.
 */
public class SetBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public String type;  // 设置项，对应 set_type
    public String value; // 设置值，对应 set_value
    public String note;  // 备注，对应 set_note
    public String extend1;
    public String extend2;
    public String extend3;
    public String extend4;
    public String extend5;
}
