// Stand-in under the name the app calls: rx.functions.Action1 (RxJava 1.3.8) itself; the app writes call(T).
package b.c;

public interface b_2<T> extends rx.functions.Action1<T> {
}
