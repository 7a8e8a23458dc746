package com.baidu.navisdk.util.http.center;

/**
 * Signs a request's query string; HttpCenter appends the result as "sign".
 */
public interface UrlParamsProvider {

    RequestType getRequestType();

    String signUrl(String url);
}
