// Stand-in for the ad SDK's callback under the name the app calls: a(ad) would report a filled ad;
// the stand-in never fills, so it is never called.
package com.xapp.b;

public interface d_2<T> {
    void a(T ad);
}
