package com.baidu.navisdk.api.httpcenter

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.httpcenter.interfaces.HttpCallback

/**
 * HTTP requests the engine makes for the slice, named by type and sub type with extra JSON
 * parameters; the answer comes back through the callback.
 */
interface HttpCenterApi : ApiModule {

    fun request(type: Int, subType: Int, extraParamsJsonString: String, httpCenterRequestListener: HttpCallback)
}
