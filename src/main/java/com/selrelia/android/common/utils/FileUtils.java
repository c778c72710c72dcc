package com.selrelia.android.common.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 获取缓存目录的路径。Uses the app's external cache directory, and the internal cache directory
	 * when external storage is not available (getExternalCacheDir returns null), so the result is
	 * never null.
	 * 
	 * @param context
	 * @return 缓存目录的绝对路径
	 */
	public static String getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
}
