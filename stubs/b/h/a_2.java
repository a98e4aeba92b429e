// Stand-in under the name the app calls: hands on to rx.schedulers.Schedulers (RxJava 1.3.8).
package b.h;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler d() {
        return Schedulers.computation();
    }

    public static Scheduler e() {
        return Schedulers.io();
    }
}
