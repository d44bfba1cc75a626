/*
 * Feeds the address auto-complete on AddEmailAccount on every text change. While the text has no
 * @, it writes the typed text plus each configured suffix into the activity's suffixes array and
 * installs a new adapter over that array. Once an @ appears, it switches to an empty adapter so no
 * suggestions show. The before and after callbacks do nothing.
 */
package com.qualazo.sm.pro.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

class EmailSuggestWatcher implements TextWatcher {
	final String[] suffixes;
	final AddEmailAccount accountActivity;
	/**
	 * Empty adapter built once and reused every time the text contains an @.
	 */
	private ArrayAdapter atSignAdapter;
	
	EmailSuggestWatcher(AddEmailAccount aa, String[] suffis){
		this.accountActivity = aa;
		this.suffixes = suffis;
		atSignAdapter = new ArrayAdapter(accountActivity, 
				android.R.layout.simple_spinner_dropdown_item, new String[]{});
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s,
			int start, int before, int count) {
		
		String seq = s.toString();
		if(seq.contains("@")){
			// 已输入@时不再提示
			accountActivity.addressInput.setAdapter(atSignAdapter);
		}else{
			//如果是没有任何@，则匹配前面输入的前缀
			for(int i=0;i<suffixes.length;i++){
				// The activity's suffixes array must be at least as long as suffixes, or this line throws
				// an index exception.
				accountActivity.suffixes[i] = seq+suffixes[i];
			}
			accountActivity.addressInput.setAdapter(new ArrayAdapter(accountActivity, 
						android.R.layout.simple_spinner_dropdown_item, accountActivity.suffixes));
		}
	}

}
