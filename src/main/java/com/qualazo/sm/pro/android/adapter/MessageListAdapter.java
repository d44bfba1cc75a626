/*
 * Binds MailSummary items to message_list_item rows; its own list-changing methods post small
 * Runnable tasks to the owning MessageList's UI thread, so callers on any thread can add, prepend,
 * remove or refresh entries. It also keeps a newest-first list of yyyy-MM-dd day strings with the
 * row where each day first appeared, and a weak per-id cache of row text. While rows are bound,
 * getView tracks the position and, when the user nears the end or skips ahead, sends every
 * registered Handler an empty update.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.MessageList;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.message.EmailMessage;
import com.qualazo.sm.pro.message.MessageSender;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.DateFormatter;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Adapter for the message list; also keeps track of the distinct dates of the listed messages.
 */
public class MessageListAdapter extends ArrayAdapter<MailSummary> {

    /**
     * Message id to the text bindSender shows; weak keys let an entry vanish once nothing else
     * holds the id string, after which the text is fetched again.
     */
    private final WeakHashMap<String, String> nameCache = new WeakHashMap<String, String>();


    /**
     * The constructor's context cast; supplies runOnUiThread, folderType and updateTitle.
     */
    final MessageList activity;

    private final LayoutInflater inflater;

    static final String TAG = MessageListAdapter.class.getName();

    private ExecutorService executor = null;

    private String[] dateKeys;

    private boolean dateHeadersEnabled;

    /**
     * Day string to the row of the first message seen with that day; later messages of the same
     * day do not change it.
     */
    private HashMap<String, Integer> datePositions;

    private int currentPosition;

    /**
     * Position from the previous onPositionChanged call; 0 until a row is bound, which turns off
     * the jump check.
     */
    private int lastPosition;
    private Lock lock;

    /**
     * yyyy-MM-dd strings sort lexically in calendar order, which addDateHeader relies on.
     */
    private SimpleDateFormat dateFormat;
    LinkedList<String> dateList;


    /**
     * The context must be a MessageList or the cast throws ClassCastException; layoutId becomes
     * ArrayAdapter's text view id. The day structures are built before addMessages writes into
     * them, and the initial objects are already in the adapter, so each day gets a real row.
     */
    public MessageListAdapter(Context context, int layoutId, List<MailSummary> objects) {
        super(context, R.layout.message_list_item, layoutId, objects);
        this.executor = Executors.newSingleThreadExecutor();
        this.dateKeys = new String[]{};
        this.dateHeadersEnabled = true;
        this.datePositions = new HashMap<String, Integer>();
        this.lock = new ReentrantLock();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.dateList = new LinkedList<String>();
        activity = (MessageList) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addMessages(objects);
    }

    /**
     * Wraps the handler in a HandlerHolderListener for the EmailMessage that notifyHandlers uses.
     */
    private MessageSender createListener(Handler handler) {
        return new EmailMessage(-258995583,
                new HandlerHolderListener(this, handler));
    }

    /**
     * Notifies when the position is exactly 20 rows from the end, e.g. count 50 and position 30,
     * and when it moved forward more than one row since the last bind, e.g. 5 then 8. Moving back
     * gives a negative difference and never notifies; both checks can fire in one call.
     */
    private void onPositionChanged(int pos) {
        if ((getCount() - pos) == 20) {
            Logger.debug(TAG, "loading............");
            notifyHandlers();
        }

        if (lastPosition != 0 && (pos - lastPosition) > 1) {
            notifyHandlers();
        }
        lastPosition = pos;
    }

    /**
     * Posted to the parent's message queue, so the delegate is installed after the current getView
     * returns rather than during binding.
     */
    private void expandTouchArea(final View view) {
        final View parent = (View) view.getParent();
        parent.post(new TouchAreaExpander(this, view, parent));
    }

    /**
     * Uses the cached text for the message id, calling MailManager.getMailAddress only on a miss,
     * and shows it in summaryView with newlines collapsed; a null holder or email only logs.
     */
    private void bindSender(final MailSummary email, ViewHolder holder) {
        if ((holder != null) && (email != null)) {
            String alias = this.nameCache.get(email.id);

            if (alias == null) {
                alias = MailManager.getMailAddress(email.id);
                this.nameCache.put(email.id, alias);
            }
            holder.summaryView.setText(normalizeNewlines(alias));
        } else {
            Logger.warn(TAG, "holder or email is NULL");
        }
    }

    // Drops the last dot-suffix, keeps the first label and capitalizes it.
    private String formatSenderName(String sender) {
        // Greedy (.+) makes the cut at the final dot, so a.b.c becomes a.b, then firstLabel gives
        // a and capitalizeName A; a string without a dot, such as com, becomes Com.
        String email = sender.replaceFirst("(.+)(\\.).+|\\.+", "$1");
        String name = (email.contains(".") ? firstLabel(email) : email);
        String result = capitalizeName(name);
        return result;
    }

