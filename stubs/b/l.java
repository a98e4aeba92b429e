// Stand-in under the name the app calls: hands on to rx.Subscriber (RxJava 1.3.8); subclasses write a_/a/x_.
package b;

import rx.Subscriber;

public abstract class l<T> implements g_2<T>, m {
    /** The real subscriber that f_2 subscribes; it passes each signal on to the app's callbacks. */
    final Subscriber<T> s = new Subscriber<T>() {
        @Override
        public void onNext(T t) {
            a_(t);
        }

        @Override
        public void onError(Throwable e) {
            a(e);
        }

        @Override
        public void onCompleted() {
            x_();
        }
    };

    @Override
    public final boolean b() {
        return s.isUnsubscribed();
    }

    @Override
    public final void w_() {
        s.unsubscribe();
    }
}
