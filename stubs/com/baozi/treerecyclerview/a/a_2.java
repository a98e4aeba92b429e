// Stand-in for TreeRecyclerView's TreeRecyclerAdapter under the name the app calls: shows a tree as a
// flat list (a group's children follow it while it is expanded), view type = the row's layout id,
// a tap on a group row expands or collapses it.
package com.baozi.treerecyclerview.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends RecyclerView.Adapter<com.baozi.treerecyclerview.b.b_2> {
    private final List<com.baozi.treerecyclerview.d.a_2> items = new ArrayList<>();
    private final com.baozi.treerecyclerview.c.a_2 manager = new com.baozi.treerecyclerview.c.a_2(this);
    private b_2 type = b_2.SHOW_DEFUTAL;

    /** setType */
    public void a(b_2 type) {
        this.type = type;
    }

    /** setDatas */
    public void a(List<com.baozi.treerecyclerview.d.a_2> datas) {
        items.clear();
        items.addAll(flatten(datas));
        notifyDataSetChanged();
    }

    /** The rows for these items: each item, then (for an expanded group) its children's rows. */
    private List<com.baozi.treerecyclerview.d.a_2> flatten(List<com.baozi.treerecyclerview.d.a_2> list) {
        List<com.baozi.treerecyclerview.d.a_2> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (com.baozi.treerecyclerview.d.a_2 item : list) {
            out.add(item);
            if (item instanceof com.baozi.treerecyclerview.d.b_2) {
                com.baozi.treerecyclerview.d.b_2 group = (com.baozi.treerecyclerview.d.b_2) item;
                if (group.g()) {
                    out.addAll(flatten(group.n()));
                }
            }
        }
        return out;
    }

    private void onRowClick(int position) {
        com.baozi.treerecyclerview.d.a_2 item = items.get(position);
        if (item instanceof com.baozi.treerecyclerview.d.b_2) {
            com.baozi.treerecyclerview.d.b_2 group = (com.baozi.treerecyclerview.d.b_2) item;
            List<com.baozi.treerecyclerview.d.a_2> below = flatten(group.n());
            if (group.g()) {
                group.a(false);
                items.subList(position + 1, position + 1 + below.size()).clear();
            } else {
                group.a(true);
                items.addAll(position + 1, below);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).c();
    }

    @Override
    public com.baozi.treerecyclerview.b.b_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        com.baozi.treerecyclerview.b.b_2 holder = new com.baozi.treerecyclerview.b.b_2(view);
        view.setOnClickListener(v -> onRowClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(com.baozi.treerecyclerview.b.b_2 holder, int position) {
        com.baozi.treerecyclerview.d.a_2 item = items.get(position);
        item.a(manager);
        item.a(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
