package com.qualazo.sm.pro.model;

import android.view.View;
import android.widget.ListAdapter;

import com.qualazo.sm.pro.util.MessageTask;

/**
 * Options for building a dialog. The resource id fields use -1 to mean not set.
 */
public class DialogParams
{
    public int iconId = -1;
    public int titleId = -1;
    public int messageId = -1;
    public int[] checkedItems;
    public CharSequence[] items;
    public View view;
    public boolean cancelable;
    public boolean checkable;
    public boolean canceledOnTouchOutside;
    public boolean inverseBackground;
    public boolean forceInverseBackground;
    public boolean checked = false;
    public ListAdapter	adapter;
    public int positiveButtonId = -1;
    public int negativeButtonId = -1;
    public int neutralButtonId = -1;

    public Object tag = null;
    
    public MessageTask messageTask;
}
