package com.baidu.navisdk.jumper.data

import com.baidu.navisdk.apicenter.ApiRequest

/**
 * JumperAPI调用上下文
 *
 * @param api
 * ApiRequest api调用的辅助信息
 * @param apiParams
 * BNJumperApiParams api调用的参数信息
 */
data class BNJumperParams(
    val api: ApiRequest,
    val apiParams: BNJumperApiParams
)
