package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.framework.ActivityBizContext
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.logicframe.LogicFrame
import java.util.concurrent.CopyOnWriteArrayList

abstract class BNLogicFrame<C : PageLogicContext>(context: C) : LogicFrame<C>(context) {

    /** The page's logic context, as the UI reads it through the frame. */
    val currentLogic: C
        get() = context

    /** The page's UI contexts made on this frame, the newest first. */
    private val uiContexts = CopyOnWriteArrayList<ActivityBizContext>()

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

    /** A UI context of the page is made on this frame: [execApi] reaches its components too. */
    internal fun attachUi(uiContext: ActivityBizContext) = uiContexts.add(0, uiContext)

    internal fun detachUi(uiContext: ActivityBizContext) = uiContexts.remove(uiContext)

    /** A request to the named api of this page: its logic's, else the UI component's of that name. */
    fun execApi(name: String): ApiRequest {
        val owner = if (context.hasApi(name)) context else uiContexts.firstOrNull { it.hasApi(name) } ?: context
        return owner.getApiCenter().target(name)
    }

    fun <T : DataModel<out DataCenterBizContext>> getLogicModel(logicModelClz: Class<T>): T {
        return context.getLogicModel(logicModelClz)
    }
}
