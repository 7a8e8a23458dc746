/*
 * Builds the Retrofit services that repositories use, plus two helpers for their calls.
 * createService keeps one shared Retrofit and rebuilds it only when the base-URL system property
 * differs from the URL it was built with. Its adapter factory lets service methods declare
 * ApiObservable<T>: it asks RxJava's adapter for Observable<T>, subscribed on the io scheduler,
 * and wraps the result. A subclass can call checkPrecondition first and return its error
 * observable when that is not null. It can also pass a call through wrap, so that a BaseResponse
 * whose isSuccess is false becomes an IOException carrying the server's message.
 */
package data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zy.elecyc.AppContext;
import com.zy.elecyc.common.api.BaseResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import observable.ApiObservable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the app's server calls. The server's address is the setting "elecyc.api.url" (a system
 * property); calls run on the io pool.
 */
public class BaseRepository {
    /**
     * The property is read on every createService call, so changing it affects only services
     * created afterwards; services created earlier stay bound to the Retrofit they came from.
     */
    public static final String BASE_URL_PROPERTY = "elecyc.api.url";
    /**
     * Used when the property is unset. Retrofit rejects a base URL whose path does not end in "/",
     * so any value given through the property must end that way too.
     */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Shared by all subclasses and guarded by createService's class-level lock; retrofitUrl
     * records the URL this instance was built with.
     */
    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * An ApiObservable that fails with the reason when no call can be made (no network), else
     * null.
     */
    protected ApiObservable checkPrecondition() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Having no active network and having one that is not connected both produce the error
        // observable, so the caller makes no request.
        if (info == null || !info.isConnected()) {
            return ApiObservable.error(new IOException("网络不可用，请检查网络设置"));
        }
        // Null means the call may go ahead, so callers must check for it before using the result.
        return null;
    }

    /**
     * Turns a reply whose code is not success into an error that carries the server's message.
     */
    protected <T> ApiObservable<T> wrap(ApiObservable<T> call) {
        return call.map(new Function<T, T>() {
            @Override
            public T apply(T item) throws Exception {
                // Items that are not a BaseResponse, and successful replies, are returned
                // unchanged; only a failed reply turns into the IOException.
                if (item instanceof BaseResponse && !((BaseResponse) item).isSuccess()) {
                    throw new IOException(((BaseResponse) item).getMsg());
                }
                return item;
            }
        });
    }

    protected static synchronized <S> S createService(Class<S> service) {
        // Example: with the property unset, url is DEFAULT_BASE_URL and the first call builds
        // Retrofit. If the property is later set to another address, the next call sees a
        // different url and builds a new Retrofit.
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(new ApiObservableAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitUrl = url;
        }
        // Each call creates a new service proxy from the current Retrofit.
        return retrofit.create(service);
    }

    /**
     * Lets service methods return ApiObservable: RxJava's adapter on the io pool, wrapped.
     */
    private static final class ApiObservableAdapterFactory extends CallAdapter.Factory {
        private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the return type, so
            // Retrofit moves on to the next factory.
            if (getRawType(returnType) != ApiObservable.class) {
                return null;
            }
            // The single type argument becomes the body type; for ApiObservable<List<Foo>>, body
            // is List<Foo>.
            final Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
            // RxJava's adapter is asked for Observable<body> through ObservableType. It decides
            // the response type and subscribes on the io scheduler given when rx was created.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Observable<Object>> adapter = (CallAdapter<Object, Observable<Object>>)
                    rx.get(new ObservableType(body), annotations, retrofit);
            return new CallAdapter<Object, ApiObservable<Object>>() {
                @Override
                public Type responseType() {
                    // Retrofit uses this type to have the Gson converter parse the reply body.
                    return adapter.responseType();
                }

                @Override
                public ApiObservable<Object> adapt(Call<Object> call) {
                    // Each Retrofit call becomes an Observable from RxJava's adapter, which is
                    // wrapped in a new ApiObservable.
                    return new ApiObservable<>(adapter.adapt(call));
                }
            };
        }
    }

    /**
     * Observable&lt;body&gt;, the type RxJava's adapter is asked for.
     */
    private static final class ObservableType implements ParameterizedType {
        /**
         * The only type argument that getActualTypeArguments reports.
         */
        private final Type body;

        ObservableType(Type body) {
            this.body = body;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{body};
        }

        @Override
        public Type getRawType() {
            return Observable.class;
        }

        @Override
        public Type getOwnerType() {
            // No owner type, because Observable is a top-level class.
            return null;
        }
    }
}
