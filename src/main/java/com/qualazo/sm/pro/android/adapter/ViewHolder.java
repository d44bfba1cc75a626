/*
 * Plain holder for one list row's widgets, with package-private fields that code in this package
 * sets directly; it has no behaviour of its own.
 */
package com.qualazo.sm.pro.android.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    CheckBox checkBox;
    TextView dateView;
    LinearLayout bottomLayout;
    ImageView imageView;
    CheckBox markBox;
    TextView ccView;
    LinearLayout topLayout;
    TextView fromView;
    RelativeLayout rootLayout;
    TextView subjectView;
    TextView summaryView;

    ViewHolder() {
    }
}
