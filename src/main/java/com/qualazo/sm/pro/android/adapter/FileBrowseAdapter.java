/*
 * Shows a File array as rows of name and icon: directories get a fixed folder icon, and files get
 * an icon chosen from their name. Both branches set the image, so a recycled row never keeps the
 * icon of a previous entry.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.MimeIconProvider;

import java.io.File;

/**
 * Lists files and folders, each with an icon for its type.
 */
public class FileBrowseAdapter extends ArrayAdapter {

    private final LayoutInflater inflater;

    public FileBrowseAdapter(final Context context, final int resource, final File[] objects) {
        super(context, resource, objects);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final File row = (File) this.getItem(position);
        // getName gives only the last path element, e.g. "/sdcard/docs/b.pdf" gives "b.pdf", and
        // both the label and the icon lookup use it.
        final String filename = row.getName();

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.browse_item, null);
        }

        final ImageView imgView = (ImageView) convertView.findViewById(R.id.img_browse_item);
        final TextView txtView = (TextView) convertView.findViewById(R.id.tv_browse_item);
        txtView.setText(row.getName());

        if (row.isDirectory()) {
            imgView.setImageResource(R.drawable.ic_attach_folder);
        } else {
            imgView.setImageResource(MimeIconProvider.getIconResource(filename));
        }

        return convertView;
    }
}
