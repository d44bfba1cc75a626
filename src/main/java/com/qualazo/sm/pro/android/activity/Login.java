/*
 * Collects a user name and password, validates both, and runs a LoginTask with this activity as
 * its callback. Results arrive in onItemEvent. Code 1100 completes sign-in: it marks the account
 * initialized, opens the inbox, refreshes accounts, tells the guide screen to finish through its
 * registered handler, and closes this screen with RESULT_OK. Code 3100 starts a cleanup task. A
 * "login" handler is registered for this activity's lifetime.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.service.FetchHudeeConfigService;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.task.CleanupTask;
import com.qualazo.sm.pro.task.LoginTask;
import com.qualazo.sm.pro.task.RefreshTask;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;

public class Login extends Activity implements ItemCallback {
    private static final String TAG = Login.class.getSimpleName();

    private Button loginButton;

    EditText passwordEdit;

    private Button cancelButton;

    EditText usernameEdit;

    private Handler handler = new LoginFinishHandler(this);

    private CheckBox showPasswordCheck;

    private TextWatcher textWatcher;

    private void fetchConfig() {
        FetchHudeeConfigService.startFetchConfig(true);
    }

    private void performLogin(LoginInfo auth) {
        AppUtil.setCachedValue("act_login");
        new LoginTask(this, this).execute(auth);
    }

    /**
     * Passes only trimmed names of 4 to 16 characters that start and end with a letter or digit,
     * with letters, digits, underscores or dots between. "ab_c" passes; "abc" and "_abc" fail. On
     * failure the error is shown on the field itself.
     */
    private boolean validateInPutUserName() {
        Boolean username = true;
        String stringName = usernameEdit.getText().toString().trim();
        if (!stringName.matches("[a-zA-Z0-9][[a-zA-Z0-9]_\\.]{2,14}[a-zA-Z0-9]")) {
            usernameEdit.setError(getString(R.string.login_user_name_input_notice));
            username = false;
        }
        return username;
    }

    private Boolean validateInPutPassword() {
        String stringPassword = passwordEdit.getText().toString();
        Boolean password = true;
        // The character class is a union that every non-whitespace character already satisfies, so
        // this accepts 6 to 16 non-whitespace characters: "abc123" passes, while "abc 12" and
        // "abc12" fail.
        if (!stringPassword.matches("([\\S\\.^[\u4e00-\u9fa5]]){6,16}")) {
            passwordEdit.setError(getString(R.string.register_password_input_notice));
            password = false;
        }
        return password;
    }

    // Both fields are validated so that each shows its own error.
    private boolean validateInput() {
        boolean ret = true;
        Boolean name = validateInPutUserName();
        Boolean pass = validateInPutPassword();
        if (!name || !pass) {
            ret = false;
        }
        return ret;
    }

    final void closeLogin() {
        finish();
    }

    /** Called by LoginFinishHandler before it finishes this screen. */
    final void cleanUp() {
        HandlerRegistry.unregister("login");
    }

    final void submitLogin() {
        if (validateInput()) {
            // The name is trimmed the same way as in the check, so stray spaces are not sent.
            String name = usernameEdit.getText().toString().trim();
            String pass = passwordEdit.getText().toString();
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.password = pass;
            loginInfo.username = name;
            loginInfo.mode = "1";
            performLogin(loginInfo);
        }
    }

    private void bindListeners() {
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        cancelButton.setOnClickListener(new LoginCloseClickListener(this));
        showPasswordCheck
                .setOnCheckedChangeListener(new LoginPasswordVisibilityListener(this));
    }

    private void bindTextWatchers() {
        // One watcher instance is shared by both fields.
        textWatcher = new LoginTextWatcher(this);

        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    private void fetchXContacts() {
        Logger.info(TAG, "start fetch Xcontacts");
        new CleanupTask(this, this).execute();
    }

    private void fetchAccounts() {
        new RefreshTask(this, this).execute();
    }

    /**
     * Does nothing when no handler is registered under the guide's key.
     */
    final void notifyGuideFinish() {
        Handler hanlder = HandlerRegistry
                .getHandler("guide_regeter");
        if (hanlder != null) {
            hanlder.sendEmptyMessage(R.string.handler_message_type_activity_finish);
        }
    }

    @Override
    public void onItemEvent(int type, Object data) {
        switch (type) {
            case 1100:
                AccountManager.setInitializedStatus(true);
                if (AppUtil.isSettingsReady()) {
                    AppUtil.shutdown();
                }
                // RESULT_OK is set before finish so the guide's onActivityResult receives it. The
                // guide is also told to finish directly through its handler.
                setResult(Activity.RESULT_OK);
                startActivity(new Intent("act_list_inbox"));
                fetchAccounts();
                notifyGuideFinish();
                finish();
                MailManager.addWelcomeMail();
                break;

            case 3100:

                fetchXContacts();

                break;

            default:
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        fetchConfig();
        // Registered under "login" so other code can reach this activity's handler until onDestroy
        // removes it.
        HandlerRegistry.register("login", handler);

        usernameEdit = (EditText) this.findViewById(R.id.login_edittext_username);
        passwordEdit = (EditText) this.findViewById(R.id.login_edittext_password);
        showPasswordCheck = (CheckBox) this.findViewById(R.id.login_showpas);
        loginButton = (Button) this.findViewById(R.id.login_button_login);
        cancelButton = (Button) this.findViewById(R.id.login_button_cancel);
        bindListeners();
        bindTextWatchers();
    }

    @Override
    protected void onDestroy() {
        HandlerRegistry.unregister("login");
        super.onDestroy();
    }

}
