/*
 * createApi builds a new CommonResourceImpl on each call, typed as the interface imported under
 * the alias Api.
 */
package com.baidu.navisdk.api.commonresource

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.commonresource.CommonResourceImpl
import com.baidu.navisdk.api.commonresource.interfaces.CommonResourceApi as Api

/**
 * 公共资源 Api 的持有者
 */
object CommonResourceApi : LazyApiHolder<Api>() {
    @Inject
    override fun createApi(): Api = CommonResourceImpl()
}
