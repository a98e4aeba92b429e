// Stand-in for the ad SDK's callback under the name the app calls: onResult(ad) would report a filled
// ad; the stand-in never fills, so it is never called.
package com.xapp.ad;

public interface AdCallback<T> {
    void onResult(T ad);
}
