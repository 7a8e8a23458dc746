package com.baidu.navisdk.api.recommendservice

import com.baidu.navisdk.api.LazyApiHolder

/**
 * The recommend service api holder. The implementation belongs to the recommendation module, which
 * is built apart from the guidance core, so it is found by its name.
 */
object AccidentRecommendService : LazyApiHolder<RecommendService>() {

    private const val IMPL = "com.baidu.navisdk.impl.recommendservice.RecommendServiceImpl"

    override fun createApi(): RecommendService? =
        runCatching { Class.forName(IMPL).getDeclaredConstructor().newInstance() as RecommendService }.getOrNull()

    @JvmStatic
    fun getInstance(): RecommendService = getApi()
}
