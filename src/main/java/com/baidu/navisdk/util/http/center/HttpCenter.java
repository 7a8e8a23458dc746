/*
 * Sends HTTP requests through one lazily built OkHttp client and hands each result back on the
 * main thread. request builds a GET with the params as query parameters. post turns its params
 * into an HttpRequest for execute, which can add a sign and sends a form body or a query. Both
 * paths end in enqueue, which reads the body on OkHttp's thread and posts onSuccess or onFailure
 * through mainHandler; fail reports errors that come without a response.
 */
package com.baidu.navisdk.util.http.center;

import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.framework.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * URL-based HTTP requests of the navigation slice, run on OkHttp; callbacks arrive on the main
 * thread.
 */
public final class HttpCenter {

    private static final HttpCenter INSTANCE = new HttpCenter();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    private HttpCenter() { }

    public static HttpCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so concurrent first calls build a single client. It caches up to 5 MiB (5 ×
     * 1024 × 1024 bytes) under the app's cache folder in nav_http.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            File dir = new File(AppContextHolder.getInstance().getContext().getCacheDir(), "nav_http");
            client = new OkHttpClient.Builder().cache(new Cache(dir, 5L * 1024 * 1024)).build();
        }
        return client;
    }

    public void request(String url, Map<String, String> params, HttpCallback callback) {
        request(url, params, callback, null);
    }

    /**
     * GET with the params as query; without options.enableCache the cache is bypassed.
     */
    public void request(String url, Map<String, String> params, HttpCallback callback, HttpOptions options) {
        // A null url is parsed as "", which OkHttp rejects, so it ends as a failure with status 0
        // instead of an exception.
        HttpUrl httpUrl = HttpUrl.parse(url == null ? "" : url);
        if (httpUrl == null) {
            fail(callback, new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // These are added after any query the url already has; a null value gives a
                // parameter with no value.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        // FORCE_NETWORK skips cached responses, so the cache is read only when options.enableCache
        // is set.
        if (options == null || !options.enableCache) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        enqueue(builder.build(), callback);
    }

    /**
     * POST of the params as a form; the options only steer GET caching, so a POST goes to the
     * network.
     */
    public void post(String url, Map<String, String> params, HttpCallback callback, HttpOptions options) {
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder(url).setPost(true).setCallback(callback);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
        execute(builder.build());
    }

    /**
     * Sends the request as GET query or POST form; a signer's sign of the query goes in "sign".
     */
    public void execute(HttpRequest request) {
        HttpUrl httpUrl = HttpUrl.parse(request.url == null ? "" : request.url);
        if (httpUrl == null) {
            fail(request.callback, new IllegalArgumentException("bad url: " + request.url));
            return;
        }
        // A throwaway localhost URL serves only to encode the params. Its query, without the sign,
        // is what signUrl receives, and the sign is then added as the last pair.
        HttpUrl.Builder query = new HttpUrl.Builder().scheme("http").host("localhost");
        for (Map.Entry<String, String> entry : request.params.entrySet()) {
            query.addQueryParameter(entry.getKey(), entry.getValue());
        }
        if (request.config != null) {
            query.addQueryParameter("sign", request.config.signUrl(query.build().encodedQuery()));
        }
        HttpUrl params = query.build();
        Request.Builder builder = new Request.Builder().cacheControl(CacheControl.FORCE_NETWORK);
        if (request.post) {
            FormBody.Builder form = new FormBody.Builder();
            // The pairs are copied back decoded, so the form body and the GET query each encode
            // them once.
            for (int i = 0; i < params.querySize(); i++) {
                form.add(params.queryParameterName(i), params.queryParameterValue(i));
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (int i = 0; i < params.querySize(); i++) {
                urlBuilder.addQueryParameter(params.queryParameterName(i), params.queryParameterValue(i));
            }
            builder.url(urlBuilder.build());
        }
        enqueue(builder.build(), request.callback);
    }

    private void enqueue(Request request, final HttpCallback callback) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body;
                // This runs on OkHttp's thread. The body is read here, and finally closes the
                // response on every path; a failed read is reported like a network failure, with
                // status 0.
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(callback, e);
                    return;
                } finally {
                    response.close();
                }
                final String text = body;
                // isSuccessful means a 2xx code. Any other code still passes the body to
                // onFailure, with an IOException naming the code.
                final boolean ok = response.isSuccessful();
                mainHandler.post(() -> {
                    // With no callback the request still runs, and its result is dropped.
                    if (callback == null) {
                        return;
                    }
                    if (ok) {
                        callback.onSuccess(code, text);
                    } else {
                        callback.onFailure(code, text, new IOException("HTTP " + code));
                    }
                });
            }
        });
    }

    private void fail(final HttpCallback callback, final Throwable error) {
        // Errors without a response report status 0 and an empty body, posted to the main thread
        // like every other result.
        if (callback != null) {
            mainHandler.post(() -> callback.onFailure(0, "", error));
        }
    }
}
