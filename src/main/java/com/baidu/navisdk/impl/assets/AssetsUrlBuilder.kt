package com.baidu.navisdk.impl.assets

import com.baidu.navisdk.util.http.HttpServiceConfig

// 统一请求地址拼接工具
object AssetsUrlBuilder {
    // 是否使用线上/debug地址
    private var useProdUrl = true

    fun buildUrl(path: String): String {
        // The services' setting, when set, points the assets at that server.
        val setting = System.getProperty(HttpServiceConfig.BASE_URL_PROPERTY)
        val baseUrl = if (setting != null) {
            setting.trimEnd('/')
        } else if (useProdUrl) {
            "https://api.example"
        } else {
            "http://test-server.example:8085"
        }
        return baseUrl + path
    }
}
