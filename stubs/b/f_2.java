// Stand-in under the name the app calls: hands on to rx.Observable (RxJava 1.3.8).
package b;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Overloads are laid out so that each lambda the app writes reaches one operator:
 * filter and flatMap take {@link Fn}, which extends Action1, so a value lambda picks them
 * over doOnNext / subscribe(Action1); compose takes {@link Composer}, which no plain lambda fits.
 */
public class f_2<T> {

    /** A one-argument function that is also an Action1, so javac prefers it over Action1 for a lambda. */
    public interface Fn<T, R> extends Action1<T> {
        R apply(T t);

        @Override
        default void call(T t) {
            apply(t);
        }
    }

    /** Two abstract methods: no lambda fits it, only a c_2 (which fills in the second). */
    public interface Composer<T, R> {
        f_2<R> call(f_2<T> upstream);

        void transformerOnly();
    }

    /** rx.Observable.Transformer: f_2&lt;T&gt; to f_2&lt;R&gt;. */
    public interface c_2<T, R> extends Composer<T, R> {
        @Override
        default void transformerOnly() {
        }
    }

    final Observable<T> o;

    public f_2(Observable<T> o) {
        this.o = o;
    }

    /** from(Iterable) */
    public static <T> f_2<T> a(Iterable<? extends T> items) {
        return new f_2<>(Observable.from(items));
    }

    /** from(T[]) */
    public static <T> f_2<T> a(T[] items) {
        return new f_2<>(Observable.from(items));
    }

    /** fromCallable */
    public static <T> f_2<T> a(Callable<? extends T> callable) {
        return new f_2<>(Observable.fromCallable(callable));
    }

    /** timer */
    public static f_2<Long> a(long delay, TimeUnit unit) {
        return new f_2<>(Observable.timer(delay, unit));
    }

    /** timer */
    public static f_2<Long> a(long delay, TimeUnit unit, Scheduler scheduler) {
        return new f_2<>(Observable.timer(delay, unit, scheduler));
    }

    /** just */
    public static <T> f_2<T> b(T item) {
        return new f_2<>(Observable.just(item));
    }

    /** merge(Iterable) */
    public static <T> f_2<T> b(Iterable<? extends f_2<? extends T>> sources) {
        return new f_2<>(Observable.merge(Observable.<f_2<? extends T>>from(sources).map(f -> f.o)));
    }

    /** filter */
    public f_2<T> a(Fn<? super T, Boolean> predicate) {
        return new f_2<>(o.filter(predicate::apply));
    }

    /** doOnNext */
    public f_2<T> a(Action1<? super T> action) {
        return new f_2<>(o.doOnNext(action));
    }

    /** observeOn */
    public f_2<T> a(Scheduler scheduler) {
        return new f_2<>(o.observeOn(scheduler));
    }

    /** compose */
    public <R> f_2<R> a(Composer<T, R> transformer) {
        return transformer.call(this);
    }

    /** reduce */
    public f_2<T> a(Func2<T, T, T> accumulator) {
        return new f_2<>(o.reduce(accumulator));
    }

    /** subscribe(Observer) */
    public Subscription a(Observer<? super T> observer) {
        return o.subscribe(observer);
    }

    /** subscribeOn */
    public f_2<T> b(Scheduler scheduler) {
        return new f_2<>(o.subscribeOn(scheduler));
    }

    /** flatMap */
    public <R> f_2<R> b(Fn<? super T, ? extends f_2<? extends R>> mapper) {
        return new f_2<>(o.flatMap(t -> mapper.apply(t).o));
    }

    /** subscribe(Action1) */
    public Subscription b(Action1<? super T> onNext) {
        return o.subscribe(onNext);
    }

    /** subscribe(Subscriber) */
    public Subscription b(Subscriber<? super T> subscriber) {
        return o.subscribe(subscriber);
    }

    /** throttleFirst */
    public f_2<T> b(long window, TimeUnit unit, Scheduler scheduler) {
        return new f_2<>(o.throttleFirst(window, unit, scheduler));
    }

    /** groupBy; each group is handed out as an f_2 */
    public <K> f_2<f_2<T>> c(Func1<? super T, ? extends K> keySelector) {
        return new f_2<>(o.groupBy(keySelector).map(group -> new f_2<T>(group)));
    }

    /** map */
    public <R> f_2<R> d(Func1<? super T, ? extends R> mapper) {
        return new f_2<>(o.map(mapper));
    }

    /** last; an empty stream gives null, since the app's subscribers to it handle no error */
    public f_2<T> d() {
        return new f_2<>(o.lastOrDefault(null));
    }
}
