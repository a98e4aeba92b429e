/*
 * Schedules a 500 ms animator set for each RecyclerView position not yet animated, staggering
 * start times 200 ms apart after a 150 ms lead. State kept across calls includes the first and
 * highest positions, the uptime of the first start and the set recorded per view hash. animate
 * does nothing once disable is called or when the position is not above the highest so far, and
 * reset clears the state so positions can animate again. While a set waits for its delay, the view
 * is hidden at alpha 0.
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
public class StaggerAnimator {
    private final RecyclerView recyclerView;
    /**
     * Keyed by view.hashCode(); reset and cancelAnimation end and drop these sets.
     */
    private final SparseArray<Animator> animators = new SparseArray<>();
    private int initialDelay = 150;
    private int firstPosition;
    private int lastPosition;
    private int perItemDelay = 200;
    /**
     * Per-set length in milliseconds; the other timing fields are also milliseconds.
     */
    private int duration = 500;
    /**
     * Minus one means no set has started since construction or the last reset.
     */
    private long firstStartTime;
    private boolean enabled = true;

    public StaggerAnimator( RecyclerView recyclerView ) {
        this.recyclerView = recyclerView;
        firstStartTime = -1;
        firstPosition = -1;
        lastPosition = -1;
    }

    /**
     * No method here sets enabled back to true, and reset leaves it false, so animate returns at
     * once on every later call.
     */
    public void disable() {
        enabled = false;
    }

    /**
     * Ends running animations and forgets the animated positions, so the list animates again from
     * its first item. On a fresh instance this changes nothing.
     */
    public void reset() {
        for( int i = 0; i < animators.size(); i++ ) {
            // Ending each set also runs its end listener, so the AnimationEndListener hears about
            // every position that was still animating.
            animators.valueAt( i ).end();
        }
        animators.clear();
        firstStartTime = -1;
        firstPosition = -1;
        lastPosition = -1;
    }

    /**
     * Ends the recorded set on this view, which jumps it to final values and fires the end
     * callback, and then forgets it.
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
     * Skips positions at or below the highest already animated. Example: after 0 to 4 have
     * animated, scrolling back to 2 binds without animation. The first accepted position becomes
     * firstPosition.
     */
    public void animate( final int position, View view, Animator[] animators, AnimationEndListener listener ) {
        if( !(enabled && position > lastPosition) ) {
            return;
        }

        if( firstPosition == -1 ) {
            firstPosition = position;
        }

        startAnimation( position, view, animators, listener );
        // Set after startAnimation, because computeDelay reads the earlier highest position.
        lastPosition = position;
    }

    private void startAnimation( final int position, View view, Animator[] animators, AnimationEndListener listener ) {

        // track the time of first animation
        if( firstStartTime == -1 ) {
            // The base time for the staggered delays, taken once, at the first set after
            // construction or reset.
            firstStartTime = SystemClock.uptimeMillis();
        }

        // hide the view until our animation starts
        ViewCompat.setAlpha( view, 0 );

        // play the animators together
        AnimatorSet a = new AnimatorSet();
        // All animators in the array share the one start delay and the 500 ms duration set below.
        a.playTogether( animators );
        a.setStartDelay( computeDelay( position ) );
        a.setDuration( duration );
        // The callback reports the position captured here and fires when the set ends, including
        // when it is ended early.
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

        // A later set on the same view overwrites this entry.
        this.animators.put( view.hashCode(), a );
    }

    /**
     * Casts to LinearLayoutManager, so it needs that manager or a subclass. The span of fully
     * visible rows, with its end raised to lastPosition if that is higher, is compared with
     * position - 1 - firstPosition. Items past that point wait a flat 200 ms, plus column × 200 in
     * a grid. Items within it start at firstStartTime + 150 + delta × 200, shortened by the time
     * already elapsed and floored at 0.
     */
    @SuppressLint("NewApi")
    private int computeDelay( int position ) {
        int lastFullLayoutViewPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        int firstFullLayoutViewPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        lastFullLayoutViewPosition = lastFullLayoutViewPosition > lastPosition ? lastFullLayoutViewPosition : lastPosition;
        int delay = -1;
        // Example: rows 0 to 5 visible, firstPosition 0, position 4: 6 < 3 fails, so the timed
        // branch applies.
        if( lastFullLayoutViewPosition - firstFullLayoutViewPosition + 1 < position - 1 - firstPosition ) {
            // use a modulus of the perItemDelay if gridView
            delay = perItemDelay;
            if( recyclerView.getLayoutManager() instanceof GridLayoutManager ) {
                // Example: 2 spans at position 9 gives 200 + 1 × 200 = 400 ms.
                delay += (position % ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount()) * perItemDelay;
                Log.d( "GAB", "Delay[" + position + "]=*" + lastFullLayoutViewPosition + "|" + firstFullLayoutViewPosition + "|" );
            }
        } else {
            int delta = position - firstPosition;
            // Example: position 2, firstPosition 0, 100 ms after the first start: 150 + 400 - 100
            // = 450 ms. A result below zero becomes 0.
            delay = (int)(-SystemClock.uptimeMillis() + firstStartTime + initialDelay + delta * perItemDelay);
            delay = Math.max( 0, delay );

        }
        Log.d( "GAB", "Delay[" + position + "]=" + delay + "|" + lastFullLayoutViewPosition + "|" + firstFullLayoutViewPosition + "|" );
        return delay;
    }
}
