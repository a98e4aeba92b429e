/*
 * Copies an animator array into a new array one slot longer and puts the extra animator in the
 * last slot. The input array is not changed, and an empty input gives a one-element array.
 */
package com.mivania.CleanAssistant.activity.anim;

import android.animation.Animator;

public class AnimatorArrays {
    public static Animator[] append( Animator[] in, Animator item ) {
        Animator[] out = new Animator[in.length + 1];
        int i = 0;
        for( Animator e : in ) {
            out[i++] = e;
        }
        out[out.length - 1] = item;
        return out;
    }
}
