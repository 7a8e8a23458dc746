package com.baidu.navisdk.apicenter;

/**
 * Answers the requests sent to the name it is registered under in an {@link ApiCenter}.
 */
public interface ApiHandler {
    ApiResult handleApi(ApiRequest request);
}
