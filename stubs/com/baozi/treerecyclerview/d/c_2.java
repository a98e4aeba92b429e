// Stand-in for TreeRecyclerView's TreeSelectItemGroup under the name the app calls: a group that
// keeps the list of its selected children.
package com.baozi.treerecyclerview.d;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2<D> extends b_2<D> {
    /** SelectFlag */
    public enum a_2 {
        SINGLE_CHOICE, MULTIPLE_CHOICE
    }

    private final List<com.baozi.treerecyclerview.d.a_2> selectItems = new ArrayList<>();

    /** getSelectItems */
    public List<com.baozi.treerecyclerview.d.a_2> p() {
        return selectItems;
    }

    /** isChildCheck */
    public boolean q() {
        return !selectItems.isEmpty();
    }

    /** addSelectItem: adds the child, or removes it when it is already selected */
    protected void b(com.baozi.treerecyclerview.d.a_2 item) {
        if (!selectItems.remove(item)) {
            selectItems.add(item);
        }
    }

    /** selectFlag */
    public abstract a_2 r();
}
