/*
 * Wraps an RxJava Observable so that request chains keep the ApiObservable type. Each operator is
 * applied to the wrapped source and the result is wrapped again, leaving the receiver unchanged.
 * Subscribing hands the observer straight to the wrapped source, so nothing runs until subscribe
 * is called.
 */
package observable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

/**
 * The app's request stream: an RxJava Observable with the steps the requests use. Each step
 * gives a new ApiObservable; build() ends a chain of steps.
 */
public class ApiObservable<T> implements ObservableSource<T> {
    /**
     * The wrapped stream that every operator and subscribe delegate to; it is never reassigned.
     */
    private final Observable<T> source;

    public ApiObservable(Observable<T> source) {
        this.source = source;
    }

    /**
     * Emits 0, 1, 2 and so on, the first after initialDelay and then one every period; for
     * example, (0, 5, SECONDS) emits 0 at once and then 1 after 5 s.
     */
    public static ApiObservable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return new ApiObservable<>(Observable.interval(initialDelay, period, unit));
    }

    public static <T> ApiObservable<T> error(Throwable error) {
        return new ApiObservable<>(Observable.<T>error(error));
    }

    public <R> ApiObservable<R> map(Function<? super T, ? extends R> mapper) {
        return new ApiObservable<R>(source.map(mapper));
    }

    public <R> ApiObservable<R> flatMap(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return new ApiObservable<R>(source.flatMap(mapper));
    }

    public ApiObservable<T> subscribeOn(Scheduler scheduler) {
        return new ApiObservable<>(source.subscribeOn(scheduler));
    }

    public ApiObservable<T> observeOn(Scheduler scheduler) {
        return new ApiObservable<>(source.observeOn(scheduler));
    }

    /**
     * Applies a transformer, such as AppSchedulers.applySchedulers().
     */
    public ApiObservable<T> compose(ObservableTransformer<? super T, ? extends T> transformer) {
        return new ApiObservable<T>(source.compose(transformer));
    }

    /**
     * Returns this same instance and adds no step to the chain.
     */
    public ApiObservable<T> build() {
        return this;
    }


    @Override
    public void subscribe(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
