package com.baidu.navisdk.api.recommendservice

/** The recommend service under the holder name the accident service uses: the same service. */
object RecommendServiceApi {

    @JvmStatic
    fun getApi(): RecommendService = AccidentRecommendService.getApi()
}
