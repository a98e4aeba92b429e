// Stand-in for TreeRecyclerView's ItemManager under the shape the app calls (the result of item.b()):
// c() refreshes the adapter that bound the item.
package com.baozi.treerecyclerview.c;

import android.support.v7.widget.RecyclerView;

public class a_2 {
    private final RecyclerView.Adapter<?> adapter;

    public a_2(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** notifyDataChanged: rebinds every visible row. */
    public void c() {
        adapter.notifyDataSetChanged();
    }
}
