/*
 * Wraps a list of strings in the platform's single-choice row, so each entry shows with a check
 * mark the list can set.
 */
package com.zenrador.fismobile.view;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The entries of a ListDialog, one checkable line each.
 */
public class ListDialogAdapter extends ArrayAdapter<String> {

    public ListDialogAdapter(FragmentActivity activity, List<String> items) {
        super(activity, android.R.layout.simple_list_item_single_choice, items);
    }
}
