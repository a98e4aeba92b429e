// Stand-in for the ad SDK's manager under the name the app calls: never fills (no callback fires,
// no view is added).
package com.xapp.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.xapp.ad.nativead.NativeAdViewBinder;

public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** No ad is loaded, so the callback is not called. */
    public void load(Activity activity, AdRequest request, AdCallback<Ad> callback) {
    }

    /** Nothing is placed in the request's container, and the callback is not called. */
    public void show(Activity activity, AdRequest request, AdCallback<Ad> callback) {
    }

    /** An ad request (placement, container and native layout binder); nothing fills it, so it keeps none. */
    public static class AdRequest {

        /** Builder of a request. */
        public static class Builder {

            public Builder(Context context, String placement) {
            }

            public Builder setContainer(ViewGroup container) {
                return this;
            }

            public Builder setNativeViewBinder(NativeAdViewBinder binder) {
                return this;
            }

            public AdRequest build() {
                return new AdRequest();
            }
        }
    }
}
