/*
 * Forwards the card list carried by type-1 API requests to IdssModel. Every other type returns
 * null without reaching the base class.
 */
package com.baidu.navisdk.b4nav.service.idss

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.b4nav.NavContext as B4NavContext
import com.baidu.navisdk.b4nav.framework.service.CoreService

class IdssService<C : B4NavContext>(context: C) : CoreService<C>(context) {

    /**
     * The model is fetched eagerly when the service is constructed, not lazily on first use.
     */
    private var idssModel:IdssModel =getModel()

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getType()) {
            1 -> {
                val result = api.get<Any?>("paramA")
                // A value that is not an ArrayList becomes null through the safe cast, and the
                // element types are not checked.
                idssModel.updateList(result as? ArrayList<MutableMap<String, Any>>)
            }
            else -> return null
        }
        return null
    }

    override fun getName(): String {
        return "IdssService"
    }


}
