package app.reactive;

import io.reactivex.ObservableSource;

/**
 * A source an ApiObservable step may switch to (flatMap).
 */
public interface ApiSource<T> extends ObservableSource<T> {
}
