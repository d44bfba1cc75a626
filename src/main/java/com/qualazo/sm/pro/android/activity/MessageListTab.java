/*
 * Builds a tabbed message list: a fixed Inbox tab, then one tab per mail account up to three, each
 * hosting MessageList. onCreate loads the accounts into tabList before addTabs reads them. It then
 * logs the tab widget's declared field names through reflection for debugging.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.util.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class MessageListTab extends TabActivity {
    private static final String TAG = MessageListTab.class.getSimpleName();

    private TabHost tabHost;

    private List tabList;

    /**
     * Returns the account's display name, or an empty string when the name is null or blank.
     */
    private String getTabTitle(MailAccount mailAccount) {
        String t = "";
        if (mailAccount.displayName != null && mailAccount.displayName.trim().length() > 0) {
            t = mailAccount.displayName;
        }
        return t;
    }

    private void addTabs() {
        Intent intent = new Intent("act_list_inbox");
        intent.setClass(ShangMail.appContext, MessageList.class);
        // The Inbox tab is added first, so it is the tab shown when the host opens.
        tabHost.addTab(tabHost.newTabSpec("Inbox")
                .setIndicator(AppUtil.getStringById(R.string.email_inbox)).setContent(intent));

        // Caps the account tabs at three: 5 accounts give 3 tabs, 2 give 2, and none gives 0.
        int size = tabList.size() > 3 ? 3 : (tabList.size() <= 3 ? tabList.size() : 0);
        Logger.info(TAG, "tab count = " + size);
        for (int i = 0; i < size; i++) {
            addChannelTab((MailAccount) tabList.get(i));
        }
    }

    /**
     * Each tab launches MessageList with the account URI as its intent data and uses that URI as
     * its tab tag, with an inflated layout as the indicator.
     */
    private void addChannelTab(MailAccount info) {
        Intent intent = new Intent("com.qualazo.sm.pro.action_ACTIVITY_MESSAGE_LIST_TAB");
        intent.setClass(ShangMail.appContext, MessageList.class);
        intent.setData(Uri.parse(info.address));
        TabSpec tabSpec = tabHost.newTabSpec(info.address);
        String title = getTabTitle(info);
        tabSpec.setContent(intent);
        View iconView = LayoutInflater.from(this).inflate(R.layout.message_list_tab_spec, null);
        ((android.widget.TextView) iconView.findViewById(R.id.msg_spec_tab_text)).setText(title);
        tabSpec.setIndicator(iconView);
        tabHost.addTab(tabSpec);
    }

    private boolean loadTabList() {
        tabList = EmailAccountManager.getAccounts();
        // True only when there are two or more accounts.
        return (tabList != null && tabList.size() > 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_tab);
        tabHost = getTabHost();
        tabHost.setup();
        loadTabList();
        addTabs();

        // for debug
        try {
            TabWidget tabWidget = tabHost.getTabWidget();
            Field[] fields = tabWidget.getClass().getDeclaredFields();
            Logger.info(TAG, "fields :" + fields.length);
            for (int i = 0, j = fields.length; i < j; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                Logger.info(TAG, field.getName());
            }
        } catch (Exception e) {
            // Reflection failures are logged and swallowed so the screen still opens.
            e.printStackTrace();
            Logger.error(TAG, "", e);
        }
    }
}
