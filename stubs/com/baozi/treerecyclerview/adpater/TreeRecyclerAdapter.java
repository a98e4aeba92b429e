// Own small replacement for TreeRecyclerView's TreeRecyclerAdapter (2017 API): shows a tree as a
// flat list (a group's children follow it while it is expanded), view type = the row's layout id,
// a tap on a group row expands or collapses it.
package com.baozi.treerecyclerview.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.baozi.treerecyclerview.manager.ItemManager;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final List<TreeItem> items = new ArrayList<>();
    private final ItemManager manager = new ItemManager(this);
    private TreeRecyclerType type = TreeRecyclerType.SHOW_DEFUTAL;

    public void setType(TreeRecyclerType type) {
        this.type = type;
    }

    public void setDatas(List<TreeItem> datas) {
        items.clear();
        items.addAll(flatten(datas));
        notifyDataSetChanged();
    }

    /** The rows for these items: each item, then (for an expanded group) its children's rows. */
    private List<TreeItem> flatten(List<TreeItem> list) {
        List<TreeItem> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (TreeItem item : list) {
            out.add(item);
            if (item instanceof TreeItemGroup) {
                TreeItemGroup group = (TreeItemGroup) item;
                if (group.isExpand()) {
                    out.addAll(flatten(group.getChilds()));
                }
            }
        }
        return out;
    }

    private void onRowClick(int position) {
        TreeItem item = items.get(position);
        if (item instanceof TreeItemGroup) {
            TreeItemGroup group = (TreeItemGroup) item;
            List<TreeItem> below = flatten(group.getChilds());
            if (group.isExpand()) {
                group.setExpand(false);
                items.subList(position + 1, position + 1 + below.size()).clear();
            } else {
                group.setExpand(true);
                items.addAll(position + 1, below);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> onRowClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TreeItem item = items.get(position);
        item.setItemManager(manager);
        item.onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
