package com.zenrador.util;

import android.widget.ListView;

import com.zenrador.fismobile.view.ListDialogAdapter;

import java.util.List;

/**
 * Callback that handles selection of a list item, and can create a list adapter
 * if needed.
 */
public interface ListSelectionCallback {

    /**
     * index is the position of the selected entry in the list.
     */
    void onSelected(int index);

    ListDialogAdapter createListAdapter(ListView listView, List<String> data);
}
