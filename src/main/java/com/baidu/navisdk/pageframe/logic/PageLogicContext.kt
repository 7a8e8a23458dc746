/*
 * Logic context of one page: it keeps a lazily created model center for the page's logic models,
 * built with itself as the factory's context, and clears it after the base clean.
 */
package com.baidu.navisdk.pageframe.logic

import android.app.Activity
import androidx.lifecycle.ViewModelStore
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.data.ModelCenter
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.data.model.GlobalModel

/**
 *
 * Des: 每个页面内逻辑上下文信息
 *
 */
open class PageLogicContext(activity: Activity, bizName: String?, dataCenter: DataCenter) : DataCenterBizContext(activity, bizName!!, dataCenter) {

    /**
     * Global models come from naviFramework, not from this page's model center.
     */
    fun <T : GlobalModel> getGlobalModel(globalModelClz: Class<T>): T {
        return naviFramework.getGlobalModel(globalModelClz)
    }

    private val modelHub by lazy {
        ModelCenter<DataModel<out DataCenterBizContext>>(ViewModelStore(),
                ModelCenter.ContextModelFactory(this))
    }

    override fun clean() {
        super.clean()
        // Touching modelHub here creates it if no model was ever requested, and then clears it.
        modelHub.clear()
    }

    /**
     * Every logic model lookup of the page goes through this one model center.
     */
    fun <T : DataModel<out DataCenterBizContext>> getLogicModel(logicModelClz: Class<T>): T {
        return modelHub.getModel(logicModelClz)
    }

    /** The same logic model under the shorter name some services use. */
    fun <T : DataModel<out DataCenterBizContext>> getModel(logicModelClz: Class<T>): T = getLogicModel(logicModelClz)
}
