// Stand-in under the name the app calls: hands on to rx.android.schedulers.AndroidSchedulers (RxAndroid 1.2.1).
package b.a.b;

import android.os.Looper;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler a(Looper looper) {
        return AndroidSchedulers.from(looper);
    }
}
