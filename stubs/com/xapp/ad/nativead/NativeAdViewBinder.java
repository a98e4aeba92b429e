// Stand-in for the ad SDK's native-ad view binder under the name the app calls: takes the native
// layout and its view ids and keeps none of them (the stand-in never fills, so nothing needs them).
package com.xapp.ad.nativead;

import android.content.Context;

public class NativeAdViewBinder {
    public NativeAdViewBinder(Context context) {
    }

    /** layout */
    public NativeAdViewBinder layoutId(int id) { return this; }

    /** title */
    public NativeAdViewBinder titleId(int id) { return this; }

    /** body */
    public NativeAdViewBinder bodyId(int id) { return this; }

    /** call to action */
    public NativeAdViewBinder callToActionId(int id) { return this; }

    /** icon */
    public NativeAdViewBinder iconViewId(int id) { return this; }

    /** image panel */
    public NativeAdViewBinder imagePanelId(int id) { return this; }

    /** image view */
    public NativeAdViewBinder imageViewId(int id) { return this; }

    /** AdMob media view */
    public NativeAdViewBinder admobMediaViewId(int id) { return this; }

    /** ad choices panel */
    public NativeAdViewBinder adChoicesPanelId(int id) { return this; }

    /** privacy view */
    public NativeAdViewBinder privacyViewId(int id) { return this; }

    /** MoPub privacy view */
    public NativeAdViewBinder mopubPrivacyViewId(int id) { return this; }
}
