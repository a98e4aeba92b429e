// Stand-in for the ad SDK's native-ad view binder under the name the app calls: records the native
// layout and its view ids (the stand-in never fills, so nothing reads them).
package com.xapp.b.k;

import android.content.Context;

public class b_2 {
    int layoutId, iconId, titleId, bodyId, callToActionId, imagePanelId, imageViewId,
            admobMediaViewId, choicesPanelId, privacyViewId, mopubPrivacyViewId;

    public b_2(Context context) {
    }

    /** layout */
    public b_2 a(int id) { layoutId = id; return this; }

    /** title */
    public b_2 b(int id) { titleId = id; return this; }

    /** body */
    public b_2 c(int id) { bodyId = id; return this; }

    /** call to action */
    public b_2 d(int id) { callToActionId = id; return this; }

    /** icon */
    public b_2 e(int id) { iconId = id; return this; }

    /** image panel */
    public b_2 f(int id) { imagePanelId = id; return this; }

    /** image view */
    public b_2 g(int id) { imageViewId = id; return this; }

    /** AdMob media view */
    public b_2 h(int id) { admobMediaViewId = id; return this; }

    /** ad choices panel */
    public b_2 i(int id) { choicesPanelId = id; return this; }

    /** privacy view */
    public b_2 j(int id) { privacyViewId = id; return this; }

    /** MoPub privacy view */
    public b_2 k(int id) { mopubPrivacyViewId = id; return this; }
}
