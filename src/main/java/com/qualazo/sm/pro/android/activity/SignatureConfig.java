/*
 * Edits the global signature in a dialog-width window. The text is kept in default shared
 * preferences under "global_signature" and is saved on every pause and loaded on every resume. The
 * same key is reused for the instance-state bundle.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.qualazo.sm.pro.R;

public class SignatureConfig extends Activity {

	int width;
	EditText signatureInput;

	final void saveSignature() {
		String signature = signatureInput.getText().toString();
		PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.edit()
				.putString("global_signature",
						signature).commit();

	}

	private void loadSignature() {
		String signature = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString(
						"global_signature",
						getString(R.string.default_signature_text));
		// The default text is used only when no signature has been saved yet.
		signatureInput.setText(signature);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Display display = getWindowManager().getDefaultDisplay();

		// The window is 70% of the screen width, so a 480-pixel display gives 336.
		width = (int) (display.getWidth() * 700.0D / 1000.0D);

		LayoutInflater layoutInflater = (LayoutInflater) super
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		setContentView(layoutInflater.inflate(R.layout.signature, null),
				layoutParams);
		signatureInput = (EditText) findViewById(R.id.signature);
		Button button = (Button) findViewById(R.id.confirm);
		button.setOnClickListener(new SignatureConfigClickListener(this));
	}

	@Override
	protected void onPause() {
		// Saving on pause means the signature is stored however the screen is left. commit writes
		// it synchronously.
		saveSignature();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The cursor is placed at the end of the restored text. onResume runs afterwards and
		// reloads the stored preference, which was saved in onPause.
		signatureInput
				.setText(savedInstanceState
						.getString("global_signature"));
		Selection.setSelection(signatureInput.getText(), signatureInput
				.getText().toString().length());
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		loadSignature();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The null check skips saving when no bundle is given.
		if (outState != null) {
			outState.putString("global_signature",
					signatureInput.getText().toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
