package com.baidu.navisdk.api

/** Hands out an api module; the api holders are providers. */
interface ApiProvider<Api> {
    fun getApi(): Api
}
