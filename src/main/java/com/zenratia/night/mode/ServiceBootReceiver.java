/*
 * Reschedules the automatic dimming alarms on each broadcast it receives, but only when "key_auto"
 * is set in SuperPrefs.
 */
package com.zenratia.night.mode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratia.night.mode.helper.AlarmHelper;
import com.zenratia.night.mode.helper.Constants;
import com.zenratia.night.mode.helper.SuperPrefs;

public class ServiceBootReceiver extends BroadcastReceiver implements Constants {
    @Override
    public void onReceive(Context context, Intent intent) {
        SuperPrefs superPrefs = SuperPrefs.newInstance(context);
        if (superPrefs.getBool("key_auto")) {
            AlarmHelper alarmHelper = new AlarmHelper(context);
            // Alarms are cancelled before new ones are set; with no stored times, start defaults
            // to 22:00 and stop to 06:00.
            alarmHelper.cancel();
            alarmHelper.startAlarm(
                    superPrefs.getInt("key_start_hour", 22),
                    superPrefs.getInt("key_start_min", 0));
            alarmHelper.stopAlarm(
                    superPrefs.getInt("key_stop_hour", 6),
                    superPrefs.getInt("key_stop_min", 0));
        }
    }
}
