/*
 * Gives callers the engine HTTP center: createApi builds an HttpCenterImpl for the holder.
 */
package com.baidu.navisdk.api.httpcenter

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.httpcenter.HttpCenterImpl

/**
 * Holder of the engine HTTP center.
 */
object HttpCenter : LazyApiHolder<HttpCenterApi>() {

    @Inject
    override fun createApi(): HttpCenterApi = HttpCenterImpl()

    /**
     * Returns whatever the holder's getApi yields, on every call.
     */
    fun getInstance(): HttpCenterApi = getApi()
}
