/*
 * Preference that stores the chosen weekdays as a single int of bit flags and shows the chosen day
 * names as its summary. The dayChecked array is shared state. updateSummary and restoreChecked
 * fill it from the stored int, the multi-choice dialog edits it, and collectFlags turns it back
 * into bits when the dialog closes with a positive result. A negative close reloads dayChecked
 * from storage, which drops any unsaved ticks.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.Logger;

/**
 * 保存选择的工作日到 Preference
 *
 */
public class WorkDay extends DialogPreference {
	
	/**
	 * The bits run from Saturday at 0x01 up to Monday at 0x20, with Sunday above them at 0x40; all
	 * seven together make 0x7F, the default when nothing is stored.
	 */
	private final int MONDAY_FLAG = 0x20;
	private final int TUESDAY_FLAG = 0x10;
	private final int WEDNESDAY_FLAG = 0x08;
	private final int THURSDAY_FLAG = 0x04;
	private final int FRIDAY_FLAG = 0x02;
	private final int SATURDAY_FLAG = 0x01;
	private final int SUNDAY_FLAG = 0x40;
	private final int ALL_DAYS_FLAG = 0x7F;//总共是7个数据，而不是8位
	
	/**
	 * Shared by updateSummary and collectFlags, and each one clears it before rebuilding;
	 * saveValue reads whatever collectFlags left in it.
	 */
	private StringBuilder summaryBuilder = new StringBuilder();
	
	// 工作日标志位
	private int[] dayFlags = {MONDAY_FLAG, TUESDAY_FLAG, WEDNESDAY_FLAG,
						THURSDAY_FLAG,FRIDAY_FLAG,SATURDAY_FLAG,SUNDAY_FLAG};
	
	// 工作日是否选中
	boolean[] dayChecked =  new boolean[7];
	
	/**
	 * Day names in Monday-to-Sunday order, matching dayFlags and dayChecked, so index i means the
	 * same day in all three arrays.
	 */
	private String[] dayNames;
	private Context context;
	
	public WorkDay(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context =context;
		dayNames = new String[]{this.context.getString(R.string.working_day_mon),
								this.context.getString(R.string.working_day_tue),
								this.context.getString(R.string.working_day_wed),
								this.context.getString(R.string.working_day_thu),
								this.context.getString(R.string.working_day_fri),
								this.context.getString(R.string.working_day_sat),
								this.context.getString(R.string.working_day_sun)};
		
		// Fills dayChecked and the summary from storage at construction, so the dialog opens with
		// the stored days.
		updateSummary();
	}
	
	/**
	 * 设置更新工作时间显示
	 */
	private void updateSummary() {	
		// With nothing stored, the default 0x7F ticks all seven days. Stored 0x3E
		// (0x20|0x10|0x08|0x04|0x02) ticks Monday to Friday and gives a summary of those five
		// names, each followed by a space.
		int bits = getPersistedInt(ALL_DAYS_FLAG);
		summaryBuilder.delete(0, summaryBuilder.length());
		
		if ((bits & MONDAY_FLAG) > 0) {
			dayChecked[0] = true;
			summaryBuilder.append(dayNames[0] + " ");
		} else {
			dayChecked[0] = false;
		}
		
		if ((bits & TUESDAY_FLAG) > 0) {
			dayChecked[1] = true;
			summaryBuilder.append(dayNames[1]+" ");
		} else {
			dayChecked[1] = false;
			
		}
		
		if ((bits & WEDNESDAY_FLAG) > 0) {
			dayChecked[2] = true;
			summaryBuilder.append(dayNames[2] + " ");
		} else {
			dayChecked[2] = false;
			
		}
		
		if ((bits & THURSDAY_FLAG) > 0) {
			dayChecked[3] = true;
			summaryBuilder.append(dayNames[3] + " ");
		} else {
			dayChecked[3] = false;
		}
		
		if ((bits & FRIDAY_FLAG) > 0) {
			dayChecked[4] = true;
			summaryBuilder.append(dayNames[4] + " ");
		} else {
			dayChecked[4] = false;

		}
		
		if ((bits & SATURDAY_FLAG) > 0) {	
			dayChecked[5] = true;
			summaryBuilder.append(dayNames[5] + " ");
		} else {			
			dayChecked[5] = false;
		}
		
		if ((bits & SUNDAY_FLAG) > 0) {
			dayChecked[6] = true;
			summaryBuilder.append(dayNames[6] + " ");
		} else {			
			dayChecked[6] = false;
		}
		

		setSummary(summaryBuilder.toString());
	}

	/**
	 * 保存结果
	 */
	private void saveValue(int value) {
		// Relies on summaryBuilder still holding the names from the collectFlags call made just
		// before in onDialogClosed.
		persistInt(value);
		setSummary(summaryBuilder.toString());	
	}
	
	/**
	 * 根据flags位的大小设置对应的checkbox选择
	 */
	private void restoreChecked() {
		// Same decoding as updateSummary, but it leaves the summary text untouched.
		int check = getPersistedInt(ALL_DAYS_FLAG);
		for (int i = 0; i < dayFlags.length; i++) {
			if ((dayFlags[i] & check) > 0) {
				dayChecked[i] = true;				
			} else {
				dayChecked[i] = false;
			}
		}
	}

	/**
	 * ORs in the flag of each ticked day and rebuilds the summary in the same pass; ticking Monday
	 * and Sunday gives 0x20 | 0x40 = 0x60.
	 */
	private int collectFlags() {
		summaryBuilder.delete(0, summaryBuilder.length());

		int result = 0;
		for (int i = 0; i < dayFlags.length; i++) {
			if (dayChecked[i] == true) {
				result = result | dayFlags[i];
				summaryBuilder.append(dayNames[i] + " ");
				
			}
		}

		return result;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		Logger.debug("WorkDay", "onDialogClosed : " + positiveResult);
	
		super.onDialogClosed(positiveResult);
		if (positiveResult == true) {
			int result = collectFlags();
			// If a change listener rejects the value, nothing is persisted and the summary is not
			// set.
			boolean change = callChangeListener(result);			
			if(change){
				saveValue(result);
			}
						
		} else {
			restoreChecked();
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Passes the dayChecked array itself, so the dialog opens with the current ticks;
		// WorkDayChoiceListener, built with this preference, receives each toggle.
		builder.setMultiChoiceItems(
				dayNames,
				dayChecked, 
				new WorkDayChoiceListener(this));
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
        // Only a restore reloads from storage; defaultValue is never written.
        if (restore) {
        	updateSummary();
        }
	}

}
