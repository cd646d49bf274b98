/*
 * Robolectric tests of alarm scheduling. A boot broadcast schedules the start and stop alarms only
 * when key_auto is set, at 22:00 and 06:00 by default. A time already passed today is scheduled
 * for tomorrow. SettingPage's time picker and auto checkbox reschedule or cancel the alarms.
 * Alarms are read from ShadowAlarmManager and told apart by the action of their saved intent.
 */
package com.zenratia.night.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.zenratia.night.mode.helper.SuperPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * Robolectric gives each test a fresh application, so preferences and alarms start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final SuperPrefs prefs = SuperPrefs.newInstance(app);

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is queued on the main looper; idling it runs the receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm sending the given action to the dimmer, null for the start alarm. */
    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // String.valueOf turns a null action into "null" on both sides, so alarm(null) matches
            // the start alarm.
            if (String.valueOf(action).equals(String.valueOf(shadowOf(alarm.operation).getSavedIntent().getAction()))) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    private static String time(ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Checking the interval here makes every alarm this helper reads prove that it repeats
        // daily.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Fields are not padded, so 06:00 reads "6:0".
        return at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE);
    }

    @Test
    public void bootSetsTheAlarmsOnlyInAutoModeAt22And6ByDefault() {
        boot();
        // With auto mode unset, a boot schedules nothing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        prefs.setBool("key_auto", true);
        boot();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals("22:0", time(alarm(null)));
        assertEquals("6:0", time(alarm("Stop")));
    }

    @Test
    public void anAlarmTimeAlreadyPassedTodayIsSetForTomorrow() {
        // A start one minute in the past and a stop two minutes ahead; Calendar handles hour and
        // midnight wrap.
        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.MINUTE, -1);
        Calendar coming = Calendar.getInstance();
        coming.add(Calendar.MINUTE, 2);
        prefs.setBool("key_auto", true);
        prefs.setInt("key_start_hour", passed.get(Calendar.HOUR_OF_DAY));
        prefs.setInt("key_start_min", passed.get(Calendar.MINUTE));
        prefs.setInt("key_stop_hour", coming.get(Calendar.HOUR_OF_DAY));
        prefs.setInt("key_stop_min", coming.get(Calendar.MINUTE));
        // Example: now is 10:15:30 and the start is saved as 10:14, so it fires tomorrow,
        // 23h58m30s away; the stop at 10:17 is 1m30s away.
        long now = System.currentTimeMillis();
        boot();
        long start = alarm(null).getTriggerAtMs() - now;
        long stop = alarm("Stop").getTriggerAtMs() - now;
        assertTrue(start > 23 * AlarmManager.INTERVAL_HOUR && start <= AlarmManager.INTERVAL_DAY);
        assertTrue(stop > 0 && stop <= 2 * 60 * 1000);
    }

    @Test
    public void settingPageAutoModeSetsTheAlarmsAtTheChosenTimesAndOffCancelsThem() {
        SettingPage settings = DimmerTest.openSettingPage();
        Button start = (Button) settings.findViewById(R.id.start_time);
        assertEquals("22:00", start.getText().toString());
        start.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker, and the positive button fires onTimeSet with 21:30.
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21:30", start.getText().toString());
        // Auto mode is still off, so setAlarms cancels and schedules nothing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // The click checks the box, and its listener schedules both alarms: the new start time and
        // the default stop.
        settings.findViewById(R.id.auto_mode).performClick();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals("21:30", time(alarm(null)));
        assertEquals("6:0", time(alarm("Stop")));
        // A second click unchecks the box, and cancel removes both alarms.
        settings.findViewById(R.id.auto_mode).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
