// Stand-in for TreeRecyclerView's ViewHolder under the name the app calls: finds and caches a row's
// views by id and sets text, images and checked state on them.
package com.baozi.treerecyclerview.b;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class b_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public b_2(View itemView) {
        super(itemView);
    }

    /** getView */
    @SuppressWarnings("unchecked")
    public <T extends View> T a(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /** setText */
    public void a(int id, String text) {
        TextView view = a(id);
        view.setText(text);
    }

    /** setImageDrawable */
    public void a(int id, Drawable drawable) {
        ImageView view = a(id);
        view.setImageDrawable(drawable);
    }

    /** setImageResource */
    public void a(int id, int resId) {
        ImageView view = a(id);
        view.setImageResource(resId);
    }

    /** setChecked */
    public void a(int id, boolean checked) {
        Checkable view = a(id);
        view.setChecked(checked);
    }
}