    /**
     * One new EmailMessage per handler in HandlerRegistry, each sent an empty array; a null
     * registry list sends nothing.
     */
    private void notifyHandlers() {
        List<Handler> handlers = HandlerRegistry.getHandlers();

        if (handlers != null) {
            for (int index = 0; index < handlers.size(); index++) {
                MessageSender listener = createListener(handlers.get(index));
                listener.notifyUpdate(new MailSummary[]{});
            }
        }
    }

    private void setCurrentPosition(int position) {
        try {
            this.lock.lock();
            this.currentPosition = position;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * A known day returns early, keeping its first row. A new day stores getPosition, which is -1
     * when the message is not in the adapter, is appended, and the list is sorted ascending then
     * reversed so the newest day leads; dateKeys is rebuilt from it.
     */
    private void addDateHeader(MailSummary email) {
        String date = this.dateFormat.format(email.time);

        if (dateList.contains(date)) {
            return;
        }

        this.datePositions.put(date, getPosition(email));

        if (this.dateList.size() > 0) {
            this.dateList.offer(date);
            Collections.sort(this.dateList);
            Collections.reverse(this.dateList);
        } else {
            this.dateList.offer(date);
        }
        this.dateKeys = this.dateList.toArray(new String[this.dateList.size()]);
    }

    /**
     * Call only after the messages are in the adapter, or their days are stored with row -1.
     */
    void addMessages(List<MailSummary> emails) {
        for (int index = 0; index < emails.size(); index++) {
            addDateHeader(emails.get(index));
        }
    }

    /**
     * Uppercases the first character only when it is an ASCII lowercase letter, so Mail or 1mail
     * come back unchanged; one literal, matched ignoring case, is uppercased whole. An empty
     * string throws from substring, caught by getView.
     */
    private String capitalizeName(String orig) {
        String res = "";
        if (orig.equalsIgnoreCase("qq")) {
            res = "QQ";
        } else {
            String temp = orig.substring(0, 1);
            if ((temp.compareTo("a") >= 0) && (temp.compareTo("z") <= 0)) {
                temp = temp.toUpperCase() + orig.substring(1, orig.length());
                res = temp;
            } else {
                res = orig;
            }
        }
        return res;
    }

    /**
     * Callers pass only strings that contain a dot; indexOf returning -1 would make substring
     * throw.
     */
    private String firstLabel(String name) {
        return name.substring(0, name.indexOf("."));
    }

    /**
     * Splits on commas and semicolons and keeps one name per part: the text before <...> for Name
     * <box@host>, or the part before @ for box@host. Each name is trimmed and loses one pair of
     * enclosing double quotes; names are joined with no separator and parsed as HTML, and a null
     * header gives empty text.
     */
    private Spanned toSenderHtml(String from) {
        String labels = "";

        if (from != null) {
            String[] nodes = from.split(",|;");

            for (int index = 0; index < nodes.length; index++) {
                String label = nodes[index];
                String name;
                if (label.matches("(.*)<(.*)>")) {
                    name = label.replaceAll("(.*)<(.*)>", "$1");
                    label.replaceAll("(.*)<(.*)>", "$2");
                } else {
                    name = label.replaceAll("(.+)@(.+)", "$1");
                }

                name = name.trim();
                int start = name.indexOf("\"");
                int end = name.lastIndexOf("\"");
                if (start == 0 && end == name.length() - 1) {
                    name = name.substring(start + 1, end);
                }
                labels += name;
            }
        }

        return Html.fromHtml(labels);
    }

    /**
     * CRLF becomes LF first, then \n*\n turns any run of newlines into one, e.g. a\r\n\r\nb
     * becomes a\nb; null yields an empty string.
     */
    private String normalizeNewlines(final String data) {
        String result = "";
        if (data != null) {
            result = data.replaceAll("\r\n", "\n").replaceAll("\n*\n", "\n");
        }
        return result;
    }

    /**
     * Removes the first item whose id equals key through removeMessages, whose runOnUiThread runs
     * at once when already on the UI thread, as in the insert tasks, so the old item is gone
     * before they insert. A null key or no match does nothing.
     */
    final void replaceItemByKey(String key) {
        final MailSummary found[] = new MailSummary[1];
        if (key != null) {
            for (int index = 0; index < this.getCount(); index++) {
                MailSummary summary = getItem(index);
                if((summary != null) && (summary.id != null) && (summary.id.equals(key))) {
                    found[0] = summary;
                    removeMessages(found);
                    break;
                }
            }
        }
    }

    /**
     * These entry points may be called off the UI thread; each only posts a task that makes the
     * change on the activity's UI thread.
     */
    public void prependMessage(MailSummary message) {
        this.activity.runOnUiThread(new InsertMessageTask(this, message));
    }

    public void removeMessageByAddress(String msgAddress) {
        this.activity.runOnUiThread(new RemoveByAddressTask(this, msgAddress));
    }

    public void addMessageList(List<MailSummary> messages) {
        this.activity.runOnUiThread(new AddMessageListTask(this, messages));
    }

    public void removeMessages(@SuppressWarnings("unchecked") final MailSummary... messages) {
        this.activity.runOnUiThread(new RemoveMessagesTask(this, messages));
    }

    public void insertMessages(@SuppressWarnings("unchecked") final MailSummary... messages) {
        this.activity.runOnUiThread(new AddMessagesTask(this, messages));
    }

    public void refreshMessages(@SuppressWarnings("unchecked") final MailSummary... messages) {
        if (messages != null) {
            this.activity.runOnUiThread(new UpdateEmailsRunnable(this, messages));
        }
    }

    /**
     * Reuses the ViewHolder in convertView's tag or inflates the row and caches its child views in
     * a new one; a null item binds as an empty MailSummary. Listeners are rebuilt on every bind so
     * a recycled row acts on its current message.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        CheckToggleListener toggleListener;
        ReadCheckListener readListener;
        MarkClickListener markListener;

        try {
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.message_list_item, null);
                holder = new ViewHolder();
                WeakReference<ViewHolder> wref = new WeakReference<ViewHolder>(holder);

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.message_item_check);
                holder.topLayout = (LinearLayout) convertView.findViewById(R.id.check_layout);
                holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.check_mark_layout);
                holder.markBox = (CheckBox) convertView.findViewById(R.id.message_item_atterbox);
                holder.fromView = (TextView) convertView.findViewById(R.id.message_item_from);
                holder.subjectView = (TextView) convertView.findViewById(R.id.message_item_subject);
                holder.dateView = (TextView) convertView.findViewById(R.id.message_item_tag);
                holder.ccView = (TextView) convertView.findViewById(R.id.message_item_date);
                holder.imageView = (ImageView) convertView.findViewById(R.id.message_item_attach);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.mail_list_item);
                holder.summaryView = (TextView) convertView.findViewById(R.id.message_item_email_body);
                convertView.setTag(holder);
            }

            MailSummary message = getItem(position);

            if(message == null)
            {
                message = new MailSummary();
            }

            readListener = new ReadCheckListener(this, message);
            toggleListener = new CheckToggleListener(this, holder.checkBox, readListener);
            markListener = new MarkClickListener(this, message, holder.markBox);

            holder.checkBox.setChecked(message.selected);
            holder.markBox.setChecked(message.mark);
            holder.subjectView.setText(message.subject);
            holder.ccView.setText(DateFormatter.formatListDate(message.time));

            int attachments = MailManager.getAttachmentSize(message);

            // The attachment count follows the sender only in folder types 0, 6 and 8, and only
            // when it exceeds one.
            if ((activity.folderType == 0
                    || activity.folderType == 6
                    || activity.folderType == 8)
                    && (attachments > 1)) {
                holder.fromView.setText(toSenderHtml(message.from) + " ( " + attachments + " )");
            } else {
                holder.fromView.setText(toSenderHtml(message.from));
            }

            // dateView shows a label from the domain: the known account's address after @, else
            // the raw account after @ if it has one, else the raw account string.
            MailAccount account = EmailAccountManager.getAccount(message.account);

            if (account != null) {
                holder.dateView.setText(formatSenderName(account.address.substring(account.address.indexOf("@") + 1)));
            } else {
                Logger.debug(TAG, message.account);
                if (message.account.indexOf("@") != -1) {
                    String alias = message.account.substring(message.account.indexOf("@") + 1, message.account.length());
                    holder.dateView.setText(formatSenderName(alias));
                } else {
                    holder.dateView.setText(message.account);
                }
            }

            holder.imageView.setVisibility(message.hasAttachment ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE);

            // Only folder 0 rows show the mark box.
            if (message.folder != 0) {
                holder.markBox.setVisibility(LinearLayout.INVISIBLE);
            } else {
                holder.markBox.setVisibility(LinearLayout.VISIBLE);
            }

            // Folder 2 rows show the recipient in place of the sender.
            if (message.folder == 2) {
                holder.fromView.setText(message.to);
            }

            // Unread rows get a transparent background and bold subject; read rows a translucent
            // tint and regular weight.
            if (message.isUnread()) {
                holder.rootLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                holder.subjectView.getPaint().setFakeBoldText(true);
            } else {
                holder.rootLayout.setBackgroundColor(Color.parseColor("#518a8b8d"));
                holder.subjectView.getPaint().setFakeBoldText(false);
            }

            if (message.originalFolder == 1 && message.folder == 2
                    || message.originalFolder == 2 && message.folder == 1
                    || message.originalFolder != 0
                    || message.folder != 3) {
            }

            if ((message.draft) && (!message.isUnread())) {
            }

            bindSender(message, holder);
            holder.topLayout.setOnClickListener(toggleListener);
            holder.checkBox.setOnClickListener(readListener);
            holder.bottomLayout.setOnClickListener(markListener);
        } catch (final Exception ex) {
            Logger.error(TAG, "ContentView", ex);
            if (holder != null) {
                holder.summaryView.setText("");
                holder.topLayout.setOnClickListener(null);
                holder.checkBox.setOnClickListener(null);
                holder.bottomLayout.setOnClickListener(null);
            }
        }
        // Position tracking and touch-area expansion run whether or not binding succeeded.
        setCurrentPosition(position);
        onPositionChanged(position);
        expandTouchArea(holder.checkBox);
        expandTouchArea(holder.topLayout);
        expandTouchArea(holder.markBox);
        expandTouchArea(holder.bottomLayout);
        return convertView;
    }

}
