package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.logicframe.LogicFrame

abstract class BNLogicFrame<C : PageLogicContext>(context: C) : LogicFrame<C>(context) {

    /** The page's logic context, as the UI reads it through the frame. */
    val currentLogic: C
        get() = context

    /**
     * Runs during construction, before subclass properties are initialized, so overrides must not
     * read subclass fields.
     */
    init {
        onPreInit()
        onPostInit()
    }

    open fun onPreInit() {

    }

    open fun onPostInit() {

    }

    /** A request to the named api of this page's logic. */
    fun execApi(name: String): ApiRequest = context.getApiCenter().target(name)

    fun <T : DataModel<out DataCenterBizContext>> getLogicModel(logicModelClz: Class<T>): T {
        return context.getLogicModel(logicModelClz)
    }
}
