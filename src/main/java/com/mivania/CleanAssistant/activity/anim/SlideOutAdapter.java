/*
 * Moves each bound item from its resting place off to the left by the layout manager's width, with
 * ItemAnimatorAdapter adding the alpha animator and the slower 1000 ms stagger timing.
 */
package com.mivania.CleanAssistant.activity.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideOutAdapter<T extends RecyclerView.ViewHolder> extends ItemAnimatorAdapter<T> {

    public SlideOutAdapter(RecyclerView.Adapter<T> delegate, RecyclerView recyclerView, AnimationEndListener listener) {
        super( delegate, recyclerView, listener );
    }

    @Override
    public Animator[] createAnimators( View view ) {
        // The negative width moves the view left; the width is read anew for each item, and a
        // layout manager must be set.
        return new Animator[] { ObjectAnimator.ofFloat( view, "translationX", 0, -recyclerView.getLayoutManager().getWidth() ) };
    }
}
