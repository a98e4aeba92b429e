// Stand-in for TreeRecyclerView's adapter type (TreeRecyclerType) under the name the app calls:
// SHOW_ALL lists every row and keeps it listed; the other two follow each group's expand flag.
package com.baozi.treerecyclerview.a;

public enum b_2 {
    SHOW_ALL, SHOW_EXPAND, SHOW_DEFUTAL
}
