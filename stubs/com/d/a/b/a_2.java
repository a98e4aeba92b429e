// Stand-in under the name the app calls: hands on to com.jakewharton.rxbinding.view.RxView (RxBinding 1.0.1).
package com.d.a.b;

import android.view.View;

import b.f_2;
import com.jakewharton.rxbinding.view.RxView;

public final class a_2 {
    private a_2() {
    }

    /** RxView.clicks */
    public static f_2<Void> a(View view) {
        return new f_2<>(RxView.clicks(view));
    }
}
