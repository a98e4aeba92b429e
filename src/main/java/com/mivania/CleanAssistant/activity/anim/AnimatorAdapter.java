/*
 * Wraps another RecyclerView adapter and adds an entrance animation when an item is bound; its
 * data and lifecycle calls are passed through to the wrapped adapter. On each bind the wrapped
 * adapter fills the holder first, any set still recorded for that item view is ended, and then the
 * item may be animated through one StaggerAnimator kept for the life of the adapter. Subclasses
 * supply the movement animators, and an alpha fade from 0 to 1 is appended to them. Because
 * StaggerAnimator keeps the highest position it has animated, a rebound item does not animate
 * again.
 */
package com.mivania.CleanAssistant.activity.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvishew.xlog.XLog;

public abstract class AnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private RecyclerView.Adapter<T> delegate;
    /**
     * Holds the stagger timing and the per-view animator sets across all binds of this adapter.
     */
    private StaggerAnimator animationHelper;
    /**
     * Protected so that subclasses can read the layout manager's width when they build animators.
     */
    protected RecyclerView recyclerView;
    private AnimationEndListener listener;

    public AnimatorAdapter( RecyclerView.Adapter<T> delegate, RecyclerView recyclerView, AnimationEndListener listener ){
        this.delegate = delegate;
        animationHelper = new StaggerAnimator( recyclerView );
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Counts fully visible rows only when the layout manager is a LinearLayoutManager, which
     * includes GridLayoutManager. For any other manager the count stays 0. When no row is fully
     * visible, both lookups return -1, so the count is 1. Example: rows 0 to 4 fully visible gives
     * a count of 5.
     */
    private void animateItem( View view, int position, AnimationEndListener listener ) {
        assert ( animationHelper != null );
        assert ( recyclerView != null );

        int visibleItemCount = 0;
        int firstItemPosition = 0;
        int lastItemPosition = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            lastItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            visibleItemCount = lastItemPosition - firstItemPosition + 1;
        }

        XLog.tag("AnimatorAdapterTag").d("animateView: visibleItemCount=" + visibleItemCount + ", position=" + position + ", firstItemPosition=" + firstItemPosition + ", lastItemPosition=" + lastItemPosition );
        // Because of <=, count + 1 positions pass: with a count of 5, positions 0 to 5 are
        // animated and position 6 is not.
        if( position <= visibleItemCount ) {
            // The fade goes last; StaggerAnimator plays every animator in the array together.
            Animator[] animators = AnimatorArrays.append( this.createAnimators( view ), ObjectAnimator.ofFloat( view, "alpha", 0, 1 ) );
            animationHelper.animate( position, view, animators, listener );
        }
    }

    public abstract Animator[] createAnimators( View view );

    /**
     * Lets callers reach disable and reset on the animator this adapter uses.
     */
    public StaggerAnimator getAnimationHelper() {
        return animationHelper;
    }

    @Override
    public T onCreateViewHolder( ViewGroup parent, int viewType ) {
        return delegate.onCreateViewHolder( parent, viewType );
    }

    @Override
    public void onBindViewHolder( T holder, int position ) {
        delegate.onBindViewHolder( holder, position );

        // Ends the set left from an earlier bind of this recycled view, so two sets never drive
        // the same view. This runs after the wrapped adapter has bound the new data.
        animationHelper.cancelAnimation( holder.itemView );
        animateItem( holder.itemView, position, listener );
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }

    @Override
    public int getItemViewType( int position ) {
        return delegate.getItemViewType( position );
    }

    /**
     * Registering on both adapters means change notifications raised by either one reach the
     * RecyclerView.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver( observer );
        delegate.registerAdapterDataObserver( observer );
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver( observer );
        delegate.unregisterAdapterDataObserver( observer );
    }

    /**
     * Kept in step with the wrapped adapter, because getItemId comes from it.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds( hasStableIds );
        delegate.setHasStableIds( hasStableIds );
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId( position );
    }

    @Override
    public void onViewRecycled(T holder) {
        delegate.onViewRecycled( holder );
    }

    @Override
    public boolean onFailedToRecycleView(T holder) {
        return delegate.onFailedToRecycleView( holder );
    }

    @Override
    public void onViewAttachedToWindow(T holder) {
        delegate.onViewAttachedToWindow( holder );
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        delegate.onViewDetachedFromWindow( holder );
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        delegate.onAttachedToRecyclerView( recyclerView );
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        delegate.onDetachedFromRecyclerView( recyclerView );
    }

}
