/*
 * Carries one request's URL, ordered parameters, method flag, callback and optional signing
 * provider, all set through the nested builder and fixed once built; the fields are
 * package-private, so code in this package reads them directly.
 */
package com.baidu.navisdk.util.http.center;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for HttpCenter.execute: URL, query parameters, GET or POST, callback and an optional
 * signer.
 */
public class HttpRequest {

    final String url;
    final Map<String, String> params;
    final boolean post;
    final HttpCallback callback;
    final UrlParamsProvider config;

    /**
     * The request takes the builder's map itself rather than a copy, so parameters added to the
     * builder after build also appear in the request.
     */
    HttpRequest(HttpRequestBuilder builder) {
        url = builder.url;
        params = builder.params;
        post = builder.post;
        callback = builder.callback;
        config = builder.config;
    }

    public static class HttpRequestBuilder {
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private boolean post;
        private HttpCallback callback;
        private UrlParamsProvider config;

        public HttpRequestBuilder(String url) {
            this.url = url;
        }

        public HttpRequestBuilder setCallback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A repeated name replaces the earlier value but keeps the position it first had in the
         * insertion-ordered map.
         */
        public HttpRequestBuilder addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public HttpRequestBuilder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public HttpRequestBuilder setConfig(UrlParamsProvider config) {
            this.config = config;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
