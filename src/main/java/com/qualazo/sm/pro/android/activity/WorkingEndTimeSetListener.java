/*
 * Handles the end-time picker. An end time equal to the saved start time is refused with a toast;
 * any other time updates the preference summary, is saved, and is handed to the alarm scheduler.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.alarm.AlarmScheduler;

class WorkingEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final WorkingEndTime endTime;

    WorkingEndTimeSetListener(WorkingEndTime endTime) {
        this.endTime = endTime;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int minute) {
        // the end time may not equal the start time (both in minutes of the day)
        if (hour * 60 + minute == WorkingStartTime.getStartTime(WorkingEndTime.preferenceManager)) {
            Toast.makeText(this.endTime.getContext(), R.string.pref_working_time_alert, Toast.LENGTH_SHORT).show();
        } else {
            this.endTime.setSummary(this.endTime.formatter.format(hour) + ":" + this.endTime.formatter.format(minute));
            this.endTime.saveEndTime();
            // The scheduler receives the new hour and minute only after saveEndTime has run.
            AlarmScheduler.getInstance().handleAlarm(5200, hour, minute);
        }

    }
}
