/*
 * Web view whose resource loading consults a WebViewCache first. Each instance creates its own
 * cache in the constructor, and setCacheStrategy and setCacheInterceptor pass straight through to
 * it. setWebViewClient installs a wrapper that forwards page callbacks to the given client. For
 * resource requests, the wrapper returns the cached response when there is one and asks the client
 * only otherwise. With no interceptor set, the cache returns null for everything, so every request
 * goes to the client.
 */
package com.zy.elecyc.common.widget.cachewebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web view that answers the requests its interceptor accepts from a WebViewCache, before the
 * page's client is asked.
 */
public class CacheWebView extends WebView {
    private final WebViewCache cache;

    public CacheWebView(Context context) {
        this(context, null);
    }

    public CacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cache = new WebViewCache(context);
    }

    public void setCacheStrategy(WebViewCache.CacheStrategy strategy) {
        cache.setStrategy(strategy);
    }

    public void setCacheInterceptor(CacheInterceptor interceptor) {
        cache.setInterceptor(interceptor);
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        // Only the seven callbacks overridden here reach client; any other callback gets the
        // wrapper's own default WebViewClient behaviour.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(view, handler, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // cache.get downloads and stores the resource itself when its strategy or a
                // missing file calls for it. A null result (not accepted, not GET, not HTTP 200,
                // or an I/O error) hands the request to the client unchanged.
                WebResourceResponse cached = cache.get(request);
                return cached != null ? cached : client.shouldInterceptRequest(view, request);
            }
        });
    }
}
