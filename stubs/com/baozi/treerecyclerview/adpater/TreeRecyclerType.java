// Own small replacement for TreeRecyclerView's adapter type TreeRecyclerType (2017 API): both
// follow each group's expand flag.
package com.baozi.treerecyclerview.adpater;

public enum TreeRecyclerType {
    SHOW_EXPAND, SHOW_DEFUTAL
}
