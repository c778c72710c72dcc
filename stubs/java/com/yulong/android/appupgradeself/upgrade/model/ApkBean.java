/*
 * Stand-in for the app-upgrade SDK, which is not served: only the members the app calls, written
 * from the app's calls.
 */
package com.yulong.android.appupgradeself.upgrade.model;

/**
 * The version an upgrade check found.
 */
public class ApkBean {
    public String version = ""; // 版本名
    public long size;           // 安装包大小（字节）
    public String apkUrl = "";  // 安装包下载地址

    @Override
    public String toString() {  // 升级回调日志里打印
        return "ApkBean{version=" + version + ", size=" + size + ", apkUrl=" + apkUrl + "}";
    }
}
