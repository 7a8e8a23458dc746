package com.baidu.navisdk.api;

/**
 * Hands out an api module; the api holders are providers.
 */
public interface ApiProvider<Api> {

    Api getApi();
}
