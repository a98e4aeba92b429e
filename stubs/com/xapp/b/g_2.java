// Stand-in for the ad SDK's manager under the name the app calls: never fills (no callback fires,
// no view is added).
package com.xapp.b;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.xapp.ad.Ad;
import com.xapp.ad.AdCallback;
import com.xapp.ad.nativead.NativeAdViewBinder;

public class g_2 {
    private static g_2 instance;

    /** getInstance */
    public static synchronized g_2 a(Context context) {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    /** load: no ad is loaded, so the callback is not called. */
    public void a(Activity activity, a_2 request, AdCallback<Ad> callback) {
    }

    /** show: nothing is placed in the request's container, and the callback is not called. */
    public void b(Activity activity, a_2 request, AdCallback<Ad> callback) {
    }

    /** An ad request (placement, container and native layout binder); nothing fills it, so it keeps none. */
    public static class a_2 {

        /** Builder of a request. */
        public static class a_3 {

            public a_3(Context context, String placement) {
            }

            /** setContainer */
            public a_3 a(ViewGroup container) {
                return this;
            }

            /** setNativeViewBinder */
            public a_3 a(NativeAdViewBinder binder) {
                return this;
            }

            /** build */
            public a_2 a() {
                return new a_2();
            }
        }
    }
}
