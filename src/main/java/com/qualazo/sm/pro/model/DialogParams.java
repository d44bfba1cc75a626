/*
 * Mutable bag of dialog settings in which several fields are aliases for one value, with -1
 * marking an unset resource id. Calling resolve() folds the aliases into the canonical fields, so
 * it must run after the fields are filled and before the canonical ones are read.
 */
package com.qualazo.sm.pro.model;

import android.view.View;
import android.widget.ListAdapter;

import com.qualazo.sm.pro.util.MessageTask;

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

    // The names DialogFactory reads; resolve() fills them from the other names the screens set.
    public int iconResId = -1;
    public int titleResId = -1;
    public Object message;
    public int[] buttonLabelResIds;
    public boolean positiveEnabled;
    public boolean neutralEnabled;
    public boolean negativeEnabled;
    public MessageTask clickListener;
    public boolean hasChoices;
    public String[] choiceItems;
    public CharSequence[] choiceItemsAlt;
    public int choiceItemsResId = -1;
    public int itemsResId = -1;
    public int themeResId = -1;
    public boolean hasContentView;
    public int contentViewId = -1;

    // Other names for the same values.
    public int iconRes = -1, icon = -1;
    public int titleRes = -1, title = -1;
    public int messageRes = -1, contentResId = -1;
    public int[] buttonIds, buttonLabels, buttons, buttonTextIds, buttonResIds;
    public MessageTask listener, callback;
    public boolean singleChoice;
    public int itemsArrayId = -1;
    // Set by screens, implied by the values above (a dialog shows what it is given, one button per label).
    public boolean showTitle, hasTitle, showIcon, hasIcon, showMessage, showPositive, showNegative,
            showCancel, hasButtons, showButtons, modal, hideOnClick;

    /** Button labels are given positive first, then negative. */
    public void resolve() {
        // Earlier arguments win: with titleResId -1, titleId 5 and titleRes 7, titleResId becomes
        // 5.
        iconResId = first(iconResId, iconId, iconRes, icon);
        titleResId = first(titleResId, titleId, titleRes, title);
        int messageResId = first(messageId, messageRes, contentResId);
        // message is only filled from a resource id when nothing was set directly, and it then
        // holds a boxed Integer, not text.
        if (message == null && messageResId != -1) {
            message = messageResId;
        }
        // The first non-null array in this order is kept; an already set buttonLabelResIds is
        // never replaced.
        for (int[] labels : new int[][] { buttonIds, buttonLabels, buttons, buttonTextIds, buttonResIds }) {
            if (buttonLabelResIds == null) {
                buttonLabelResIds = labels;
            }
        }
        if (buttonLabelResIds != null) {
            // These flags are only ever turned on here: one label enables positive, two or more
            // also enable negative, and neutral is untouched.
            positiveEnabled |= buttonLabelResIds.length > 0;
            negativeEnabled |= buttonLabelResIds.length > 1;
        }
        // messageTask has the lowest precedence among the listener aliases.
        for (MessageTask task : new MessageTask[] { listener, callback, messageTask }) {
            if (clickListener == null) {
                clickListener = task;
            }
        }
        // singleChoice can set hasChoices but never clears it.
        hasChoices |= singleChoice;
        choiceItemsResId = first(choiceItemsResId, itemsArrayId);
    }

    /**
     * Returns the first id that is not -1, or -1 when all ids are unset or none are given.
     */
    private static int first(int... ids) {
        for (int id : ids) {
            if (id != -1) {
                return id;
            }
        }
        return -1;
    }
}
