/*
 * Changes the account password. onConfirm checks the form and, if it passes, runs an UpdateTask
 * with the new password and this activity as its callback. Any callback from that task is treated
 * as success: it shows a toast and closes the screen.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.task.UpdateTask;

public class ModifyUserAccountPass extends Activity implements ItemCallback {

    EditText newPassEdit;
    
    EditText confirmPassEdit;

    EditText oldPassEdit;

    private Button confirmButton;

    private CheckBox showPassCheck;

    private Button cancelButton;

    private void bindListeners() {
        confirmButton.setOnClickListener(new PassChangeClickListener(this));
        cancelButton.setOnClickListener(new PassCancelClickListener(this));
        showPassCheck.setOnCheckedChangeListener(new PassVisibilityListener(this));
    }

    private void submitPassword(String pass) {
        new UpdateTask(ModifyUserAccountPass.this, ModifyUserAccountPass.this).execute(pass);
    }

    final void onConfirm() {

        if (validateForm()) {
            submitPassword(newPassEdit.getText().toString());

        }
    }

    private void bindViews() {

        confirmButton = (Button) this.findViewById(R.id.modify_pass_button_confirm);
        cancelButton = (Button) this.findViewById(R.id.modify_pass_button_cancel);
        newPassEdit = (EditText)this.findViewById(R.id.modify_pass_edittext_pass);
        confirmPassEdit = (EditText)this.findViewById(R.id.modify_pass_edittext_pass_1);
        oldPassEdit = (EditText) findViewById(R.id.modify_pass_old_pass);
        showPassCheck = (CheckBox) this.findViewById(R.id.modify_pass_checkbox_show_pass);
    }

    /**
     * Checks in order and stops at the first failure, so only one error shows at a time. The new
     * password must be 6 to 16 non-whitespace characters and the confirmation must equal it
     * exactly. The old password must equal the one stored for the user account, or a toast is
     * shown.
     */
    private boolean validateForm() {
        boolean ret = false;
        String pass = newPassEdit.getText().toString();
        if (!pass.matches("([\\S\\.^[\u4e00-\u9fa5]]){6,16}")) {
            newPassEdit.setError(this.getString(R.string.register_password_input_notice));
            return ret;
        }
        String pass1 = confirmPassEdit.getText().toString();

        if (!pass1.equals(pass)) {
        	confirmPassEdit.setError(this.getString(R.string.register_pass_error));
            return ret;
        }

        LoginInfo u = AccountManager.getUserAccount();
        String oldPass = oldPassEdit.getText().toString();
        // Compared case-sensitively and without trimming, so "Secret1 " does not match a stored
        // "Secret1".
        if (!u.password.equals(oldPass)) {
            Toast.makeText(this, R.string.old_pass_not_matche, Toast.LENGTH_LONG).show();
            return ret;
        }
        ret = true;
        return ret;
    }

    /**
     * The code and data are ignored; every call counts as a successful update.
     */
    @Override
    public void onItemEvent(int code, Object data) {
        Toast.makeText(this, R.string.update_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modfiy_pass);
        // Views are bound before listeners because bindListeners uses the fields that bindViews
        // sets.
        bindViews();
        bindListeners();
    }

}
