package com.baidu.navisdk.api.skybox

import com.baidu.navisdk.api.LazyApiHolder

/**
 * The sky box api holder. The implementation belongs to the sky box module, which is built apart
 * from the guidance core, so it is found by its name.
 */
object SkyBoxManager {

    private const val IMPL = "com.baidu.navisdk.impl.skybox.SkyBoxImpl"

    @JvmField
    val skyBoxHolder = Holder()

    class Holder : LazyApiHolder<SkyBoxApi>() {
        override fun createApi(): SkyBoxApi? =
            runCatching { Class.forName(IMPL).getDeclaredConstructor().newInstance() as SkyBoxApi }.getOrNull()

        /** The api (created on first use). */
        @get:JvmName("api")
        val api: SkyBoxApi
            get() = getApi()
    }
}
