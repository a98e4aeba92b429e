// Stand-in for the ad SDK's native-ad view binder under the name the app calls: takes the native
// layout and its view ids and keeps none of them (the stand-in never fills, so nothing needs them).
package com.xapp.b.k;

import android.content.Context;

public class b_2 {
    public b_2(Context context) {
    }

    /** layout */
    public b_2 a(int id) { return this; }

    /** title */
    public b_2 b(int id) { return this; }

    /** body */
    public b_2 c(int id) { return this; }

    /** call to action */
    public b_2 d(int id) { return this; }

    /** icon */
    public b_2 e(int id) { return this; }

    /** image panel */
    public b_2 f(int id) { return this; }

    /** image view */
    public b_2 g(int id) { return this; }

    /** AdMob media view */
    public b_2 h(int id) { return this; }

    /** ad choices panel */
    public b_2 i(int id) { return this; }

    /** privacy view */
    public b_2 j(int id) { return this; }

    /** MoPub privacy view */
    public b_2 k(int id) { return this; }
}
