package function;

import io.reactivex.functions.Function;

/**
 * A mapping step of an ApiObservable.
 */
public interface MapFunction<T, R> extends Function<T, R> {
}
