/*
 * Drives AutoUpdateReceiver.setAutoUpdateAlarm against the settings table and checks the one alarm
 * that Robolectric's AlarmManager shadow holds after each call. Each timing check writes
 * update_time relative to the real clock, arms the alarm, and bounds its trigger time between
 * clock readings taken before and after the call. Settings persist through the single test, so the
 * period and state changes at the end build on the values left by the earlier steps.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.selrelia.android.common.provider.DbManager;
import com.selrelia.android.common.provider.IDbManager;
import com.selrelia.android.common.receiver.AutoUpdateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The alarm's timing from SETTING update_state / update_period / update_time: at boot the first
 * alarm allows for the minutes already gone since the last update; after a refresh it comes one
 * hour after that update, or in a minute when that is overdue.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateAlarmTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private final Application app = RuntimeEnvironment.getApplication();
    private final IDbManager db = DbManager.getInstance(app);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void alarmTimingFollowsSettingsAndLastUpdate() {
        // Boot case with a two-hour period: 90 minutes since the update leaves 120 - 90 = 30
        // minutes, while 3 hours since leaves a negative wait, so the alarm falls back to one
        // minute.
        assertFiresIn(true, 90 * MINUTE, 30 * MINUTE);
        assertFiresIn(true, 3 * HOUR, MINUTE);
        // After a refresh the alarm aims at one hour past the update, so 20 minutes since gives 40
        // minutes and 2 hours since falls back to one minute.
        assertFiresIn(false, 20 * MINUTE, 40 * MINUTE);
        assertFiresIn(false, 2 * HOUR, MINUTE);
        // Four calls still leave exactly one alarm, so each call replaces the earlier alarm
        // instead of adding one; with no period written yet, it repeats every two hours.
        assertEquals(2 * HOUR, only().interval);

        // A period of 0 does not stop updates; the repeat interval falls back to one hour.
        db.updateSetValue("update_period", "0");
        new AutoUpdateReceiver().setAutoUpdateAlarm(app, false);
        assertEquals(HOUR, only().interval);

        // With update_state 0, arming cancels the existing alarm instead of setting a new one.
        db.updateSetValue("update_state", "0");
        new AutoUpdateReceiver().setAutoUpdateAlarm(app, false);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    private void assertFiresIn(boolean boot, long sinceUpdate, long firesIn) {
        // The receiver reads the clock somewhere between before and after, so a trigger of its now
        // plus firesIn must fall in [before + firesIn, after + firesIn], however long the call
        // takes.
        long before = System.currentTimeMillis();
        db.updateSetValue("update_time", String.valueOf(before - sinceUpdate));
        new AutoUpdateReceiver().setAutoUpdateAlarm(app, boot);
        long after = System.currentTimeMillis();
        long trigger = only().triggerAtTime;
        assertTrue(trigger + " not " + firesIn + " ms after " + before,
                trigger >= before + firesIn && trigger <= after + firesIn);
    }

    /**
     * Fails unless exactly one alarm is scheduled, then returns that alarm.
     */
    private ScheduledAlarm only() {
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        return shadowOf(alarms).peekNextScheduledAlarm();
    }
}
