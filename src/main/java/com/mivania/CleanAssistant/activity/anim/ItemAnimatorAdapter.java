/*
 * Wraps another RecyclerView adapter and passes its data and lifecycle calls through to it, adding
 * a staggered animation when an item is bound. A bind first lets the wrapped adapter fill the
 * holder, then ends any set still recorded for that item view, then hands the view to a
 * SlowStaggerAnimator if its position is within the count of fully visible rows. Subclasses give
 * the movement animators and an alpha animator from 0 to 1 is appended. SlowStaggerAnimator runs
 * each set for 1000 ms and skips positions it has already passed, and this adapter offers no
 * getter for it.
 */
package com.mivania.CleanAssistant.activity.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvishew.xlog.XLog;

public abstract class ItemAnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private RecyclerView.Adapter<T> delegate;
    /**
     * One instance for the adapter's life; it stores the first and highest animated positions and
     * the set started on each view.
     */
    private SlowStaggerAnimator animationHelper;
    protected RecyclerView recyclerView;
    private AnimationEndListener listener;

    public ItemAnimatorAdapter(RecyclerView.Adapter<T> delegate, RecyclerView recyclerView, AnimationEndListener listener ){
        this.delegate = delegate;
        animationHelper = new SlowStaggerAnimator( recyclerView );
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * The visible count comes only from a LinearLayoutManager or a subclass of it; otherwise it
     * stays 0, and only position 0 passes the test below. If no row is fully visible, both lookups
     * give -1, so the count is 1.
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
        // Example: rows 3 to 7 fully visible gives a count of 5, so positions 0 to 5 can animate,
        // and a bind at position 8 gets no animation.
        if( position <= visibleItemCount ) {
            // The appended alpha animator plays together with the subclass animators in one set.
            Animator[] animators = AnimatorArrays.append( this.createAnimators( view ), ObjectAnimator.ofFloat( view, "alpha", 0, 1 ) );
            animationHelper.animate( position, view, animators, listener );
        }
    }

    public abstract Animator[] createAnimators( View view );

    @Override
    public T onCreateViewHolder( ViewGroup parent, int viewType ) {
        return delegate.onCreateViewHolder( parent, viewType );
    }

    @Override
    public void onBindViewHolder( T holder, int position ) {
        delegate.onBindViewHolder( holder, position );

        // Ending the old set before starting a new one keeps a recycled view from being driven by
        // two sets at once; ending it also fires that set's end listener.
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
     * The observer is added to both adapters so that notify calls made on the wrapped adapter also
     * reach the RecyclerView.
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
     * Mirrored into the wrapped adapter, which supplies getItemId.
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
