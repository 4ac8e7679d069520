/*
 * A single-choice list dialog: the caller sets an adapter, may mark the current entry, and learns
 * the picked position through ListSelectionCallback.
 */
package com.zenrador.fismobile;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cbi.fismobile.R;
import com.zenrador.util.ListSelectionCallback;

/**
 * A dialog holding one list to pick from; a pick goes to the callback and closes the dialog.
 */
public class ListDialog extends Dialog {

    private final ListView listView;

    public ListDialog(Context context, final ListSelectionCallback callback) {
        super(context, R.style.FIS_Dialog_NoTitle);
        listView = new ListView(context);
        // Single choice mode is what lets setItemChecked mark an entry and getCheckedItemPosition
        // report it.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback runs, so the callback already sees the dialog
                // closed.
                dismiss();
                callback.onSelected(position);
            }
        });
        setContentView(listView);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    /**
     * Marks the entry at position as the chosen one and scrolls to it.
     */
    public void setSelection(int position) {
        // Checking sets the choice, and setSelection only scrolls it into view.
        listView.setItemChecked(position, true);
        listView.setSelection(position);
    }

    public int getSelection() {
        // ListView.INVALID_POSITION (-1) when no entry is checked.
        return listView.getCheckedItemPosition();
    }
}
