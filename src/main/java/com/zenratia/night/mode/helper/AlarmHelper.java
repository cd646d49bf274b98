/*
 * Schedules two daily RTC_WAKEUP alarms, each aimed at the ScreenDimmer service: the start alarm
 * (request code 0, no action) and the stop alarm (request code 1, action "Stop"). cancel builds
 * equal PendingIntents again, which AlarmManager matches to remove both alarms.
 */
package com.zenratia.night.mode.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenratia.night.mode.service.ScreenDimmer;

import java.util.Calendar;

/**
 * Daily alarms that start the dimmer and send it the "Stop" action.
 */
public class AlarmHelper {

    private final Context context;
    private final AlarmManager alarmManager;

    public AlarmHelper(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void startAlarm(int hour, int minute) {
        setDaily(hour, minute, operation(0, null));
    }

    public void stopAlarm(int hour, int minute) {
        setDaily(hour, minute, operation(1, "Stop"));
    }

    public void cancel() {
        alarmManager.cancel(operation(0, null));
        alarmManager.cancel(operation(1, "Stop"));
    }

    /**
     * Request code and action tell the two PendingIntents apart, so the start alarm and the stop
     * alarm don't replace each other, and cancel can find each one.
     */
    private PendingIntent operation(int requestCode, String action) {
        Intent intent = new Intent(context, ScreenDimmer.class).setAction(action);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** The first alarm is at the next hour:minute to come, tomorrow when it has passed today. */
    private void setDaily(int hour, int minute, PendingIntent operation) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Example: at 23:10, a target of 22:00 is not after now, so it moves to 22:00 tomorrow; a
        // target of 21:30:00 checked at 21:30:15 also moves to tomorrow.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Setting an alarm again with an equal PendingIntent replaces the earlier one, so repeated
        // scheduling keeps one alarm per kind.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, operation);
    }
}
