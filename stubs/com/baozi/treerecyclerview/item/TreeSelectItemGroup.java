// Own small replacement for TreeRecyclerView's TreeSelectItemGroup (2017 API): a group that keeps
// the list of its selected children.
package com.baozi.treerecyclerview.item;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeSelectItemGroup<D> extends TreeItemGroup<D> {
    public enum SelectFlag {
        SINGLE_CHOICE, MULTIPLE_CHOICE
    }

    private final List<TreeItem> selectItems = new ArrayList<>();

    public List<TreeItem> getSelectItems() {
        return selectItems;
    }

    public boolean isChildCheck() {
        return !selectItems.isEmpty();
    }

    /** Adds the child, or removes it when it is already selected. */
    protected void addSelectItem(TreeItem item) {
        if (!selectItems.remove(item)) {
            selectItems.add(item);
        }
    }

    public abstract SelectFlag selectFlag();
}
