/*
 * Keeps weather data fresh by reacting to system broadcasts and to a repeating alarm that it
 * schedules for itself. onReceive handles boot, the update action, connectivity changes and
 * configuration, timezone or screen-on events, and runs each on its own new thread. The boot path
 * re-arms the alarm and pushes the cached weather for the located city to other apps. The other
 * paths go through refreshWeather, which filters by network, hour, screen state and time since the
 * last update. It then requests weather, starts relocation and re-arms the alarm through
 * setAutoUpdateAlarm and setAlarm, which share mMinute as the elapsed-minutes value.
 */
package com.selrelia.android.common.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.controller.Controller;
import com.selrelia.android.common.controller.ProxyListener;
import com.selrelia.android.common.location.LocationBean;
import com.selrelia.android.common.location.LocationUtils;
import com.selrelia.android.common.location.OnLocatedListener;
import com.selrelia.android.common.operation.NotifyThirdApp;
import com.selrelia.android.common.operation.WeatherInfoRequest;
import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.utils.DateUtils;
import com.selrelia.android.common.utils.LogTool;
import com.selrelia.android.common.utils.LogUtils;
import com.selrelia.android.common.utils.PreferencesUtils;
import com.selrelia.android.common.utils.StringUtils;
import com.selrelia.android.common.utils.SystemUtils;

import java.util.Date;

public class AutoUpdateReceiver extends BroadcastReceiver {
    private final String TAG = "AutoUpdateReceiver";
    private static final String NET_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Both durations are in milliseconds; update periods elsewhere are whole hours multiplied by
     * TIME_HOUR.
     */
    private static final int TIME_HOUR = 60 * 60 * 1000;
    private static final int TIME_MINUTE = 60 * 1000;
    public final static String ACTION_MY_PACKAGE_REPLACED = "android.intent.action.MY_PACKAGE_REPLACED";

