/*
 * Preference for the end of the working day, stored as minutes past midnight, with 18*60 (18:00)
 * as the default. A tap opens a 24-hour TimePickerDialog seeded from the stored value, with a
 * WorkingEndTimeSetListener bound to this preference. saveEndTime turns the summary text back into
 * minutes and persists them. The static getEndTime reads the same setting by key through a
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
 * 工作时间结束的选择
 */
public class WorkingEndTime extends Preference {
    final DecimalFormat formatter = new DecimalFormat("00");
    private final String tag = WorkingEndTime.class.getSimpleName();
    
    private final TimePickerDialog.OnTimeSetListener timeSetListener = new WorkingEndTimeSetListener(this);
    /**
     * Static, so it holds the manager from the most recently constructed instance.
     */
    static PreferenceManager preferenceManager;

	/**
     * Return the end time in minutes past midnight
     * 返回午夜后的结束时间（分钟时间）
     */
    static public int getEndTime(PreferenceManager manager) {
    	SharedPreferences prefs = manager.getSharedPreferences();
        // Falls back to 1080 (18:00) when the key is unset.
        int time = prefs.getInt("global_working_time_end_time", 18 * 60);
        return time;
    }
	public WorkingEndTime(Context context,AttributeSet attrs) {
		super(context, attrs);
		// The context must be a GlobalSetting, or this cast throws ClassCastException.
		preferenceManager = ((GlobalSetting)context).getPreferenceManager();
		
	}

    private CharSequence formatTime(int time) {
    	return TimeFormatter.format(time);
    }

    /**
     * Uses the first two entries from TimeFormatter.split as hour and minute; the final true
     * selects the 24-hour view.
     */
    private TimePickerDialog createTimeDialog() {
    	int time = getPersistedInt(18 * 60);

    	// 分钟数拆分为小时和分钟
    	int[] timesplit = TimeFormatter.split(time);
        return new TimePickerDialog(
                getContext(), 
                timeSetListener, 
                timesplit[0], 
                timesplit[1], 
                true);
    }
    
    /**
     * 保存选择的结束时间
     */
    final void saveEndTime() {
    	// Parses the displayed summary, which must be in "H:MM" form: "17:30" gives 17*60+30 =
    	// 1050. Malformed text throws inside the try, is logged, and nothing is saved.
    	String timeStr = this.getSummary().toString().trim();
    	try {
    		String[] timeArray = timeStr.split(":");
        	int minutesEnd = 0;

			int hour = Integer.valueOf(timeArray[0]) * 60;
			minutesEnd = hour + Integer.valueOf(timeArray[1]);
						
			persistInt(minutesEnd);
    		
    	}
    	catch(Exception ex) {
    		Log.e(tag, "error", ex);
    	}
    }
    
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
        // The summary is refreshed from storage each time the view binds, and saveEndTime later
        // reads this text.
        setSummary(formatTime(getPersistedInt(18 * 60)));
	}

	@Override
	protected void onClick() {
        createTimeDialog().show();
		super.onClick();
	}

}
