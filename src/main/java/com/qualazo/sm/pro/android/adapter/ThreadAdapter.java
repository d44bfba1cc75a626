/*
 * Shows a mail thread as an expandable list in which each email is a group with exactly one child.
 * The group row shows the sender, time and a mark box wired to MarkCheckListener; the child row
 * shows cc, time, a WebView body and reply, reply-all, forward and delete buttons. Child rows are
 * built once per position and kept in views, and their bodies are fetched by LoadBodyRunnable on
 * the executor, with loadedBodies marking positions already filled. Button clicks return to
 * onClick, which calls the matching MessageView action for the email at the button's position.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.MessageView;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.DateFormatter;
import com.qualazo.sm.pro.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ThreadAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnGroupExpandListener, View.OnClickListener {

    static final String TAG = ThreadAdapter.class.getSimpleName();
    private Context context;
    private List emails;
    private ExecutorService executor;
    /**
     * Group positions whose body is already loaded; LoadBodyRunnable reads and adds to it from the
     * executor.
     */
    HashSet loadedBodies;
    /**
     * Maps each group position to its one cached child view.
     */
    HashMap views;
    MessageView messageView;

    /**
     * The message view is also the context the rows are inflated with and gets the button
     * actions; bodies are loaded through the executor.
     */
    public ThreadAdapter(MessageView messageView, List emails, ExecutorService executor) {
        this.context = messageView;
        this.messageView = messageView;
        this.emails = emails;
        this.executor = executor;
        this.loadedBodies = new HashSet();
        this.views = new HashMap();
    }

    /**
     * Each call queues a new runnable; repeats are filtered by loadedBodies when it runs.
     */
    private void loadBodyAsync(int pos) {
        LoadBodyRunnable r = new LoadBodyRunnable(this, pos);
        executor.execute(r);
    }

    /**
     * Removes by index from the list. The cached views and loaded flags are keyed by position, so
     * they are all cleared and rebuilt for the new positions.
     */
    public void removeEmail(MailSummary email) {
        int pos = this.emails.indexOf(email);
        Logger.debug(TAG, "delete email to pos :" + pos);
        if (pos != -1) {
            this.emails.remove(pos);
            this.views.clear();
            this.loadedBodies.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child index is ignored because each group has one child, the group's own email.
        return this.emails.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since getChildrenCount returns 1.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View view;
        // convertView is ignored: each position keeps its own child view, so its loaded body and
        // listeners survive collapsing and expanding.
        if (!this.views.containsKey(groupPosition)) {
            view = LayoutInflater.from(this.context).inflate(
                    R.layout.message_view_inner_list_child_item, null);
            this.views.put(groupPosition, view);
            MailSummary email = (MailSummary) this.emails.get(groupPosition);
            TextView ccView = (TextView) view.findViewById(R.id.msg_view_thread_cc);
            TextView timeView = (TextView) view.findViewById(R.id.msg_view_thread_receive_time);
            Button rpBtn = (Button) view.findViewById(R.id.message_view_reply);
            Button rpAllBtn = (Button) view.findViewById(R.id.message_view_reply_all);
            Button ftBtn = (Button) view.findViewById(R.id.message_view_forward);
            Button deBtn = (Button) view.findViewById(R.id.message_view_delete);
            ccView.setText(email.cc);
            timeView.setText(DateFormatter.format(email.time));

            // Queued after the view is put in views, because the runnable looks the view up there
            // by position.
            loadBodyAsync(groupPosition);

            // The position tag is how the shared onClick finds the email.
            rpBtn.setTag(groupPosition);
            ftBtn.setTag(groupPosition);
            rpAllBtn.setTag(groupPosition);
            deBtn.setTag(groupPosition);

            rpBtn.setOnClickListener(this);
            ftBtn.setOnClickListener(this);
            rpAllBtn.setOnClickListener(this);
            deBtn.setOnClickListener(this);
        } else {
            view = (View) this.views.get(groupPosition);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.emails.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.emails.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.message_view_inner_list_item, null);
        }
        MailSummary email = (MailSummary) this.emails.get(groupPosition);
        TextView fromView = (TextView) convertView.findViewById(R.id.msg_view_thread_from);
        TextView timeView = (TextView) convertView.findViewById(R.id.msg_view_thread_receive_time);
        CheckBox markBox = (CheckBox) convertView.findViewById(R.id.msg_view_thread_mark);

        MailAccount account = EmailAccountManager.getAccount(email.from);
        if (account != null)
            fromView.setText(account.name);
        else {
            if (email.from.indexOf("@") != -1) {
                fromView.setText(email.from.substring(0, email.from.indexOf("@")));
            } else {
                fromView.setText(email.from);
            }
        }
        markBox.setChecked(email.mark);
        timeView.setText(DateFormatter.format(email.time));
        // A new listener is made on every bind, since a recycled group row may now show another
        // email.
        markBox.setOnClickListener(new MarkCheckListener(this, email, markBox));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when an email is removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer group position set in getChildView.
        int pos = (Integer) v.getTag();

        MailSummary email = (MailSummary) getChild(pos, pos);

        switch (v.getId()) {
        case R.id.message_view_reply:
            Logger.debug(TAG, "on replay" + pos);
            messageView.replyEmail(email);
            break;
        case R.id.message_view_reply_all:
            messageView.replyAllEmail(email);
            Logger.debug(TAG, "on replayAll" + pos);
            break;
        case R.id.message_view_forward:
            messageView.forwardEmail(email);
            Logger.debug(TAG, "on Forword" + pos);
            break;
        case R.id.message_view_delete:
            Logger.debug(TAG, "on Delete" + pos);
            messageView.deleteEmail(email);
            break;
        }

    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
