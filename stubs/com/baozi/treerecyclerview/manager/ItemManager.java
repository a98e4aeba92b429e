// Own small replacement for TreeRecyclerView's ItemManager (2017 API), in the shape the app calls
// (the result of item.getItemManager()): notifyDataChanged() refreshes the adapter that bound the
// item.
package com.baozi.treerecyclerview.manager;

import android.support.v7.widget.RecyclerView;

public class ItemManager {
    private final RecyclerView.Adapter<?> adapter;

    public ItemManager(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Rebinds every visible row. */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
