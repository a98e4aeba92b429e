// Own small replacement for TreeRecyclerView's TreeItem (2017 API): one row of the tree, with its
// data, its parent group, its layout (also its view type) and its binding.
package com.baozi.treerecyclerview.item;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.manager.ItemManager;

public abstract class TreeItem<D> {
    /** the row's data */
    protected D data;
    private TreeItemGroup parent;
    private ItemManager manager;

    public void setData(D data) {
        this.data = data;
    }

    public void setParentItem(TreeItemGroup parent) {
        this.parent = parent;
    }

    public TreeItemGroup getParentItem() {
        return parent;
    }

    /** Done by the adapter when it binds the row. */
    public void setItemManager(ItemManager manager) {
        this.manager = manager;
    }

    public ItemManager getItemManager() {
        return manager;
    }

    public int getLayoutId() {
        return initLayoutId();
    }

    protected abstract int initLayoutId();

    public D getData() {
        return data;
    }

    public abstract void onBindViewHolder(ViewHolder holder);
}
