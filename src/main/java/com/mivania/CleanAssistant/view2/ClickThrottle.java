package com.mivania.CleanAssistant.view2;

import android.view.View;

import b.f_2;

import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ClickThrottle {

    /**
     * The window is 500, in milliseconds as the TimeUnit states.
     */
    public static f_2<Void> throttleClicks(View view) {
        return com.d.a.b.a_2.a(view).b(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }
}
