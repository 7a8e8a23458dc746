/*
 * Passes back-from-other-page API requests to TLCruiseAddrViewModel along with the request's
 * "paramA" bundle; other API types are ignored.
 */
package com.baidu.navisdk.trafficlightcruise.logic.service

import android.os.Bundle
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.cruise.logic.CruiseApi
import com.baidu.navisdk.pageframe.logic.BNLogicService
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseAddrViewModel

class TLCruiseBackFromOtherPageService <C : PageLogicContext>(context: C) : BNLogicService<C>(context) {
    /**
     * Resolved on the first matching request, not when the service is built.
     */
    private val model by lazy { context.getLogicModel(TLCruiseAddrViewModel::class.java) }

    override fun handleApi(api: ApiRequest): ApiResult? {
        if (api.getApiType() == CruiseApi.ApiType.BackFromOtherPage.value) {
            // A missing "paramA" becomes an empty Bundle; a value that is not a Bundle fails the
            // cast.
            model.onBackFromOtherPage(api.getParamOrDefault("paramA", Bundle()) as Bundle)
        }
        // Always returns null, even after handling the request.
        return null
    }

    override fun getServiceName(): String {
        return "CruiseBackFromOtherPageService"
    }
}
