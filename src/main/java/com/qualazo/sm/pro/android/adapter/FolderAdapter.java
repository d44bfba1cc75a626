/*
 * Binds the folder list, where each item is a string resource id: getView chooses that folder's
 * icon, fetches its counts from MailManager and writes them into the row's count label. Counts
 * pass through the count and total fields, which getView fills and which updateCount or
 * updateCountText formats as HTML and then resets to zero. countView holds the row bound last, so
 * the two update methods always write into that row.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.MailManager;

public class FolderAdapter extends ArrayAdapter {

    private TextView countView;
    private LayoutInflater inflater;
    private int count;
    private int total;

    public FolderAdapter(Context context, int txtId, Integer[] titles) {
        super(context, txtId, titles);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows only count in bold and ignores total; for example, count 4 gives (4) with the 4 bold.
     */
    public void updateCountText() {
        countView.setText(Html.fromHtml("&nbsp;(<b>" + count + "</b>)"));
        count = total = 0;
    }

    /**
     * With showBold, a zero count shows just the total, as in (10), and otherwise count in bold
     * over total, so count 3 and total 10 give (3 /10) with the 3 bold; without showBold only
     * count shows, unbolded.
     */
    public void updateCount(boolean showBold) {
        String displayCount = "";
        if (showBold) {
            if (count == 0) {
                displayCount = "&nbsp;(" + total + ")";
            } else {
                displayCount = "&nbsp;(<b>" + count + " </b>/" + total + ")";
            }
            countView.setText(Html.fromHtml(
                    displayCount));
        } else {
            countView.setText(Html.fromHtml("&nbsp;" + "(" + count + ")"));
        }
        // Clearing both keeps one row's numbers from carrying over into the next row's display.
        count = 0;
        total = 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Integer txtRes = (Integer) getItem(pos);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_folder_list_item, null);
        }
        countView = (TextView) convertView.findViewById(R.id.view_folder_mail_count);
        ImageView image = (ImageView) convertView.findViewById(R.id.view_folder_icon);
        TextView view = (TextView) convertView.findViewById(R.id.view_folder_desc);

        // txtRes is unboxed and compared with each folder string id; an id with no branch keeps
        // the icon and count text of whatever recycled row it reuses.
        if (txtRes == R.string.view_folder_unread) {
            image.setImageResource(R.drawable.view_folder_unread);
            count = MailManager.getFolderCount(0);
            updateCountText();
        } else if (txtRes == R.string.view_folder_inbox) {
            image.setImageResource(R.drawable.view_folder_inbox);

            count = MailManager.getFolderCount(0);
            total = MailManager.getMailCountByState(0, 0);
            updateCount(true);
        } else if (txtRes == R.string.view_folder_draft) {
            image.setImageResource(R.drawable.view_folder_draft);
            count = MailManager.getMailCountByState(3, 0);
            updateCount(false);
        } else if (txtRes == R.string.view_folder_outbox) {
            image.setImageResource(R.drawable.view_folder_outbox);
            count = MailManager.getMailCountByState(1, 0);
            updateCount(false);
        } else if (txtRes == R.string.view_folder_sended) {
            image.setImageResource(R.drawable.view_folder_sent);
            count = MailManager.getMailCountByState(2, 0);
            updateCount(false);
        } else if (txtRes == R.string.view_folder_trash) {
            image.setImageResource(R.drawable.view_folder_trash);
            count = MailManager.getMailCountInRange(0, 4, 1);
            total = MailManager.countTrashed();
            updateCount(true);
        } else if (txtRes == R.string.view_folder_shanginfo) {
            image.setImageResource(R.drawable.view_folder_shanginfo);
            count = MailManager.getDraftCount();
            total = MailManager.getSentCount();
            updateCount(true);
        } else if (txtRes == R.string.view_folder_mark) {
            image.setImageResource(R.drawable.view_folder_mark);
            count = MailManager.getPendingCount();
            total = MailManager.getUnreadTotal();
            updateCount(true);
        }
        view.setText(txtRes);
        // Tagging the row with this adapter lets code holding the view reach the adapter through
        // getTag.
        convertView.setTag(this);
        return convertView;
    }
}
