// Stand-in for TreeRecyclerView's TreeItemGroup under the name the app calls: a row with child rows
// and an expand flag.
package com.baozi.treerecyclerview.d;

import java.util.List;

public abstract class b_2<D> extends a_2<D> {
    private boolean expand;
    private List<a_2> childs;

    /** setData, which also builds the children from the data */
    @Override
    public void a(D data) {
        super.a(data);
        a(b(data));
    }

    /** setExpand */
    public void a(boolean expand) {
        this.expand = expand;
    }

    /** isExpand */
    public boolean g() {
        return expand;
    }

    /** getChilds */
    public List<a_2> n() {
        return childs;
    }

    /** setChilds */
    public void a(List<a_2> childs) {
        this.childs = childs;
    }

    /** initChildList */
    protected abstract List<a_2> b(D data);
}
