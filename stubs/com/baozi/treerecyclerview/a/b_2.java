// Stand-in for TreeRecyclerView's adapter type (TreeRecyclerType) under the name the app calls: both
// follow each group's expand flag.
package com.baozi.treerecyclerview.a;

public enum b_2 {
    SHOW_EXPAND, SHOW_DEFUTAL
}
