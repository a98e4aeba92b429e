/*
 * Starts one animator set per newly reached RecyclerView position, spacing start times so that
 * items follow one another by a fixed step, and runs each set for 1000 ms. It tracks the first and
 * highest positions animated and the uptime of the first start. animate ignores any position not
 * above the highest, so each position animates at most once per instance. Sets are stored by view
 * hash so that cancelAnimation can end one still running when its view is rebound. The view stays
 * at full alpha while it waits, and this class has no disable or reset.
 */
package com.mivania.CleanAssistant.activity.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

/**
 * <p>Manages position-staggered animation for {@link RecyclerView} items.</p>
 */
public class SlowStaggerAnimator {
    private final RecyclerView recyclerView;
    /**
     * Keyed by view.hashCode(), so a view holds at most one recorded set at a time.
     */
    private final SparseArray<Animator> animators = new SparseArray<>();
    /**
     * Times in milliseconds: 150 before the first item, 200 between items, 1000 per set.
     */
    private int initialDelay = 150;
    private int firstPosition;
    private int lastPosition;
    private int perItemDelay = 200;
    private int duration = 1000;
    /**
     * Minus one until the first set starts, and then it holds that uptime.
     */
    private long firstStartTime;
    private boolean enabled = true;

    public SlowStaggerAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        firstStartTime = -1;
        firstPosition = -1;
        lastPosition = -1;
    }

    /**
     * end() moves the properties to their final values and triggers onAnimationEnd, so the
     * listener is told about that position even when the set is cut short.
     */
    public void cancelAnimation( View view ) {
        int key = view.hashCode();
        Animator anim = animators.get( key );
        if( anim != null ) {
            anim.end();
            animators.remove( key );
        }
    }

    /**
     * Example: binds at 0, 1 and 2 each animate; a later bind at 1 returns at once because 1 is
     * not above 2. firstPosition is fixed by the first accepted call.
     */
    public void animate( final int position, View view, Animator[] animators, AnimationEndListener listener ) {
        if( !(enabled && position > lastPosition) ) {
            return;
        }

        if( firstPosition == -1 ) {
            firstPosition = position;
        }

        startAnimation( position, view, animators, listener );
        // Updated after the set starts, because computeDelay compares against the previous highest
        // position.
        lastPosition = position;
    }

    private void startAnimation( final int position, View view, Animator[] animators, AnimationEndListener listener ) {

        // track the time of first animation
        if( firstStartTime == -1 ) {
            firstStartTime = SystemClock.uptimeMillis();
        }

        // keep the view fully visible while it waits for its animation
        ViewCompat.setAlpha( view, 1 );

        // play the animators together
        AnimatorSet a = new AnimatorSet();
        a.playTogether( animators );
        // The delay is computed while lastPosition still holds the previous highest position.
        a.setStartDelay( computeDelay( position ) );
        a.setDuration( duration );
        // Reports the position captured when this set was created, not the holder's current
        // position.
        a.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart( Animator animation ) {
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
                if( listener != null ) {
                    listener.onAnimationEnd( position );
                }
            }

            @Override
            public void onAnimationCancel( Animator animation ) {
            }

            @Override
            public void onAnimationRepeat( Animator animation ) {
            }
        } );
        a.start();

        // Recorded after start; a later set on the same view replaces this entry.
        this.animators.put( view.hashCode(), a );
    }

    /**
     * Needs a LinearLayoutManager or a subclass, since it casts to it. The span is last minus
     * first fully visible row plus one, where last is raised to lastPosition if that is higher.
     * When the span is smaller than position - 1 - firstPosition, the item is far past the first
     * animated one and waits a flat 200 ms, plus column × 200 in a grid. Otherwise it aims at
     * firstStartTime + 150 + delta × 200, minus elapsed time, and never goes below 0.
     */
    @SuppressLint("NewApi")
    private int computeDelay( int position ) {

        int lastFullLayoutViewPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        int firstFullLayoutViewPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        lastFullLayoutViewPosition = lastFullLayoutViewPosition > lastPosition ? lastFullLayoutViewPosition : lastPosition;
        int delay = -1;
        // Example: rows 10 to 14 fully visible, lastPosition 14, firstPosition 0, position 15: the
        // span is 5 and 5 < 14, so the flat branch applies.
        if( lastFullLayoutViewPosition - firstFullLayoutViewPosition + 1 < position - 1 - firstPosition ) {
            // use a modulus of the perItemDelay if gridView
            delay = perItemDelay;
            if( recyclerView.getLayoutManager() instanceof GridLayoutManager ) {
                // Example: 3 spans at position 16 gives 200 + (16 % 3) × 200 = 400 ms.
                delay += (position % ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount()) * perItemDelay;
                Log.d( "GAB", "Delay[" + position + "]=*" + lastFullLayoutViewPosition + "|" + firstFullLayoutViewPosition + "|" );
            }
        } else {
            int delta = position - firstPosition;
            // Example: the first set started at T and position 3 is bound at T + 50 with
            // firstPosition 0, so the delay is 150 + 600 - 50 = 700 ms.
            delay = (int)(-SystemClock.uptimeMillis() + firstStartTime + initialDelay + delta * perItemDelay);
            delay = Math.max( 0, delay );

        }
        Log.d( "GAB", "Delay[" + position + "]=" + delay + "|" + lastFullLayoutViewPosition + "|" + firstFullLayoutViewPosition + "|" );
        return delay;
    }
}
