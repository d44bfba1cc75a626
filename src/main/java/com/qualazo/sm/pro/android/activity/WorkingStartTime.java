/*
 * Preference for the start of the working day, stored as minutes past midnight, with 9*60 (09:00)
 * as the default. A tap opens a 24-hour TimePickerDialog seeded from the stored value, with a
 * WorkingStartTimeListener bound to this preference. saveStartTime persists hour*60+minute from
 * the values it is given. The static getStartTime reads the same setting by key through a
 * PreferenceManager.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.qualazo.sm.pro.util.TimeFormatter;

import java.text.DecimalFormat;

/**
 * 工作时间开始的设置
 */
public class WorkingStartTime extends Preference {

	final DecimalFormat formatter = new DecimalFormat("00");
	final String tag = WorkingStartTime.class.getSimpleName();

	private final TimePickerDialog.OnTimeSetListener timeSetListener = 
		new WorkingStartTimeListener(this);
	/**
	 * Static, so it holds the manager from the most recently constructed instance.
	 */
	static PreferenceManager preferenceManager;
       
	/**
	 * Return the start time in minutes past midnight 返回午夜后的开始时间（分钟时间）
	 */
	static public int getStartTime(PreferenceManager manager) {
		SharedPreferences prefs = manager.getSharedPreferences();
		// Falls back to 540 (09:00) when the key is unset.
		int time = prefs.getInt("global_working_time_start_time",
				9 * 60);
		return time;
	}

	public WorkingStartTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a GlobalSetting, or this cast throws ClassCastException.
		preferenceManager = ((GlobalSetting) context).getPreferenceManager();
	}

	/**
	 * Left empty, so nothing is written when the preference attaches; readers fall back to 540
	 * until a time is saved.
	 */
	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {

	}

	private CharSequence formatTime(int time) {
		return TimeFormatter.format(time);
	}

	/**
	 * 保存选择的开始时间
	 */
	final void saveStartTime(int hour, int mintues) {
		String timeStr = this.getSummary().toString().trim();
		try {
			String[] timeArray = timeStr.split(":");
			// The stored value comes from the arguments alone: hour 8 and minute 45 give 8*60+45 =
			// 525.
			int minutesEnd = hour * 60 + mintues;
			
			persistInt(minutesEnd);

		} catch (Exception ex) {
			Log.e(tag, "error", ex);
		}
	}

	private TimePickerDialog createTimeDialog() {
		int time = getPersistedInt(9 * 60);
		// 把分钟数转换为小时和分钟
		int[] timesplit = TimeFormatter.split(time);
		return new TimePickerDialog(getContext(), timeSetListener,
				timesplit[0],
				timesplit[1], true);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// Shows the stored start time formatted by TimeFormatter, or 540 formatted when nothing is
		// stored yet.
		setSummary(formatTime(getPersistedInt(9 * 60)));
	}

	@Override
	protected void onClick() {
		createTimeDialog().show();
		super.onClick();
	}

}
