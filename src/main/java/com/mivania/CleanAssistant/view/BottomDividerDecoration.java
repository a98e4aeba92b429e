/*
 * Gives every RecyclerView item a 1-pixel bottom offset, overwriting the offsets from the super
 * call, so a thin gap separates items.
 */
package com.mivania.CleanAssistant.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomDividerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(0, 0, 0, 1);
    }
}
