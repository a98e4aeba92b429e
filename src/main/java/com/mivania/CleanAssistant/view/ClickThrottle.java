/*
 * Turns a view's clicks into an Observable that passes a click, then drops any further clicks
 * until the window ends.
 */
package com.mivania.CleanAssistant.view;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ClickThrottle {

    /**
     * The window is 500, in milliseconds as the TimeUnit states.
     */
    public static Observable<Void> throttleClicks(View view) {
        // Clicks at 0, 200 and 600 ms emit at 0 and 600, since 200 falls inside the first window.
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }
}
