/*
 * Hands out the traffic restriction api: createApi builds a LimitImpl, and instance asks the
 * holder again on each read.
 */
package com.baidu.navisdk.api.limit

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.autoinject.annotation.Inject

/**
 * Holder of the traffic restriction api.
 */
object LimitApiHolder : LazyApiHolder<LimitApi>() {

    @Inject
    override fun createApi(): LimitApi = LimitImpl()

    val instance: LimitApi
        get() = getApi()
}
