/*
 * Time- and channel-based checks on whether the app should make network requests, using the
 * device's local clock and the default Calendar. isNeedSendReq and isOverCharge look only at the
 * current hour and minute; isRequetNet reads the channel string and a stored setting; isReqMainAd
 * has no condition. No state is kept between calls.
 */
package com.selrelia.android.common.utils;

import android.content.Context;

import com.selrelia.android.common.provider.DbManager;

import java.util.Calendar;
import java.util.Date;

public class RequstRemindUtils {

	/**
	 * 是否需要发送请求，每天早上7点和晚上7点整不发送。
	 */
	public static boolean isNeedSendReq() {
		
		long cur = System.currentTimeMillis();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(cur);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		LogUtils.d("SystemUtils", "isNeedSendReq hour:" + hour + " min:" + min);
		// Only the exact minute counts: false from 07:00:00 to 07:00:59 and from 19:00:00 to
		// 19:00:59 local time, true at any other time, including 07:01.
		if (7 == hour && 0 == min) {
			return false;
		} else if (19 == hour && 0 == min) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否在早晨7点或者晚上19点之后的5分钟内
	 */
	public static boolean isOverCharge() {
		long inTime = System.currentTimeMillis();
		Date oDate = new Date();
		oDate.setTime(inTime);
		Calendar cal = Calendar.getInstance();
		cal.setTime(oDate);
		
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// minute runs 0 through 5 inclusive, so true from 07:00:00 to 07:05:59 and 19:00:00 to
		// 19:05:59; minute >= 0 always holds.
		if (7 == hour && minute >= 0 && minute <= 5) {
			return true;
		} else if (19 == hour && minute >= 0 && minute <= 5) {
			return true;
		}
		return false;
	}

	/**
	 * 是否需要请求广告
	 */
	public static boolean isReqMainAd() {
		return true;
	}

	/**
	 * 是否请求网络
	 */
	public static boolean isRequetNet(Context context) {
		boolean needRequest = true;
		// Only the "01001" channel consults the stored setting; every other channel, and a null
		// channel string, returns true.
		if (StringUtils.stringIsEqual(SystemUtils.getChannelString(context), "01001")) {
			try {
				String firstInitial = DbManager.getInstance(context).getSetValue("firstInitial");
				LogUtils.d("SystemUtils", "isRequetNet firstInitial:" + firstInitial);
				// A null or any value other than "1" gives false; a thrown exception from the
				// database lookup falls back to true.
				if (StringUtils.stringIsEqual(firstInitial, "1")) {
					needRequest = true;
				} else {
					needRequest = false;
				}
			} catch (Exception e) {
				needRequest = true;
			}
		}

		return needRequest;
	}
}