    /**
     * Used both as the action of the alarm's own intent and to recognise it in onReceive, so
     * changing it breaks delivery of scheduled updates.
     */
    public final String ACTION_UPDATE_WEATHER = "com.aicoolme.android.weather.updateweather";
    private final int MINUTE_SIXTY = 60;
    /**
     * Minutes since the last update, written only by setAutoUpdateAlarm when more than an hour has
     * passed and read by the boot branch of setAlarm; otherwise it keeps its previous value,
     * starting at 0.
     */
    private long mMinute = 0;
    private AlarmManager am;
    AlarmManager manager;
    PowerManager powerManager;
    public static final String CUSTOM_ACTION_SCREEN_ON = "com.selrelia.android.weather.SCREEN_ON";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                LogTool.getIns(context).d(TAG, " ACTION_BOOT_COMPLETED ");
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // AlarmManager alarms are cleared on reboot, so the schedule is
                            // rebuilt first, using the boot branch of setAlarm.
                            setAutoUpdateAlarm(context, true);
                            String cityCode = DbManager.getInstance(context)
                                    .getMyCityIdLocationed();
                            // Only a stored located city with cached weather is broadcast; without
                            // one, boot only re-arms the alarm.
                            if (!StringUtils.stringIsNull(cityCode)) {
                                CityWeatherInfoBean weaInfo = DbManager
                                        .getInstance(context)
                                        .getCityWthInfoEx(context, cityCode);
                                if (weaInfo != null) {
                                    NotifyThirdApp.sendBroadcastTo3rdApp(
                                            context, weaInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else if (ACTION_UPDATE_WEATHER.equals(action)) {

                new Thread() {
                    public void run() {
                        super.run();
                        // Only the intent built in setAlarm carries IsAlarm set to true, so alarm
                        // ticks are reported as the alarm request type and other senders of this
                        // action as the widget type.
                        boolean isAlarm = intent.getBooleanExtra("IsAlarm", false);
                        if(isAlarm) {
                            refreshWeather(context, WeatherInfoRequest.WEATHER_REQ_TYPE_ALARM, false);
                        } else {
                            refreshWeather(context, WeatherInfoRequest.WEATHER_REQ_TYPE_WIDGET_BROAD, false);
                        }
                    }
                }.start();

            } else if (NET_CHANGE.equalsIgnoreCase(action)) {

                LogUtils.d(TAG, "NET_CHANGE start widget service");
                new Thread() {
                    public void run() {
                        super.run();
                        refreshWeather(context, WeatherInfoRequest.WEATHER_REQ_TYPE_NET_CHANFGE, false);
                    }
                }.start();

            } else if (ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(action)) {
                // nothing to do after a package update

            } else if (!Intent.ACTION_LOCALE_CHANGED.equals(action)
                    && (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)
                    || Intent.ACTION_LOCALE_CHANGED.equals(action)
                    || Intent.ACTION_LOCALE_CHANGED.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                    || CUSTOM_ACTION_SCREEN_ON.equalsIgnoreCase(action))) {
                try {
                    new Thread() {
                        public void run() {

                            refreshWeather(context, WeatherInfoRequest.WEATHER_REQ_TYPE_SCREEN_ON, false);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * update_state must be exactly "1" to enable updates; any other value calls setAlarm with
     * period 0, which cancels the alarm.
     */
    public void setAutoUpdateAlarm(Context context, boolean bBootCompleted) {
        int autoUpdate = 0;
        try {
            LogTool.getIns(context).d(TAG, "setAutoUpdateAlarm current "+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String updateState = DbManager.getInstance(context).getSetValue(
                "update_state");
        long lastUpdateTime = 0;
        if (!TextUtils.isEmpty(updateState) && "1".equals(updateState)) {
            try {
                String updatePeriod = DbManager.getInstance(context)
                        .getSetValue("update_period");
                try {
                    // A null or non-numeric update_period throws NumberFormatException and leaves
                    // 0, which the next check turns into a one-hour period.
                    autoUpdate = Integer.parseInt(updatePeriod);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                if (autoUpdate == 0) {
                    autoUpdate = 1;
                }
                String mLastUpdateTime = DbManager.getInstance(context)
                        .getSetValue("update_time");
                try{
                    long time = 0;
                    try {
                        time = Long.parseLong(mLastUpdateTime);
                    }catch (NumberFormatException e){

                    }
                    // A missing, unparseable or future update_time is replaced by now, so the
                    // schedule counts from this moment rather than firing a catch-up update.
                    if (time == 0 || time > System.currentTimeMillis()) {
                        mLastUpdateTime = String.valueOf(System.currentTimeMillis());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(mLastUpdateTime)) {
                    long time = 0;
                    try {
                        time = Long.parseLong(mLastUpdateTime);
                    }catch (NumberFormatException e){

                    }
                    Date date = new Date(time);
                    lastUpdateTime = date.getTime();
                }

                long lBeforeTime = System.currentTimeMillis();
                try {
                    LogTool.getIns(context).d(TAG, "set alarm with time : " +
                            lastUpdateTime +  "current " + lBeforeTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both branches arm the alarm the same way; the only difference is that mMinute is
                // refreshed, e.g. a last update 150 minutes ago gives mMinute 150.
                if (lBeforeTime - lastUpdateTime > TIME_HOUR) {
                    mMinute = (lBeforeTime - lastUpdateTime) / TIME_MINUTE;
                    setAlarm(context, autoUpdate, lastUpdateTime, bBootCompleted);
                } else {
                    setAlarm(context, autoUpdate, lastUpdateTime, bBootCompleted);
                }
            } catch (Exception e) {
                // Even after a failure the alarm is armed with whatever period was parsed so far;
                // if that is still 0, the alarm is cancelled.
                setAlarm(context, autoUpdate, lastUpdateTime, bBootCompleted);
                e.printStackTrace();
            }
        } else {
            setAlarm(context, 0, lastUpdateTime, bBootCompleted);
        }
    }

    /**
     * autoUpdate is the period in hours. A positive value replaces any existing alarm with a
     * repeating one, and zero or less only cancels. The PendingIntent is rebuilt with the same
     * target, action and request code each time, so cancel matches the one set earlier.
     */
    public void setAlarm(Context context, int autoUpdate, long lastUpdateTime,
                         boolean bBootCompleted) {
        try {
            LogTool.getIns(context).d(
                    TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber()
                            + "setAlarm autoUpdate:" + autoUpdate
                            + " bBootCompleted:" + bBootCompleted
                            + " lastUpdateTime:" + lastUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, AutoUpdateReceiver.class);
        intent.setAction(ACTION_UPDATE_WEATHER);
        intent.putExtra("IsAlarm", true);

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (autoUpdate > 0) {

            am.cancel(sender);
            if (bBootCompleted) {
                long lTime = 0;
                // Boot timing example with a 3-hour period: mMinute 200 is at least 180, so the
                // alarm fires in 1 minute; mMinute 90 gives 180 - 90 = 90 minutes.
                if (mMinute >= autoUpdate * MINUTE_SIXTY) {
                    lTime = 1;
                } else {
                    lTime = (autoUpdate * MINUTE_SIXTY) - mMinute;
                }
                long triggerTime = System.currentTimeMillis() + lTime * TIME_MINUTE;
                // An RTC alarm does not wake the device; it is delivered when the device is next
                // awake.
                am.setRepeating(AlarmManager.RTC, getRepeatingTime(triggerTime), TIME_HOUR *
                        autoUpdate, sender);
            } else {

                long current = System.currentTimeMillis();
                try {
                    LogTool.getIns(context).d(
                            TAG,
                            "setAlarm autoUpdate:" + autoUpdate + " current:"
                                    + current + " lastUpdateTime:"
                                    + lastUpdateTime + " current-lastUpdateTime:"
                                    + (current - lastUpdateTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the last update was 20 minutes ago, the first alarm fires 40 minutes from
                // now, one hour after the last update, whatever the period.
                if (current - lastUpdateTime > 0 && current - lastUpdateTime < TIME_HOUR) {
                    long triggerTime = current + TIME_HOUR - (current - lastUpdateTime);
                    am.setRepeating(AlarmManager.RTC, getRepeatingTime(triggerTime), TIME_HOUR *
                            autoUpdate, sender);
                } else if(current - lastUpdateTime > 0 && current - lastUpdateTime > TIME_HOUR){
                    long triggerTime = current + TIME_MINUTE;
                    am.setRepeating(AlarmManager.RTC, getRepeatingTime(triggerTime), TIME_HOUR *
                            autoUpdate, sender);
                }else {
                    long triggerTime = current + TIME_HOUR * autoUpdate;
                    am.setRepeating(AlarmManager.RTC, getRepeatingTime(triggerTime), TIME_HOUR *
                            autoUpdate, sender);
                }

            }
        } else {
            am.cancel(sender);
        }
    }

    /**
     * Returns its input unchanged; every trigger time in setAlarm passes through here.
     */
    public long getRepeatingTime(long inTime) {
        return inTime;
    }

    /**
     * Does nothing without an active network. Unless isForceUpdate is set, it also stops early at
     * night, with the screen off, or when an update happened within the last hour; every caller in
     * this receiver passes false.
     */
    private void refreshWeather(final Context context, final String reqType, final boolean isForceUpdate) {
        try {
            LogTool.getIns(context.getApplicationContext()).d(TAG, "refreshWeather reqType:" + reqType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (SystemUtils.isNetworkActive(context)) {
            if (!isForceUpdate) {
                try {
                    int hour;
                    hour = DateUtils.getCurrentTimeHour();
                    // Returns for hours 0 through 5, given the hour DateUtils reports.
                    if (hour > 24 || hour < 6) {
                        LogUtils.v(TAG, "ACTION_UPDATE_WEATHER do nothing at morning");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The PowerManager is looked up once and cached in the field for later calls
                    // on this instance.
                    if (powerManager == null) {
                        powerManager = ((PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE));
                    }
                    if (!powerManager.isScreenOn()) {
                        LogTool.getIns(context).d(TAG, "ACTION_UPDATE_WEATHER screen black");
                        return;
                    }
                    long lastUpdate = getLastUpdateTime(context);
                    // A last update 30 minutes ago skips the refresh. When update_time is missing
                    // or in the future, getLastUpdateTime returns about now, so the gap is under
                    // 1000 ms and the refresh goes ahead.
                    if (System.currentTimeMillis() - lastUpdate > 1000 && System.currentTimeMillis() - lastUpdate < TIME_HOUR) {
                        LogTool.getIns(context).d(TAG, "auto update  doNetChange lastUpdate：" + lastUpdate +
                                " current:" + System.currentTimeMillis());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogTool.getIns(context).d(TAG, "auto update  ACTION_UPDATE_WEATHER execute");
            if (StringUtils.stringIsEqual(WeatherInfoRequest.WEATHER_REQ_TYPE_SCREEN_ON, reqType)) {
                try {
                    // Screen-on requests sleep 10 seconds on the calling thread before the worker
                    // starts.
                    Thread.sleep(10 * 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            new Thread() {
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                    // Marks that a request has been made at least once; the flag is only ever set
                    // to true here.
                    boolean isUserActed = PreferencesUtils.getBooleanPreference(context, "hasUserRequest");
                    if (!isUserActed) {
                        PreferencesUtils.setBooleanPreference(context, "hasUserRequest", true);
                    }
                    String cityCode = DbManager.getInstance(context).getMyCityIdLocationed();
                    // The stored city is requested first; relocation below may then send a second
                    // request for the newly located city.
                    Controller.getInstance().sendGetCityWeatherReq(context, cityCode, reqType);

                    // A registered proxy listener takes over relocation; otherwise a one-off
                    // location request is started with its own callback.
                    if (ProxyListener.getIns().hasListener()) {
                        ProxyListener.getIns().reLocated();
                    }else {

                        LocationUtils.getInstance().startKindsOfLocation(context, new OnLocatedListener() {
                            @Override
                            public void onLocated(Context context, LocationBean location, boolean success) {

                                try {
                                    // Records the location time before requesting weather for the
                                    // located city; any failure in the callback is caught and
                                    // logged.
                                    PreferencesUtils.setLongPreference(context, "last_located_time", System.currentTimeMillis());
                                    Controller.getInstance().sendGetCityWeatherReq(context, location.cityCode, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, true);

                    }
                    // Re-arms with the non-boot branch, so the next alarm is measured from the
                    // stored update_time.
                    setAutoUpdateAlarm(context, false);
                }
            }.start();
        }
    }

    /**
     * Returns the stored update_time in milliseconds, with missing, unparseable or future values
     * replaced by now. If reading the setting throws, it returns 0, which makes the one-hour check
     * in refreshWeather let the refresh proceed.
     */
    private long getLastUpdateTime(Context context) {
        String mLastUpdateTime = null;
        long time = 0;
        try {
            mLastUpdateTime = DbManager.getInstance(context).getSetValue("update_time");
            try {
                time = Long.parseLong(mLastUpdateTime);
            }catch (NumberFormatException e){

            }
            if (time == 0 || time > System.currentTimeMillis()) {
                time = System.currentTimeMillis();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return time;
    }

}
