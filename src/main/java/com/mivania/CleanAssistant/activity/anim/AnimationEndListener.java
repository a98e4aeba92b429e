/*
 * Callback that receives the adapter position of an item whose staggered animation has ended.
 */
package com.mivania.CleanAssistant.activity.anim;

public interface AnimationEndListener {
    public void onAnimationEnd(int position);
}
