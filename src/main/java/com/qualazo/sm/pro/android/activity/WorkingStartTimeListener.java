/*
 * Handles a chosen working start time: a time equal to the stored end time triggers an alert; any
 * other time is shown in the summary, saved, and passed to the alarm scheduler.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.alarm.AlarmScheduler;
import com.qualazo.sm.pro.util.Logger;

class WorkingStartTimeListener implements TimePickerDialog.OnTimeSetListener {

	final WorkingStartTime startTime;

	WorkingStartTimeListener(WorkingStartTime wst) {
		startTime = wst;
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
		Logger.log(startTime.tag, "hourOfDay:" + hourOfDay + "minute:" + minute);

		int end = WorkingEndTime.getEndTime(WorkingStartTime.preferenceManager);
		// Both times are compared as minutes since midnight; 9:30 becomes 570, so a stored end
		// time of 570 triggers the alert.
		if (end == hourOfDay * 60 + minute) {
			Toast.makeText(startTime.getContext(), R.string.pref_working_time_alert,
					Toast.LENGTH_SHORT).show();
		} else {
			startTime.setSummary(startTime.formatter.format(hourOfDay) + ":" +
					startTime.formatter.format(minute));
			// Saved before the alarm is scheduled, so the stored start time is already in place
			// when handleAlarm runs.
			startTime.saveStartTime(hourOfDay, minute);
			// 5100 identifies the working-time start alarm
			AlarmScheduler.getInstance().handleAlarm(5100, hourOfDay, minute);
		}
	}

}
