/*
 * Declares one string constant naming the permission needed to read this app's content provider
 * data.
 */
package com.selrelia.tv.weather;

public final class Manifest {
    public static final class permission {
        /**
         * 读取provider数据权限
         */
        public static final String READ_CONTENTPROVIDER = "com.selrelia.zmweather.READ_CONTENTPROVIDER";
    }
}
