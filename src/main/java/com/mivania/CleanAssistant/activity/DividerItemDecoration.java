/*
 * A RecyclerView decoration that draws the theme's list divider after every visible child: under
 * it for vertical lists, to its right for horizontal ones. getItemOffsets reserves the same
 * drawable size on that side, so the drawing lands in a gap rather than over content. The
 * orientation must be one of LinearLayoutManager's two constants.
 */
package com.mivania.CleanAssistant.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{

    /**
     * Attribute array for obtainStyledAttributes. Index 0 read in the constructor refers to
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        this.divider = styledAttributes.getDrawable(0);
        // The TypedArray is released right after the drawable is read and must not be used
        // afterwards.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    /**以防传过来的不是水平或者垂直，要做限制
     * @param orientation
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL)
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Each divider spans the parent's width inside its padding, whatever the child's own
        // width.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // For a child with bottom 200, bottom margin 8 and a divider of intrinsic height 2,
            // the divider covers 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Mirrors drawVertical: the divider starts after the child's right edge plus right
            // margin and is as wide as the drawable.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 为每个条目留出分割线所占的空间
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL)  {

            // This reserves the same intrinsic height that drawVertical uses, so each item gets
            // exactly the strip its divider is drawn in.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
}
