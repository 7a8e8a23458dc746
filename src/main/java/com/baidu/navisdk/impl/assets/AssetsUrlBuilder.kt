package com.baidu.navisdk.impl.assets

// 统一请求地址拼接工具
object AssetsUrlBuilder {
    // 是否使用线上/debug地址
    private var useProdUrl = true

    fun buildUrl(path: String): String {
        val baseUrl = if (useProdUrl) {
            "https://api.example"
        } else {
            "http://test-server.example:8085"
        }
        return baseUrl + path
    }
}
