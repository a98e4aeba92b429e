// Own small replacement for TreeRecyclerView's TreeItemGroup (2017 API): a row with child rows
// and an expand flag.
package com.baozi.treerecyclerview.item;

import java.util.List;

public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private boolean expand;
    private List<TreeItem> childs;

    /** Also builds the children from the data. */
    @Override
    public void setData(D data) {
        super.setData(data);
        setChilds(initChildList(data));
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isExpand() {
        return expand;
    }

    public List<TreeItem> getChilds() {
        return childs;
    }

    public void setChilds(List<TreeItem> childs) {
        this.childs = childs;
    }

    protected abstract List<TreeItem> initChildList(D data);
}
