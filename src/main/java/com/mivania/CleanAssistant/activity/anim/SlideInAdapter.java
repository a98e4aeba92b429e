/*
 * Makes each newly bound item enter from the right: the view starts offset by the layout manager's
 * width and moves to its resting place, while AnimatorAdapter adds the fade and the stagger
 * timing.
 */
package com.mivania.CleanAssistant.activity.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {

    public SlideInAdapter( RecyclerView.Adapter<T> delegate, RecyclerView recyclerView, AnimationEndListener listener ) {
        super( delegate, recyclerView, listener );
    }

    @Override
    public Animator[] createAnimators( View view ) {
        // The width is read on every call, so a resized list uses its current width; a layout
        // manager must be set.
        return new Animator[] { ObjectAnimator.ofFloat( view, "translationX", recyclerView.getLayoutManager().getWidth(), 0 ) };
    }
}
