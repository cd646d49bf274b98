/*
 * Settings screen with an auto-mode checkbox, start and stop time buttons and a dim seek bar, each
 * read from and written back through SuperPrefs. A change to auto mode or to either time calls
 * setAlarms. setAlarms reads key_auto back from preferences and then either has
 * ServiceBootReceiver schedule alarms at the saved times or cancels both alarms through
 * AlarmHelper. Each seek bar move saves the value and posts an ActivityEvent on the default
 * EventBus, so a running ScreenDimmer can recolour at once.
 */
package com.zenratia.night.mode;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.zenratia.night.mode.helper.AlarmHelper;
import com.zenratia.night.mode.helper.Constants;
import com.zenratia.night.mode.helper.SuperPrefs;
import com.zenratia.night.mode.models.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Auto mode with its start and stop times, and the dim value the dimmer uses.
 */
public class SettingPage extends Activity implements Constants {

	private SuperPrefs superPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; after it, the
		// call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settingpage);
		superPrefs = SuperPrefs.newInstance(this);

		CheckBox auto_mode = (CheckBox) findViewById(R.id.auto_mode);
		SeekBar dim_level = (SeekBar) findViewById(R.id.dim_level);

		// The saved state is applied before the listener is attached, so opening the page neither
		// rewrites key_auto nor reschedules alarms.
		auto_mode.setChecked(superPrefs.getBool("key_auto"));
		auto_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// The key is saved before setAlarms because setAlarms reads key_auto back from
				// preferences rather than taking the checked flag.
				superPrefs.setBool("key_auto", checked);
				setAlarms();
			}
		});

		// The defaults are the receiver's: 22:00 to start and 06:00 to stop.
		showTime((Button) findViewById(R.id.start_time), "key_start_hour", "key_start_min", 22);
		showTime((Button) findViewById(R.id.stop_time), "key_stop_hour", "key_stop_min", 6);

		// The progress range is 0 to 99.
		dim_level.setMax(99);
		// Progress is restored before the listener is attached, so opening the page posts no
		// event.
		dim_level.setProgress(superPrefs.getInt("key_dim_value", DEFAULT_DIM));
		dim_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This runs for programmatic changes as well as drags: setProgress(30) saves 30
				// under key_dim_value and posts ActivityEvent(30).
				superPrefs.setInt("key_dim_value", progress);
				EventBus.getDefault().post(new ActivityEvent(progress));
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/** Shows the saved time on the button, whose tap picks and saves a new one. */
	private void showTime(final Button button, final String hourKey, final String minKey, final int defaultHour) {
		final int hour = superPrefs.getInt(hourKey, defaultHour);
		final int minute = superPrefs.getInt(minKey, 0);
		// Locale.US keeps the digits ASCII, and the padding turns hour 6, minute 0 into "06:00".
		button.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The final argument selects a 24-hour picker, matching the HH:mm text on the
				// button.
				new TimePickerDialog(SettingPage.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int newMinute) {
						// Both values are saved before setAlarms runs, because the receiver reads
						// the times from preferences.
						superPrefs.setInt(hourKey, hourOfDay);
						superPrefs.setInt(minKey, newMinute);
						// Calling showTime again refreshes the text and replaces the click
						// listener, so the next dialog opens at the new time rather than at the
						// captured old one.
						showTime(button, hourKey, minKey, defaultHour);
						setAlarms();
					}
				}, hour, minute, true).show();
			}
		});
	}

	/** With auto mode on the receiver sets the alarms at the saved times; off cancels them. */
	private void setAlarms() {
		if (superPrefs.getBool("key_auto")) {
			// The receiver is called directly, with no intent, instead of by a broadcast.
			new ServiceBootReceiver().onReceive(this, null);
		} else {
			// Cancelling removes both the start alarm and the stop alarm.
			new AlarmHelper(this).cancel();
		}
	}
}
