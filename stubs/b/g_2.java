// Stand-in under the name the app calls: rx.Observer (RxJava 1.3.8), with the callback names the app writes.
package b;

public interface g_2<T> {
    /** onNext */
    void a_(T t);

    /** onError */
    void a(Throwable e);

    /** onCompleted */
    void x_();
}
