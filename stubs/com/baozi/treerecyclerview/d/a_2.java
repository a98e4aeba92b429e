// Stand-in for TreeRecyclerView's TreeItem under the name the app calls: one row of the tree, with
// its data, its parent group, its layout (also its view type) and its binding.
package com.baozi.treerecyclerview.d;

public abstract class a_2<D> {
    /** the row's data */
    protected D a;
    private b_2 parent;
    private com.baozi.treerecyclerview.c.a_2 manager;

    /** setData */
    public void a(D data) {
        a = data;
    }

    /** setParentItem */
    public void a(b_2 parent) {
        this.parent = parent;
    }

    /** getParentItem */
    public b_2 a() {
        return parent;
    }

    /** setItemManager, done by the adapter when it binds the row */
    public void a(com.baozi.treerecyclerview.c.a_2 manager) {
        this.manager = manager;
    }

    /** getItemManager */
    public com.baozi.treerecyclerview.c.a_2 b() {
        return manager;
    }

    /** getLayoutId */
    public int c() {
        return d();
    }

    /** initLayoutId */
    protected abstract int d();

    /** getData */
    public D f() {
        return a;
    }

    /** onBindViewHolder */
    public abstract void a(com.baozi.treerecyclerview.b.b_2 holder);
}
