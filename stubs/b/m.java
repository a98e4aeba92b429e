// Stand-in under the name the app calls: hands on to rx.Subscription (RxJava 1.3.8).
package b;

public interface m {
    /** isUnsubscribed() */
    boolean b();

    /** unsubscribe() */
    void w_();
}
